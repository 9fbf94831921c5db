/*
 * Shows an editable list of food-collection template rows, each headed by its 1-based number and
 * holding a two-column grid of leaf-style choices taken from period2. Only the last row shows an
 * add button, which appends a blank mTemplateCollectFood. Every row shows a remove button unless a
 * single row remains, so these buttons never empty the list. Leaf-style picks from every row's
 * nested grid go into one shared mLeafStyleList, which is also passed to each nested adapter as
 * its current selection.
 */
package durian.intechvalue.com.periods.adap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import durian.intechvalue.com.ModelFB.Master.MasterImage;
import durian.intechvalue.com.ModelFB.Master.Period2;
import durian.intechvalue.com.ModelFB.mTemplateCollectFood;
import durian.intechvalue.com.R;
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter;

import java.util.ArrayList;

public class TemplateCollectFoodAdapter extends RecyclerView.Adapter<TemplateCollectFoodAdapter.ViewHolder> {

    private static final String TAG = "RecyclerViewAdapter";
    private Context mContext;
    private Activity activity;
    /**
     * Supplies leafStyle, the choices shown in every row's nested grid.
     */
    Period2 period2;
    ArrayList<mTemplateCollectFood> mTemplateCollectFoodList;
    /**
     * One list for the whole adapter; every row's nested grid adds to and removes from it, so
     * picks are not kept per row.
     */
    ArrayList<MasterImage> mLeafStyleList = new ArrayList<>();

    public TemplateCollectFoodAdapter(Context mContext, Activity activity, Period2 period2, ArrayList<mTemplateCollectFood> mTemplateCollectFoodList) {
        this.mContext = mContext;
        this.activity = activity;
        this.period2 = period2;
        this.mTemplateCollectFoodList = mTemplateCollectFoodList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_listview_template_collect_food, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: called.");

        // The row number is derived from position, so after an add or remove every row is
        // renumbered on rebind.
        holder.NameTV.setText("สะสมอาหาร "+(position+1));

        // Only the last row offers add; each other row hides the button, since holders are
        // recycled and may have shown it before.
        if(position == mTemplateCollectFoodList.size()-1){
            holder.AddCV.setVisibility(View.VISIBLE);
            holder.AddCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTemplateCollectFood model = new mTemplateCollectFood();
                    mTemplateCollectFoodList.add(model);
                    // The whole list is rebound, not just the new item, because the previous last
                    // row must hide its add button and the remove buttons may reappear.
                    notifyDataSetChanged();
                }
            });
        }else{
            holder.AddCV.setVisibility(View.GONE);
        }

        // With one row, remove is hidden so the list cannot be emptied from here.
        if(mTemplateCollectFoodList.size() == 1){
            holder.RemoveRL.setVisibility(View.GONE);
        }else {
            holder.RemoveRL.setVisibility(View.VISIBLE);
            holder.RemoveRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by object, using the item found at the position captured when this
                    // row was bound.
                    mTemplateCollectFoodList.remove(mTemplateCollectFoodList.get(position));
                    // Full rebind renumbers the rows and refreshes the add and remove visibility.
                    notifyDataSetChanged();
                    Toast.makeText(activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mTemplateCollectFoodList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        CardView AddCV, ItemCV;
        TextView NameTV;
        RelativeLayout RemoveRL;

        RecyclerView leafStyleRCV;

        public ViewHolder(View itemView) {
            super(itemView);
            ItemCV = (CardView) itemView.findViewById(R.id.ItemCV);
            AddCV = (CardView) itemView.findViewById(R.id.AddCV);
            RemoveRL = (RelativeLayout) itemView.findViewById(R.id.RemoveRL);
            NameTV = (TextView)itemView.findViewById(R.id.nameTV);

            leafStyleRCV = (RecyclerView) itemView.findViewById(R.id.leafStyleRCV);

            // The nested grid is built once per ViewHolder, not on each bind, so it does not
            // depend on which position the holder later shows.
            setAdapMasterLeafStyle(leafStyleRCV);
        }
    }

    /**
     * Attaches a multi-select grid of period2.leafStyle to one row; checks and unchecks are
     * mirrored into the shared mLeafStyleList.
     */
    private void setAdapMasterLeafStyle(RecyclerView leafStyleRCV){
        SelectMasterImageMultiAdapter MasterAdap = new SelectMasterImageMultiAdapter(activity, activity, period2.leafStyle, mLeafStyleList,
                new SelectMasterImageMultiAdapter.ItemClickListener() {
                    @Override
                    public void onMyClick(int adapterPosition, boolean ischeck) {
                        if(ischeck == true){
                            // The same style checked in two rows is added twice; an uncheck
                            // removes only the first equal entry.
                            mLeafStyleList.add(period2.leafStyle.get(adapterPosition));
                        }else{
                            mLeafStyleList.remove(period2.leafStyle.get(adapterPosition));
                        }
                    }
                });
        leafStyleRCV.setAdapter(MasterAdap);
        // Two columns, scrolling vertically, not reversed.
        leafStyleRCV.setLayoutManager(new GridLayoutManager(activity, 2 , GridLayoutManager.VERTICAL ,false));
    }
}
