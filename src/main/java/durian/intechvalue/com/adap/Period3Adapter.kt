/*
 * Lists durian types by name in tappable cards and forwards each tap to the caller's
 * ItemClickListener as a row index. Rows come straight from the public durianTypeFormat list, so
 * its order is the display order and its size is the item count.
 */
package durian.intechvalue.com.adap

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import durian.intechvalue.com.ModelFB.DurianTypeFormat
import durian.intechvalue.com.R

class Period3Adapter(
    private val mContext: Context,
    private val activity: Activity,
    var durianTypeFormat: java.util.ArrayList<DurianTypeFormat>,
    private val itemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<Period3Adapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_period3, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only durianTypeName is displayed. Other DurianTypeFormat fields are not used here.
        holder.durianTypeNameTV.text = durianTypeFormat[position].durianTypeName
        // The listener receives the index, not the object, so the caller must look it up in the
        // same list it passed in.
        holder.itemCV.setOnClickListener { itemClickListener.onMyClick(position) }
    }

    override fun getItemCount(): Int {
        return durianTypeFormat.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemCV: CardView = itemView.findViewById(R.id.itemCV)
        var durianTypeNameTV: TextView = itemView.findViewById(R.id.durianTypeNameTV)
    }

    interface ItemClickListener {
        fun onMyClick(position: Int)
    }
}
