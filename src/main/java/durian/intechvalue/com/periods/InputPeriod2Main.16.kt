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

class InputPeriod2Main : BaseActivity() {
    var period2: Period2? = null

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    lateinit var imageIV: ImageView

    inner class MaintenanceSmearTreeAdapter(val mContext: Context, val activity: Activity) : RecyclerView.Adapter<MaintenanceSmearTreeAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
            var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var hormoneRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The list is read by position here and again in each setAdap* call, so it must not
            // change between these reads. The remove handler below changes it only from a click,
            // after binding is done.
            val model = modelMaintenanceSmearTreeList[position]

            // SimpleDateFormat is built per bind with the default locale, so month names follow
            // the device language.
            val tmpDate = SimpleDateFormat("d MMM")
            val tmpDate2 = SimpleDateFormat("yyyy")
            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDtStr = "${tmpDate.format(model.startDt?.toDate())} ${tmpDate2.format(model.startDt?.toDate()).toInt() + 543}"
            // Same Buddhist-era conversion as the start date, e.g. a 2024 end date shows as "…
            // 2567". The year is formatted to text and parsed back to Int so 543 can be added.
            val endDtStr = "${tmpDate.format(model.endDt?.toDate())} ${tmpDate2.format(model.endDt?.toDate()).toInt() + 543}"

            // The label numbers rows from one by list position, so after a removal the later rows
            // are renumbered on the next rebind.
            holder.nameTV.text = "ทาต้นครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion
            holder.startDateTV.text = startDtStr
            holder.endDateTV.text = endDtStr

            // The image view is only ever hidden here, never shown again. A recycled holder that
            // was hidden keeps GONE even when the new row has an image.
            if (model.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            }

            // Removal is by object, not by the captured position, so it still finds the right row
            // after earlier rows were removed. notifyDataSetChanged rebinds every row so the
            // numbering and click targets stay in line with the list.
            holder.removeRL.setOnClickListener {
                modelMaintenanceSmearTreeList.remove(model)
                notifyDataSetChanged()
                // setVisibility runs after the list shrinks so it can react to the list becoming
                // empty.
                setVisibility()
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        /**
         * period2 must be set before any row binds. The !! throws if it is still null. Each nested
         * list gets a fresh adapter and a single-column grid on every bind.
         */
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.hormoneSmearTree, modelMaintenanceSmearTreeList[position].hormone)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.insecticideSmearTree, modelMaintenanceSmearTreeList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.herbicideSmearTree, modelMaintenanceSmearTreeList[position].herbicide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.diseaseSmearTree, modelMaintenanceSmearTreeList[position].disease)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapOther(view: RecyclerView, position: Int) {
            // The "other" list has no catalogue from period2, so it uses the separate adapter
            // without one.
            view.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelMaintenanceSmearTreeList[position].other)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * The count reads the shared list directly, so any change to it must be followed by a
         * notify call.
         */
        override fun getItemCount(): Int = modelMaintenanceSmearTreeList.size
    }
}
