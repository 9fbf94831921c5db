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

class InputPeriod3PhaseSpawnSpike : BaseActivity() {

    lateinit var imageIV: ImageView
    var period3: Period3? = null
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null


    /**
     * Shows one card per entry in modelInjectionStretchFlowersList: its dates, water volume,
     * suggestion, optional photo, read-only drug lists and the chosen leaf and flower styles. Each
     * card also has a button that removes its entry.
     */
    inner class InjectionStretchFlowersAdapter(val mContext: Context, val activity: Activity) : RecyclerView.Adapter<InjectionStretchFlowersAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_phase_injection, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val injectionStretchFlowersTemplate = modelInjectionStretchFlowersList[position]
            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormat2 = SimpleDateFormat("yyyy")
            // The year is formatted on its own so it can be shifted as a number, e.g. a start in
            // 2024 shows as "1 Jan 2567".
            val sdYear = simpleDateFormat2.format(injectionStretchFlowersTemplate.startDt?.toDate())
            val edYear = simpleDateFormat2.format(injectionStretchFlowersTemplate.endDt?.toDate())


            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDate = "${simpleDateFormat.format(injectionStretchFlowersTemplate.startDt?.toDate())} ${sdYear.toInt() + 543}"
            val endDate = "${simpleDateFormat.format(injectionStretchFlowersTemplate.endDt?.toDate())} ${edYear.toInt() + 543}"


            // The round number comes from the list position (first row is 1), so it changes
            // whenever an earlier row is removed.
            holder.nameTV.text = "ครั้งที่ ${position + 1}"

            // The click handler keeps the position from this bind. notifyDataSetChanged rebinds
            // every row, so the remaining rows get their new positions and their "ครั้งที่ n"
            // labels renumber.
            holder.removeRL.setOnClickListener{
                modelInjectionStretchFlowersList.removeAt(position)
                notifyItemRemoved(position)
                notifyDataSetChanged()
            }

            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = "${injectionStretchFlowersTemplate.waterVolume} ลิตร"
            // A dash is shown when there is no suggestion text, whether it is null or empty.
            holder.suggestionTV.text = if (injectionStretchFlowersTemplate.suggestion.isNullOrEmpty()) "-" else injectionStretchFlowersTemplate.suggestion

            // An image held on the item takes priority over its stored URL. With neither, the view
            // is hidden so a recycled row does not keep showing an earlier row's picture.
            if (injectionStretchFlowersTemplate.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(injectionStretchFlowersTemplate.image).into(holder.imageIV)
            } else if (!injectionStretchFlowersTemplate.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(injectionStretchFlowersTemplate.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            setLeafStyle(holder.leafStyleCG, position)
            setFlowerStyle(holder.flowerStyleCG, position)
        }

        /**
         * period3 must be set before any row is bound, because the !! throws otherwise. The
         * adapter receives the master hormone list together with this row's chosen hormones, with
         * editing turned off.
         */
        private fun setAdapHormone(rv: RecyclerView, position: Int) {
            rv.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.hormoneInjectStretchFlower, modelInjectionStretchFlowersList[position].hormone)
            rv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(rv: RecyclerView, position: Int) {
            rv.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.insecticideInjectStretchFlower, modelInjectionStretchFlowersList[position].insecticide)
            rv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(rv: RecyclerView, position: Int) {
            rv.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.diseaseInjectStretchFlower, modelInjectionStretchFlowersList[position].disease)
            rv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(rv: RecyclerView, position: Int) {
            // "Other" entries have no master list, so only the row's own entries are passed.
            rv.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionStretchFlowersList[position].other)
            rv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setLeafStyle(cg: ChipGroup, position: Int) {
            // Rows are recycled, so the old chips are cleared first; otherwise each bind would add
            // to the previous row's chips.
            cg.removeAllViews()
            // The item's leafStyleName list must not be null; the row fails to bind if it is.
            for (leafStyleName in modelInjectionStretchFlowersList[position].leafStyleName!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                chip.setTextColor(ContextCompat.getColorStateList(activity,R.color.selector_text_state))
                chip.text = leafStyleName
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                // The chips are display-only and are all shown checked, because they list the
                // styles already chosen for this round.
                chip.isClickable = false
                chip.isChecked = true
                cg.addView(chip)
            }
        }

        private fun setFlowerStyle(cg: ChipGroup,position: Int) {
            cg.removeAllViews()
            // The item's flowerStyleName list must not be null, as with the leaf styles.
            for (flowerStyleName in modelInjectionStretchFlowersList[position].flowerStyleName!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                chip.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_text_state))
                chip.text = flowerStyleName
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true
                cg.addView(chip)
            }
        }

        /**
         * The row count always follows the live list, so removals take effect on the next layout
         * pass.
         */
        override fun getItemCount(): Int {
            return modelInjectionStretchFlowersList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var itemCV: CardView
            lateinit var removeRL: RelativeLayout
            lateinit var nameTV: TextView
            lateinit var startDateTV: TextView
            lateinit var endDateTV : TextView
            lateinit var waterVolumeTV : TextView
            lateinit var suggestionTV : TextView
            lateinit var imageIV: ImageView
            lateinit var hormoneRCV: RecyclerView
            lateinit var insecticideRCV: RecyclerView
            lateinit var diseaseRCV: RecyclerView
            lateinit var otherRCV: RecyclerView
            lateinit var leafStyleCG: ChipGroup
            lateinit var flowerStyleCG: ChipGroup

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
                hormoneRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
                diseaseRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)
                leafStyleCG = itemView.findViewById(R.id.leafStyleCG)
                flowerStyleCG = itemView.findViewById(R.id.flowerStyleCG)
            }
        }
    }
}
