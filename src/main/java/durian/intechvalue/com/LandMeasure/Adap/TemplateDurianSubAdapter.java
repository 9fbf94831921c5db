/*
 * Shows and edits the generation rows of one durian type, the entry at index in
 * InputLandMeasure.mTemplateDurianList; each row holds a tree count and a planting date. Edits go
 * straight back into that shared list: the count through a TextWatcher, the date through a
 * date-picker dialog, and the add and remove controls grow or shrink the list and then rebind all
 * rows with notifyDataSetChanged. After a change, calculate sums tree counts for this type and for
 * all types, and calculateYield splits the counted trees by age into yielding and not-yet-yielding
 * percentages. Results go to the card views passed in by the parent adapter and to static views on
 * InputLandMeasure.
 */
package durian.intechvalue.com.LandMeasure.Adap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;

import durian.intechvalue.com.LandMeasure.InputLandMeasure;
import durian.intechvalue.com.ModelFB.mTemplateDurian;
import durian.intechvalue.com.ModelFB.mTemplateDurianSub;
import durian.intechvalue.com.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class TemplateDurianSubAdapter extends RecyclerView.Adapter<TemplateDurianSubAdapter.ViewHolder> {

    private static final String TAG = "RecyclerViewAdapter";

    private Activity activity;
    private Context mContext;
    /**
     * Position of this durian type in InputLandMeasure.mTemplateDurianList; every read and write
     * in this adapter goes through it.
     */
    int index;
    /**
     * Views of the parent card that hold this type's totals; they belong to the parent's
     * ViewHolder and are only written here.
     */
    TextView TreeTotalTV,YieldPercentTV,NoYieldPercentTV;

    // Set while binding so the text watcher ignores the programmatic setText
    boolean isScroll = false;


    public TemplateDurianSubAdapter(Context mContext, Activity activity,int index,TextView TreeTotalTV,TextView YieldPercentTV,TextView NoYieldPercentTV) {
        this.mContext = mContext;
        this.activity=activity;
        this.TreeTotalTV=TreeTotalTV;
        this.YieldPercentTV=YieldPercentTV;
        this.NoYieldPercentTV=NoYieldPercentTV;
        this.index=index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_template_durian_sub, parent,false);

        ViewHolder holder = new ViewHolder(view);

        return  holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        // The label is a fixed prefix followed by the 1-based position.
        holder.genDurianTV.setText("รุ่น " + (position+1));
        // generation is rewritten from position on every bind, so rebinding renumbers the rows
        // 1..n. For example, after the second of three rows is removed, the old third row becomes
        // generation 2.
        InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.get(position).generation = String.valueOf(position+1);

        // Only the last row shows the add control, so new rows are always appended at the end.
        if(position == InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.size() -1) {
            holder.AddCV.setVisibility(View.VISIBLE);
        } else {
            holder.AddCV.setVisibility(View.GONE);
        }

        holder.AddCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New rows start with numberTrees "" because the totals code calls isEmpty on that
                // field.
                mTemplateDurianSub mTemplateDurianSubModel =new mTemplateDurianSub();
                mTemplateDurianSubModel.numberTrees = "";
                InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.add(mTemplateDurianSubModel);
                // Every row is rebound rather than only the new one, so the old last row also
                // hides its add control.
                notifyDataSetChanged();
            }
        });

        // With a single row the remove control is hidden, which keeps at least one row per type.
        if (InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.size()==1){
            holder.RemoveRL.setVisibility(View.GONE);
        }else {
            holder.RemoveRL.setVisibility(View.VISIBLE);
        }

        holder.RemoveRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when this row was bound. The rebind that
                // follows gives the remaining rows new listeners with their new positions, and
                // calculate then drops the removed count from the totals.
                InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.remove(position);
                notifyDataSetChanged();
                calculate();
                Toast.makeText(activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show();
            }
        });

        // Setting the text even when there is no date keeps a recycled view from showing another
        // row's date.
        if (InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.get(position).plantDate == null){
            holder.PlantDateEdt.setText("");
        }else {
            Date date = new Date(InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.get(position).plantDate.toDate().getTime());
            SimpleDateFormat sdf1 = new SimpleDateFormat("d MMM");
            // Month names follow the device's default locale. As an example, a date in 2020 is
            // shown with the year 2563.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
            // Thai Buddhist Era year = Gregorian year + 543
            String dateTH = sdf1.format(date.getTime()) +" "+(Integer.parseInt(sdf2.format(date.getTime())) + 543);
            holder.PlantDateEdt.setText(dateTH);
        }

        // Without a planting date, the age line shows a prompt instead of an age.
        if (InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.get(position).plantDate== null){
            holder.PlantAgeTV.setText("กรุณาระบุวันที่ปลูก");
        }else {
            Date date = new Date(InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.get(position).plantDate.toDate().getTime());
            Calendar calendar=Calendar.getInstance();
            long now = calendar.getTimeInMillis();
            // Age is counted in whole years: milliseconds become days by integer division, then
            // days are divided by 365. For example, 1,500 days gives 4 years, since 1500/365 = 4.1
            // and the fraction is truncated.
            long timePeriod = now - date.getTime();
            long days = timePeriod / (1000 *60 *60 *24);
            long year = days / 365;
            holder.PlantAgeTV.setText("[อายุ "+year+" ปี]");
        }


        // The watcher clears this flag on the first change it sees, so it ignores exactly one text
        // change after the flag is set.
        isScroll = true;
        holder.NumberTreesEdt.setText(InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.get(position).numberTrees+"");
        // Both tags carry this row's position to listeners created once in the ViewHolder
        // constructor. Those listeners are reused across rebinds, so they cannot capture the
        // position themselves.
        holder.NumberTreesEdt.setTag(position);
        holder.PlantDateEdt.setTag(position);


    }


    /**
     * The first loop sums only this type's rows and the second sums every type's rows. Empty text
     * is skipped and any other text goes through Long.parseLong, so non-numeric text throws
     * NumberFormatException. For example, counts "10", "" and "5" give 15 followed by the unit
     * suffix.
     */
    void calculate() {
        long count = 0;
        for (mTemplateDurianSub mTemplateDurianSubModel : InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList){
            if (!mTemplateDurianSubModel.numberTrees.isEmpty()){
                count += Long.parseLong(mTemplateDurianSubModel.numberTrees);
            }
        }
        TreeTotalTV.setText(count+" ต้น");



        long count2 = 0;
        for (mTemplateDurian mTemplateDurianModel : InputLandMeasure.mTemplateDurianList){
            for (mTemplateDurianSub mTemplateDurianSubModel : mTemplateDurianModel.mTemplateDurianSubList){
                if (!mTemplateDurianSubModel.numberTrees.isEmpty()){
                    count2 += Long.parseLong(mTemplateDurianSubModel.numberTrees);
                }
            }
        }
        // This screen-wide total sits on a static view of InputLandMeasure, so it changes whenever
        // any type's rows change.
        InputLandMeasure.TreeTotalTV.setText(count2+" ต้น");


        calculateYield();

    }

    /**
     * Only rows with both a non-empty count and a plantDate are counted; rows without a date fall
     * into neither sum, so the percentages cover dated trees only. Age uses the same days/365 rule
     * as onBindViewHolder.
     */
    private void calculateYield(){



        // Trees aged 4 years or more count as yielding
        double sumHarvest=0,sumNotHarvest=0;
        for (mTemplateDurianSub mTemplateDurianSubModel : InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList){
            if (!mTemplateDurianSubModel.numberTrees.isEmpty()){
                if (mTemplateDurianSubModel.plantDate!=null){
                    Date date = mTemplateDurianSubModel.plantDate.toDate();
                    Calendar calendar=Calendar.getInstance();
                    long now = calendar.getTimeInMillis();
                    long timePeriod = now - date.getTime();
                    long days = timePeriod / (1000 *60 *60 *24);
                    long year = days / 365;
                    if (year >=4){
                        sumHarvest +=Long.parseLong(mTemplateDurianSubModel.numberTrees);
                    }else {
                        sumNotHarvest +=Long.parseLong(mTemplateDurianSubModel.numberTrees);
                    }
                }
            }
        }

        // For example, 30 trees aged 5 and 10 trees aged 2 give a sum of 40, shown as 75% and 25%.
        // "%.0f" rounds, so 2 of 3 trees show as 67% and 33%.
        double sum=sumHarvest+sumNotHarvest;
        if (sum>0){
            double sumpercenHarvest = (sumHarvest/sum)*100;
            double sumpercenNotHarvest = (sumNotHarvest/sum)*100;

            String yieldPercentTV=  String.format("%.0f",sumpercenHarvest)+"%";
            YieldPercentTV.setText(yieldPercentTV);

            String noYieldPercentTV=  String.format("%.0f",sumpercenNotHarvest)+"%";
            NoYieldPercentTV.setText(noYieldPercentTV);
        }else {
            // When no dated trees have a count, both views show 0% and the division is never
            // reached.
            String yieldPercentTV=  "0%";
            YieldPercentTV.setText(yieldPercentTV);


            String noYieldPercentTV=  "0%";
            NoYieldPercentTV.setText(noYieldPercentTV);

        }


        // The same split is repeated over every type's rows to get the screen-wide percentages on
        // InputLandMeasure's static views.
        double sumHarvest2=0,sumNotHarvest2=0;
        for (mTemplateDurian mTemplateDurianModel : InputLandMeasure.mTemplateDurianList){
            for (mTemplateDurianSub mTemplateDurianSubModel : mTemplateDurianModel.mTemplateDurianSubList){
                if (!mTemplateDurianSubModel.numberTrees.isEmpty()){
                    if (mTemplateDurianSubModel.plantDate!=null){
                            Date date = mTemplateDurianSubModel.plantDate.toDate();
                            Calendar calendar=Calendar.getInstance();
                            long now = calendar.getTimeInMillis();
                            long timePeriod = now - date.getTime();
                            long days = timePeriod / (1000 *60 *60 *24);
                            long year = days / 365;
                            if (year >=4){
                                sumHarvest2 +=Long.parseLong(mTemplateDurianSubModel.numberTrees);
                            }else {
                                sumNotHarvest2 +=Long.parseLong(mTemplateDurianSubModel.numberTrees);
                            }

                    }
                }
            }

        }



        double sum2=sumHarvest2+sumNotHarvest2;

        if (sum2>0){
            double sumpercenHarvest2 = (sumHarvest2/sum2)*100;
            double sumpercenNotHarvest2= (sumNotHarvest2/sum2)*100;

            String yieldPercentTV=  String.format("%.0f",sumpercenHarvest2)+"%";
            InputLandMeasure.YieldPercentTV.setText(yieldPercentTV);


            String noYieldPercentTV=  String.format("%.0f",sumpercenNotHarvest2)+"%";
            InputLandMeasure.NoYieldPercentTV.setText(noYieldPercentTV);

        }else {
            String yieldPercentTV=  "0%";
            InputLandMeasure.YieldPercentTV.setText(yieldPercentTV);


            String noYieldPercentTV=  "0%";
            InputLandMeasure.NoYieldPercentTV.setText(noYieldPercentTV);

        }



    }



    @Override
    public int getItemCount() {
        // Add and remove change this count directly, which is why they call notifyDataSetChanged.
        return InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.size();

    }


    /**
     * The index parameter is the row position and hides the field of the same name, so the write
     * at the end names the field as TemplateDurianSubAdapter.this.index.
     */
    private void setCalendar(EditText EditDate, String name, int index) {
        Dialog CalendarBox = new Dialog(activity);
        CalendarBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CalendarBox.setContentView(R.layout.dialog_date_picker);


        TextView nameCalendarTV = (TextView) CalendarBox.findViewById(R.id.nameCalendarTV);
        final DatePicker datePicker = (DatePicker) CalendarBox.findViewById(R.id.datePicker);
        // Capping the picker at now keeps planting dates out of the future, so computed ages never
        // go below zero.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        LinearLayout selectLL = (LinearLayout) CalendarBox.findViewById(R.id.selectLL);

        nameCalendarTV.setText(name);
        selectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth();
                int year = datePicker.getYear();
                Calendar calendar = Calendar.getInstance();

                // DatePicker months are 0-based, as Calendar.set expects; the time of day stays at
                // the current time.
                calendar.set(year, month, day);
                SimpleDateFormat sdf1 = new SimpleDateFormat("d MMM");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
                String dateTH = sdf1.format(calendar.getTime()) +" "+(Integer.parseInt(sdf2.format(calendar.getTime())) + 543);


                InputLandMeasure.mTemplateDurianList.get(TemplateDurianSubAdapter.this.index).mTemplateDurianSubList.get(index).plantDate = new Timestamp(calendar.getTime());
                EditDate.setText(dateTH);
                CalendarBox.dismiss();
                // Only calculateYield runs here, since a date change alters ages but not tree
                // counts. The rebind then refreshes the row's age line and date text.
                calculateYield();
                notifyDataSetChanged();

            }
        });

        CalendarBox.show();

        // A cancelled dialog is dismissed without writing any date.
        CalendarBox.setCancelable(true);
    }


    /**
     * Listeners are attached once per ViewHolder and find their row through the tags set in
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView genDurianTV;
        CardView ItemCV,AddCV;
        RelativeLayout RemoveRL;
        TextView PlantAgeTV;
        EditText NumberTreesEdt,PlantDateEdt;



        public ViewHolder(View itemView) {
            super(itemView);

            ItemCV = (CardView) itemView.findViewById(R.id.ItemCV);
            AddCV = (CardView) itemView.findViewById(R.id.AddCV);
            RemoveRL = (RelativeLayout) itemView.findViewById(R.id.RemoveRL);
            genDurianTV = (TextView) itemView.findViewById(R.id.genDurianTV);
            PlantAgeTV = (TextView) itemView.findViewById(R.id.PlantAgeTV);
            NumberTreesEdt = (EditText) itemView.findViewById(R.id.NumberTreesEdt);
            PlantDateEdt = (EditText) itemView.findViewById(R.id.PlantDateEdt);

            NumberTreesEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // When the flag is set, this change came from bind code; the flag is cleared
                    // and nothing is saved.
                    if (!isScroll) {
                        int index = (int) NumberTreesEdt.getTag();
                        // The raw text is stored as typed; clearing the field stores "", which
                        // calculate skips as zero.
                        InputLandMeasure.mTemplateDurianList.get(TemplateDurianSubAdapter.this.index).mTemplateDurianSubList.get(index).numberTrees =charSequence.toString();
                        calculate();
                    } else {
                        isScroll = false;
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            PlantDateEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt text becomes the dialog's title, and the tag tells setCalendar
                    // which row gets the chosen date.
                    setCalendar(PlantDateEdt,"เลือกวันที่ปลูก", (int) PlantDateEdt.getTag());
                }
            });



        }


    }



}
