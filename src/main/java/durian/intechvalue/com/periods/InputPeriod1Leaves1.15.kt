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

class InputPeriod1Leaves1 : BaseActivity() {

    var period1               : Period1?=null

    private var startDt       : Timestamp?=null
    private var endDt         : Timestamp?=null

    lateinit var imageIV      : ImageView

    inner class MaintainLeavesAdapter(private val mContext : Context, private val activity: Activity):
        RecyclerView.Adapter<MaintainLeavesAdapter.ViewHolder>(){

        inner class ViewHolder (itemView: View)
            : RecyclerView.ViewHolder(itemView) {
            var itemCV                  : CardView          = itemView.findViewById(R.id.itemCV)
            var removeRL                : RelativeLayout    = itemView.findViewById(R.id.removeRL)
            var nameTV                  : TextView          = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV             : TextView          = itemView.findViewById(R.id.startDateTV)
            var endDateTV               : TextView          = itemView.findViewById(R.id.endDateTV)
            var waterVolumeTV           : TextView          = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV            : TextView          = itemView.findViewById(R.id.suggestionTV)
            var imageIV                 : ImageView         = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            var hormoneRCV              : RecyclerView      = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
            var insecticideRCV          : RecyclerView      = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
            var herbicideRCV            : RecyclerView      = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV              : RecyclerView      = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
            var otherRCV                : RecyclerView      = itemView.findViewById(R.id.otherRCV)
            var leafStyleCG             : ChipGroup         = itemView.findViewById(R.id.leafStyleCG)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintain_leaves, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return modelMaintainLeavesList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val template        = modelMaintainLeavesList[position]
            val stf             = SimpleDateFormat("d MMM")
            val sfy             = SimpleDateFormat("yyyy")
            // Years are shown in the Thai Buddhist era (Gregorian + 543)
            val startDateStr    = "${stf.format(template.startDt?.toDate())} ${(sfy.format(template.startDt?.toDate()).toInt() +543)}"
            // Both dates read startDt/endDt with a safe call, but format() receives the result
            // directly, so an entry missing either timestamp fails during binding rather than
            // showing a blank.
            val endDateStr      = "${stf.format(template.endDt?.toDate())} ${(sfy.format(template.endDt?.toDate()).toInt() +543)}"

            // The number is the row's position plus one, so the labels renumber after a removal
            // (deleting the second of three turns the old third into the second).
            holder.nameTV.text              = "บำรุงใบครั้งที่ ${(position+1)}"
            holder.removeRL.setOnClickListener {
                // Removal uses the position captured when this row was bound.
                // notifyDataSetChanged() rebinds every row so each listener sees its new index; a
                // narrower notify could leave stale positions that delete the wrong entry or go
                // out of range.
                modelMaintainLeavesList.removeAt(position)
                notifyDataSetChanged()
                // The list may now be empty, so visibility is recomputed after every removal, not
                // just when items are added.
                setVisibility()
            }
            holder.startDateTV.text         = startDateStr
            holder.endDateTV.text           = endDateStr
            holder.waterVolumeTV.text       = "${template.waterVolume} ลิตร"
            holder.suggestionTV.text        = if (!template.suggestion.isNullOrEmpty()) template.suggestion else "-"

            // A picked image in memory wins over a stored URL. With neither, the view is hidden so
            // a recycled row never keeps an earlier row's picture.
            if (template.image!=null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.image).into(holder.imageIV)
            } else if (!template.imageUrl.isNullOrEmpty()){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            // Each nested list gets a fresh adapter on every bind, so a recycled holder never
            // shows the previous entry's products.
            setAdapHormoneSupplement(holder.hormoneRCV,position)
            setAdapInsecticide(holder.insecticideRCV,position)
            setAdapHerbicide(holder.herbicideRCV,position)
            setAdapDisease(holder.diseaseRCV,position)
            setAdapOther(holder.otherRCV,position)
            setLeafStyle(holder.leafStyleCG,position)
        }

        private fun setAdapHormoneSupplement(view: RecyclerView, position: Int) {
            // The period1 object must be set before any row binds; the non-null assertion throws
            // otherwise. The catalogue comes from period1, while the selected amounts come from
            // this entry.
            val modelInterfaceDrug = period1!!.hormoneLeafletMaintain
            val c = modelMaintainLeavesList[position]

            // This screen is read-only, so the nested list is built with editing turned off.
            val formulaAdapter = DrugFormulaAdapter(activity, activity, statusEdittext = false, modelInterfaceDrug, c.hormone)
            view.adapter = formulaAdapter
            // A single-column vertical grid shows one product per line.
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val modelInterfaceDrug = period1!!.insecticideLeafletMaintain
            val c = modelMaintainLeavesList[position]

            val formulaAdapter = DrugFormulaAdapter(activity, activity, statusEdittext = false, modelInterfaceDrug, c.insecticide)
            view.adapter = formulaAdapter
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val modelInterfaceDrug = period1!!.herbicideLeafletMaintain
            val c = modelMaintainLeavesList[position]

            val formulaAdapter = DrugFormulaAdapter(activity, activity, statusEdittext = false, modelInterfaceDrug, c.herbicide)
            view.adapter = formulaAdapter
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val modelInterfaceDrug = period1!!.diseaseLeafletMaintain
            val c = modelMaintainLeavesList[position]

            val formulaAdapter = DrugFormulaAdapter(activity, activity, statusEdittext = false, modelInterfaceDrug, c.disease)
            view.adapter = formulaAdapter
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            // Other products belong only to the entry itself, with no shared catalogue from
            // period1.
            val modelInterfaceDrug = modelMaintainLeavesList[position].other

            val formulaAdapter = DrugFormulaOtherAdapter(activity, activity, statusEdittext = false, modelInterfaceDrug)
            view.adapter = formulaAdapter
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL,false)
        }

        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int){
            // Chips from a previous bind are cleared first, otherwise a recycled group would
            // accumulate duplicates.
            leafStyleCG.removeAllViews()
            // The list of leaf style names must not be null. An empty list simply leaves the group
            // with no chips.
            modelMaintainLeavesList[position].leafStyleName!!.forEach {
                val chip = Chip(activity)

                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colorStateList = ContextCompat.getColorStateList(activity,R.color.selector_text_state)
                chip.text = it
                chip.setTextColor(colorStateList)
                // Chips are display only: they are checked so they take the selected colours, but
                // they are not clickable and show no check or close icon.
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible=false
                chip.isClickable=false
                chip.isChecked=true

                leafStyleCG.addView(chip)

            }
        }
    }
}
