/*
 * Shows master images as selectable cards, each with a round thumbnail and a description, and
 * highlights the entry equal to mIsSelect. Tapping a card makes it the selection, tells the
 * listener its position, then rebinds every row so the old highlight clears. Inactive entries stay
 * in mList and keep their positions but are hidden with GONE.
 */
package durian.intechvalue.com.adap

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R

class PeriodButtonAdapter(
    private val mContext: Context,
    private val activity: Activity,
    var mList: java.util.ArrayList<MasterImage>,
    var mIsSelect: MasterImage,
    private val itemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<PeriodButtonAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_listview_select_master_image, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val masterImage = mList[position]
        // Hidden rows still count in getItemCount, so positions sent to the listener match indexes
        // in mList, inactive items included.
        if (masterImage.active) {
            holder.itemCV.visibility = View.VISIBLE
        } else {
            holder.itemCV.visibility = View.GONE
        }
        holder.nameTV.text = masterImage.desc
        // CenterCrop runs before CircleCrop, so the circle is cut from a filled square. Any load
        // failure shows the no-image drawable.
        Glide.with(activity)
            .load(masterImage.image)
            .transform(CenterCrop(), CircleCrop())
            .error(R.drawable.ic_no_image_black)
            .into(holder.imageIV)


        // Selection is decided by equals against mIsSelect, so which card lights up depends on how
        // MasterImage defines equality.
        if (masterImage.equals(mIsSelect)) {
            // Both branches set the text and card colours because holders are recycled. Dropping
            // the else branch would leave stale highlight colours on reused cards.
            holder.nameTV.setTextColor(activity.resources.getColor(R.color.colorWhite))
            holder.itemCV.setCardBackgroundColor(activity.resources.getColor(R.color.colorAccent))
        } else {
            holder.nameTV.setTextColor(activity.resources.getColor(R.color.colorBlack))
            holder.itemCV.setCardBackgroundColor(activity.resources.getColor(R.color.colorWhite))
        }

        // mIsSelect is updated before the callback, so the listener already sees the new
        // selection. notifyDataSetChanged then rebinds all rows, since both the old and the new
        // card need recolouring.
        holder.itemCV.setOnClickListener {
            mIsSelect = masterImage
            itemClickListener.onMyClick(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemCV: CardView = itemView.findViewById(R.id.itemCV)
        var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        var nameTV: TextView = itemView.findViewById(R.id.nameTV)
    }

    interface ItemClickListener {
        fun onMyClick(position: Int)
    }
}
