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

    // Maintenance

    inner class MaintenancePourBaseAdapter(
            private val mContext: Context,
            private val activity: Activity
    ) : RecyclerView.Adapter<MaintenancePourBaseAdapter.ViewHolder>() {

        // Provide a direct reference to each of the views with data items
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)

            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = itemView.findViewById(R.id.numberTreesTV)
            var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)

            var hormoneRCV: RecyclerView = itemView.findViewById(R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = itemView.findViewById(R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)

            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(view)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelMaintenancePourBaseList[position]

            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormatYear = SimpleDateFormat("yyyy")
            // The year is printed in the Thai Buddhist era by adding 543 to the Gregorian year,
            // e.g. 2024 becomes 2567, while day and month come from "d MMM". If startDt or endDt
            // is null, format receives null and throws.
            var startDateStr = "${simpleDateFormat.format(model.startDt?.toDate())} ${simpleDateFormatYear.format(model.startDt?.toDate()).toInt() + 543}"
            var endDateStr = "${simpleDateFormat.format(model.endDt?.toDate())} ${simpleDateFormatYear.format(model.endDt?.toDate()).toInt() + 543}"

            // The title counts rows from 1, following their display order.
            holder.nameTV.text = "ราดโคนครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            // Null and empty suggestions both show "-" so the field is never blank.
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) {
                "-"
            } else model.suggestion
            holder.startDateTV.text = startDateStr
            holder.endDateTV.text = endDateStr

            // The view is only hidden here and never made visible again, so a recycled holder that
            // once showed a row without an image stays hidden even when a later row has one.
            if (model.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                Glide.with(mContext)
                        .load(model.image)
                        .into(holder.imageIV)
            }

            holder.removeRL.setOnClickListener {
                // Removal is by object rather than by position, so a click still removes the right
                // row after earlier rows have shifted; the full refresh renumbers the
                // "ราดโคนครั้งที่" titles, which come from position + 1.
                modelMaintenancePourBaseList.remove(model)
                notifyDataSetChanged()
                // Runs after the list changes so that the activity's visibility state reflects the
                // new count, including the case where the list becomes empty.
                setVisibility()
            }

                    // Each nested list gets a fresh adapter and layout manager on every bind, so
                    // recycled holders never keep the previous row's items.
                    setAdapHormone(holder.hormoneRCV, position)
                    setAdapInsecticide(holder.insecticideRCV, position)
                    setAdapHerbicide(holder.herbicideRCV, position)
                    setAdapDisease(holder.diseaseRCV, position)
                    setAdapOther(holder.otherRCV, position)

        }

        private fun setAdapOther(
                view: RecyclerView,
                position: Int) {

            // Unlike the other categories, this one passes only the row's own list, with no master
            // list from period2.
            view.adapter = DrugFormulaOtherAdapter(activity, this.activity,
                    false,
                    modelMaintenancePourBaseList[position].other
            )

            // A one-column vertical grid lays the items out as a simple list.
            view.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(
                view: RecyclerView,
                position: Int) {

            // period2 must already be set before any row is bound; otherwise the !! here and in
            // the sibling methods throws. The first list holds the available formulas for this
            // category and the second holds this row's chosen ones.
            view.adapter = DrugFormulaAdapter(activity, this.activity,
                    false,
                    period2!!.diseasePourBase,
                    modelMaintenancePourBaseList[position].disease
            )

            view.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(
                view: RecyclerView,
                position: Int) {

            view.adapter = DrugFormulaAdapter(activity, this.activity,
                    false,
                    period2!!.herbicidePourBase,
                    modelMaintenancePourBaseList[position].herbicide
            )

            view.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(
                view: RecyclerView,
                position: Int) {

            view.adapter = DrugFormulaAdapter(activity, this.activity,
                    false,
                    period2!!.insecticidePourBase,
                    modelMaintenancePourBaseList[position].insecticide
            )

            view.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHormone(
                view: RecyclerView,
                position: Int) {

            view.adapter = DrugFormulaAdapter(activity, this.activity,
                    false,
                    period2!!.hormonePourBase,
                    modelMaintenancePourBaseList[position].hormone
            )

            view.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelMaintenancePourBaseList.size
        }


    }

}
