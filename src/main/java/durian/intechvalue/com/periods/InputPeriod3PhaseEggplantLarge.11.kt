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

// The injection maintenance flower adapter binds each template row with its drug lists
// and chip groups.
// Members used here and declared elsewhere in the class:
//   val modelInjectionMaintainFlowersList: ArrayList<InjectionMaintainFlowersTemplate>
//   fun setVisibility()
//   class DrugFormulaAdapter : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>
//   class DrugFormulaOtherAdapter : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>
//   class InjectionMaintainFlowersTemplate
class InputPeriod3PhaseEggplantLarge : BaseActivity() {

    lateinit var imageIV: ImageView
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    var period3: Period3? = null

    inner class InjectionMaintainFlowersAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<InjectionMaintainFlowersAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_phase_injection, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelInjectionMaintainFlowersList[position]

            val monthFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")
            // Years are shown in the Buddhist era (Gregorian + 543)
            val startDate = monthFormat.format(model.startDt?.toDate()) + " " + (Integer.parseInt(yearFormat.format(model.startDt?.toDate())) + 543)
            // The year is formatted separately so 543 can be added to it, e.g. a start of 5 Mar
            // 2021 is shown as "5 Mar 2564". The month text follows the device's default locale,
            // because neither format is given one.
            val endDate = monthFormat.format(model.endDt?.toDate()) + " " + (Integer.parseInt(yearFormat.format(model.endDt?.toDate())) + 543)

            // The label number is one-based and comes from the adapter position, not from anything
            // stored in the model.
            holder.nameTV.text = "ครั้งที่ " + (position + 1)

            // The click removes the item at the position captured at bind time.
            // notifyDataSetChanged rebinds every row, so the "ครั้งที่ n" labels renumber and
            // later click handlers get their new positions. setVisibility runs only after the list
            // has shrunk, so it sees the new size.
            holder.removeRL.setOnClickListener {
                modelInjectionMaintainFlowersList.removeAt(position)
                notifyDataSetChanged()
                setVisibility()
            }
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = model.waterVolume + " ลิตร"
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion

            // A picked local image takes priority over a stored URL. When there is neither, the
            // view is hidden so a recycled row does not keep showing another item's picture.
            if (model.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                        .load(model.image)
                        .into(holder.imageIV)
            } else if (!model.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                        .load(model.imageUrl)
                        .into(holder.imageIV)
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
         * This needs period3 to be set before any row is bound, or the !! throws. The available
         * hormone list comes from period3, and the selection comes from this row's model.
         */
        private fun setAdapHormone(hormoneRCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity,
                    false, period3!!.hormoneInjectMaintainFlower,
                    modelInjectionMaintainFlowersList[position].hormone)
            hormoneRCV.adapter = adapter
            hormoneRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(insecticideRCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity,
                    false, period3!!.insecticideInjectMaintainFlower,
                    modelInjectionMaintainFlowersList[position].insecticide)
            insecticideRCV.adapter = adapter
            insecticideRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(diseaseRCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity,
                    false, period3!!.diseaseInjectMaintainFlower,
                    modelInjectionMaintainFlowersList[position].disease)
            diseaseRCV.adapter = adapter
            diseaseRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(otherRCV: RecyclerView, position: Int) {
            // Unlike the other three lists, this adapter gets no master list from period3, only
            // the row's own entries.
            val adapter = DrugFormulaOtherAdapter(activity, activity,
                    false, modelInjectionMaintainFlowersList[position].other)

            otherRCV.adapter = adapter
            otherRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int) {
            // Recycled holders still hold chips from the row they showed before, so the group is
            // emptied before it is refilled.
            leafStyleCG.removeAllViews()
            val leafStyle = modelInjectionMaintainFlowersList[position].leafStyleName

            // leafStyleName must not be null, or the !! throws. An empty list leaves the group
            // with no chips.
            for (style in leafStyle!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colors = ContextCompat.getColorStateList(activity, R.color.selector_text_state)

                chip.text = style
                chip.setTextColor(colors)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                // The chips are display only. They are checked so the selector colours show them
                // in the selected state, and they cannot be toggled.
                chip.isClickable = false
                chip.isChecked = true

                leafStyleCG.addView(chip)
            }
        }

        private fun setFlowerStyle(flowerStyleCG: ChipGroup, position: Int) {
            // As with the leaf chips, the group is cleared first because the view may be recycled.
            flowerStyleCG.removeAllViews()
            val flowerStyle = modelInjectionMaintainFlowersList[position].flowerStyleName

            // flowerStyleName must not be null, and an empty list shows no chips.
            for (style in flowerStyle!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colors = ContextCompat.getColorStateList(activity, R.color.selector_text_state)

                chip.text = style
                chip.setTextColor(colors)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true

                flowerStyleCG.addView(chip)
            }
        }

        override fun getItemCount(): Int {
            return modelInjectionMaintainFlowersList.size
        }

        /**
         * The views are looked up once per holder and reused on every rebind.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView


            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView
            var leafStyleCG: ChipGroup
            var flowerStyleCG: ChipGroup

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(R.id.imageIV)

                hormoneRCV = itemView.findViewById(R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(R.id.insecticideRCV)
                diseaseRCV = itemView.findViewById(R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)

                leafStyleCG = itemView.findViewById(R.id.leafStyleCG)
                flowerStyleCG = itemView.findViewById(R.id.flowerStyleCG)
            }
        }
    }
}
