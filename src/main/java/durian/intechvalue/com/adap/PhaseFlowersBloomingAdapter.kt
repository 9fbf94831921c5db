/*
 * Lists plain string labels as tappable cards, each shown with a fixed prefix before the label,
 * and reports taps to the caller by row index. The labels come in order from durianTypeFormat,
 * whose size sets the row count.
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

import durian.intechvalue.com.R

class PhaseFlowersBloomingAdapter(
    private val mContext: Context,
    private val activity: Activity,
    var durianTypeFormat: java.util.ArrayList<String>,
    private val itemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<PhaseFlowersBloomingAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_period3_phase_flowers_blooming, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The prefix is a literal joined to the label, so an empty string in the list still yields
        // a card showing only the prefix.
        holder.durianTypeNameTV.text = "บันทึก ${durianTypeFormat[position]}"
        // The index is passed rather than the string. The caller resolves it against the list it
        // supplied.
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
