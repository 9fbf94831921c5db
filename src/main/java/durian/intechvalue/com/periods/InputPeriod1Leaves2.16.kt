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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

/**
 * Activity for the leaf-care step. Its inner adapter reads modelMaintainLeavesList and period1
 * directly from this activity.
 */
class InputPeriod1Leaves2 : BaseActivity() {

    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    var period1: Period1? = null

    /**
     * Shows one card per leaf-care entry, with its dates, water volume in litres, suggestion,
     * image, per-category product lists and leaf-style chips.
     */
    inner class MaintainLeavesAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<MaintainLeavesAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV     : CardView       = itemView.findViewById(R.id.itemCV)
            var removeRL   : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV     : TextView       = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV : TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV : TextView = itemView.findViewById(R.id.endDateTV)
            var waterVolumeTV : TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV : TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV    : ImageView      = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            var hormoneRCV : RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
            var insecticideRCV : RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
            var herbicideRCV : RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV : RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
            var otherRCV : RecyclerView = itemView.findViewById(R.id.otherRCV)
            var leafStyleCG : ChipGroup = itemView.findViewById(R.id.leafStyleCG)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintain_leaves, parent, false)
            return ViewHolder(view)
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val template = modelMaintainLeavesList[position]
            val strTT = SimpleDateFormat("d MMM")
            val strTTY = SimpleDateFormat("yyyy")
            // Year is shown in the Buddhist Era (Gregorian + 543)
            val startDate = strTT.format(template.startDt?.toDate())+" "+(Integer.parseInt(strTTY.format(template.startDt?.toDate()))+543).toString()
            val endDate = strTT.format(template.endDt?.toDate())+" "+(Integer.parseInt(strTTY.format(template.endDt?.toDate()))+543).toString()

            holder.nameTV.text = "บำรุงใบครั้งที่ ${position+1}"
            holder.removeRL.setOnClickListener {
                // Every row is rebound after removal, so the "ครั้งที่" numbers, which come from
                // position + 1, close up with no gap, and setVisibility() then runs against the
                // shortened list.
                modelMaintainLeavesList.removeAt(position)
                notifyDataSetChanged()
                setVisibility()
            }
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = template.waterVolume.toString() + " ลิตร"
            holder.suggestionTV.text = if (template.suggestion.isNullOrEmpty()) "-" else template.suggestion

            // A held image takes priority over imageUrl. Because views are recycled, each branch
            // sets visibility itself, so a row with neither image hides a view an earlier row had
            // shown.
            if (template.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.image).into(holder.imageIV)
            }
            else if (!template.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.imageUrl).into(holder.imageIV)
            }
            else holder.imageIV.visibility = View.GONE

            setAdapHormoneSupplement(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            setLeafStyle(holder.leafStyleCG, position)
        }
        private fun setAdapHormoneSupplement(view: RecyclerView, position: Int) {
            // This always passes false to DrugFormulaAdapter. The options come from period1's
            // hormone list and the entry's own hormone selection is passed alongside them; the
            // other categories below follow the same pattern.
            view.adapter = DrugFormulaAdapter(this.activity, activity, false, period1!!.hormoneLeafletMaintain, modelMaintainLeavesList[position].hormone)
            view.layoutManager = GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(this.activity, activity, false, period1!!.diseaseLeafletMaintain, modelMaintainLeavesList[position].disease)
            view.layoutManager = GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(this.activity, activity, false, period1!!.insecticideLeafletMaintain, modelMaintainLeavesList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(this.activity, activity, false, period1!!.herbicideLeafletMaintain, modelMaintainLeavesList[position].herbicide)
            view.layoutManager = GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapOther(view: RecyclerView, position: Int) {
            // Unlike the other categories, "other" has no option list from period1, so only the
            // entry's own values are passed.
            view.adapter = DrugFormulaOtherAdapter(this.activity, activity, false, modelMaintainLeavesList[position].other)
            view.layoutManager = GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false)
        }
        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int) {
            // Chips are cleared first because a recycled ChipGroup still holds the previous row's
            // chips.
            leafStyleCG.removeAllViews()
            // leafStyleName must not be null here, or binding throws. An empty list leaves the
            // group with no chips.
            modelMaintainLeavesList[position].leafStyleName!!.forEach { style ->
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                chip.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_text_state))
                chip.text = style
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                // Each chip is shown checked and not clickable, so its state colours mark a chosen
                // style without letting the user change it.
                chip.isChecked = true
                leafStyleCG.addView(chip)
            }
        }
        /**
         * The count is read live from modelMaintainLeavesList, so any change to that list must be
         * followed by a notify call to keep rows in step.
         */
        override fun getItemCount(): Int = modelMaintainLeavesList.size
    }

}
