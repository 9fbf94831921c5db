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

class InputPeriod3Main : BaseActivity() {
    lateinit var imageIV: ImageView
    var startDt:  Timestamp? = null
    var endDt:  Timestamp? = null
    var period3: Period3? = null

    /**
     * Rows mirror modelMaintenancePourBaseList directly; the count and every bind read it at call
     * time.
     */
    inner class MaintenancePourBaseAdapter(val mContext: Context, val activity: Activity)
        : RecyclerView.Adapter<MaintenancePourBaseAdapter.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(v)
        }

        inner class ViewHolder(itemView: View)
            : RecyclerView.ViewHolder(itemView) {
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

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val m: MaintenancePourBaseTemplate = modelMaintenancePourBaseList[position]
            val sdf = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")
            // Year shown in the Buddhist era (Gregorian + 543)
            val starDateTH = sdf.format(m.startDt?.toDate()) + " " + (sdfYearShow.format(m.startDt?.toDate()).toInt() + 543)
            val endDateTH = sdf.format(m.endDt?.toDate()) + " " + (sdfYearShow.format(m.endDt?.toDate()).toInt() + 543)

            // The label number is the position plus one, so the first row reads 1.
            holder.nameTV.text = "ราดโคนครั้งที่ ${position+1}"
            holder.numberTreesTV.text = m.numberTrees.toString()
            holder.waterVolumeTV.text = "${m.waterVolume} ลิตร"
            // Null and empty suggestions both show "-".
            holder.suggestionTV.text = if (m.suggestion.isNullOrEmpty()) "-" else m.suggestion
            holder.startDateTV.text = starDateTH
            holder.endDateTV.text = endDateTH

            // Only the null case hides the view; the non-null branch does not set it back to
            // visible, so a recycled holder that was hidden for an earlier row stays hidden.
            if(m.image == null){
                holder.imageIV.visibility = View.GONE
            }else{
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            }

            holder.removeRL.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val dialog = android.app.AlertDialog.Builder(this@InputPeriod3Main)
                    dialog.setTitle("ยืนยันข้อมูล")
                    dialog.setMessage("คุณต้องการลบข้อมูลหรือไม่?")
                    dialog.setPositiveButton("ยืนยัน") { dialog, which ->
                        val index = modelMaintenancePourBaseList.indexOf(m)
                        // A negative index means the row was already removed, for example by a
                        // second confirmation on a stale dialog, so nothing is removed or notified
                        // twice.
                        if (index >= 0) {
                            modelMaintenancePourBaseList.removeAt(index)
                            // Only the removed row is notified, so rows below keep their old
                            // "ราดโคนครั้งที่" numbers until they are bound again.
                            this@MaintenancePourBaseAdapter.notifyItemRemoved(index)
                        }
                    }
                    dialog.setNegativeButton("ยกเลิก") { dialog, which ->
                    }
                    dialog.show()

                }
            })

            // Each nested list gets a new adapter and layout manager on every bind, so recycled
            // holders never keep another row's entries.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

        }

        override fun getItemCount(): Int {
            return modelMaintenancePourBaseList.size
        }

        /**
         * Requires period3 to be set before the first bind; a null period3 throws here. The first
         * list comes from the period, the second from this row.
         */
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.hormonePourBase, modelMaintenancePourBaseList[position].hormone)
            val mGrid = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mGrid
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.insecticidePourBase, modelMaintenancePourBaseList[position].insecticide)
            val mGrid = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mGrid
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.herbicidePourBase, modelMaintenancePourBaseList[position].herbicide)
            val mGrid = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mGrid
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.diseasePourBase, modelMaintenancePourBaseList[position].disease)
            val mGrid = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mGrid
        }

        /**
         * Unlike the other four lists, this one takes no list from period3, so it still binds when
         * period3 is null.
         */
        private fun setAdapOther(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelMaintenancePourBaseList[position].other)
            val mGrid = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mGrid
        }
    }
}
