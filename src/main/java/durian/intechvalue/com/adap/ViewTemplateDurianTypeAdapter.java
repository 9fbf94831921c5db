/*
 * Lists ViewTemplateDurianType entries in a RecyclerView. Each row shows the type name, the
 * generation and the tree count with Thai label text, an age in whole years worked out from the
 * plant date, and the image cropped to a circle. If the age cannot be computed, the row shows "-"
 * instead. The adapter reads the caller's list object directly, so changes to it appear only after
 * the adapter is notified.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import durian.intechvalue.com.ModelFB.ViewTemplateDurianType;
import durian.intechvalue.com.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ViewTemplateDurianTypeAdapter extends RecyclerView.Adapter<ViewTemplateDurianTypeAdapter.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapter";
    private Context mContext;
    private Activity activity;
    ArrayList<ViewTemplateDurianType> mList;

    public ViewTemplateDurianTypeAdapter(Context context, Activity activity, ArrayList<ViewTemplateDurianType> ArrayData) {
        this.mContext = context;
        this.activity = activity;
        this.mList = ArrayData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's layout params without attaching, because RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_view_template_durian_type, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: called.");

        holder.durianTypeNameTV.setText(mList.get(position).durianTypeName);
        // Thai labels are joined to the raw field values by string concatenation, so any field
        // type prints as its text form.
        holder.genDurianTV.setText("รุ่น " + mList.get(position).generation);
        holder.numberTreesTV.setText(mList.get(position).treesNumber + " ต้น");

        // Any exception in the age calculation, such as a null plantDate, shows "-" instead of
        // failing the bind.
        try {
            // plantDate is converted through toDate() to a java.util.Date so it can be compared
            // with the current time.
            Date date = new Date(mList.get(position).plantDate.toDate().getTime());
            Calendar today = Calendar.getInstance();
            Calendar myDate = Calendar.getInstance();
            myDate.setTime(date);
            long diffInMillisec = today.getTimeInMillis() - myDate.getTimeInMillis();
            // Converts milliseconds to whole days by integer division by 86,400,000 ms per day.
            // That product fits in an int, so it does not overflow.
            long diffInDays = diffInMillisec / (24 * 60 * 60 * 1000);
            // Counts whole years as days divided by 365, truncated and ignoring leap days. For
            // example, 1,000 days gives 2 years, and a date under 365 days ago shows 0. A future
            // date gives a negative difference, and division rounds toward zero, so up to 364 days
            // ahead still shows 0.
            holder.plantAgeTV.setText("[อายุ " + (diffInDays / 365) + " ปี]");
        } catch (Exception e) {
            holder.plantAgeTV.setText("-");
        }
        // CenterCrop runs first so the image fills the view, and CircleCrop then clips it to a
        // circle. A failed load shows the no-image drawable.
        Glide.with(activity)
                .load(mList.get(position).image)
                .transform(new CenterCrop(), new CircleCrop())
                .error(R.drawable.ic_no_image_black)
                .into(holder.imageIV);

        holder.ItemCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView ItemCV;
        ImageView imageIV;
        TextView durianTypeNameTV;
        TextView genDurianTV;
        TextView numberTreesTV;
        TextView plantAgeTV;

        public ViewHolder(View itemView) {
            super(itemView);
            ItemCV = (CardView) itemView.findViewById(R.id.ItemCV);
            imageIV = (ImageView) itemView.findViewById(R.id.imageIV);
            durianTypeNameTV = (TextView) itemView.findViewById(R.id.durianTypeNameTV);
            genDurianTV = (TextView) itemView.findViewById(R.id.genDurianTV);
            numberTreesTV = (TextView) itemView.findViewById(R.id.numberTreesTV);
            plantAgeTV = (TextView) itemView.findViewById(R.id.plantAgeTV);
        }
    }
}
