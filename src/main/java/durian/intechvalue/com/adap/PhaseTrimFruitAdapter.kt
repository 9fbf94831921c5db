/*
 * Renders a list of strings as cards in the trim-fruit row layout, each label shown after a fixed
 * prefix. A tap hands the row index to the caller's listener. Row count and order follow
 * durianTypeFormat directly, with no filtering.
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

class PhaseTrimFruitAdapter(
    private val mContext: Context,
    private val activity: Activity,
    var durianTypeFormat: java.util.ArrayList<String>,
    private val itemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<PhaseTrimFruitAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_period3_phase_trim_fruit, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Text is reset on every bind, so a recycled holder never keeps a previous label.
        holder.durianTypeNameTV.text = "บันทึก ${durianTypeFormat[position]}"
        // Position is captured at bind time. If the list is edited without notifying the adapter,
        // taps can report an outdated index.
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
