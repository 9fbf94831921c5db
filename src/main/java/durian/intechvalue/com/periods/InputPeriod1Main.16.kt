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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod1Main : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    lateinit var imageIV: ImageView

    var period1: Period1? = null

    // Lists the maintenance smear tree rounds: dates, counts, suggestion, image and the five drug lists.
    inner class MaintenanceSmearTreeAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<MaintenanceSmearTreeAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
            var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)

            var hormoneRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)

            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.custom_listview_template_maintenance_trees
                , parent
                , false
            )
            return this.ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var m: MaintenanceSmearTreeTemplate =
                modelMaintenanceSmearTreeList[position]

            // The formatter uses the device's default locale, so month abbreviations follow the
            // device language.
            val startDtFormat: SimpleDateFormat = SimpleDateFormat("d MMM")
            val sdfYearShow: SimpleDateFormat = SimpleDateFormat("yyyy")

            // Years are shown in the Thai Buddhist Era (Gregorian year + 543)
            val startDt: String = StringBuilder().apply {
                append(startDtFormat.format(m.startDt?.toDate()))
                append(" ")
                // For example, a year formatted as 2020 is shown as 2563.
                append(sdfYearShow.format(m.startDt?.toDate()).toInt() + 543)
            }.toString()

            val endDt: String = StringBuilder().apply {
                append(startDtFormat.format(m.endDt?.toDate()))
                append(" ")
                append(sdfYearShow.format(m.endDt?.toDate()).toInt() + 543)
            }.toString()

            // The round number is derived from the position, so 0 shows as round 1 and numbering
            // never has gaps.
            holder.nameTV.text = "ทาต้นครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = m.numberTrees.toString()
            holder.waterVolumeTV.text = "${m.waterVolume} ลิตร"
            // A null or empty suggestion is shown as "-".
            holder.suggestionTV.text = if (m.suggestion.isNullOrEmpty()) "-" else m.suggestion
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt

            // Visibility is set in both branches because holders are recycled, and a row without
            // an image must not keep the previous row's visible state.
            if (m.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            }

            // The listener captures the bound item rather than the position, so removal targets
            // this round even if positions have shifted since binding.
            holder.removeRL.setOnClickListener {
                modelMaintenanceSmearTreeList.remove(m)
                // A full refresh is needed because every later row's "ทาต้นครั้งที่" number comes
                // from its position and must be renumbered after a removal.
                notifyDataSetChanged()
                // This runs after the list changes, so the visibility it sets reflects the new
                // size, including an empty list.
                setVisibility()
            }

            // The five nested lists are rebuilt with new adapters on every bind, so they always
            // show the selections of the round now at this position.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            // period1 must be set before any row is bound, or this throws. The first list holds
            // the options from period1, and the second holds the chosen entries for this round.
            val m = period1!!.hormoneSmearTree
            val modelSet =
                modelMaintenanceSmearTreeList[position].hormone
            view.adapter = DrugFormulaAdapter(this.activity, this.activity, false, m, modelSet)
            // A grid with a span of 1 lays the drugs out as a single vertical column.
            view.layoutManager = GridLayoutManager(this.activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val m = period1!!.insecticideSmearTree
            val modelSet =
                modelMaintenanceSmearTreeList[position].insecticide
            view.adapter = DrugFormulaAdapter(this.activity, this.activity, false, m, modelSet)
            view.layoutManager = GridLayoutManager(this.activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val m = period1!!.herbicideSmearTree
            val modelSet =
                modelMaintenanceSmearTreeList[position].herbicide
            view.adapter = DrugFormulaAdapter(this.activity, this.activity, false, m, modelSet)
            view.layoutManager = GridLayoutManager(this.activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val m = period1!!.diseaseSmearTree
            val modelSet =
                modelMaintenanceSmearTreeList[position].disease
            view.adapter = DrugFormulaAdapter(this.activity, this.activity, false, m, modelSet)
            view.layoutManager = GridLayoutManager(this.activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        /**
         * This category has no option list from period1, so only the round's own entries are
         * passed.
         */
        private fun setAdapOther(view: RecyclerView, position: Int) {
            val modelSet =
                modelMaintenanceSmearTreeList[position].other
            view.adapter = DrugFormulaOtherAdapter(this.activity, this.activity, false, modelSet)
            view.layoutManager = GridLayoutManager(this.activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelMaintenanceSmearTreeList.size
        }
    }

}
