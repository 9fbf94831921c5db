/*
 * Shows MasterImage entries as cards with a round thumbnail and description, and keeps one
 * MasterImage, mIsSelect, as the current choice. Each bind sets visibility from active, loads the
 * image through Glide and highlights the card when the item equals mIsSelect. A tap stores the
 * tapped item in mIsSelect, reports its position to the ItemClickListener and rebinds the whole
 * list so the earlier choice loses its highlight.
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

class SelectMasterImageAdapter(private val mContext: Context,
                               private val activity: Activity,
                               var mList: ArrayList<MasterImage>,
                               var mIsSelect: MasterImage,
                               private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<SelectMasterImageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewHolder(layoutInflater.inflate(R.layout.custom_listview_select_master_image, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]

        // Inactive entries are hidden with GONE but still hold a position and count in
        // getItemCount, so positions sent to the listener stay indexes into mList.
        if (item.active) {
            holder.itemCV.visibility = View.VISIBLE
        } else {
            holder.itemCV.visibility = View.GONE
        }

        holder.nameTV.text = item.desc

        // Glide crops to fill the view, then to a circle, and shows the no-image drawable if the
        // load fails.
        Glide.with(activity)
                .load(item.image)
                .transform(CenterCrop(), CircleCrop())
                .error(R.drawable.ic_no_image_black)
                .into(holder.imageIV)

        // == calls equals, so which rows light up depends on how MasterImage defines equality.
        // Both branches set colours because a recycled holder keeps the colours of its previous
        // item.
        if (item == mIsSelect) {
            holder.nameTV.setTextColor(activity.resources.getColor(R.color.colorWhite))
            holder.itemCV.setCardBackgroundColor(activity.resources.getColor(R.color.colorAccent))
        } else {
            holder.nameTV.setTextColor(activity.resources.getColor(R.color.colorBlack))
            holder.itemCV.setCardBackgroundColor(activity.resources.getColor(R.color.colorWhite))
        }

        holder.itemCV.setOnClickListener {
            mIsSelect = item
            itemClickListener.onMyClick(position)
            // Rebinds every row because the position of the previous selection is not tracked and
            // its highlight must be cleared too.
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
