/*
 * Shows one card per durian type from the shared static list InputLandMeasure.mTemplateDurianList,
 * with the type name and a nested vertical list of its generation rows. Each bind copies the
 * card's three total views into adapter fields. setAdapTemplateDurianSub then makes sure the type
 * has at least one row, builds a TemplateDurianSubAdapter bound to that type's index and those
 * views, and runs its calculate so the totals appear at once. The static list is read directly, so
 * its size and order drive both the item count and what each position shows.
 */
package durian.intechvalue.com.LandMeasure.Adap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import durian.intechvalue.com.LandMeasure.InputLandMeasure;
import durian.intechvalue.com.ModelFB.mTemplateDurianSub;
import durian.intechvalue.com.R;

public class TemplateDurianAdapter extends RecyclerView.Adapter<TemplateDurianAdapter.ViewHolder> {

    private static final String TAG = "RecyclerViewAdapter";

    private Activity activity;
    private Context mContext;

    /**
     * These three views hold the totals of the row currently being bound. Each ViewHolder keeps its
     * own, and they are copied here on every bind before the nested adapter is built.
     */
    TextView TreeTotalTV,YieldPercentTV,NoYieldPercentTV;


    public TemplateDurianAdapter(Context mContext,Activity activity) {
        this.mContext = mContext;
        this.activity=activity;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_template_durian, parent,false);

        ViewHolder holder = new ViewHolder(view);

        return  holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        // position indexes straight into the shared static list, so that list has to stay the same
        // size between getItemCount and binding.
        holder.durianTypeNameTV.setText(InputLandMeasure.mTemplateDurianList.get(position).durianTypeName);
        // The nested adapter fills in the row's totals from the trees already entered.
        TreeTotalTV = holder.TreeTotalTV;
        YieldPercentTV = holder.YieldPercentTV;
        NoYieldPercentTV = holder.NoYieldPercentTV;
        // This call must come after the three fields are set, because setAdapTemplateDurianSub
        // reads them when it builds the nested adapter. Called first, it would pass the previous
        // card's views, or null on the first bind.
        setAdapTemplateDurianSub(holder.TemplateDurianSubRCV, position);


    }

    @Override
    public int getItemCount() {
        // The count is read live from the static list, so types added there appear after the
        // adapter is notified.
        return InputLandMeasure.mTemplateDurianList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView durianTypeNameTV;
        TextView TreeTotalTV,YieldPercentTV,NoYieldPercentTV;
        RecyclerView TemplateDurianSubRCV;
        /**
         * Looks up the card's views once so that rebinds reuse them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            durianTypeNameTV =(TextView) itemView.findViewById(R.id.durianTypeNameTV);
            TreeTotalTV =(TextView) itemView.findViewById(R.id.TreeTotalTV);
            YieldPercentTV =(TextView) itemView.findViewById(R.id.yieldPercentTV);
            NoYieldPercentTV =(TextView) itemView.findViewById(R.id.noYieldPercentTV);
            TemplateDurianSubRCV =(RecyclerView) itemView.findViewById(R.id.TemplateDurianSubRCV);
        }
    }


    /**
     * A new nested adapter is built on every bind of the card. The placeholder row gets
     * numberTrees "" rather than null because calculate and calculateYield call isEmpty on it and
     * skip empty text instead of parsing it.
     */
    private void setAdapTemplateDurianSub(RecyclerView TemplateDurianSubRCV,int index) {
        // Every durian type shows at least one (empty) generation row
        if (InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.size()==0){
            mTemplateDurianSub mTemplateDurianSubModel =new mTemplateDurianSub();
            mTemplateDurianSubModel.numberTrees = "";
            InputLandMeasure.mTemplateDurianList.get(index).mTemplateDurianSubList.add(mTemplateDurianSubModel);
        }

        // activity is passed both as the Context and as the Activity of the nested adapter.
        TemplateDurianSubAdapter adapter = new TemplateDurianSubAdapter(activity,activity,index,TreeTotalTV,YieldPercentTV,NoYieldPercentTV);
        TemplateDurianSubRCV.setAdapter(adapter);
        TemplateDurianSubRCV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // This runs right after setAdapter, so both this card's totals and the screen-wide totals
        // are refreshed from data already in the list, before any nested row is bound.
        adapter.calculate();



    }





}
