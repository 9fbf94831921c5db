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
import app.intechvalue.durian.com.R.ViewIds
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.R.ViewId
import java.text.SimpleDateFormat

class InputPeriod3PhaseEggplantSmall : BaseActivity() {

    var period3: Period3? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    inner class InjectionMaintainFlowersAdapter(
        private val mContext: Context,
        private val activity: Activity
    ) : RecyclerView.Adapter<InjectionMaintainFlowersAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(ViewId.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(ViewId.removeRL)
            var nameTV: TextView = itemView.findViewById(ViewIds.nameTV)
            var startDateTV: TextView = itemView.findViewById(ViewId.startDateTV)
            var endDateTV: TextView = itemView.findViewById(ViewId.endDateTV)
            var waterVolumeTV: TextView = itemView.findViewById(ViewId.waterVolumeTV)
            var suggestionTV: TextView = itemView.findViewById(ViewId.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(ViewIds.imageIV)
            var hormoneRCV: RecyclerView = itemView.findViewById(ViewIds.hormoneRCV)
            var insecticideRCV: RecyclerView = itemView.findViewById(ViewIds.insecticideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(ViewIds.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(ViewId.otherRCV)
            var leafStyleCG: ChipGroup = itemView.findViewById(ViewId.leafStyleCG)
            var flowerStyleCG: ChipGroup = itemView.findViewById(ViewId.flowerStyleCG)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InjectionMaintainFlowersAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_phase_injection, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: InjectionMaintainFlowersAdapter.ViewHolder, position: Int) {
            // The list is read by index on every bind, so removing an item shifts every later
            // index; rows bound before a removal keep their old position.
            val model = modelInjectionMaintainFlowersList[position]
            // A fresh formatter is created per bind with the device default locale, so month names
            // follow the device language.
            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormatYear = SimpleDateFormat("yyyy")

            // Years are shown in the Thai Buddhist era (Gregorian + 543)
            val startDtStr = "${simpleDateFormat.format(model.startDt?.toDate())} ${simpleDateFormatYear.format(model.startDt?.toDate())
                .toInt() + 543}"

            // The year is formatted on its own and converted to Int so 543 can be added; for a
            // 2024 date this shows the year 2567.
            val endDtStr = "${simpleDateFormat.format(model.endDt?.toDate())} ${simpleDateFormatYear.format(model.endDt?.toDate())
                .toInt() + 543}"

            holder.nameTV.text = "ครั้งที่ ${position + 1}"

            holder.removeRL.setOnClickListener {
                // The captured position is the one from bind time; after an earlier row is removed
                // it can point past the end or at a different entry.
                modelInjectionMaintainFlowersList.removeAt(position)
                // Only the removed row is notified, so rows after it keep showing their old
                // "ครั้งที่ n" numbers until they are rebound.
                notifyItemRemoved(position)
            }

            holder.startDateTV.text = startDtStr
            holder.endDateTV.text = endDtStr
            holder.waterVolumeTV.text = model.waterVolume.toString() + " ลิตร"
            // Both null and empty suggestions show "-".
            holder.suggestionTV.text = if (!model.suggestion.isNullOrEmpty()) model.suggestion else "-"

            // A locally picked image wins over a stored URL; with neither, the view is hidden so a
            // recycled row does not keep the previous row's picture.
            when {
                model.image != null -> {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(model.image).into(holder.imageIV)
                }
                model.imageUrl.isNullOrEmpty().not() -> {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(model.imageUrl).into(holder.imageIV)
                }
                else -> {
                    holder.imageIV.visibility = View.GONE
                }
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            setLeafStyle(holder.leafStyleCG, position)
            setFlowerStyle(holder.flowerStyleCG, position)

        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            // Throws if period3 has not been set before the list is bound; the period's formula
            // list and this entry's chosen hormone are passed together.
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.hormoneInjectMaintainFlower, modelInjectionMaintainFlowersList[position].hormone)
            // A one-column vertical grid lays the formulas out as a plain list.
            view.layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.insecticideInjectMaintainFlower, modelInjectionMaintainFlowersList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.diseaseInjectMaintainFlower, modelInjectionMaintainFlowersList[position].disease)
            view.layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
        }

        /**
         * Unlike the other three lists, this one takes no formula list from period3.
         */
        private fun setAdapOther(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionMaintainFlowersList[position].other)
            view.layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
        }

        private fun setLeafStyle(view: ChipGroup, position: Int) {
            // Clearing first stops a recycled row from adding chips on top of the ones from its
            // previous item.
            view.removeAllViews()
            // Throws if the entry has no leafStyleName list; an empty list just leaves the group
            // empty.
            for (chipLabel in modelInjectionMaintainFlowersList[position].leafStyleName!!) {
                val chip = Chip(activity)
                chip.apply {
                    this.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(activity, R.color.selector_text_state)
                    this.text = chipLabel
                    this.setTextColor(states)
                    this.isCheckedIconVisible = false
                    this.isCloseIconVisible = false
                    this.isClickable = false
                    // The chips are display-only: they show checked styling but cannot be toggled.
                    this.isChecked = true
                }
                view.addView(chip)
            }
        }

        private fun setFlowerStyle(view: ChipGroup, position: Int) {
            view.removeAllViews()
            // Throws if the entry has no flowerStyleName list; an empty list just leaves the group
            // empty.
            for (chipLabel in modelInjectionMaintainFlowersList[position].flowerStyleName!!) {
                val chip = Chip(activity)
                chip.apply {
                    this.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(activity, R.color.selector_text_state)
                    this.text = chipLabel
                    this.setTextColor(states)
                    this.isCheckedIconVisible = false
                    this.isCloseIconVisible = false
                    this.isClickable = false
                    this.isChecked = true
                }
                view.addView(chip)
            }
        }

        override fun getItemCount(): Int {
            // Row count follows the live list, so removals change it immediately.
            return modelInjectionMaintainFlowersList.size
        }

    }
}
