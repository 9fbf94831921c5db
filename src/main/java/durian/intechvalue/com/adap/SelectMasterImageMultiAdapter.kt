/*
 * Shows MasterImage entries as cards with round thumbnails and lets several be chosen,
 * highlighting those whose code appears in mIsSelectList. Each bind sets visibility from active,
 * loads the image with Glide and colours the card from that list. A tap does not change
 * mIsSelectList here. It reports the position and the wanted new state to the ItemClickListener.
 * The highlight changes only if the listener adds or removes the item in the list it shares with
 * this adapter before the rebind that follows.
 */
package durian.intechvalue.com.adap

import android.app.Activity
import android.content.Context
import android.util.Log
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

class SelectMasterImageMultiAdapter(private val mContext: Context,
                                    private val activity: Activity,
                                    var mList: ArrayList<MasterImage>,
                                    val mIsSelectList: ArrayList<MasterImage>,
                                    val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<SelectMasterImageMultiAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewHolder(layoutInflater.inflate(R.layout.custom_listview_select_master_image, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]

        // Hidden inactive entries keep their positions, so positions sent to the listener remain
        // indexes into mList.
        if (item.active) {
            holder.itemCV.visibility = View.VISIBLE
        } else {
            holder.itemCV.visibility = View.GONE
        }

        holder.nameTV.text = item.desc

        // Selected only when exactly one entry of the selection has this code
        var isSelect = mIsSelectList.singleOrNull { it.code == item.code } != null

        Glide.with(activity)
                .load(item.image)
                .transform(CenterCrop(), CircleCrop())
                .error(R.drawable.ic_no_image_black)
                .into(holder.imageIV)

        // Both branches set colours because a recycled holder keeps the colours of its previous
        // item.
        if (isSelect) {
            holder.nameTV.setTextColor(activity.resources.getColor(R.color.colorWhite))
            holder.itemCV.setCardBackgroundColor(activity.resources.getColor(R.color.colorAccent))
        } else {
            holder.nameTV.setTextColor(activity.resources.getColor(R.color.colorBlack))
            holder.itemCV.setCardBackgroundColor(activity.resources.getColor(R.color.colorWhite))
        }

        holder.itemCV.setOnClickListener {
            Log.i("Jfkjdkjfdf", item.toString())
            // isSelect was computed at bind time, so the listener gets the opposite of the shown
            // state. An unselected card sends true, asking for it to be added, and a selected card
            // sends false, asking for it to be removed.
            if (isSelect) {
                itemClickListener.onMyClick(position, false)
            } else {
                itemClickListener.onMyClick(position, true)
            }
            // Rebinds all rows so each one recomputes isSelect from mIsSelectList as it stands
            // after the listener returns.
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
        fun onMyClick(position: Int, isSelect: Boolean)
    }
}
