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

class InputPeriod1Leaves2 : BaseActivity() {

    var period1: Period1? = null



    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    lateinit var imageIV: ImageView


    inner class PullYoungLeavesAdapter(val mContext: Context,val activity: Activity): RecyclerView.Adapter<PullYoungLeavesAdapter.ViewHolder>(){
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)

            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            var hormoneRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var leafStyleCG: ChipGroup = itemView.findViewById(R.id.leafStyleCG)
        }


        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): InputPeriod1Leaves2.PullYoungLeavesAdapter.ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_pull_young_leaves, parent, false)
            return ViewHolder(
                v
            )
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            val pullYoungLeavesTemplate = modelPullYoungLeavesList[position]


            // The formats use the default locale, so month abbreviations follow the device
            // language while the year is always shifted to the Buddhist Era.
            val dfDM = SimpleDateFormat("d MMM")
            val dfY = SimpleDateFormat("yyyy")

            // Adding 543 to the Gregorian year gives the Buddhist Era year, e.g. 2024 becomes
            // 2567. A null startDt passes null to format, which throws, so every template needs
            // both dates set.
            val startDateStr = "${dfDM.format(pullYoungLeavesTemplate.startDt?.toDate())} ${(dfY.format(pullYoungLeavesTemplate.startDt?.toDate()).toInt() + 543)}"
            val endDateStr = "${dfDM.format(pullYoungLeavesTemplate.endDt?.toDate())} ${(dfY.format(pullYoungLeavesTemplate.endDt?.toDate()).toInt() + 543)}"

            // Rows are numbered from 1 by list order, so after a removal the later rows are
            // renumbered.
            holder.nameTV.text = "ฉีดยาดึงใบอ่อนครั้งที่ ${position + 1}"

            // Removes this template from the list and refreshes the screen
            holder.removeRL.setOnClickListener {
                // The position captured here is the one from bind time. notifyDataSetChanged
                // rebinds every row, so the positions captured by all listeners are refreshed
                // before the next click.
                modelPullYoungLeavesList.removeAt(position)
                notifyDataSetChanged()
                // Runs after the list shrinks, so it sees the new size, including zero once the
                // last template is removed.
                setVisibility()
            }

            holder.startDateTV.text = startDateStr
            holder.endDateTV.text = endDateStr

            holder.waterVolumeTV.text = "${pullYoungLeavesTemplate.waterVolume} ลิตร"

            // A null or empty suggestion shows "-" so the field is never left blank.
            holder.suggestionTV.text = if (!pullYoungLeavesTemplate.suggestion.isNullOrEmpty()){
                pullYoungLeavesTemplate.suggestion
            }else{
                "-"
            }


            // A local image takes precedence over imageUrl. With neither set the view is hidden,
            // so a recycled row never keeps the previous item's picture.
            if (pullYoungLeavesTemplate.image != null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(pullYoungLeavesTemplate.image).into(holder.imageIV)
            }
            else{
                if (!pullYoungLeavesTemplate.imageUrl.isNullOrEmpty()){
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(pullYoungLeavesTemplate.imageUrl).into(holder.imageIV)
                }else{
                    holder.imageIV.visibility = View.GONE
                }
            }


            setAdapHormone(holder.hormoneRCV,position)
            setAdapInsecticide(holder.insecticideRCV,position)
            setAdapHerbicide(holder.herbicideRCV,position)
            setAdapDisease(holder.diseaseRCV,position)
            setAdapOther(holder.otherRCV,position)
            setLeafStyle(holder.leafStyleCG,position)
        }

        private fun setAdapHormone(hormoneRCV: RecyclerView,position: Int){
            // Requires period1 to be loaded before the first bind, or the !! throws. The first
            // list is period1's full leaflet for this category and the second is the part of it
            // kept by this template.
            hormoneRCV.adapter = DrugFormulaAdapter(this.activity,this.activity,false,period1!!.hormoneLeaflet,modelPullYoungLeavesList[position].hormone)
            // Each nested list gets a one-column vertical grid. A new adapter and layout manager
            // are set on every bind, so a recycled row never shows the previous item's entries.
            hormoneRCV.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(insecticideRCV: RecyclerView,position: Int){
            insecticideRCV.adapter = DrugFormulaAdapter(this.activity,this.activity,false,period1!!.insecticideLeaflet,modelPullYoungLeavesList[position].insecticide)
            insecticideRCV.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(herbicideRCV: RecyclerView,position: Int){
            herbicideRCV.adapter = DrugFormulaAdapter(this.activity,this.activity,false,period1!!.herbicideLeaflet,modelPullYoungLeavesList[position].herbicide)
            herbicideRCV.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapDisease(diseaseRCV: RecyclerView,position: Int){
            diseaseRCV.adapter = DrugFormulaAdapter(this.activity,this.activity,false,period1!!.diseaseLeaflet,modelPullYoungLeavesList[position].disease)
            diseaseRCV.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapOther(otherRCV: RecyclerView,position: Int){
            // Items outside the period1 leaflets have no reference list, so only the template's
            // own entries are passed.
            otherRCV.adapter = DrugFormulaOtherAdapter(this.activity,this.activity,false,modelPullYoungLeavesList[position].other)
            otherRCV.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int){
            // Chips from a recycled row's earlier item are cleared first, otherwise they would
            // pile up.
            leafStyleCG.removeAllViews()

            val leafStyleName = modelPullYoungLeavesList[position].leafStyleName

            // The template must have a non-null leafStyleName, otherwise the !! throws. An empty
            // list leaves the group empty.
            for (name in leafStyleName!!){
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colorStateList = ContextCompat.getColorStateList(activity,R.color.selector_text_state)
                chip.text = name
                chip.setTextColor(colorStateList)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                // The chips are display-only: not clickable, with no check or close icon. Marking
                // them checked selects the checked-state colours from the selector resources.
                chip.isChecked = true
                leafStyleCG.addView(chip)
            }
        }

        override fun getItemCount(): Int {
            return modelPullYoungLeavesList.size
        }
    }



}
