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

class InputPeriod3PhaseSpawnSpike : BaseActivity() {

    var period3: Period3? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    lateinit var imageIV: ImageView

    /*----- Adapter for Injection weed -----*/
    inner class InjectionWeedAdapter(val mContext: Context, val activity: Activity): RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A new formatter is created on each bind; SimpleDateFormat is not thread-safe, so
            // creating it locally avoids sharing one instance.
            val fmTh = SimpleDateFormat("d MMM")
            val formatYear = SimpleDateFormat("yyyy")
            val model = modelInjectionWeedList.get(position)

            // Year is shown in the Buddhist era (Gregorian + 543)
            val startDate = "${fmTh.format(model.startDt?.toDate())} ${formatYear.format(model.startDt?.toDate()).toInt() + 543}"
            // The year is formatted on its own and parsed back to an Int so 543 can be added; for
            // example, a date in 2023 shows as "5 Mar 2566". A null endDt makes format fail, so
            // every item needs both dates set.
            val endDate = "${fmTh.format(model.endDt?.toDate())} ${formatYear.format(model.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position + 1}"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.suggestionTV.text = if(model.suggestion.isNullOrEmpty()) "-" else model.suggestion

            // A picked image in model.image takes priority over a stored imageUrl. Visibility is
            // set on every branch because recycled holders keep the state of the row they last
            // showed.
            if(model.image != null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            }else if(!model.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.imageUrl).into(holder.imageIV)
            }else{

                holder.imageIV.visibility = View.GONE
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            holder.removeRL.setOnClickListener {
                // Removes by the position captured when this row was bound; this is safe to use
                // only because notifyDataSetChanged() below rebinds every row, so the captured
                // positions are refreshed after each removal.
                modelInjectionWeedList.removeAt(position)
                // A full refresh is used instead of notifyItemRemoved, so every row is rebound and
                // its "ครั้งที่" number, taken from position + 1, moves down to close the gap.
                notifyDataSetChanged()
                // Called after the list changes, so the screen's visibility state matches the new
                // item count, including when the last item is removed.
                setVisibility()
            }

        }

        private fun setAdapHormone(recyclerView: RecyclerView, position: Int) {
            // period3 must be loaded before any row is bound; the !! throws if it is still null.
            // All four formula lookups share this precondition.
            val formula = period3!!.hormoneInjectionWeed
            val hormone = modelInjectionWeedList.get(position).hormone

            // The false flag is passed to every row's DrugFormulaAdapter, in the same place in
            // each of the four formula setups below.
            recyclerView.adapter = DrugFormulaAdapter(activity, activity, false, formula, hormone)
            // Each nested list gets a fresh single-column vertical grid on every bind, so a
            // recycled holder never keeps the previous row's adapter or layout manager.
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapInsecticide(recyclerView: RecyclerView, position: Int) {
            val formula = period3!!.insecticideInjectionWeed
            val insecticide = modelInjectionWeedList.get(position).insecticide

            recyclerView.adapter = DrugFormulaAdapter(activity, activity, false, formula, insecticide)
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapHerbicide(recyclerView: RecyclerView, position: Int) {
            val formula = period3!!.herbicideInjectionWeed
            val herbicide = modelInjectionWeedList.get(position).herbicide

            recyclerView.adapter = DrugFormulaAdapter(activity, activity, false, formula, herbicide)
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapDisease(recyclerView: RecyclerView, position: Int) {
            val formula = period3!!.diseaseInjectionWeed
            val disease = modelInjectionWeedList.get(position).disease

            recyclerView.adapter = DrugFormulaAdapter(activity, activity, false, formula, disease)
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        /**
         * Unlike the other four setups, this one takes no formula from period3, so it does not
         * depend on period3 being loaded.
         */
        private fun setAdapOther(recyclerView: RecyclerView, position: Int) {
            val other = modelInjectionWeedList.get(position).other

            recyclerView.adapter = DrugFormulaOtherAdapter(activity, activity, false, other)
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var hormoneRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)

        }
    }
}
