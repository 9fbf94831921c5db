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
import kotlin.jvm.internal.Ref

class InputPeriod1Main : BaseActivity(){var period1: Period1? = null
    lateinit var imageIV: ImageView

    // Lists the pour-base maintenance entries, each with its nested drug-formula lists.
    inner class MaintenancePourBaseAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<MaintenancePourBaseAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The element sits in a Ref so the click listener below keeps the entry this row was
            // bound with.
            val modelMaintenance = Ref.ObjectRef<MaintenancePourBaseTemplate>()
            modelMaintenance.element = modelMaintenancePourBaseList[position]
            val simpleDateFormat1 = SimpleDateFormat("d MMM")
            val simpleDateFormat2 = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (+543).
            val startDate = (simpleDateFormat1.format(modelMaintenance.element!!.startDt?.toDate()) + " "
                    + (simpleDateFormat2.format(modelMaintenance.element!!.startDt?.toDate())
                        .toInt() + 543))
            // Same Buddhist-era conversion as the start date. For example, 5 March 2024 shows as
            // "5 Mar 2567", because 2024 + 543 = 2567. A null endDt reaches format() as null.
            val endDate = (simpleDateFormat1.format(modelMaintenance.element!!.endDt?.toDate()) + " "
                    + (simpleDateFormat2.format(modelMaintenance.element!!.endDt?.toDate())
                        .toInt() + 543))

            // The ordinal is position + 1, so the first row reads 1. It comes from the list order,
            // not from the stored entry, so it shifts when an earlier entry is removed.
            holder.nameTV.text = "ราดโคนครั้งที่ " + (position + 1)
            holder.numberTreesTV.text = modelMaintenance.element!!.numberTrees.toString()
            holder.waterVolumeTV.text = "${modelMaintenance.element!!.waterVolume} ลิตร"
            // An empty or null suggestion shows "-" so the field is never blank.
            holder.suggestionTV.text = if (modelMaintenance.element!!.suggestion.isNullOrEmpty()) "-" else modelMaintenance.element!!.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            // When there is no image the view is hidden. Otherwise Glide loads it asynchronously
            // into the recycled holder.
            if (modelMaintenance.element!!.image == null)
                holder.imageIV.visibility = View.GONE
            else
                Glide.with(mContext).load(modelMaintenance.element!!.image).into(holder.imageIV)

            holder.removeRL.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Removal goes by the element captured at bind time, not by position, so a
                    // stale position after earlier removals cannot delete the wrong entry; the
                    // full refresh then renumbers every row's title.
                    modelMaintenancePourBaseList.remove(modelMaintenance.element)
                    notifyDataSetChanged()
                }
            })

            // Each nested list is rebuilt on every bind, so a recycled holder never keeps the
            // formulas of another entry.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        private fun setAdapHormone(listViewFert: RecyclerView, position: Int) {
            // The first list holds the formula choices from period1, and the second holds this
            // entry's selections. period1 must be set before any row binds, or the !! throws.
            listViewFert.adapter = DrugFormulaAdapter(activity, activity, false, period1!!.hormonePourBase, modelMaintenancePourBaseList[position].hormone)
            // A single-column vertical grid, so each formula takes a full row.
            listViewFert.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(listViewFert: RecyclerView, position: Int) {
            listViewFert.adapter = DrugFormulaAdapter(activity, activity, false, period1!!.insecticidePourBase, modelMaintenancePourBaseList[position].insecticide)
            listViewFert.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(listViewFert: RecyclerView, position: Int) {
            listViewFert.adapter = DrugFormulaAdapter(activity, activity, false, period1!!.herbicidePourBase, modelMaintenancePourBaseList[position].herbicide)
            listViewFert.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(listViewFert: RecyclerView, position: Int) {
            listViewFert.adapter = DrugFormulaAdapter(activity, activity, false, period1!!.diseasePourBase, modelMaintenancePourBaseList[position].disease)
            listViewFert.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(listViewFert: RecyclerView, position: Int) {
            // Other items have no master list in period1, so only the entry's own list is passed.
            listViewFert.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelMaintenancePourBaseList[position].other)
            listViewFert.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            // This count must follow the shared list. Removal mutates that list and then calls
            // notifyDataSetChanged.
            return modelMaintenancePourBaseList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById<View>(R.id.ItemCV) as CardView
            var removeRL: RelativeLayout = itemView.findViewById<View>(R.id.removeRL) as RelativeLayout

            /**
             * These ids come from a different generated R class than the rest. They resolve only
             * if that class holds ids for this layout.
             */
            var nameTV: TextView = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.nameTV) as TextView
            var startDateTV: TextView = itemView.findViewById<View>(R.id.startDateTV) as TextView
            var endDateTV: TextView = itemView.findViewById<View>(R.id.endDateTV) as TextView
            var numberTreesTV: TextView = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.numberTreesTV) as TextView
            var waterVolumeTV: TextView = itemView.findViewById<View>(R.id.waterVolumeTV) as TextView
            var suggestionTV: TextView = itemView.findViewById<View>(R.id.suggestionTV) as TextView

            var hormoneRCV: RecyclerView = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.hormoneRCV) as RecyclerView
            var insecticideRCV: RecyclerView = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.insecticideRCV) as RecyclerView
            var herbicideRCV: RecyclerView = itemView.findViewById<View>(R.id.herbicideRCV) as RecyclerView
            var diseaseRCV: RecyclerView = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.diseaseRCV) as RecyclerView
            var otherRCV: RecyclerView = itemView.findViewById<View>(R.id.otherRCV) as RecyclerView
            var imageIV: ImageView = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.imageIV) as ImageView

        }
    }


    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
}
