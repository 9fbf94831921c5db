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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod2CollectFood : BaseActivity() {
    var period2: Period2? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    inner class CollectFoodAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<CollectFoodAdapter.ViewHolder>() {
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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_pull_young_leaves, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelCollectFoodFormList[position]

            // Both formats use the device default locale, so month names follow it; only the year
            // is shifted to the Buddhist Era.
            val thaiSdf = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")
            // Years are shown in the Buddhist Era (Gregorian year + 543)
            val startDt = "${thaiSdf.format(
                model.startDt?.toDate())} ${ sdfYearShow.format(
                model.startDt?.toDate()).toInt() +
                    543 }"
            val endDt = "${thaiSdf.format(
                model.endDt?.toDate())} ${ sdfYearShow.format(
                model.endDt?.toDate()).toInt() +
                    543 }"

            // Entry numbers are one-based and follow list order, so they renumber after a removal.
            holder.nameTV.text = "สะสมอาหารครั้งที่ " + (position + 1)
            holder.removeRL.setOnClickListener {
                // Removes by the bound position captured when this row was bound, then rebinds
                // every row, so each row's position, its "สะสมอาหารครั้งที่ n" label and its
                // nested lists are rebuilt from the shortened list.
                modelCollectFoodFormList.removeAt(position)
                notifyDataSetChanged()
                // Runs after the list has shrunk, so it sees the new count when deciding what to
                // show for an empty or non-empty list.
                setVisibility()
            }
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.suggestionTV.text = if(!model.suggestion.isNullOrEmpty()) model.suggestion else "-"
            // A picked local image takes precedence over a stored URL; the GONE branch matters
            // because holders are recycled and would otherwise keep a previous row's picture.
            if(model.image != null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(model.image)
                    .into(holder.imageIV)
            }else if(!model.imageUrl.isNullOrEmpty()){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(model.imageUrl)
                    .into(holder.imageIV)
            }else{
                holder.imageIV.visibility = View.GONE
            }
            // Nested lists are rebuilt on every bind, creating fresh adapters, so they always
            // reflect the current entry at this position.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            setLeafStyle(holder.leafStyleCG,position)

        }

        /**
         * The count comes straight from the shared list, so removals elsewhere take effect after
         * the next notify.
         */
        override fun getItemCount(): Int = modelCollectFoodFormList.size
        /**
         * Requires period2 to be set before any row is bound; the false flag and the period's
         * hormone formula list are passed with this entry's chosen hormones.
         */
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val collectFoodHormoneAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.hormoneCollectFood,
                modelCollectFoodFormList[position].hormone,)
            view.adapter = collectFoodHormoneAdap
            // A one-column vertical grid lays the formulas out as a plain list.
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val collectFoodInsecticideAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.insecticideCollectFood,
                modelCollectFoodFormList[position].insecticide,)
            view.adapter = collectFoodInsecticideAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val collectFoodHerbicideAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.herbicideCollectFood,
                modelCollectFoodFormList[position].herbicide,)
            view.adapter = collectFoodHerbicideAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val collectFoodDiseaseAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.diseaseCollectFood,
                modelCollectFoodFormList[position].disease,)
            view.adapter = collectFoodDiseaseAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        /**
         * Unlike the other categories, "other" items take no formula list from period2, only this
         * entry's own values.
         */
        private fun setAdapOther(view: RecyclerView, position: Int) {
            val collectFoodOtherAdap = DrugFormulaOtherAdapter(activity,activity, false,
                modelCollectFoodFormList[position].other)
            view.adapter = collectFoodOtherAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int) {
            // Clears chips left from a previous binding of this recycled ChipGroup before adding
            // the current entry's.
            leafStyleCG.removeAllViews()
            val data = modelCollectFoodFormList[position].leafStyleName
            // leafStyleName must be non-null for every entry; an empty list simply shows no chips.
            data!!.forEach {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                chip.setTextColor(ContextCompat.getColorStateList(activity,R.color.selector_text_state))
                chip.text = it
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                // Chips are display only: not clickable and forced checked so the selector colours
                // show the selected state, with no check or close icon.
                chip.isClickable = false
                chip.isChecked = true
                leafStyleCG.addView(chip)
            }
        }
    }
}
