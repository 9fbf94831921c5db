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
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

// This file is an excerpt of the class InputPeriod1Main. It holds the two list adapters for the
// fertilizing and give-water sections, with their view holders. The adapters also use these
// members, which are declared in the other parts of the class:
//   val modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate>
//   val modelGiveWaterList: ArrayList<GiveWaterTemplate>
//   class FertilizerFormulaAdapter
//   class FertilizerFormulaOtherAdapter
//   class FertilizingSoilTemplate
//   class GiveWaterTemplate
class InputPeriod1Main : BaseActivity() {

    lateinit var imageIV : ImageView

    var period1: Period1? = null
    var startDt : Timestamp? = null
    var endDt : Timestamp? = null


    inner class FertilizingAdapter(private val mContext: Context, activity: Activity) : RecyclerView.Adapter<FertilizingAdapter.ViewHolder>() {

        private val activity: Activity

        init {
            this.activity = activity
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV : TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV : TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV : TextView = itemView.findViewById(R.id.suggestionTV)
            var fertilizerOrganicRCV : RecyclerView = itemView.findViewById(R.id.fertilizerOrganicRCV)
            var fertilizerChemicalRCV : RecyclerView = itemView.findViewById(R.id.fertilizerChemicalRCV)
            var fertilizerOrganicChemicalRCV : RecyclerView = itemView.findViewById(R.id.fertilizerOrganicChemicalRCV)
            var otherRCV : RecyclerView = itemView.findViewById(R.id.otherRCV)
            var imageIV : ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_fertilizing_soil, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelFertilizingSoilList[position]

            // Patterns use the default locale, so month names follow the device language while the
            // year is always shifted to the Buddhist era, e.g. 2024 shows as 2567.
            val dateFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val showStartDt = "${dateFormat.format(model.startDt?.toDate())} ${yearFormat.format(model.startDt?.toDate()).toInt() + 543}"
            val showEndDt = "${dateFormat.format(model.endDt?.toDate())} ${yearFormat.format(model.endDt?.toDate()).toInt() + 543}"

            // Titles count from 1 by list position, so the second fertilizing row reads as round 2
            // until rows above it are removed.
            holder.nameTV.setText("ใส่ปุ่ยครั้งที่ ${position+1}")
            holder.suggestionTV.setText(model.suggestion)
            holder.startDateTV.setText(showStartDt)
            holder.endDateTV.setText(showEndDt)

            // The image view is hidden for rows without an image so a recycled holder does not
            // keep showing the previous row's picture.
            if (model.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(modelFertilizingSoilList.get(position).image)
                    .into(holder.imageIV)
            }


            // The click handler captures this row's model object, not its position, so a tap
            // removes the right entry even after earlier rows were deleted; notifyDataSetChanged
            // then rebinds every row, which also renumbers the remaining titles.
            holder.removeRL.setOnClickListener {
                modelFertilizingSoilList.remove(model)
                notifyDataSetChanged()
            }

            // Nested adapters are rebuilt on every bind, so a recycled holder never keeps the
            // lists of the row it showed before.
            setAdapFertilizerOrganic(holder.fertilizerOrganicRCV, position)
            setAdapFertilizerChemical(holder.fertilizerChemicalRCV, position)
            setAdapFertilizerOrganicChemical(holder.fertilizerOrganicChemicalRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        override fun getItemCount(): Int {
            return modelFertilizingSoilList.size
        }

        /**
         * Each nested list pairs the full option list from period1 with this row's own selections;
         * period1 must be set before any row binds or the !! throws.
         */
        private fun setAdapFertilizerOrganic(view: RecyclerView, position: Int){
            view.adapter = FertilizerFormulaAdapter(
                activity, activity, false,
                period1!!.fertilizerOrganic, modelFertilizingSoilList[position].fertilizerOrganic
            )
            // A one-column vertical grid lays each nested list out as a single vertical list.
            view.layoutManager =
                GridLayoutManager(
                    activity,
                    1,
                    GridLayoutManager.VERTICAL,
                    false
                )
        }

        private fun setAdapFertilizerChemical(view: RecyclerView, position: Int){
            view.adapter = FertilizerFormulaAdapter(
                activity, activity, false,
                period1!!.fertilizerChemical, modelFertilizingSoilList[position].fertilizerChemical
            )
            view.layoutManager =
                GridLayoutManager(
                    activity,
                    1,
                    GridLayoutManager.VERTICAL,
                    false
                )
        }
        private fun setAdapFertilizerOrganicChemical(view: RecyclerView, position: Int){
            view.adapter = FertilizerFormulaAdapter(
                activity, activity, false,
                period1!!.fertilizerOrganicChemical, modelFertilizingSoilList[position].fertilizerOrganicChemical
            )
            view.layoutManager =
                GridLayoutManager(
                    activity,
                    1,
                    GridLayoutManager.VERTICAL,
                    false
                )
        }
        private fun setAdapOther(view: RecyclerView, position: Int){
            // Unlike the three formula lists, this list takes no options from period1, so it binds
            // even when period1 has no entry for it.
            view.adapter = FertilizerFormulaOtherAdapter(
                activity, activity, false,
                modelFertilizingSoilList[position].other
            )
            view.layoutManager =
                GridLayoutManager(
                    activity,
                    1,
                    GridLayoutManager.VERTICAL,
                    false
                )
        }

    }

    inner class GiveWaterAdapter(private val mContext: Context, activity: Activity) : RecyclerView.Adapter<GiveWaterAdapter.ViewHolder>() {

        private val activity: Activity

        init {
            this.activity = activity
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV : CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV : TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV : TextView = itemView.findViewById(R.id.endDateTV)
            var timeTV : TextView = itemView.findViewById(R.id.timeTV)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_give_water, parent, false)
            return ViewHolder(view)
        }

        /**
         * Same date display as the fertilizing rows: null dates throw, and years are shown as
         * Gregorian plus 543.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelGiveWaterList[position]

            val dateFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val showStartDate = "${dateFormat.format(model.startDt?.toDate())} ${yearFormat.format(model.startDt?.toDate()).toInt() + 543}"
            val showEndDate = "${dateFormat.format(model.endDt?.toDate())} ${yearFormat.format(model.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.setText("ให้น้ำครั้งที่ ${position+1}")

            holder.startDateTV.setText(showStartDate)
            holder.endDateTV.setText(showEndDate)
            holder.timeTV.setText(model.time)

            // Removal is by object, as in the fertilizing list, and the full refresh renumbers the
            // remaining watering rounds.
            holder.removeRL.setOnClickListener {
                modelGiveWaterList.remove(model)
                notifyDataSetChanged()
            }

        }

        override fun getItemCount(): Int {
            return modelGiveWaterList.size
        }


    }

}
