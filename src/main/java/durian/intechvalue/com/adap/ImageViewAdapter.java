/*
 * Shows a list of Image entries in a RecyclerView, loading each one from its image URL with Glide.
 * A tap on a row's card reports that row's position to the caller's ItemClickListener, which
 * decides what to do. The adapter uses the caller's list object directly, so changes the caller
 * makes appear only after the adapter is notified.
 */
package durian.intechvalue.com.adap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import durian.intechvalue.com.LandMeasure.InputLandMeasure;
import durian.intechvalue.com.R;

import java.util.ArrayList;

public class ImageViewAdapter extends RecyclerView.Adapter<ImageViewAdapter.ViewHolder> {
    private Context mContext;
    private Activity activity;
    ArrayList<InputLandMeasure.Image> mList;
    private ItemClickListener itemClickListener;

    /**
     * Receives the position of the tapped row as it was when the row was bound.
     */
    public interface ItemClickListener {
        void onMyClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView itemCV;
        ImageView imageIV;
        RelativeLayout removeRL;

        public ViewHolder(View itemView) {
            super(itemView);
            itemCV = (CardView) itemView.findViewById(R.id.itemCV);
            imageIV = (ImageView) itemView.findViewById(R.id.imageIV);
            removeRL = (RelativeLayout) itemView.findViewById(R.id.removeRL);
        }
    }

    /**
     * The context is stored but not read here. The activity is what Glide binds to.
     */
    public ImageViewAdapter(Context context, Activity activity, ArrayList<InputLandMeasure.Image> ArrayData, ItemClickListener itemClickListener) {
        this.mContext = context;
        this.activity = activity;
        this.mList = ArrayData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses a different row layout from ImageAdapter but looks up the same view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_image_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The image URL is loaded with CenterCrop. A failed load shows the no-image drawable.
        Glide.with(activity)
                .load(mList.get(position).getImageUrl())
                .transform(new CenterCrop())
                .error(R.drawable.ic_no_image_black)
                .into(holder.imageIV);

        // Forwards the bind-time position. The list and the adapter's notifications must stay in
        // step for it to name the right entry.
        holder.itemCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onMyClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list live, so an empty list shows no rows.
        return mList.size();
    }

}
