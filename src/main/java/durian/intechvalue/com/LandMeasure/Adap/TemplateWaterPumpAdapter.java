/*
 * Shows an editable list of water pump entries, one card per mTemplateWaterPump, and writes the
 * user's edits straight back into the list passed in. Each bind copies the row's values into the
 * EditTexts and stores the row index as each field's tag, so the watchers and click listeners,
 * which are created once per holder, can find the row currently shown. Only the last card shows
 * the add button, and the remove button is hidden while a single row is left. The pump type is not
 * typed but chosen through DialogMaster, which fills in both its id and its display name.
 */
package durian.intechvalue.com.LandMeasure.Adap;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import durian.intechvalue.com.LandMeasure.InputLandMeasure;
import durian.intechvalue.com.ModelFB.Master.MasterImage;
import durian.intechvalue.com.ModelFB.mTemplateWaterPump;
import durian.intechvalue.com.R;
import durian.intechvalue.com.util.DialogMaster;

import java.util.ArrayList;

public class TemplateWaterPumpAdapter extends RecyclerView.Adapter<TemplateWaterPumpAdapter.ViewHolder>
{
    private static final String TAG = "RecyclerViewAdapter";
    private Context mContext;
    private Activity activity;
    /**
     * Held by reference, not copied, so rows added, removed or edited here also change the
     * caller's list; it is the only source for binding and for the item count.
     */
    ArrayList<mTemplateWaterPump> mTemplateWaterPumpList;
    /**
     * Passed whole to DialogMaster as the choices for a row's pump type.
     */
    ArrayList<MasterImage> mPumpTypeList;

    /**
     * Shared by every holder: set to true while binding so that a watcher's next onTextChanged
     * call clears it instead of writing into the list.
     */
    boolean isScroll = false;

