/*
 * Shows a list of Areas records as tappable cards, each with its land number and approved area.
 * RecyclerView asks onCreateViewHolder for row views and onBindViewHolder fills them by position
 * from areasList. A tap on a card sends only that position to the ItemClickListener given at
 * construction.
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

import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.R

class SearchAreaAdapter(private val mContext: Context, private val activity: Activity, var areasList: ArrayList<Areas>, private val itemClickListener: ItemClickListener) : RecyclerView.Adapter<SearchAreaAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewHolder(layoutInflater.inflate(R.layout.custom_listview_search_plant, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val areas = areasList[position]
        holder.landNoTV.text = areas?.landNo
        // Formats with grouping separators and two decimals, so 1234.5 shows as 1,234.50 in a
        // default locale that groups with commas.
        holder.areaTV.text = String.format("%,.2f", areas?.areaApprove)

        holder.itemCV.setOnClickListener {
            itemClickListener.onMyClick(position)
        }
    }

    override fun getItemCount(): Int {
        return areasList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemCV: CardView = itemView.findViewById(R.id.itemCV)
        var landNoTV: TextView = itemView.findViewById(R.id.landNoTV)
        var areaTV: TextView = itemView.findViewById(R.id.areaTV)
    }

    /**
     * Receives the adapter position rather than the Areas object, so the caller indexes its own
     * list, which must match areasList, to find the tapped entry.
     */
    interface ItemClickListener {
        fun onMyClick(position: Int)
    }
}
