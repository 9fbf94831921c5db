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
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

// Input screen of period 4; the adapters below list the fertilizing and
// give-water rounds, with their view holders.
class InputPeriod4Main : BaseActivity() {

    lateinit var imageIV: ImageView

    /**
     * This must be set before any fertilizing row binds, because the formula adapters dereference
     * it with !!.
     */
    var period4: Period4? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    inner class FertilizingAdapter(private val mContext: Context,
                                   private val activity: Activity)
        : RecyclerView.Adapter<FertilizingAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizing_soil, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // The position must be within modelFertilizingSoilList, which getItemCount keeps true
            // by reporting its size.
            val data = modelFertilizingSoilList[position]
            val sdfDate = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")
            // 543 turns the Gregorian year into the Thai Buddhist year
            val startDt = sdfDate.format(data.startDt?.toDate()) + " " + (sdfYear.format(data.startDt?.toDate()).toInt()+543).toString()
            val endDt = sdfDate.format(data.endDt?.toDate()) + " " + (sdfYear.format(data.endDt?.toDate()).toInt()+543).toString()

            // The round number is 1-based and comes from the position, so it changes when earlier
            // rounds are removed.
            holder.nameTV.text = "\u0e43\u0e2a\u0e48\u0e1b\u0e38\u0e48\u0e22\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"
            holder.suggestionTV.text = data.suggestion
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt

            // A round without an image hides the image view instead of loading into it.
            if (data.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                Glide.with(mContext).load(data.image).into(holder.imageIV)
            }

            holder.removeRL.setOnClickListener {
                // Removal matches the bound item, not the position, so a stale position cannot
                // drop the wrong row. The whole list is then redrawn so later rows renumber; for
                // example, removing row 2 of 3 makes the old row 3 show as 2.
                modelFertilizingSoilList.remove(data)
                notifyDataSetChanged()
                // This runs after the list shrinks, so views that depend on the list can react to
                // it becoming empty.
                setVisibility()
            }

            // The nested lists are rebound for this position each time the row is bound, so they
            // always follow the current round.
            setAdapFertilizerOrganic(holder.fertilizerOrganicRCV, position)
            setAdapFertilizerChemical(holder.fertilizerChemicalRCV, position)
            setAdapFertilizerOrganicChemical(holder.fertilizerOrganicChemicalRCV, position)
            setAdapOther(holder.otherRCV, position)

        }



        private fun setAdapFertilizerOrganic(rcv: RecyclerView,
                                             index: Int) {
            // Each row gets a new adapter on every bind. It pairs the options from period4 with
            // the choices already stored on this round.
            rcv.adapter = FertilizerFormulaAdapter(activity as Context,
                activity,
                false,
                period4!!.fertilizerOrganic,
                modelFertilizingSoilList[index].fertilizerOrganic)

            // This uses one vertical column, so the grid lays out like a plain list.
            rcv.layoutManager = GridLayoutManager(activity as Context, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapFertilizerChemical(rcv: RecyclerView,
                                              index: Int) {

            rcv.adapter = FertilizerFormulaAdapter(activity as Context,
                activity,
                false,
                period4!!.fertilizerChemical,
                modelFertilizingSoilList[index].fertilizerChemical)

            rcv.layoutManager = GridLayoutManager(activity as Context, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapFertilizerOrganicChemical(rcv: RecyclerView,
                                                     index: Int) {

            rcv.adapter = FertilizerFormulaAdapter(activity as Context,
                activity,
                false,
                period4!!.fertilizerOrganicChemical,
                modelFertilizingSoilList[index].fertilizerOrganicChemical)

            rcv.layoutManager = GridLayoutManager(activity as Context, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(rcv: RecyclerView, index: Int) {

            // Unlike the other three lists, this one takes no option list from period4, only the
            // round's own entries.
            rcv.adapter = FertilizerFormulaOtherAdapter(activity as Context, activity, false, modelFertilizingSoilList[index].other)
            rcv.layoutManager = GridLayoutManager(activity as Context, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelFertilizingSoilList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            /**
             * This id comes from a different R class than the other views here.
             */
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
    }

    inner class GiveWaterAdapter(private val mContext: Context,
                                 private val activity: Activity)
        : RecyclerView.Adapter<GiveWaterAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_give_water, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = modelGiveWaterList[position]
            val sdfDate = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")
            val startDt: String
            val endDt: String

            // 543 turns the Gregorian year into the Thai Buddhist year
            startDt = "${sdfDate.format(data.startDt?.toDate())} ${(sdfYear.format(data.startDt?.toDate()).toInt()+543)}"
            endDt = "${sdfDate.format(data.endDt?.toDate())} ${(sdfYear.format(data.endDt?.toDate()).toInt()+543)}"


            // The label number is position + 1, so it is 1-based and follows the current list
            // order.
            holder.nameTV.text = "ให้น้ำครั้งที่ ${position + 1}"
            holder.timeTV.text = data.time
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            holder.removeRL.setOnClickListener {
                // Removal matches the bound item and the full redraw renumbers later rows, the
                // same as in the fertilizing list.
                modelGiveWaterList.remove(data)
                notifyDataSetChanged()
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return modelGiveWaterList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * This id is spelled ItemCV, unlike itemCV in the fertilizing row.
             */
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            /**
             * This id comes from a different R class than the other views here.
             */
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var timeTV: TextView = itemView.findViewById(R.id.timeTV)
        }

    }

}
