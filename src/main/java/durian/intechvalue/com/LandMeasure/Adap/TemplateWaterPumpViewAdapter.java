/*
 * Shows the same mTemplateWaterPump entries as read-only cards. Each bind copies the row's pump
 * type name, HP, pump size and pipe input and output sizes into TextViews. It keeps no state
 * beyond the list it was given, and it reports that list's size as the item count.
 */
package durian.intechvalue.com.LandMeasure.Adap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import durian.intechvalue.com.ModelFB.mTemplateWaterPump;
import durian.intechvalue.com.R;

import java.util.ArrayList;

public class TemplateWaterPumpViewAdapter extends RecyclerView.Adapter<TemplateWaterPumpViewAdapter.ViewHolder>
{
    private static final String TAG = "RecyclerViewAdapter";
    private Context mContext;
    private Activity activity;
    /**
     * Held by reference, so a change the caller makes to this list only shows after the adapter is
     * told to rebind.
     */
    ArrayList<mTemplateWaterPump> mTemplateWaterPumpList;

    public TemplateWaterPumpViewAdapter(Context mContext, Activity activity, ArrayList<mTemplateWaterPump> mTemplateWaterPumpList)
    {
        this.mContext = mContext;
        this.activity = activity;
        this.mTemplateWaterPumpList = mTemplateWaterPumpList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_template_water_pump_view,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // Reads the row fresh on every bind, and has no listeners, so a recycled holder just shows
        // whichever row it is given.
        mTemplateWaterPump o = mTemplateWaterPumpList.get(position);

        // pumpTypeName is the display name; the pump type id is stored on the row but not shown
        // here.
        holder.pumpTypeTV.setText(o.pumpTypeName);
        holder.HPTV.setText(o.HP);
        holder.pumpSizeTV.setText(o.pumpSizeInch);
        holder.waterPipeInputTV.setText(o.waterPipeInputInch);
        holder.waterPipeOutputTV.setText(o.waterPipeOutputInch);

    }

    @Override
    public int getItemCount()
    {
        return mTemplateWaterPumpList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView itemCV;

        TextView pumpTypeTV, HPTV, pumpSizeTV, waterPipeInputTV, waterPipeOutputTV;

        public ViewHolder(View itemView)
        {
            super(itemView);

            itemCV = (CardView) itemView.findViewById(R.id.ItemCV);
            pumpTypeTV = (TextView) itemView.findViewById(R.id.pumpTypeTV);
            HPTV = (TextView) itemView.findViewById(R.id.HPTV);
            pumpSizeTV = (TextView) itemView.findViewById(R.id.pumpSizeTV);
            waterPipeInputTV = (TextView) itemView.findViewById(R.id.waterPipeInputTV);
            waterPipeOutputTV = (TextView) itemView.findViewById(R.id.waterPipeOutputTV);
        }
    }
}
