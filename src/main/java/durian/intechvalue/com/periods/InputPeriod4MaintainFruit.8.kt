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
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod4MaintainFruit : BaseActivity() {
    var period4: Period4? = null
    var endDt: Timestamp? = null
    var startDt: Timestamp? = null
    lateinit var imageIV: ImageView

    inner class InjectionWeedAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InjectionWeedAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Built per bind with the default locale and time zone, so month names and the day
            // boundary follow the device settings.
            val sdfDate = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")

            val item = modelInjectionWeedList[position]

            // The year is shown in the Buddhist era (Gregorian year + 543)
            val startDate = "${sdfDate.format(item.startDt?.toDate())} ${sdfYear.format(item.startDt?.toDate()).toInt() + 543}"
            // A null endDt makes toDate() yield null, and SimpleDateFormat.format is not given a
            // date to format; both dates are expected to be set before a row is bound.
            val endDate = "${sdfDate.format(item.endDt?.toDate())} ${sdfYear.format(item.endDt?.toDate()).toInt() + 543}"

            // The displayed round number is one-based: position 0 shows "ครั้งที่ 1".
            holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position + 1}"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = "${item.waterVolume} ลิตร"
            // Both null and empty suggestions show "-" so the field never renders blank.
            holder.suggestionTV.text = if (item.suggestion.isNullOrEmpty()) "-" else item.suggestion

            // A picked local image takes precedence over a stored imageUrl; with neither, the
            // ImageView is hidden so the card collapses instead of keeping an empty slot.
            if (item.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            } else {
                if (item.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
                }
            }

            // Each nested list is rebuilt on every bind because the holder may be recycled from
            // another row; reusing the old adapter would show that row's formulas.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            holder.removeRL.setOnClickListener {
                // position is the value captured at bind time; notifyDataSetChanged rebinds every
                // row so each remove listener gets its current index again, and the rows after the
                // removed one renumber their "ครั้งที่" label.
                modelInjectionWeedList.removeAt(position)
                notifyDataSetChanged()
                // Runs after the list shrinks, so it sees the new size, including zero after the
                // last row is removed.
                setVisibility()
            }
        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            // period4 supplies the catalogue for this category and must be loaded before any row
            // is bound; the row's own hormone list holds what was chosen. The false flag is passed
            // the same way to every nested adapter.
            view.adapter = DrugFormulaAdapter(activity, activity, false, period4!!.hormoneInjectionWeed, modelInjectionWeedList[position].hormone)
            // A single-column vertical grid lays the formulas out one per line.
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period4!!.insecticideInjectionWeed, modelInjectionWeedList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period4!!.herbicideInjectionWeed, modelInjectionWeedList[position].herbicide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period4!!.diseaseInjectionWeed, modelInjectionWeedList[position].disease)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            // The other category has no catalogue from period4, so only the row's own list is
            // passed.
            view.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionWeedList[position].other)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }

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
                // Some ids are resolved from app.intechvalue.durian.com.R rather than this
                // package's R, so both resource classes must define them.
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