    public TemplateWaterPumpAdapter(Context mContext, Activity activity, ArrayList<mTemplateWaterPump> mTemplateWaterPumpList, ArrayList<MasterImage> mPumpTypeList)
    {
        this.mContext = mContext;
        this.activity = activity;
        this.mTemplateWaterPumpList = mTemplateWaterPumpList;
        this.mPumpTypeList = mPumpTypeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_template_water_pump,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        Log.d(TAG, "onBindViewHolder: called.");

        // Only the last row gets the add card. With 3 rows, position 2 shows it; after a tap there
        // are 4 rows, and the full rebind shows it on position 3 and hides it on position 2.
        if (position == mTemplateWaterPumpList.size()-1)
        {
            holder.AddCV.setVisibility(View.VISIBLE);

            holder.AddCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The new row starts as a default mTemplateWaterPump with no values set, so
                    // its fields show whatever setText makes of those defaults.
                    mTemplateWaterPump o = new mTemplateWaterPump();
                    mTemplateWaterPumpList.add(o);
                    notifyDataSetChanged();
                }
            });
        }
        else
        {
            holder.AddCV.setVisibility(View.GONE);
        }

        // With one row the remove button is hidden, so this button can never bring the list below
        // one entry.
        if (mTemplateWaterPumpList.size() == 1)
        {
            holder.RemoveRL.setVisibility(View.GONE);
        }
        else
        {
            holder.RemoveRL.setVisibility(View.VISIBLE);

            holder.RemoveRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes by object rather than index, using the position captured when this
                    // listener was set, and then rebinds every row so the tags and the add and
                    // remove buttons match the new order.
                    mTemplateWaterPumpList.remove(mTemplateWaterPumpList.get(position));
                    notifyDataSetChanged();
                    Toast.makeText(activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show();

                }
            });
        }

        // The position tag on each field lets the shared listeners in ViewHolder map an edit back
        // to this row, because a recycled holder may have shown another row before.
        holder.pumpTypeEdt.setText(mTemplateWaterPumpList.get(position).pumpTypeName);
        holder.pumpTypeEdt.setTag(position);
        // Raised before each following setText so the watcher it fires does not treat the bound
        // value as a user edit.
        isScroll = true;
        holder.HPEdt.setText(mTemplateWaterPumpList.get(position).HP);
        holder.HPEdt.setTag(position);
        isScroll = true;
        holder.pumpSizeEdt.setText(mTemplateWaterPumpList.get(position).pumpSizeInch);
        holder.pumpSizeEdt.setTag(position);
        isScroll = true;
        holder.waterPipeInputEdt.setText(mTemplateWaterPumpList.get(position).waterPipeInputInch);
        holder.waterPipeInputEdt.setTag(position);
        isScroll = true;
        holder.waterPipeOutputEdt.setText(mTemplateWaterPumpList.get(position).waterPipeOutputInch);
        holder.waterPipeOutputEdt.setTag(position);
    }

    @Override
    public int getItemCount()
    {
        // Besides returning the count, this updates the total shown on the static waterPumpTotalTV
        // of InputLandMeasure each time RecyclerView asks for the size.
        InputLandMeasure.waterPumpTotalTV.setText(mTemplateWaterPumpList.size()+"");
        return mTemplateWaterPumpList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView ItemCV, AddCV;
        RelativeLayout RemoveRL;

        EditText pumpTypeEdt, HPEdt, pumpSizeEdt, waterPipeInputEdt, waterPipeOutputEdt;

        public ViewHolder(View itemView)
        {
            super(itemView);

            ItemCV = (CardView) itemView.findViewById(R.id.ItemCV);
            AddCV = (CardView) itemView.findViewById(R.id.AddCV);
            RemoveRL = (RelativeLayout) itemView.findViewById(R.id.RemoveRL);

            pumpTypeEdt = (EditText) itemView.findViewById(R.id.pumpTypeEdt);
            HPEdt = (EditText) itemView.findViewById(R.id.HPEdt);
            pumpSizeEdt = (EditText) itemView.findViewById(R.id.pumpSizeEdt);
            waterPipeInputEdt = (EditText) itemView.findViewById(R.id.waterPipeInputEdt);
            waterPipeOutputEdt = (EditText) itemView.findViewById(R.id.waterPipeOutputEdt);

            // The pump type field has no TextWatcher; it changes only through the dialog, which
            // sets both id and name together.
            pumpTypeEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPumpTypeDialog(pumpTypeEdt, (int)pumpTypeEdt.getTag());
                }
            });

            HPEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // A user edit stores the new text in the row whose index is in this field's
                    // tag; a call made while isScroll is set only clears the flag and stores
                    // nothing.
                    if (!isScroll)
                    {
                        int Position = (int) HPEdt.getTag();
                        mTemplateWaterPumpList.get(Position).HP = s.toString();
                    }
                    else
                    {
                        isScroll = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            pumpSizeEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    if (!isScroll)
                    {
                        int Position = (int) pumpSizeEdt.getTag();
                        mTemplateWaterPumpList.get(Position).pumpSizeInch = s.toString();
                    }
                    else
                    {
                        isScroll = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            waterPipeInputEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    if (!isScroll)
                    {
                        int Position = (int) waterPipeInputEdt.getTag();
                        mTemplateWaterPumpList.get(Position).waterPipeInputInch = s.toString();
                    }
                    else
                    {
                        isScroll = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            waterPipeOutputEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    if (!isScroll)
                    {
                        int Position = (int) waterPipeOutputEdt.getTag();
                        mTemplateWaterPumpList.get(Position).waterPipeOutputInch = s.toString();
                    }
                    else
                    {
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
     * Passes the row's current pumpTypeId to DialogMaster along with the choices; when its
     * listener reports a choice, the id and name are saved to that row and the name is shown in
     * the field.
     */
    private void showPumpTypeDialog(EditText pumpTypeEdt, final int position)
    {
        new DialogMaster(activity,activity,mPumpTypeList ,mTemplateWaterPumpList.get((int)pumpTypeEdt.getTag()).pumpTypeId,new DialogMaster.ItemClickListener() {
            @Override
            public void onMyClick(String id, String name) {

                mTemplateWaterPumpList.get(position).pumpTypeId = id;
                mTemplateWaterPumpList.get(position).pumpTypeName = name;
                // Setting the text here does not reach the list twice, since this field has no
                // watcher; the model was already updated on the two lines above.
                pumpTypeEdt.setText(name);
            }
        });
    }
}
