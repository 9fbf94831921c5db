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
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod3PhaseBangle : BaseActivity() {
    var period3: Period3? = null
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    lateinit var imageIV: ImageView

    inner class InjectionCuringFlowersAdapter(
        private val mContext: Context,
        private val activity: Activity
    ) :
        RecyclerView.Adapter<InjectionCuringFlowersAdapter.ViewHolder>() {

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
            var diseaseRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var leafStyleCG: ChipGroup = itemView.findViewById(R.id.leafStyleCG)
            var flowerStyleCG: ChipGroup = itemView.findViewById(R.id.flowerStyleCG)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_phase_injection, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val template = modelInjectionCuringFlowersList[position]

            // These formats use the device's default locale, so the month abbreviation follows the
            // device language.
            val dateFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")
            // Years are shown in the Buddhist era (Gregorian year + 543)
            val stDate =
                "${dateFormat.format(template.startDt?.toDate())} ${yearFormat.format(template.startDt?.toDate())
                    .toInt() + 543}"
            // The end date follows the same conversion as the start date, so both columns read in
            // the same era.
            val enDate =
                "${dateFormat.format(template.endDt?.toDate())} ${yearFormat.format(template.endDt?.toDate())
                    .toInt() + 543}"

            // The label numbers rows from 1, so after a removal the following rows are renumbered
            // on rebind.
            holder.nameTV.text = "\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"
            // The click listener captures the bind-time position; it stays correct only because
            // notifyDataSetChanged rebinds every row after a removal, refreshing each captured
            // index.
            holder.removeRL.setOnClickListener {
                modelInjectionCuringFlowersList.removeAt(position)
                notifyDataSetChanged()
                // setVisibility runs after the list shrinks so it sees the new size, including the
                // case where the last item was removed.
                setVisibility()
            }

            holder.startDateTV.text = stDate
            holder.endDateTV.text = enDate
            holder.waterVolumeTV.text = "${template.waterVolume} \u0e25\u0e34\u0e15\u0e23"

            // Both null and empty suggestions show a dash so the field is never blank.
            holder.suggestionTV.text =
                if (template.suggestion.isNullOrEmpty()) "-" else template.suggestion

            // A local image takes priority over imageUrl; the image view is hidden only when both
            // are absent, so recycled rows never keep a previous row's picture visible.
            if (template.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(template.image)
                    .into(holder.imageIV)
            } else if (!template.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(template.imageUrl)
                    .into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            // Every bind creates new child adapters, so nested lists always reflect the current
            // item even when the holder is recycled from another position.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            setLeafStyle(holder.leafStyleCG, position)
            setFlowerStyle(holder.flowerStyleCG, position)
        }


        private fun setAdapHormone(
            recyclerView: RecyclerView,
            position: Int
        ) {
            // period3 must already be set before any row binds; the !! throws otherwise. It
            // supplies the formula set that is shared by every row, while the row's own hormone
            // selection comes from the list item.
            val drugFormulaAdapter =
                DrugFormulaAdapter(
                    this.activity,
                    activity,
                    false,
                    this@InputPeriod3PhaseBangle.period3!!.hormoneInjectCuringFlower,
                    modelInjectionCuringFlowersList[position].hormone
                )
            recyclerView.adapter = drugFormulaAdapter
            // A one-column vertical GridLayoutManager lays the formulas out as a single list.
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(
            recyclerView: RecyclerView,
            position: Int
        ) {
            val drugFormulaAdapter =
                DrugFormulaAdapter(
                    this.activity,
                    activity,
                    false,
                    this@InputPeriod3PhaseBangle.period3!!.insecticideInjectCuringFlower,
                    modelInjectionCuringFlowersList[position].insecticide
                )
            recyclerView.adapter = drugFormulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(
            recyclerView: RecyclerView,
            position: Int
        ) {
            val drugFormulaAdapter =
                DrugFormulaAdapter(
                    this.activity,
                    activity,
                    false,
                    this@InputPeriod3PhaseBangle.period3!!.diseaseInjectCuringFlower,
                    modelInjectionCuringFlowersList[position].disease
                )
            recyclerView.adapter = drugFormulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(
            recyclerView: RecyclerView,
            position: Int
        ) {
            // The "other" adapter takes only the row's own entries, with no period3 master list,
            // so it does not depend on period3 being loaded.
            val drugFormulaAdapter =
                DrugFormulaOtherAdapter(
                    this.activity,
                    activity,
                    false,
                    modelInjectionCuringFlowersList[position].other
                )
            recyclerView.adapter = drugFormulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setLeafStyle(
            chipGroup: ChipGroup,
            position: Int
        ) {
            // The views are cleared first because recycled holders still carry chips from an
            // earlier row; without this, chips would pile up.
            chipGroup.removeAllViews()
            val wordsList =
                modelInjectionCuringFlowersList[position].leafStyleName
            // leafStyleName must not be null; an empty list simply leaves the group empty.
            for (word in wordsList!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val chipState = ContextCompat.getColorStateList(
                    activity,
                    R.color.selector_text_state
                )
                chip.text = word
                chip.setTextColor(chipState)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                // Chips are checked for styling only and made unclickable, so the color selectors
                // show the selected state while the user cannot toggle them.
                chip.isClickable = false
                chip.isChecked = true
                chipGroup.addView(chip)
            }
        }

        private fun setFlowerStyle(
            chipGroup: ChipGroup,
            position: Int
        ) {
            // The group is cleared for the same reason as in setLeafStyle, because holders are
            // reused across rows.
            chipGroup.removeAllViews()
            val wordsList =
                modelInjectionCuringFlowersList[position].flowerStyleName
            // flowerStyleName has the same non-null requirement as leafStyleName.
            for (word in wordsList!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val chipState = ContextCompat.getColorStateList(
                    activity,
                    R.color.selector_text_state
                )
                chip.text = word
                chip.setTextColor(chipState)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true
                chipGroup.addView(chip)
            }
        }


        /**
         * The count reads the live list, so removals made in the click handler are reflected on
         * the next layout.
         */
        override fun getItemCount(): Int {
            return modelInjectionCuringFlowersList.size
        }
    }
}
