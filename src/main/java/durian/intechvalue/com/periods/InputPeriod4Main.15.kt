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

    var period4 : Period4?=null

    var startDt : Timestamp?=null
    var endDt : Timestamp?=null

    lateinit var imageIV : ImageView



    inner class MaintenanceAcupunctureAdapter(
        private val mContext : Context,
        private val activity: Activity
    ) : RecyclerView.Adapter<MaintenanceAcupunctureAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV : CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV : TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV : TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV : TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV : TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
            var waterVolumeTV : TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV : TextView = itemView.findViewById(R.id.suggestionTV)
            var hormoneRCV : RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
            var insecticideRCV : RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
            var herbicideRCV : RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV : RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
            var otherRCV : RecyclerView = itemView.findViewById(R.id.otherRCV)
            var imageIV : ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaintenanceAcupunctureAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees,parent,false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: MaintenanceAcupunctureAdapter.ViewHolder, position: Int) {
            val model = modelMaintenanceAcupunctureList[position]
            // Both formatters use the device's default locale and time zone, so month names and
            // the day boundary follow the phone's settings.
            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormat1 = SimpleDateFormat("yyyy")

            // the year is shown in the Buddhist era (+543)
            val startDate = simpleDateFormat.format(model.startDt?.toDate()) + " " +(simpleDateFormat1.format(model.startDt?.toDate()).toInt()+543).toString()
            // Same formatting as the start date. "d MMM" gives day and short month, "yyyy" gives
            // the Gregorian year, which is parsed and shifted by 543, so 2024 is shown as 2567.
            val endDate = simpleDateFormat.format(model.endDt?.toDate()) + " " + (simpleDateFormat1.format(model.endDt?.toDate()).toInt()+543).toString()

            // The sequence number comes from the adapter position, not from the model, so it
            // always runs 1..n in list order.
            holder.nameTV.text = "ฝังเข็มครั้งที่ "+(position+1).toString()
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = model.waterVolume+" ลิตร"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            // An empty or missing suggestion is shown as "-" so the field never appears blank.
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion

            // With no image the view is hidden. The VISIBLE branch is needed because a recycled
            // holder may still be hidden from an earlier row.
            if(model.image==null){
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            }

            // The listener captures this row's model rather than its position, so it removes the
            // right entry even after earlier rows shift. The whole list is then redrawn, which
            // renumbers every remaining row.
            holder.removeRL.setOnClickListener {
                modelMaintenanceAcupunctureList.remove(model)
                notifyDataSetChanged()
                // Called after the removal, so it sees the list that is left.
                setVisibility()
            }

            // Each nested list gets a fresh adapter on every bind, so recycled rows never keep the
            // previous row's drug entries.
            setAdapHormone(holder.hormoneRCV,position)
            setAdapInsecticide(holder.insecticideRCV,position)
            setAdapHerbicide(holder.herbicideRCV,position)
            setAdapDisease(holder.diseaseRCV,position)
            setAdapOther(holder.otherRCV,position)
        }
        private fun setAdapHormone(view : RecyclerView,position: Int){
            // This requires period4 to be set before any row is bound. The first list is the
            // formula catalogue for this category, and the second holds the row's own selections.
            view.adapter = DrugFormulaAdapter(activity,activity,false,period4!!.hormoneAcupuncture,modelMaintenanceAcupunctureList[position].hormone)
            // A single-column grid stacks the entries vertically, one per line.
            view.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapInsecticide(view : RecyclerView,position: Int){
            view.adapter = DrugFormulaAdapter(activity,activity,false,period4!!.insecticideAcupuncture,modelMaintenanceAcupunctureList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapHerbicide(view : RecyclerView,position: Int){
            view.adapter = DrugFormulaAdapter(activity,activity,false,period4!!.herbicideAcupuncture,modelMaintenanceAcupunctureList[position].herbicide)
            view.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapDisease(view : RecyclerView,position: Int){
            view.adapter = DrugFormulaAdapter(activity,activity,false,period4!!.diseaseAcupuncture,modelMaintenanceAcupunctureList[position].disease)
            view.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapOther(view : RecyclerView,position: Int){
            // The "other" category has no catalogue list from period4, so it uses the separate
            // adapter that takes only the row's entries.
            view.adapter = DrugFormulaOtherAdapter(activity,activity,false,modelMaintenanceAcupunctureList[position].other)
            view.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }

        /**
         * The count reads the same list that the remove action changes, so it stays in step after
         * deletions.
         */
        override fun getItemCount(): Int {
            return modelMaintenanceAcupunctureList.size
        }
    }
}
