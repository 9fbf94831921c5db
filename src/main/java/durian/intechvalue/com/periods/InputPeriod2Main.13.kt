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
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod2Main : BaseActivity() {

    var period2: Period2? = null

    lateinit var imageIV : ImageView

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null


    inner class FertilizingAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<FertilizingAdapter.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_fertilizing_soil, parent, false)

            return ViewHolder(v)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var fertilizerOrganicRCV: RecyclerView =
                itemView.findViewById(R.id.fertilizerOrganicRCV)
            var fertilizerChemicalRCV: RecyclerView =
                itemView.findViewById(R.id.fertilizerChemicalRCV)
            var fertilizerOrganicChemicalRCV: RecyclerView =
                itemView.findViewById(R.id.fertilizerOrganicChemicalRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // This reads the outer activity's modelFertilizingSoilList, and getItemCount and the
            // remove handler use the same list. Because this is an inner class, edits to that list
            // show up here after the next notify call.
            val model : FertilizingSoilTemplate = modelFertilizingSoilList.get(position)

            val sdfMonth = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (+543)
            val starDate :String = sdfMonth.format(model.startDt?.toDate()) + " " + (sdfYear.format(model.startDt?.toDate()).toInt()+543).toString()
            // The end date uses the same format as the start date: "d MMM" plus the Gregorian year
            // from "yyyy" with 543 added, so 2024 is shown as 2567. The year is formatted as text
            // and parsed back to Int before the offset is added.
            val endDate :String = sdfMonth.format(model.endDt?.toDate()) + " " + (sdfYear.format(model.endDt?.toDate()).toInt()+543).toString()

            // The row label is a fixed text prefix followed by a one-based index, so position 0 is
            // shown as 1.
            holder.nameTV.text = "\u0e43\u0e2a\u0e48\u0e1b\u0e38\u0e48\u0e22\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 " + (position + 1).toString()
            holder.suggestionTV.text = model.suggestion
            holder.startDateTV.text = starDate
            holder.endDateTV.text = endDate

            // A row with no image hides the ImageView rather than leaving the previous image
            // there. Recycled holders would otherwise keep showing a stale picture from an earlier
            // row.
            if(model.image == null){
                holder.imageIV.visibility = View.GONE
            }else{
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(model.image)
                    .into(holder.imageIV)
            }


            holder.removeRL.setOnClickListener {
                // The item is removed by value, not by position, because the position captured at
                // bind time goes stale once earlier rows are removed. notifyDataSetChanged rebinds
                // every row, so the "+1" numbering in nameTV and the nested adapters pick up the
                // new indices. setVisibility runs after the removal so that it sees the list's new
                // size.
                modelFertilizingSoilList.remove(model)
                notifyDataSetChanged()
                setVisibility()
            }

            // Each nested list gets a new adapter on every bind, so recycled rows never keep the
            // previous row's fertilizer entries.
            setAdapFertilizerOrganic(holder.fertilizerOrganicRCV, position)
            setAdapFertilizerChemical(holder.fertilizerChemicalRCV, position)
            setAdapFertilizerOrganicChemical(holder.fertilizerOrganicChemicalRCV, position)
            setAdapOther(holder.otherRCV, position)
        }


        private fun setAdapFertilizerOrganic(rcv: RecyclerView,position :Int) {

            // period2 must already be set before any row is bound, or the `!!` throws. Its
            // fertilizerOrganic list is passed next to the row's own selections, and the false
            // flag is passed unchanged to FertilizerFormulaAdapter.
            rcv.adapter = FertilizerFormulaAdapter(
                activity,
                activity,
                false,
                period2!!.fertilizerOrganic,
                modelFertilizingSoilList[position].fertilizerOrganic
            )
            // A one-column vertical grid stacks the entries as a simple list inside the card.
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }


        private fun setAdapFertilizerChemical(rcv: RecyclerView,position: Int) {

            rcv.adapter = FertilizerFormulaAdapter(
                activity,
                activity,
                false,
                period2!!.fertilizerChemical,
                modelFertilizingSoilList[position].fertilizerChemical
            )
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapFertilizerOrganicChemical(rcv: RecyclerView,position: Int) {

            rcv.adapter = FertilizerFormulaAdapter(
                activity,
                activity,
                false,
                period2!!.fertilizerOrganicChemical,
                modelFertilizingSoilList[position].fertilizerOrganicChemical
            )
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapOther(rcv: RecyclerView,position: Int) {

            // Unlike the three fertilizer lists, this adapter gets only the row's own list and
            // nothing from period2, so it does not depend on period2 being set.
            rcv.adapter = FertilizerFormulaOtherAdapter(activity, activity, false, modelFertilizingSoilList[position].other)
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelFertilizingSoilList.size
        }
    }



    inner class GiveWaterAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<GiveWaterAdapter.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_give_water, parent, false)

            return ViewHolder(v)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var timeTV: TextView = itemView.findViewById(R.id.timeTV)

        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // This reads the outer activity's modelGiveWaterList, and getItemCount and the remove
            // handler use the same list.
            val model = modelGiveWaterList.get(position)

            val sdfMonth = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (+543)
            val starDate :String = sdfMonth.format(model.startDt?.toDate()) + " " + (sdfYear.format(model.startDt?.toDate()).toInt()+543).toString()
            val endDate :String = sdfMonth.format(model.endDt?.toDate()) + " " + (sdfYear.format(model.endDt?.toDate()).toInt()+543).toString()

            // The watering row label is a fixed text prefix followed by a one-based index, so
            // position 0 is shown as 1.
            holder.nameTV.text = "\u0e43\u0e2b\u0e49\u0e19\u0e49\u0e33\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 " + (position + 1).toString()
            holder.timeTV.text = model.time
            holder.startDateTV.text = starDate
            holder.endDateTV.text = endDate


            holder.removeRL.setOnClickListener {
                // The item is removed by value so that a stale bind-time position cannot delete
                // the wrong row. notifyDataSetChanged renumbers the remaining rows.
                modelGiveWaterList.remove(model)
                notifyDataSetChanged()
                setVisibility()
            }
        }


        override fun getItemCount(): Int {
            return modelGiveWaterList.size
        }
    }


}
