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

class InputPeriod3PhaseEggplantLarge : BaseActivity() {
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    var period3: Period3? = null
    lateinit var imageIV: ImageView

    inner class InjectionWeedAdapter(val mContext: Context, val activity: Activity): RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {

        /**
         * This needs period3 to be set before any row binds, or the !! throws. setAdapOther does
         * not read period3.
         */
        private fun setAdapHormone(rcv: RecyclerView, int: Int) {
            rcv.setAdapter(
                DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.hormoneInjectionWeed,
                    (modelInjectionWeedList[int] as InjectionWeedTemplate).hormone
                )
            )
            // With span count 1 and orientation 1 (vertical), not reversed, this is a
            // single-column vertical list. The other setAdap helpers use the same layout.
            rcv.setLayoutManager(GridLayoutManager(activity, 1, 1, false))
        }

        private fun setAdapInsecticide(rcv: RecyclerView, int: Int) {
            rcv.setAdapter(
                DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.insecticideInjectionWeed,
                    (modelInjectionWeedList[int] as InjectionWeedTemplate).insecticide
                )
            )
            rcv.setLayoutManager(GridLayoutManager(activity, 1, 1, false))
        }

        private fun setAdapHerbicide(rcv: RecyclerView, int: Int) {
            rcv.setAdapter(
                DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.herbicideInjectionWeed,
                    (modelInjectionWeedList[int] as InjectionWeedTemplate).herbicide
                )
            )
            rcv.setLayoutManager(GridLayoutManager(activity, 1, 1, false))
        }

        private fun setAdapDisease(rcv: RecyclerView, int: Int) {
            rcv.setAdapter(
                DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.diseaseInjectionWeed,
                    (modelInjectionWeedList[int] as InjectionWeedTemplate).disease
                )
            )
            rcv.setLayoutManager(GridLayoutManager(activity, 1, 1, false))
        }

        /**
         * Unlike the four drug-category lists, this adapter takes only the row's own other
         * entries, with no master list from period3.
         */
        private fun setAdapOther(rcv: RecyclerView, int: Int) {
            rcv.setAdapter(
                DrugFormulaOtherAdapter(
                    activity,
                    activity,
                    false,
                    (modelInjectionWeedList[int] as InjectionWeedTemplate).other
                )
            )
            rcv.setLayoutManager(GridLayoutManager(activity, 1, 1, false))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val listItem = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(listItem)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sdfD = SimpleDateFormat("d MMM")
            // Only the year is formatted on its own so 543 can be added to it; for example, 2024
            // is shown as 2567. A null startDt or endDt passes null to format, which does not
            // yield a date.
            val sdfY = SimpleDateFormat("yyyy")
            // Every entry in modelInjectionWeedList must be an InjectionWeedTemplate. Any other
            // type throws ClassCastException here and in the setAdap helpers.
            val model = modelInjectionWeedList[position] as InjectionWeedTemplate
            // dates are shown with the Buddhist-era year
            val startDate = "${sdfD.format(model.startDt?.toDate())} ${sdfY.format(model.startDt?.toDate()).toInt() + 543}"
            val endDate = "${sdfD.format(model.endDt?.toDate())} ${sdfY.format(model.endDt?.toDate()).toInt() + 543}"

            // Rows are numbered from 1, so the first template shows 1.
            holder.nameTV.text = "\u0e09\u0e35\u0e14\u0e22\u0e32\u0e01\u0e33\u0e08\u0e31\u0e14\u0e27\u0e31\u0e0a\u0e1e\u0e37\u0e0a \u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 " + (position + 1)
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = "${model.waterVolume} \u0e25\u0e34\u0e15\u0e23"
            // A null or empty suggestion is shown as "-" so the field is never blank.
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion

            //set image
            if (model.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            } else if (model.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.imageUrl).into(holder.imageIV)
            }

            // Each nested list gets a new adapter on every bind, because holders are recycled and
            // would otherwise keep the drug lists of the row they showed before.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            holder.removeRL.setOnClickListener{
                modelInjectionWeedList.removeAt(position)
                // This rebinds every row, which recomputes each row's number and remove position
                // after the list shrinks.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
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
