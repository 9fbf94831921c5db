/*
 * Keeps two in-memory lists of entries on the activity, soil-fertilizing rounds and watering
 * rounds, and shows each entry as a card in a RecyclerView. Each inner adapter reads directly from
 * the activity's shared list field, so changing that list and then notifying the adapter is what
 * updates the screen. A fertilizing card holds four nested lists, built from the row's chosen
 * items and, for three of them, the matching master lists in period3. Deleting a card removes its
 * entry, rebinds every row so the numbered labels close up, and calls the activity's
 * setVisibility().
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod3Main : BaseActivity() {

    /**
     * Supplies the master fertilizer lists passed to the nested adapters; it must be assigned
     * before any fertilizing row is bound, because the adapter dereferences it with !!.
     */
    var period3: Period3? = null

    lateinit var imageIV: ImageView

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    /**
     * One fertilizing entry: a date range, the items picked in each of three fertilizer groups
     * plus other items, a suggestion text and an optional image reference that Glide loads.
     */
    class FertilizingSoilTemplate {
        var startDt: Timestamp? = null
        var endDt: Timestamp? = null
        var fertilizerOrganic: ArrayList<FertilizerOrganicTemplate>? = null
        var fertilizerChemical: ArrayList<FertilizerChemicalTemplate>? = null
        var fertilizerOrganicChemical: ArrayList<FertilizerOrganicTemplate>? = null
        var other: ArrayList<OtherTemplate>? = null
        var suggestion: String? = null
        var image: String? = null
    }

    /**
     * Backing list of FertilizingAdapter; every adapter position is an index into this list.
     */
    var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate> = ArrayList()

    /**
     * Declared inner so it can read modelFertilizingSoilList and period3 from the enclosing
     * activity instead of holding its own copy of the data.
     */
    inner class FertilizingAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<FertilizingAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)

            var fertilizerOrganicRCV: RecyclerView = itemView.findViewById(R.id.fertilizerOrganicRCV)
            var fertilizerChemicalRCV: RecyclerView = itemView.findViewById(R.id.fertilizerChemicalRCV)
            var fertilizerOrganicChemicalRCV: RecyclerView = itemView.findViewById(R.id.fertilizerOrganicChemicalRCV)

            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)

            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_fertilizing_soil, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = modelFertilizingSoilList[position]

            // Day and month come from dateFormat, while the year is formatted on its own so it can
            // be parsed to an Int and shifted before the two parts are joined with a space.
            val dateFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")
            // Years are shown in the Thai Buddhist era (+543)
            val start = dateFormat.format(item.startDt?.toDate()) + " " + (yearFormat.format(item.startDt?.toDate()).toInt() + 543)
            val end = dateFormat.format(item.endDt?.toDate()) + " " + (yearFormat.format(item.endDt?.toDate()).toInt() + 543)

            // The label ends with position + 1, so the first card is numbered 1, and the numbers
            // shift down when an earlier card is removed.
            holder.nameTV.text = "\u0e43\u0e2a\u0e48\u0e1b\u0e38\u0e48\u0e22\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"
            holder.suggestionTV.text = item.suggestion
            holder.startDateTV.text = start
            holder.endDateTV.text = end

            // With no image the view is hidden entirely, so a recycled holder never keeps showing
            // a picture from an entry it was bound to before.
            if (item.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(item.image)
                    .into(holder.imageIV)
            }

            // The listener captures the bound item, not the position. Because the template does
            // not override equals, remove() matches it by reference. notifyDataSetChanged() then
            // rebinds all rows, so every label's position + 1 is recomputed after the list
            // shrinks.
            holder.removeRL.setOnClickListener {
                modelFertilizingSoilList.remove(item)
                notifyDataSetChanged()
                setVisibility()
            }
            // The nested lists get fresh adapters on every bind, so their contents always follow
            // the entry that now sits at this position.
            setAdapFertilizerOrganic(holder.fertilizerOrganicRCV, position)
            setAdapFertilizerChemical(holder.fertilizerChemicalRCV, position)
            setAdapFertilizerOrganicChemical(holder.fertilizerOrganicChemicalRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        // Pairs the master organic list from period3 with this row's selected organic items. The
        // two methods below repeat the same pattern for the chemical and organic-chemical groups.
        private fun setAdapFertilizerOrganic(rcv: RecyclerView, position: Int) {
            val adapter = FertilizerFormulaAdapter(activity, activity, false, period3!!.fertilizerOrganic, modelFertilizingSoilList[position].fertilizerOrganic)
            rcv.adapter = adapter
            // A vertical grid with one span lays the nested rows out as a single column.
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapFertilizerChemical(rcv: RecyclerView, position: Int) {
            val adapter = FertilizerFormulaAdapter(activity, activity, false, period3!!.fertilizerChemical, modelFertilizingSoilList[position].fertilizerChemical)
            rcv.adapter = adapter
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapFertilizerOrganicChemical(rcv: RecyclerView, position: Int) {
            val adapter = FertilizerFormulaAdapter(activity, activity, false, period3!!.fertilizerOrganicChemical, modelFertilizingSoilList[position].fertilizerOrganicChemical)

            rcv.adapter = adapter
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        // Other items have no master list in period3, so only the row's own list is passed.
        private fun setAdapOther(rcv: RecyclerView, position: Int) {
            val adapter = FertilizerFormulaOtherAdapter(activity, activity, false, modelFertilizingSoilList[position].other)
            rcv.adapter = adapter
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelFertilizingSoilList.size
        }
    }

    /**
     * One watering entry: a date range and a free-text time value that is shown exactly as stored.
     */
    class GiveWaterTemplate {
        var startDt: Timestamp? = null
        var endDt: Timestamp? = null
        var time: String? = null
    }

    /**
     * Backing list of GiveWaterAdapter, indexed by adapter position in the same way.
     */
    var modelGiveWaterList: ArrayList<GiveWaterTemplate> = ArrayList()

    /**
     * Follows the same structure as FertilizingAdapter, but its cards are flat, with no nested
     * lists and no image.
     */
    inner class GiveWaterAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<GiveWaterAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var timeTV: TextView = itemView.findViewById(R.id.timeTV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_give_water, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = modelGiveWaterList[position]

            val dateFormat = SimpleDateFormat("d MMM")
            // The year is converted to the Buddhist era here exactly as in FertilizingAdapter, by
            // parsing the formatted four-digit year and adding the offset.
            val yearFormat = SimpleDateFormat("yyyy")
            // Years are shown in the Thai Buddhist era (+543)
            val start = dateFormat.format(item.startDt?.toDate()) + " " + (yearFormat.format(item.startDt?.toDate()).toInt() + 543)
            val end = dateFormat.format(item.endDt?.toDate()) + " " + (yearFormat.format(item.endDt?.toDate()).toInt() + 543)

            // This label is also numbered from position + 1, so its numbering follows the current
            // list order.
            holder.nameTV.text = "ให้น้ำครั้งที่ ${position + 1}"
            holder.timeTV.text = item.time
            holder.startDateTV.text = start
            holder.endDateTV.text = end

            // Removal works as in FertilizingAdapter: the captured item is removed from
            // modelGiveWaterList, every row is rebound so the numbering updates, and then
            // setVisibility() runs.
            holder.removeRL.setOnClickListener {
                modelGiveWaterList.remove(item)
                notifyDataSetChanged()
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return modelGiveWaterList.size
        }

    }

}
