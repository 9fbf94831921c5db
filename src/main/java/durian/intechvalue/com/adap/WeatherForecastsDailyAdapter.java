/*
 * Shows a daily weather forecast list in a RecyclerView, one row per entry in the forecasts of the
 * first element of the supplied list. Each bind does four things for its row. It reformats the
 * entry's time string as a short day and date, and rounds the maximum and minimum temperatures to
 * whole degrees. It hands the numeric condition code to GetCondNameAndSetImage, which returns the
 * condition label and also loads the matching icon into the row's ImageView through Glide. Only
 * element 0 of weatherForecastsDailyList is ever read, so that list needs at least one element
 * before the RecyclerView asks for a count.
 */
package durian.intechvalue.com.adap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import durian.intechvalue.com.ModelGson.WeatherForecasts.WeatherForecasts;
import durian.intechvalue.com.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WeatherForecastsDailyAdapter  extends RecyclerView.Adapter<WeatherForecastsDailyAdapter.ViewHolder> {

    private static final String TAG = "RecyclerViewAdapter";
    private Context mContext;
    /**
     * Used as the Glide context when condition icons are loaded.
     */
    private Activity activity;
    List<WeatherForecasts> weatherForecastsDailyList;

    public WeatherForecastsDailyAdapter(Context mContext, Activity activity, List<WeatherForecasts> weatherForecastsDailyList) {
        this.mContext = mContext;
        this.activity = activity;
        this.weatherForecastsDailyList = weatherForecastsDailyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_listview_weatherforecasts_daily, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        // sdf reads the incoming time, where Z expects a numeric offset such as +0700; format
        // turns the parsed Date into an abbreviated weekday followed by day/month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ssZ");
        SimpleDateFormat format = new SimpleDateFormat("EEE dd/MM");
        // If parsing throws, the exception is swallowed and DateTimeTV keeps whatever text the
        // recycled row already had.
        try{
            holder.DateTimeTV.setText(String.valueOf(format.format(sdf.parse(weatherForecastsDailyList.get(0).forecasts.get(position).time))));
        }catch(Exception e){
        }
        // "%,.0f" rounds to no decimals with locale grouping, so a tc_max of "33.6" is shown as
        // "34°C"; a non-numeric string throws NumberFormatException.
        holder.TempMaxTV.setText(String.format("%,.0f", Double.parseDouble(weatherForecastsDailyList.get(0).forecasts.get(position).data.tc_max))+"\u00B0C");
        holder.TempMinTV.setText(String.format("%,.0f", Double.parseDouble(weatherForecastsDailyList.get(0).forecasts.get(position).data.tc_min))+"\u00B0C");
        // cond arrives as a string and is parsed to int before lookup; the returned label goes to
        // CondTV while the same call sets ImageIV.
        holder.CondTV.setText(GetCondNameAndSetImage(Integer.parseInt(weatherForecastsDailyList.get(0).forecasts.get(position).data.cond), holder.ImageIV));
        // Rain is shown as stored, with a unit suffix added and no rounding.
        holder.RainTV.setText(String.valueOf(weatherForecastsDailyList.get(0).forecasts.get(position).data.rain)+"มม.");
    }

    @Override
    public int getItemCount() {
        // Row count is the number of forecast entries in element 0, not the size of the outer
        // list.
        return weatherForecastsDailyList.get(0).forecasts.size();
    }


    /**
     * Caches the row's views once per inflated layout so binds skip findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView CondTV, DateTimeTV, RainTV ,TempMinTV, TempMaxTV;
        ImageView ImageIV;

        public ViewHolder(View itemView) {
            super(itemView);
            ImageIV = (ImageView) itemView.findViewById(R.id.ImageIV);
            DateTimeTV = (TextView)itemView.findViewById(R.id.DateTimeTV);
            CondTV = (TextView)itemView.findViewById(R.id.CondTV);
            TempMaxTV = (TextView)itemView.findViewById(R.id.TempMaxTV);
            TempMinTV = (TextView)itemView.findViewById(R.id.TempMinTV);
            RainTV = (TextView)itemView.findViewById(R.id.RainTV);
        }
    }

    /**
     * Maps a 1-based condition code to its bilingual label and sets the matching drawable on
     * imageIV as a side effect. Codes 1 to 12 are covered.
     */
    public String GetCondNameAndSetImage(int res, ImageView imageIV){
        // Codes start at 1 while the list and branches start at 0; for example cond 5 gives i = 4,
        // which is "Light rain" with the light-rain icon.
        int i = res -1;
        ArrayList<String> results = new ArrayList<String>();
        results.add("ท้องฟ้าแจ่มใส (Clear)");//1
        results.add("มีเมฆบางส่วน (Partly cloudy)");//2
        results.add("เมฆเป็นส่วนมาก (Cloudy)");//3
        results.add("มีเมฆมาก (Overcast)");//4
        results.add("ฝนตกเล็กน้อย (Light rain)");//5
        results.add("ฝนปานกลาง (Moderate rain)");//6
        results.add("ฝนตกหนัก (Heavy rain)");//7
        results.add("ฝนฟ้าคะนอง (Thunderstorm)");//8
        results.add("อากาศหนาวจัด (Very cold)");//9
        results.add("อากาศหนาว (Cold)");//10
        results.add("อากาศเย็น (Cool)");//11
        results.add("อากาศร้อนจัด (Very hot)");//12

        // Stays 0 when no branch matches, which happens for any code outside 1 to 12.
        int resImage = 0;

        if(i == 0){ //ท้องฟ้าแจ่มใส (Clear)
            resImage = R.drawable.ic_condition_clear;
        }else if(i == 1){ //มีเมฆบางส่วน (Partly cloudy)
            resImage = R.drawable.ic_condition_partly_cloudy;
        }else if(i == 2){ //เมฆเป็นส่วนมาก (Cloudy)
            resImage = R.drawable.ic_condition_cloudy;
        }else if(i == 3){ //มีเมฆมาก (Overcast)
            resImage = R.drawable.ic_condition_overcast;
        }else if(i == 4){ //ฝนตกเล็กน้อย (Light rain)
            resImage = R.drawable.ic_condition_light_rain_blue;
        }else if(i == 5){ //ฝนปานกลาง (Moderate rain)
            resImage = R.drawable.ic_condition_moderate_rain_blue;
        }else if(i == 6){//ฝนตกหนัก (Heavy rain)
            resImage = R.drawable.ic_condition_heavy_rain_blue;
        }else if(i == 7){ //ฝนฟ้าคะนอง (Thunderstorm)
            resImage = R.drawable.ic_condition_thunderstorm;
        }else if(i == 8){ //อากาศหนาวจัด (Very cold)
            resImage = R.drawable.ic_condition_cold;
        }else if(i == 9){ //อากาศหนาว (Cold)
            resImage = R.drawable.ic_condition_cold;
        }else if(i == 10){ //อากาศเย็น (Cool)
            resImage = R.drawable.ic_condition_cold;
        }else if(i == 11){ //อากาศร้อนจัด (Very hot)
            resImage = R.drawable.ic_condition_very_hot;
        }

        // resImage is supplied as the placeholder, so the drawable chosen above is what appears in
        // the ImageView.
        Glide.with(activity)
                .load("")
                .placeholder(resImage)
                .centerCrop()
                .into(imageIV);

        // For a code outside 1 to 12 this get throws IndexOutOfBoundsException, after the Glide
        // call has already run.
        return results.get(i);
    }
}
