/*
 * Shows an editable list of fertilizing rounds, numbered from 1. Each round has start date, end
 * date and fertilizer fields that are filled through pop-up pickers. Binding writes the row index
 * into the tags of the three EditTexts. Their click listeners are set once per ViewHolder and read
 * that tag, so setCalendar and showPumpTypeDialog write into the right mTemplateFertilizingSoil.
 * setCalendar stores a Firebase Timestamp and rebinds all rows; showPumpTypeDialog stores the
 * chosen master code and description and updates only the clicked field. Only the last row shows
 * an add button, and remove is hidden while a single row is left.
 */
package durian.intechvalue.com.periods.adap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;

import durian.intechvalue.com.ModelFB.Master.MasterImage;
import durian.intechvalue.com.ModelFB.mTemplateFertilizingSoil;
import durian.intechvalue.com.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TemplateFertilizingSoilAdapter extends RecyclerView.Adapter<TemplateFertilizingSoilAdapter.ViewHolder> {

    private static final String TAG = "RecyclerViewAdapter";
    private Context mContext;
    private Activity activity;
    ArrayList<mTemplateFertilizingSoil> mTemplateFertilizingSoilList;
    /**
     * Choices for the fertilizer dialog; code is stored as the id and desc is stored and displayed
     * as the name.
     */
    ArrayList<MasterImage> mMasterList;

    public TemplateFertilizingSoilAdapter(Context mContext, Activity activity, ArrayList<mTemplateFertilizingSoil> mTemplateFertilizingSoilList, ArrayList<MasterImage> mMasterList) {
        this.mContext = mContext;
        this.activity = activity;
        this.mTemplateFertilizingSoilList = mTemplateFertilizingSoilList;
        this.mMasterList = mMasterList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_listview_template_fertilizing_soil, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        holder.nameTV.setText("ใส่ปุ๋ยครั้งที่ "+(position+1));

        // Only the last row shows add; the other rows hide it because recycled holders may have
        // shown it.
        if(position == mTemplateFertilizingSoilList.size()-1){
            holder.AddCV.setVisibility(View.VISIBLE);
            holder.AddCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTemplateFertilizingSoil model = new mTemplateFertilizingSoil();
                    mTemplateFertilizingSoilList.add(model);
                    // Full rebind so the former last row loses its add button and remove buttons
                    // reappear once there are two rows.
                    notifyDataSetChanged();
                }
            });
        }else{
            holder.AddCV.setVisibility(View.GONE);
        }

        // Same pattern as setCalendar, so a date looks identical whether it was just picked or is
        // redrawn on rebind.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("d MMM yyyy");
        // A null date clears text left from a recycled row instead of leaving another row's date
        // visible.
        if(mTemplateFertilizingSoilList.get(position).startDate == null){
            holder.startDateEdt.setText("");
        }else{
            // Converts the Firebase Timestamp to a java.util.Date through its millisecond time for
            // formatting.
            Date startDate = new Date(mTemplateFertilizingSoilList.get(position).startDate.toDate().getTime());
            holder.startDateEdt.setText(mSimpleDateFormat.format(startDate.getTime()));
        }

        if(mTemplateFertilizingSoilList.get(position).endDate == null){
            holder.endDateEdt.setText("");
        }else{
            Date endDate = new Date(mTemplateFertilizingSoilList.get(position).endDate.toDate().getTime());
            holder.endDateEdt.setText(mSimpleDateFormat.format(endDate.getTime()));
        }

        // With one row, remove is hidden so the list cannot drop to zero from here.
        if(mTemplateFertilizingSoilList.size() == 1){
            holder.RemoveRL.setVisibility(View.GONE);
        }else {
            holder.RemoveRL.setVisibility(View.VISIBLE);
            holder.RemoveRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by object, found at the position captured at bind time; the rebind
                    // then renumbers the rows.
                    mTemplateFertilizingSoilList.remove(mTemplateFertilizingSoilList.get(position));
                    notifyDataSetChanged();
                    Toast.makeText(activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show();
                }
            });


        }



        // Tags carry the current position to listeners that were set once in the ViewHolder
        // constructor, so a recycled holder acts on the row it now shows.
        holder.startDateEdt.setTag(position);
        holder.endDateEdt.setTag(position);
        // The saved fertilizer name is shown. A null name clears text left from a recycled row.
        holder.fertilizingSoilEdt.setTag(position);
        if(mTemplateFertilizingSoilList.get(position).fertilizingSoilName == null){
            holder.fertilizingSoilEdt.setText("");
        }else{
            holder.fertilizingSoilEdt.setText(mTemplateFertilizingSoilList.get(position).fertilizingSoilName);
        }

    }

    @Override
    public int getItemCount() {
        return mTemplateFertilizingSoilList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        CardView ItemCV, AddCV;

        EditText startDateEdt, endDateEdt, fertilizingSoilEdt;
        TextView nameTV;
        RelativeLayout RemoveRL;

        public ViewHolder(View itemView) {
            super(itemView);
            ItemCV = (CardView) itemView.findViewById(R.id.ItemCV);
            AddCV = (CardView) itemView.findViewById(R.id.AddCV);
            RemoveRL = (RelativeLayout) itemView.findViewById(R.id.RemoveRL);

            startDateEdt = (EditText)itemView.findViewById(R.id.startDateEdt);
            endDateEdt = (EditText)itemView.findViewById(R.id.endDateEdt);
            fertilizingSoilEdt = (EditText)itemView.findViewById(R.id.fertilizingSoilEdt);

            nameTV = (TextView)itemView.findViewById(R.id.nameTV);

            // Type 0 tells setCalendar to write startDate.
            startDateEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCalendar(startDateEdt, "เลือกวันที่เริ่ม", (int)startDateEdt.getTag(), 0);
                }
            });

            endDateEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 tells setCalendar to write endDate.
                    setCalendar(endDateEdt, "เลือกวันที่เสร็จ", (int)endDateEdt.getTag(), 1);
                }
            });

            fertilizingSoilEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPumpTypeDialog(fertilizingSoilEdt, (int)fertilizingSoilEdt.getTag());
                }
            });
        }
    }

    /**
     * Lists every master item as a single-choice dialog, pre-checks the one whose code equals the
     * row's current fertilizingSoilId, and saves both code and description when one is tapped.
     */
    private void showPumpTypeDialog(final EditText pumpTypeEdt, final int position){
        final String[] Code = new String[mMasterList.size()];
        final String[] Name = new String[mMasterList.size()];

        // Stays 0 when no code matches, so the first master item appears checked for a row with no
        // saved fertilizer.
        int checkedItem = 0;

        for(int i=0; i<mMasterList.size(); i++){
            Code[i] = mMasterList.get(i).code;
            Name[i] = mMasterList.get(i).desc;

            // If several codes match, the last match wins; the row index is read from the tag,
            // which equals the position argument.
            if(Code[i].equals(mTemplateFertilizingSoilList.get((int)pumpTypeEdt.getTag()).fertilizingSoilId)){
                checkedItem = i;
            }
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setSingleChoiceItems(Name, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the model and the field directly and does not rebind the list.
                mTemplateFertilizingSoilList.get(position).fertilizingSoilId = Code[which];
                mTemplateFertilizingSoilList.get(position).fertilizingSoilName = Name[which];
                pumpTypeEdt.setText(Name[which]);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Opens the date-picker dialog for one row. On confirm it stores the chosen day as a Timestamp
     * in startDate when type is 0 and in endDate otherwise, writes the formatted text to EditDate,
     * then rebinds.
     */
    private void setCalendar(EditText EditDate, String name, int position, int type){
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);

        TextView nameCalendarTV = (TextView) dialog.findViewById(R.id.nameCalendarTV);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        LinearLayout selectLL = (LinearLayout) dialog.findViewById(R.id.selectLL);

        nameCalendarTV.setText(name);

        selectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int day = datePicker.getDayOfMonth();
                // DatePicker months are 0-based, which matches Calendar.set, so month index 2 with
                // day 5 formats as "5 Mar" plus the year.
                int month = datePicker.getMonth();
                int year =  datePicker.getYear();

                // Calendar.set changes only year, month and day, so the stored Timestamp keeps the
                // current time of day.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);

                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("d MMM yyyy");
                String mCalendar = mSimpleDateFormat.format(calendar.getTime());

                if(type == 0){
                    mTemplateFertilizingSoilList.get(position).startDate = new Timestamp(calendar.getTime());
                }else {
                    mTemplateFertilizingSoilList.get(position).endDate = new Timestamp(calendar.getTime());
                }
                EditDate.setText(mCalendar);
                dialog.dismiss();
                // The field text is set directly and the rebind then redraws every row from the
                // models, giving the same text.
                notifyDataSetChanged();
            }
        });

        dialog.show();
        // Cancelable lets back or an outside tap close the dialog without changing the row.
        dialog.setCancelable(true);
    }
}
