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

class InputPeriod4Main : BaseActivity() {
    var period4: Period4? = null

    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    /**
     * Lists smear-tree maintenance entries from modelMaintenanceSmearTreeList and shows the
     * hormone, insecticide, herbicide, disease and other lists nested inside each row.
     */
    inner class MaintenanceSmearTreeAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<MaintenanceSmearTreeAdapter.ViewHolder>() {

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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaintenanceSmearTreeAdapter.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelMaintenanceSmearTreeList[position]

            // SimpleDateFormat is built per bind and uses the default locale, so month names
            // follow the device language while the year is always shifted to the Buddhist Era.
            val sdf = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")
            // Years are shown in the Thai Buddhist Era (Gregorian + 543)
            val startD = sdf.format(model.startDt?.toDate()) + " " + (Integer.parseInt(sdfYear.format(model.startDt?.toDate())) + 543)
            // Same conversion as the start date, e.g. a year formatted as 2023 is shown as 2566. A
            // null endDt passes null to format, so every item needs both dates set before binding.
            val endD = sdf.format(model.endDt?.toDate()) + " " + (Integer.parseInt(sdfYear.format(model.endDt?.toDate())) + 543)

            holder.nameTV.text = "ทาต้นครั้งที่ " + (position + 1)
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = model.waterVolume + " ลิตร"
            // A null or empty suggestion is shown as "-" so the field never appears blank.
            holder.suggestionTV.text = if (model.suggestion == null || model.suggestion!!.isEmpty()) "-" else model.suggestion

            holder.startDateTV.text = startD
            holder.endDateTV.text = endD

            // Views are recycled, so an item without an image hides this view. An item with an
            // image does not set it back to visible, so a holder hidden earlier stays hidden.
            if (model.image == null) holder.imageIV.visibility = View.GONE
            else Glide.with(mContext).load(model.image).into(holder.imageIV)

            holder.removeRL.setOnClickListener {
                // Removes by value rather than by position, so when two items compare equal the
                // first match is removed, which may not be the tapped one.
                modelMaintenanceSmearTreeList.remove(model)
                // A full refresh is used because every later item's label comes from its position
                // ("ทาต้นครั้งที่ " + (position + 1)) and must be renumbered after a removal.
                notifyDataSetChanged()
                setVisibility()
            }
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        /**
         * Requires period4 to be loaded before any item binds; the !! throws otherwise. Each row
         * gets a fresh adapter and layout manager on every bind.
         */
        private fun setAdapHormone(RCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(
                activity, activity, false,
                period4!!.hormoneSmearTree, modelMaintenanceSmearTreeList[position].hormone
            )
            RCV.adapter = adapter
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(RCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(
                activity, activity, false,
                period4!!.insecticideSmearTree, modelMaintenanceSmearTreeList[position].insecticide
            )
            RCV.adapter = adapter
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(RCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(
                activity, activity, false,
                period4!!.herbicideSmearTree, modelMaintenanceSmearTreeList[position].herbicide
            )
            RCV.adapter = adapter
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(RCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(
                activity, activity, false,
                period4!!.diseaseSmearTree, modelMaintenanceSmearTreeList[position].disease
            )
            RCV.adapter = adapter
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Unlike the other four lists, this one has no option list from period4, so only the
         * item's own entries are passed.
         */
        private fun setAdapOther(RCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaOtherAdapter(
                activity, activity, false,
                modelMaintenanceSmearTreeList[position].other
            )
            RCV.adapter = adapter
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Reads the list size on each call, so removals show up as soon as notifyDataSetChanged
         * runs.
         */
        override fun getItemCount(): Int = modelMaintenanceSmearTreeList.size
    }

}
