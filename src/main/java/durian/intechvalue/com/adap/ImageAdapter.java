/*
 * Shows a list of ImageTemplate images in a RecyclerView. Each row loads its image with Glide,
 * opens PhotoPreView with that image when the card is tapped, and reports taps on its remove view
 * to the caller's listener. The adapter keeps the caller's list object itself, not a copy. So when
 * the caller changes that list, for example by removing the reported item, it must notify the
 * adapter for the rows to match.
 */
package durian.intechvalue.com.adap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import durian.intechvalue.com.PhotoPreView;
import durian.intechvalue.com.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Context mContext;
    private Activity activity;
    ArrayList<InputLandMeasure.ImageTemplate> mList;
    private ItemClickRemoveListener itemClickRemoveListener;

    /**
     * Callback for the remove view. It receives the row position captured when that row was last
     * bound.
     */
    public interface ItemClickRemoveListener {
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
     * The context is stored but not read here. The activity drives Glide and starts PhotoPreView.
     */
    public ImageAdapter(Context context, Activity activity, ArrayList<InputLandMeasure.ImageTemplate> ArrayData, ItemClickRemoveListener itemClickRemoveListener) {
        this.mContext = context;
        this.activity = activity;
        this.mList = ArrayData;
        this.itemClickRemoveListener = itemClickRemoveListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's layout params but without attaching, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Glide ties the load to the activity's lifecycle. CenterCrop fills the image view, and a
        // failed load shows the no-image drawable instead.
        Glide.with(activity)
                .load(mList.get(position).getImage())
                .transform(new CenterCrop())
                .error(R.drawable.ic_no_image_black)
                .into(holder.imageIV);

        // Uses the position captured when this row was bound, so the list and the adapter's change
        // notifications must stay in step for the tap to reach the right entry.
        holder.itemCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the tapped item's image value to the preview screen under the extra key
                // "image".
                Intent intent = new Intent(activity, PhotoPreView.class);
                intent.putExtra("image", mList.get(position).getImage());
                activity.startActivity(intent);
            }
        });

        holder.removeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the position. Removing the item and notifying the adapter are left
                // to the listener.
                itemClickRemoveListener.onMyClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list live, so an empty list shows no rows.
        return mList.size();
    }

}
