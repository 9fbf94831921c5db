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
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod3PhaseEggplantSmall : BaseActivity() {

    var period3: Period3? = null
    lateinit var imageIV: ImageView

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    /**
     * Shows one card per weed-injection entry with its dates, water volume, suggestion, image and
     * five formula lists.
     */
    inner class InjectionWeedAdapter(
        private val mContext: Context,
        private val activity: Activity
    ) : RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {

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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val cellForRow = layoutInflater.inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(cellForRow)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Both formatters use the device's default locale and time zone, so the day and month
            // text follow the phone's settings while only the year is shifted.
            val formatter1 = SimpleDateFormat("d MMM")
            val formatter2 = SimpleDateFormat("yyyy")

            // Rows are read from modelInjectionWeedList on the outer activity, so the adapter
            // holds no copy and every change to that list must be followed by a notify call before
            // the next bind.
            val model = modelInjectionWeedList[position]

            // Year shown in the Buddhist calendar (+543)
            val startDate = "${formatter1.format(model.startDt?.toDate())} ${(formatter2.format(model.startDt?.toDate()).toInt()) + 543}"
            // A null endDt still reaches format and toInt, so both dates must be set before a row
            // is bound. Example: a date in 2024 prints as "5 Mar 2567".
            val endDate = "${formatter1.format(model.endDt?.toDate())} ${(formatter2.format(model.endDt?.toDate()).toInt()) + 543}"

            // The shown number is position + 1, so after a removal the remaining rows are numbered
            // again from 1.
            holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position + 1}"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion

            // A picked image takes priority over a stored URL; with neither, the view is hidden,
            // because a recycled holder would otherwise keep the previous row's picture.
            if (model.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            } else if (!model.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            // Each of the five nested lists gets a fresh adapter and layout manager on every bind,
            // since these RecyclerViews are reused across rows.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            // The position captured here is the one from this bind; notifyDataSetChanged rebinds
            // every row, so each remove button gets its current index again before the next tap.
            holder.removeRL.setOnClickListener {
                modelInjectionWeedList.removeAt(position)
                notifyDataSetChanged()
                // Called after the list shrinks so the activity can update its views for the new
                // size, including when the last row was just removed.
                setVisibility()
            }
        }

        /**
         * period3 must be loaded before any row is bound; the first four lists pair a formula list
         * from it with the row's own selection.
         */
        private fun setAdapHormone(recyclerView: RecyclerView, position: Int) {
            val formulaAdapter = DrugFormulaAdapter(activity, activity, false, period3!!.hormoneInjectionWeed, modelInjectionWeedList[position].hormone)
            recyclerView.adapter = formulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(recyclerView: RecyclerView, position: Int) {
            val formulaAdapter = DrugFormulaAdapter(activity, activity, false, period3!!.insecticideInjectionWeed, modelInjectionWeedList[position].insecticide)
            recyclerView.adapter = formulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(recyclerView: RecyclerView, position: Int) {
            val formulaAdapter = DrugFormulaAdapter(activity, activity, false, period3!!.herbicideInjectionWeed, modelInjectionWeedList[position].herbicide)
            recyclerView.adapter = formulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(recyclerView: RecyclerView, position: Int) {
            val formulaAdapter = DrugFormulaAdapter(activity, activity, false, period3!!.diseaseInjectionWeed, modelInjectionWeedList[position].disease)
            recyclerView.adapter = formulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * The "other" list has no master list from period3, so it needs only the row's own
         * entries.
         */
        private fun setAdapOther(recyclerView: RecyclerView, position: Int) {
            val formulaAdapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionWeedList[position].other)
            recyclerView.adapter = formulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }
    }

}
