package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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

    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var period4: Period4? = null
    var startDt: Timestamp? = null

    /**
     * Inner class, so it reads the activity's period4 and modelMaintenancePourBaseList directly;
     * rows and their nested lists reflect those fields at bind time.
     */
    inner class MaintenancePourBaseAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<MaintenancePourBaseAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val model: MaintenancePourBaseTemplate = modelMaintenancePourBaseList[position]
            // New SimpleDateFormat instances are made on each bind using the default locale; they
            // are not shared across rows.
            val formatter1 = SimpleDateFormat("d MMM")
            val formatter2 = SimpleDateFormat("yyyy")

            // Dates are shown with the Buddhist-era year (Gregorian year + 543)
            val startDt = formatter1.format(model.startDt?.toDate()) + " " + (Integer.parseInt(formatter2.format(model.startDt?.toDate())) + 543)
            // Both dates come from the same row; a null startDt or endDt is passed to format as
            // null rather than skipped, so every row is expected to carry both timestamps.
            val endDt = formatter1.format(model.endDt?.toDate()) + " " + (Integer.parseInt(formatter2.format(model.endDt?.toDate())) + 543)

            //region >>> Header data >>>
            holder.nameTV.text = "ราดโคนครั้งที่ " + (position + 1)
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = model.waterVolume.toString() + " ลิตร"
            // Both null and empty suggestions are shown as "-" so the field never renders blank.
            holder.suggestionTV.text = model.suggestion.let {
                if (it.isNullOrEmpty()) {
                    "-"
                } else {
                    it
                }
            }
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            //endregion

            //region >>> Images >>>
            if (model.image == null) {
                // A recycled holder keeps GONE from an earlier row; nothing here sets the view
                // back to VISIBLE when a later row does have an image.
                holder.imageIV.visibility = View.GONE
            } else {
                // Glide loads asynchronously and ties the request to mContext, so a reused holder
                // shows the image of the row bound last.
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            }
            //endregion

            // region >>> Button Remove click >>>
            holder.removeRL.setOnClickListener {

                AlertDialog.Builder(activity)
                    .setTitle("คุณต้องการลบข้อมูลนี้ใช่หรือไม่ ?")
                    .setPositiveButton("ลบ") { dialog, which ->
                        modelMaintenancePourBaseList.remove(model)
                        // A full refresh is used because every later row's heading number is
                        // derived from its position and changes when one row goes away.
                        notifyDataSetChanged()
                    }
                    .setNegativeButton("ยกเลิก") { dialog, which ->
                        dialog.cancel()
                    }
                    .show()
            }
            //endregion

            setAdapHormone(holder.hormoneRCV, position)

            // Each category gets its own nested adapter per bind; the master list for the category
            // comes from period4 and the selected items from the row at this position.
            setAdapInsecticide(holder.insecticideRCV, position)

            setAdapHerbicide(holder.herbicideRCV, position)

            setAdapDisease(holder.diseaseRCV, position)

            setAdapOther(holder.otherRCV, position)

        }

        /**
         * period4 must be set before the outer list is first bound; a null period4 makes every
         * category setter throw.
         */
        private fun setAdapHormone(RCV: RecyclerView, position: Int) {

            RCV.adapter = DrugFormulaAdapter(
                activity, activity, false
                , period4!!.hormonePourBase
                , modelMaintenancePourBaseList[position].hormone
            )
            // A one-column vertical grid lays out the nested list like a plain vertical list.
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapInsecticide(RCV: RecyclerView, position: Int) {

            RCV.adapter = DrugFormulaAdapter(
                activity, activity, false
                , period4!!.insecticidePourBase
                , modelMaintenancePourBaseList[position].insecticide
            )
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapHerbicide(RCV: RecyclerView, position: Int) {

            RCV.adapter = DrugFormulaAdapter(
                activity, activity, false
                , period4!!.herbicidePourBase
                , modelMaintenancePourBaseList[position].herbicide
            )
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapDisease(RCV: RecyclerView, position: Int) {

            RCV.adapter = DrugFormulaAdapter(
                activity, activity, false
                , period4!!.diseasePourBase
                , modelMaintenancePourBaseList[position].disease
            )
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapOther(RCV: RecyclerView, position: Int) {

            // The "other" category has no master list from period4 and uses a separate adapter
            // that takes only the row's own entries.
            RCV.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelMaintenancePourBaseList[position].other)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        override fun getItemCount(): Int {
            // The count always reads the live list, so removals show up on the next notify.
            return modelMaintenancePourBaseList.count()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView              = itemView.findViewById<View>(R.id.ItemCV) as CardView
            var removeRL: RelativeLayout      = itemView.findViewById<View>(R.id.removeRL) as RelativeLayout

            //region >>> Header >>>
            var nameTV: TextView              = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.nameTV) as TextView
            var startDateTV: TextView         = itemView.findViewById<View>(R.id.startDateTV) as TextView
            var endDateTV: TextView           = itemView.findViewById<View>(R.id.endDateTV) as TextView
            var numberTreesTV: TextView       = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.numberTreesTV) as TextView
            var waterVolumeTV: TextView       = itemView.findViewById<View>(R.id.waterVolumeTV) as TextView
            var suggestionTV: TextView        = itemView.findViewById<View>(R.id.suggestionTV) as TextView
            //endregion

            //region >>> List drug >>>
            var hormoneRCV: RecyclerView      = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.hormoneRCV) as RecyclerView
            var insecticideRCV: RecyclerView  = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.insecticideRCV) as RecyclerView
            var herbicideRCV: RecyclerView    = itemView.findViewById<View>(R.id.herbicideRCV) as RecyclerView
            var diseaseRCV: RecyclerView      = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.diseaseRCV) as RecyclerView
            var otherRCV: RecyclerView        = itemView.findViewById<View>(R.id.otherRCV) as RecyclerView
            //endregion

            //region >>> Image >>>
            var imageIV: ImageView            = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.imageIV) as ImageView
            //endregion

        }
    }

}
