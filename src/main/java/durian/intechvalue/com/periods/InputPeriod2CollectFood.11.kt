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
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod2CollectFood : BaseActivity() {
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var period2: Period2? = null
    var startDt: Timestamp? = null

    // Binds each injected tree wash template, with its drug lists, to a row view.
    inner class InjectTreeWashAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<InjectTreeWashAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_inject_tree_wash, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Formatters are created per bind because SimpleDateFormat is not thread-safe; they
            // use the default locale.
            val sdfShow1 = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")

            val template = modelInjectTreeWashList[position]
            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDt = sdfShow1.format(template.startDt?.toDate()) + " " + (Integer.parseInt(sdfYearShow.format(template.startDt?.toDate())) + 543)
            // Example: an end date of 5 Mar 2024 shows as "5 Mar 2567". A null endDt gives
            // format(null), which throws rather than showing an empty date.
            val endDt = sdfShow1.format(template.endDt?.toDate()) + " " + (Integer.parseInt(sdfYearShow.format(template.endDt?.toDate())) + 543)

            // Numbering is 1-based and follows list position, so it shifts after a removal rather
            // than staying with the template.
            holder.nameTV.text = "ฉีดยาล้างต้น ครั้งที่ " + (position + 1)
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            holder.waterVolumeTV.text = template.waterVolume.toString() + " ลิตร"
            // Null and empty suggestions both show "-" so the field is never blank.
            holder.suggestionTV.text = if (template.suggestion == null || template.suggestion!!.isEmpty()) "-" else template.suggestion
            // A locally held image takes precedence over the stored URL; the URL is only tried
            // when image is null.
            if (template.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.image).into(holder.imageIV)
            } else {
                // The image view is hidden when there is neither a local image nor a non-empty
                // URL, so rows without photos take no space.
                if (template.imageUrl == null || template.imageUrl!!.isEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(template.imageUrl).into(holder.imageIV)
                }
            }
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            // The listener captures the bound position; removal then rebinds every row via
            // notifyDataSetChanged, so each row's captured index is refreshed and a later tap
            // removes the row currently shown there.
            holder.removeRL.setOnClickListener {
                modelInjectTreeWashList.removeAt(position)
                notifyDataSetChanged()
                // Called after the list shrinks so the activity can update whatever depends on
                // whether any templates remain.
                setVisibility()
            }

        }

        /**
         * Each drug list pairs the period's available options for injected tree wash with this
         * template's chosen entries; period2 must be set before any row binds or the !! throws.
         */
        private fun setAdapHormone(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,
                    period2!!.hormoneInjectTreeWash,
                    modelInjectTreeWashList[position].hormone)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,
                    period2!!.insecticideInjectTreeWash,
                    modelInjectTreeWashList[position].insecticide)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,
                    period2!!.herbicideInjectTreeWash,
                    modelInjectTreeWashList[position].herbicide)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,
                    period2!!.diseaseInjectTreeWash,
                    modelInjectTreeWashList[position].disease)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Unlike the other four lists, "other" entries take no option list from period2, so this
         * row binds even with period2 null.
         */
        private fun setAdapOther(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaOtherAdapter(activity, activity, false,
                    modelInjectTreeWashList[position].other)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelInjectTreeWashList.size
        }

        /**
         * View lookups run once per holder; the ids come from two R classes, so each layout id
         * must exist in the package it is read from.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var herbicideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                hormoneRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV)
                diseaseRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }
        }
    }

}
