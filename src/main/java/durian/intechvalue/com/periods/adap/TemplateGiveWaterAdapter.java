/*
 * Shows an editable list of watering-schedule entries in a RecyclerView, one card per element of a
 * list shared with the caller, and writes the user's edits straight back into that list. Cards
 * show a numbered label, start and end dates and a time field. The Add card on the last row
 * appends an empty entry, and the remove control deletes one. The date fields open setCalendar's
 * picker dialog, which stores a Timestamp. Each holder's listeners are made once and read the
 * bound position from view tags. The isScroll flag lets the TextWatcher skip the text change made
 * by binding itself.
 */
package durian.intechvalue.com.periods.adap;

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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;

import durian.intechvalue.com.ModelFB.mTemplateGiveWater;
import durian.intechvalue.com.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TemplateGiveWaterAdapter extends RecyclerView.Adapter<TemplateGiveWaterAdapter.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapter";
    private Context mContext;
    private Activity activity;
    /**
     * Same list object the caller passed in; adds, removes and date/time edits mutate it in place,
     * so the caller sees the edited entries without any copy-back step.
     */
    ArrayList<mTemplateGiveWater> mTemplateGiveWaterList;
    /**
     * Set just before bind writes timeEdt's text and cleared by the next onTextChanged, so that
     * call is treated as programmatic and not written into the list.
     */
    boolean isScroll = false;

    public TemplateGiveWaterAdapter(Context context, Activity activity, ArrayList<mTemplateGiveWater> mTemplateGiveWater) {
        this.mContext = context;
        this.activity = activity;
        this.mTemplateGiveWaterList = mTemplateGiveWater;
    }

    @Override
    public TemplateGiveWaterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_template_give_water, parent, false);
        TemplateGiveWaterAdapter.ViewHolder holder = new TemplateGiveWaterAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TemplateGiveWaterAdapter.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        // Label is a fixed prefix plus the one-based position, so position 0 shows 1 and position
        // 4 shows 5.
        holder.nameTV.setText("ให้น้ำครั้งที่ " + (position + 1));
        if (position == mTemplateGiveWaterList.size() - 1) { // position สุดท้าย เพื่อแสดงปุ่ม Add
            holder.AddCV.setVisibility(View.VISIBLE);
            // Appends a blank entry and refreshes the whole list, which rebinds every card so the
            // Add button moves to the new last row and the old last row hides it.
            holder.AddCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTemplateGiveWater mTemplate = new mTemplateGiveWater();
                    mTemplateGiveWaterList.add(mTemplate);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.AddCV.setVisibility(View.GONE);
        }
        // Pattern gives an unpadded day, short month name and four-digit year in the device's
        // default locale; setCalendar uses the same pattern so picked and rebound dates look
        // alike.
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy");
        // A null date shows an empty field, so a freshly added entry renders blank instead of
        // failing on toDate().
        if (mTemplateGiveWaterList.get(position).startDate == null) {
            holder.startDateEdt.setText("");
        } else {
            Date date = new Date(mTemplateGiveWaterList.get(position).startDate.toDate().getTime());
            holder.startDateEdt.setText(format.format(date.getTime()));
        }

        if (mTemplateGiveWaterList.get(position).endDate == null) {
            holder.endDateEdt.setText("");
        } else {
            Date date = new Date(mTemplateGiveWaterList.get(position).endDate.toDate().getTime());
            holder.endDateEdt.setText(format.format(date.getTime()));
        }


        // The remove control is hidden when only one entry is left, so removing through the cards
        // stops at a single row.
        if (mTemplateGiveWaterList.size() == 1) {
            holder.RemoveRL.setVisibility(View.GONE);
        } else {
            holder.RemoveRL.setVisibility(View.VISIBLE);
            holder.RemoveRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position captured when this card was bound; the
                    // full refresh that follows renumbers every label, for example removing the
                    // second of three makes the old third card read 2.
                    mTemplateGiveWaterList.remove(mTemplateGiveWaterList.get(position));
                    notifyDataSetChanged();
                    Toast.makeText(activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Tags carry the bound position to the listeners set up once in the ViewHolder, which read
        // the tag at event time and so follow the holder as it is recycled.
        holder.startDateEdt.setTag(position);
        holder.endDateEdt.setTag(position);
        holder.timeEdt.setTag(position);

        // Must precede setText below, since that setText fires onTextChanged, which then only
        // clears the flag instead of overwriting the entry's time.
        isScroll = true;
        holder.timeEdt.setText(mTemplateGiveWaterList.get(position).time);
        holder.timeEdt.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mTemplateGiveWaterList.size();
    }

    /**
     * Finds the row's views and attaches listeners once per holder; the listeners hold no position
     * of their own and always look it up from the view's tag, so they stay correct after the
     * holder is rebound to another row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView ItemCV, AddCV;
        RelativeLayout RemoveRL;
        TextView nameTV;
        EditText startDateEdt, endDateEdt, timeEdt;

        public ViewHolder(View itemView) {
            super(itemView);
            ItemCV = itemView.findViewById(R.id.ItemCV);
            AddCV = itemView.findViewById(R.id.AddCV);
            RemoveRL = itemView.findViewById(R.id.RemoveRL);
            startDateEdt = itemView.findViewById(R.id.startDateEdt);
            endDateEdt = itemView.findViewById(R.id.endDateEdt);
            timeEdt = itemView.findViewById(R.id.timeEdt);
            nameTV = itemView.findViewById(R.id.nameTV);

            startDateEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 tells setCalendar to store the picked date as startDate; the end-date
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

            timeEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    // False means the user typed, so the text is saved to the entry named by the
                    // tag; true means bind just set the text, and the flag is reset so the next
                    // real keystroke is saved.
                    if (isScroll == false) {
                        int position = (Integer) timeEdt.getTag();

                        mTemplateGiveWaterList.get(position).time = s.toString();

                    } else {
                        isScroll = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });


        }
    }

    /**
     * Opens a title-less dialog with a date picker and a title; tapping the select area reads the
     * picked date, stores it as a Timestamp in startDate when type is 0 or endDate otherwise,
     * writes the formatted text into the field, closes the dialog and refreshes the list.
     * Calendar.getInstance starts at the current moment and set(year, month, day) replaces only
     * the date fields, so the stored value keeps the current time of day. DatePicker months are
     * zero-based, as Calendar.set expects.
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

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy");
                String theDate = simpleDateFormat.format(calendar.getTime());

                if (type == 0) {
                    mTemplateGiveWaterList.get(position).startDate = new Timestamp(calendar.getTime());
                } else {
                    mTemplateGiveWaterList.get(position).endDate = new Timestamp(calendar.getTime());
                }

                EditDate.setText(theDate);
                dialog.dismiss();
                notifyDataSetChanged();
            }
        });

        dialog.show();
        // Lets back or an outside tap close the dialog without touching the entry, since only the
        // select area writes a date.
        dialog.setCancelable(true);
    }
}
