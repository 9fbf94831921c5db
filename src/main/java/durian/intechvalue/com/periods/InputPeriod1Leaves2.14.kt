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
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod1Leaves2 : BaseActivity() {

    var period1: Period1? = null
    lateinit var imageIV: ImageView

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    // Lists the injection-weed rounds; each row holds nested drug-formula lists.
    inner class InjectionWeedAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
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
                itemCV = itemView.findViewById<CardView>(R.id.ItemCV)
                removeRL = itemView.findViewById<RelativeLayout>(R.id.removeRL)

                nameTV = itemView.findViewById<TextView>(app.intechvalue.durian.com.R.id.nameTV)
                hormoneRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV)
                diseaseRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)
                startDateTV = itemView.findViewById<TextView>(R.id.startDateTV)
                endDateTV = itemView.findViewById<TextView>(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById<TextView>(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById<TextView>(R.id.suggestionTV)
                imageIV = itemView.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val modelInjectionWeed = modelInjectionWeedList[position]
            // Both formats use the default locale, so month names follow the device language while
            // the year is shifted separately below.
            val dateF = SimpleDateFormat("d MMM")
            val yearF = SimpleDateFormat("yyyy")

            // Years are shown in the Thai Buddhist era (+543)
            val startDateThai = "${dateF.format(modelInjectionWeed.startDt?.toDate())} ${yearF.format(modelInjectionWeed.startDt?.toDate()).toInt() + 543}"
            // A null endDt or startDt reaches format as null and throws; both dates are expected
            // to be set on every round. Example: a 2024 date shows as 2567.
            val endDateThai = "${dateF.format(modelInjectionWeed.endDt?.toDate())} ${yearF.format(modelInjectionWeed.endDt?.toDate()).toInt() + 543}"

            // The round label is 1-based and derived from the row position, so it is not stored
            // and renumbers after a removal.
            holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position + 1}"
            holder.startDateTV.text = startDateThai
            holder.endDateTV.text = endDateThai
            holder.waterVolumeTV.text = "${modelInjectionWeed.waterVolume} ลิตร"
            // A null or empty suggestion shows a dash instead of a blank field.
            holder.suggestionTV.text = if (!modelInjectionWeed.suggestion.isNullOrEmpty()) modelInjectionWeed.suggestion else "-"

            // A locally picked image takes priority over the stored URL; with neither, the view is
            // hidden so a recycled row does not keep another round's picture.
            if (modelInjectionWeed.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(modelInjectionWeed.image).into(holder.imageIV)
            } else if (!modelInjectionWeed.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(modelInjectionWeed.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }
            // Each nested list is rebuilt on every bind so a recycled row never shows the
            // selections of the round it held before.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            // The position is captured at bind time; notifyDataSetChanged rebinds every row so
            // each listener gets its current index and the round numbers shift down after a
            // removal.
            holder.removeRL.setOnClickListener {
                modelInjectionWeedList.removeAt(position)
                notifyDataSetChanged()
            }
        }

        /**
         * The choices come from period1 and the ticked items from this round's hormone list;
         * period1 must be loaded before any row is bound or the !! throws.
         */
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val adap = DrugFormulaAdapter(
                context = activity, activity = activity, false, list = period1!!.hormoneInjectionWeed, selectList = modelInjectionWeedList[position].hormone
            )
            view.adapter = adap
            // One column in a vertical grid stacks the formulas as a single list.
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val adap = DrugFormulaAdapter(
                context = activity, activity = activity, false, list = period1!!.insecticideInjectionWeed, selectList = modelInjectionWeedList[position].insecticide
            )
            view.adapter = adap
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val adap = DrugFormulaAdapter(
                context = activity, activity = activity, false, list = period1!!.herbicideInjectionWeed, selectList = modelInjectionWeedList[position].herbicide
            )
            view.adapter = adap
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val adap = DrugFormulaAdapter(
                context = activity, activity = activity, false, list = period1!!.diseaseInjectionWeed, selectList = modelInjectionWeedList[position].disease
            )
            view.adapter = adap
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Unlike the other categories, this list has no choice list from period1; it only shows
         * the round's own entries.
         */
        private fun setAdapOther(view: RecyclerView, position: Int) {
            val adap = DrugFormulaOtherAdapter(
                context = activity, activity = activity, false, list = modelInjectionWeedList[position].other
            )
            view.adapter = adap
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * The count is read live from modelInjectionWeedList, so any change to that list must be
         * followed by a notify call.
         */
        override fun getItemCount(): Int = modelInjectionWeedList.size
    }

}
