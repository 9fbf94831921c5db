/*
 * Shows a list of image templates as tappable cards, each loading its picture with Glide from
 * either an in-memory image or a URL. The host supplies the list and a listener. Each bind picks
 * the image source and sends taps back as adapter positions. mList is public and mutable, so a
 * caller who replaces or edits it must also notify the adapter.
 */
package durian.intechvalue.com.adap

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import durian.intechvalue.com.LandMeasure.InputLandMeasure
import durian.intechvalue.com.R

import java.util.ArrayList

class ImageViewTemplateAdapter(
    private val mContext: Context,
    private val activity: Activity,
    var mList: ArrayList<InputLandMeasure.ImageTemplate>,
    private val itemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<ImageViewTemplateAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_image_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imageTemplate = mList[position]
        // The image field takes priority over imageUrl. The URL is checked only when image is
        // null, and a null or empty URL hides the view entirely instead of showing a placeholder.
        if (imageTemplate.image != null) {
            // Visibility is set on every bind because a recycled holder may still be GONE from an
            // earlier row.
            holder.imageIV.visibility = View.VISIBLE
            Glide.with(mContext).load(imageTemplate.image).into(holder.imageIV)
        } else {
            if (imageTemplate.imageUrl.isNullOrEmpty()) holder.imageIV.visibility = View.GONE
            else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(imageTemplate.imageUrl).into(holder.imageIV)
            }
        }

        // The captured position is the index at bind time, so it stays correct only until the list
        // changes without a rebind.
        holder.itemCV.setOnClickListener { itemClickListener.onMyClick(position) }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemCV: CardView = itemView.findViewById(R.id.itemCV)
        var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
    }

    interface ItemClickListener {
        fun onMyClick(position: Int)
    }
}
