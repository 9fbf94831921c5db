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

class InputPeriod1Main : BaseActivity() {

    lateinit var imageIV:ImageView

    private lateinit var startDt:Timestamp
    private lateinit var endDt:Timestamp

    var period1: Period1?=null

    // Lists the acupuncture maintenance rounds, each with its nested drug formula lists.
    inner class MaintenanceAcupunctureAdapter (
        private val mContext: Context,
        private val activity: Activity

    ) : RecyclerView.Adapter<MaintenanceAcupunctureAdapter.ViewHolder>()  {
        /**
         * Views are looked up once per holder. Some ids come from a different R class, so each id
         * must exist in the inflated layout or the lookup gives null.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var numberTreesTV: TextView
            var waterVolumeTV: TextView
            var suggestionTV: TextView
            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var herbicideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                numberTreesTV = itemView.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                hormoneRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV)
                diseaseRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaintenanceAcupunctureAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: MaintenanceAcupunctureAdapter.ViewHolder,
            position: Int
        ) {

            // The bound item is looked up by position on every bind, so the nested lists below
            // always read the entry at this same position.
            val model = modelMaintenanceAcupunctureList[position]
            val sdfd = SimpleDateFormat("d MMM")
            val sdfy = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist Era (Gregorian year + 543)
            val startDT =sdfd.format(model.startDt?.toDate())+" "+ (sdfy.format(model.startDt?.toDate()).toInt()+543).toString()
            // Example: a Gregorian end date of 5 Mar 2023 is shown as "5 Mar 2566". Each year is
            // formatted alone, parsed to an Int and shifted by 543.
            val endDT =sdfd.format(model.endDt?.toDate())+" "+ (sdfy.format(model.endDt?.toDate()).toInt()+543).toString()

            // The round number comes from the list position plus one, so removing a round
            // renumbers every round after it.
            holder.nameTV.text = "ฝังเข็มครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.startDateTV.text = startDT
            holder.endDateTV.text = endDT
            val Suggestion = model.suggestion

            holder.suggestionTV.text = if (Suggestion.isNullOrEmpty()) "-" else model.suggestion

            // With no image the view is hidden instead of left showing an old picture, because
            // holders are reused between rows.
            if(model.image ==null){
                holder.imageIV.visibility =View.GONE
            }else{
                holder.imageIV.visibility =View.VISIBLE
                Glide.with(mContext)
                    .load(model.image)
                    .into(holder.imageIV)
            }
            // The model object is removed rather than the position index. The full list is then
            // redrawn, so positions and round numbers are updated after each removal.
            holder.removeRL.setOnClickListener {
                modelMaintenanceAcupunctureList.remove(model)
                notifyDataSetChanged()
                // This runs after the list has changed, so setVisibility sees the new count,
                // including the empty case.
                setVisibility()
            }

            // Each nested list gets a fresh adapter on every bind. The nested lists therefore
            // follow any change to this round's lists.
            setAdapHormone(holder.hormoneRCV,position)
            setAdapInsecticide(holder.insecticideRCV,position)
            setAdapHerbicide(holder.herbicideRCV,position)
            setAdapDisease(holder.diseaseRCV,position)
            setAdapOther(holder.otherRCV,position)
        }
        /**
         * The "other" list takes only this round's entries, with no option list from period1,
         * unlike the four lists below.
         */
        private fun setAdapOther(view: RecyclerView, position: Int) {
            val adapter = DrugFormulaOtherAdapter(activity, activity, false,this@InputPeriod1Main.modelMaintenanceAcupunctureList[position].other
            )
            view.adapter = adapter
            // A one-column vertical grid lays the formulas out as a plain vertical list.
            view.layoutManager = GridLayoutManager(activity, 1,  GridLayoutManager.VERTICAL, false)
        }

        /**
         * period1 must be set before any row is bound, or the !! throws here and in the other
         * DrugFormulaAdapter setups.
         */
        private fun setAdapDisease(view: RecyclerView, position: Int) {
            // The first list argument holds the options from period1 and the second holds this
            // round's chosen entries. The false flag is passed the same way to all five nested
            // lists.
            val adapter = DrugFormulaAdapter(activity, activity, false,this@InputPeriod1Main.period1!!.diseaseAcupuncture,this@InputPeriod1Main.modelMaintenanceAcupunctureList[position].disease
            )
            view.adapter = adapter
            view.layoutManager = GridLayoutManager(activity, 1,  GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,this@InputPeriod1Main.period1!!.herbicideAcupuncture,this@InputPeriod1Main.modelMaintenanceAcupunctureList[position].herbicide
            )
            view.adapter = adapter
            view.layoutManager = GridLayoutManager(activity, 1,  GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,this@InputPeriod1Main.period1!!.insecticideAcupuncture,this@InputPeriod1Main.modelMaintenanceAcupunctureList[position].insecticide
            )
            view.adapter = adapter
            view.layoutManager = GridLayoutManager(activity, 1,  GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,this@InputPeriod1Main.period1!!.hormoneAcupuncture,this@InputPeriod1Main.modelMaintenanceAcupunctureList[position].hormone
            )
            view.adapter = adapter
            view.layoutManager = GridLayoutManager(activity, 1,  GridLayoutManager.VERTICAL, false)
        }

        /**
         * The count is read straight from the activity's list, so any change to that list has to
         * be followed by a notify call.
         */
        override fun getItemCount(): Int {
            return this@InputPeriod1Main.modelMaintenanceAcupunctureList.size
        }
    }

}
