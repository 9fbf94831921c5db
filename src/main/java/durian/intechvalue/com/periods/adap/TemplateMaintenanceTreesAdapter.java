/*
 * Shows an editable list of maintenance entries in a RecyclerView, one card per element of a list
 * shared with the caller, and writes the user's edits straight back into it. Each card shows a
 * caller-supplied title with a one-based count, start and end dates, and a formula chosen from a
 * master list. The Add card on the last row appends an empty entry, and the remove control deletes
 * one. The date fields open setCalendar's picker, and the formula field opens showPumpTypeDialog's
 * single-choice list. View tags carry the bound position to listeners created once per holder.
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
import durian.intechvalue.com.ModelFB.mTemplateMaintenanceTrees;
import durian.intechvalue.com.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TemplateMaintenanceTreesAdapter extends RecyclerView.Adapter<TemplateMaintenanceTreesAdapter.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapter";
    private Context mContext;
    private Activity activity;
    /**
     * Shared with the caller and mutated in place by add, remove, date and formula edits; despite
     * the field name it holds mTemplateMaintenanceTrees entries.
     */
    ArrayList<mTemplateMaintenanceTrees> mTemplateFertilizingSoilList;
    /**
     * Source of the formula choices: each element's code is stored as the entry's id and its desc
     * as the entry's name and shown text.
     */
    ArrayList<MasterImage> mMasterList;
    /**
     * Prefix of every card label, followed by fixed text and the one-based position, so position 2
     * ends in 3.
     */
    String titleName;

    public TemplateMaintenanceTreesAdapter(Context context, Activity activity, String titleName, ArrayList<mTemplateMaintenanceTrees> fertilizingSoilList, ArrayList<MasterImage> masterList) {
        this.mContext = context;
        this.activity = activity;
        this.mTemplateFertilizingSoilList = fertilizingSoilList;
        this.mMasterList = masterList;
        this.titleName = titleName;
    }

    @Override
    public TemplateMaintenanceTreesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_template_maintenance_trees, parent, false);
        TemplateMaintenanceTreesAdapter.ViewHolder holder = new TemplateMaintenanceTreesAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TemplateMaintenanceTreesAdapter.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        holder.nameTV.setText(titleName + "ครั้งที่ " + (position + 1));
        if (position == mTemplateFertilizingSoilList.size() - 1) { // position สุดท้าย เพื่อแสดงปุ่ม Add
            holder.AddCV.setVisibility(View.VISIBLE);
            // Appends a blank entry and refreshes the whole list, so the Add button moves to the
            // new last card and earlier cards hide it.
            holder.AddCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTemplateMaintenanceTrees mTemplateFertilizingSoil = new mTemplateMaintenanceTrees();
                    mTemplateFertilizingSoilList.add(mTemplateFertilizingSoil);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.AddCV.setVisibility(View.GONE);
        }
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy");
        // A null date shows an empty field, so a new entry renders blank instead of failing on
        // toDate().
        if (mTemplateFertilizingSoilList.get(position).startDate == null) {
            holder.startDateEdt.setText("");
        } else {
            Date date = new Date(mTemplateFertilizingSoilList.get(position).startDate.toDate().getTime());
            holder.startDateEdt.setText(format.format(date.getTime()));
        }

        if (mTemplateFertilizingSoilList.get(position).endDate == null) {
            holder.endDateEdt.setText("");
        } else {
            Date date = new Date(mTemplateFertilizingSoilList.get(position).endDate.toDate().getTime());
            holder.endDateEdt.setText(format.format(date.getTime()));
        }

        // The remove control is hidden when one entry is left, so removing through the cards stops
        // at a single row.
        if (mTemplateFertilizingSoilList.size() == 1) {
            holder.RemoveRL.setVisibility(View.GONE);
        } else {
            holder.RemoveRL.setVisibility(View.VISIBLE);
            holder.RemoveRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the entry at the position captured at bind; the full refresh then
                    // renumbers all labels, so removing the first of three makes the others read 1
                    // and 2.
                    mTemplateFertilizingSoilList.remove(mTemplateFertilizingSoilList.get(position));
                    notifyDataSetChanged();
                    Toast.makeText(activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Listeners in the ViewHolder read these tags at click time to find which entry to update,
        // which keeps them right after the holder is recycled.
        holder.startDateEdt.setTag(position);
        holder.endDateEdt.setTag(position);
        // The formula field's text is set during bind, so a recycled row shows its own entry.
        String formulaName = mTemplateFertilizingSoilList.get(position).formulaMedicineName;
        // A null name shows as an empty field.
        holder.formulaMedicineEdt.setText(formulaName == null ? "" : formulaName);
        holder.formulaMedicineEdt.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mTemplateFertilizingSoilList.size();
    }

    /**
     * Finds the row's views and attaches click listeners once per holder; each listener passes the
     * field and its tagged position to a dialog method, which does the list update.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView ItemCV, AddCV;
        RelativeLayout RemoveRL;
        TextView nameTV;
        EditText startDateEdt, endDateEdt, formulaMedicineEdt;

        public ViewHolder(View itemView) {
            super(itemView);
            ItemCV = itemView.findViewById(R.id.ItemCV);
            AddCV = itemView.findViewById(R.id.AddCV);
            RemoveRL = itemView.findViewById(R.id.RemoveRL);
            startDateEdt = itemView.findViewById(R.id.startDateEdt);
            endDateEdt = itemView.findViewById(R.id.endDateEdt);
            formulaMedicineEdt = itemView.findViewById(R.id.formulaMedicineEdt);
            nameTV = itemView.findViewById(R.id.nameTV);

            startDateEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 makes setCalendar store the picked date as startDate; the end-date
                    // field passes 1 for endDate.
                    setCalendar(startDateEdt, "เลือกวันที่เริ่ม", (Integer) startDateEdt.getTag(), 0);
                }
            });

            endDateEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCalendar(endDateEdt, "เลือกวันที่เสร็จ", (Integer) endDateEdt.getTag(), 1);
                }
            });

            formulaMedicineEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPumpTypeDialog(formulaMedicineEdt, (Integer) formulaMedicineEdt.getTag());
                }
            });

        }
    }

    /**
     * Builds parallel code and name arrays from the master list and preselects the row whose code
     * equals the entry's current formulaMedicineId. For codes A, B, C and a stored id of B, row 1
     * starts checked. With no match, or an entry that has no id yet, row 0 starts checked; if
     * several codes match, the last one wins. An empty master list gives a dialog with no choices.
     * Picking a row stores its code and name in the entry and shows the name in the field without
     * refreshing the list.
     */
    private void showPumpTypeDialog(EditText pumpTypeEdt, int position) {
        String[] Code = new String[mMasterList.size()];
        String[] Name = new String[mMasterList.size()];
        int selectedIndex = 0;

        for (int i = 0; i < mMasterList.size(); i++) {
            Code[i] = mMasterList.get(i).code;
            Name[i] = mMasterList.get(i).desc;
            // The entry is looked up through the field's tag, which holds the same position the
            // caller passed in.
            if (Code[i].equals(mTemplateFertilizingSoilList.get((Integer) pumpTypeEdt.getTag()).formulaMedicineId)) {
                selectedIndex = i;
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(Name, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTemplateFertilizingSoilList.get(position).formulaMedicineId = Code[which];
                mTemplateFertilizingSoilList.get(position).formulaMedicineName = Name[which];
                pumpTypeEdt.setText(Name[which]);
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Opens a title-less date-picker dialog; tapping the select area stores the picked date as a
     * Timestamp in startDate for type 0 or endDate otherwise, shows it in the field, dismisses and
     * refreshes the list. Calendar.getInstance begins at the current moment and set(year, month,
     * day) changes only the date fields, so the stored value keeps the current time of day.
     * DatePicker months are zero-based, matching Calendar.set.
     */
    private void setCalendar(EditText EditDate, String title, int position, int type) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);

        TextView nameCalendarTV = dialog.findViewById(R.id.nameCalendarTV);
        DatePicker datePicker = dialog.findViewById(R.id.datePicker);
        LinearLayout selectLL = dialog.findViewById(R.id.selectLL);

        nameCalendarTV.setText(title);

        selectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth();
                int year = datePicker.getYear();

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);

                // Same pattern as bind uses, so a date looks the same whether just picked or later
                // rebound.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy");
                String theDate = simpleDateFormat.format(calendar.getTime());

                if (type == 0) {
                    mTemplateFertilizingSoilList.get(position).startDate = new Timestamp(calendar.getTime());
                } else {
                    mTemplateFertilizingSoilList.get(position).endDate = new Timestamp(calendar.getTime());
                }

                EditDate.setText(theDate);
                dialog.dismiss();
                notifyDataSetChanged();
            }
        });

        dialog.show();
        // Back or an outside tap closes the dialog with the entry unchanged, because only the
        // select area writes a date.
        dialog.setCancelable(true);
    }
}
