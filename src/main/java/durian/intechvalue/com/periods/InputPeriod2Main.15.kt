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

// The adapter below binds each maintenance acupuncture template to a row, with its
// dates, counts and nested drug lists, and its holder keeps the row's views.
class InputPeriod2Main : BaseActivity() {
    lateinit var imageIV: ImageView
    var period2: Period2? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null



    inner class MaintenanceAcupunctureAdapter(val mContext: Context,val activity: Activity) : RecyclerView.Adapter<MaintenanceAcupunctureAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees,parent,false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var m = modelMaintenanceAcupunctureList[position]

            // Both formats use the device's default locale, so month names follow the phone's
            // language.
            val sdfsdf0 = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDate = sdfsdf0.format(m.startDt?.toDate()) + " "+(sdfYearShow.format(m.startDt?.toDate()).toInt()+543)
            // A row ending 5 Mar 2024 shows "5 Mar 2567"; the day and month come from one format
            // and only the year is shifted.
            val endDate = sdfsdf0.format(m.endDt?.toDate()) + " "+(sdfYearShow.format(m.endDt?.toDate()).toInt()+543)

            // The number comes from the row's position, not from stored data, so rows are
            // renumbered whenever one is removed.
            holder.nameTV.text = "ฝังเข็มครั้งที่ ${position+1}"
            holder.numberTreesTV.text = m.numberTrees.toString()
            holder.waterVolumeTV.text = "${m.waterVolume} ลิตร"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            // A null or empty suggestion shows "-" so the field never appears blank.
            holder.suggestionTV.text = if (m.suggestion.isNullOrEmpty()) "-" else m.suggestion

            if (m.image == null){
                holder.imageIV.visibility = View.GONE
            }else{
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            }

            // The listener captures this row's item m rather than the position, so it still
            // removes the tapped item after other rows have shifted.
            holder.removeRL.setOnClickListener {
                // remove() drops the first element equal to m; a full refresh follows because
                // every later row's number changes.
                modelMaintenanceAcupunctureList.remove(m)
                notifyDataSetChanged()
                // Runs after the list shrinks so the screen can react when the last row is
                // removed.
                setVisibility()
            }

            // The nested lists get fresh adapters on every bind, so a recycled holder never shows
            // the previous row's drugs.
            setAdapHormone(holder.hormoneRCV,position)
            setAdapInsecticide(holder.insecticideRCV,position)
            setAdapHerbicide(holder.herbicideRCV,position)
            setAdapDisease(holder.diseaseRCV,position)
            setAdapOther(holder.otherRCV,position)
        }

        /**
         * Requires period2 to be loaded before any row is bound. The nested adapter receives the
         * master hormone list together with this row's own hormone entries.
         */
        private fun setAdapHormone(rcv: RecyclerView, p: Int) {
            rcv.adapter = DrugFormulaAdapter(activity,activity,false, period2!!.hormoneAcupuncture,modelMaintenanceAcupunctureList[p].hormone)
            rcv.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapInsecticide(rcv: RecyclerView, p: Int) {
            rcv.adapter = DrugFormulaAdapter(activity,activity,false, period2!!.insecticideAcupuncture,modelMaintenanceAcupunctureList[p].insecticide)
            rcv.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapHerbicide(rcv: RecyclerView, p: Int) {
            rcv.adapter = DrugFormulaAdapter(activity,activity,false,period2!!.herbicideAcupuncture,modelMaintenanceAcupunctureList[p].herbicide)
            rcv.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapDisease(rcv: RecyclerView, p: Int) {
            rcv.adapter = DrugFormulaAdapter(activity,activity,false, period2!!.diseaseAcupuncture,modelMaintenanceAcupunctureList[p].disease)
            rcv.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }

        /**
         * Unlike the other categories, "other" is built only from the row's own entries, with no
         * master list from period2.
         */
        private fun setAdapOther(rcv: RecyclerView, p: Int) {
            rcv.adapter = DrugFormulaOtherAdapter(activity,activity,false,modelMaintenanceAcupunctureList[p].other)
            rcv.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }



        override fun getItemCount(): Int {
            return modelMaintenanceAcupunctureList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV : CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            /**
             * Some ids are looked up through app.intechvalue.durian.com.R instead of this module's
             * R, so those ids must exist in that R class for the layout.
             */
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
    }



}
