package durian.intechvalue.com.periods

import android.annotation.SuppressLint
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

    var period3: Period3? = null

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    inner class MaintenanceAcupunctureAdapter(
        private val mContext: Context,
        private val activity: Activity
    ) : RecyclerView.Adapter<MaintenanceAcupunctureAdapter.ViewHolder>() {

        /**
         * Adapter for the acupuncture maintenance rounds held in modelMaintenanceAcupunctureList;
         * each row shows one round with its dates, amounts, optional photo and five nested formula
         * lists.
         */
        @SuppressLint("SimpleDateFormat")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelMaintenanceAcupunctureList[position]

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val dfStart = SimpleDateFormat("d MMM")
            val dfStartYear = SimpleDateFormat("yyyy")
            // The Buddhist-era year comes from parsing the formatted Gregorian year back to an Int
            // and adding 543, so 2024 becomes 2567. The day and month use the device default
            // locale.
            val startDate =
                "${dfStart.format(model.startDt?.toDate())} ${dfStartYear.format(model.startDt?.toDate()).toInt() + 543}"
            val dfEndDate = SimpleDateFormat("d MMM")
            val dfEndYear = SimpleDateFormat("yyyy")
            val endDate =
                "${dfEndDate.format(model.endDt?.toDate())} ${dfEndYear.format(model.endDt?.toDate()).toInt() + 543}"

            // The round number is the 1-based list position, so removing a row renumbers every row
            // after it.
            holder.nameTV.text = "ฝังเข็มครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            // Both null and an empty string show as "-" so the field is never blank.
            holder.suggestionTV.text = model.suggestion.let {
                if (it == null || it.isEmpty()) {
                    "-"
                } else {
                    it
                }
            }

            // The image view is hidden when there is no image, and made visible again otherwise
            // because recycled holders may carry GONE from an earlier row.
            if (model.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(model.image)
                    .into(holder.imageIV)
            }

            // The listener captures the model, not the position, so it removes the right entry
            // even after earlier rows have shifted. notifyDataSetChanged rebinds every row, which
            // also refreshes the round numbers.
            holder.removeRL.setOnClickListener {
                modelMaintenanceAcupunctureList.remove(model)
                notifyDataSetChanged()
            }
            // Each nested list gets a fresh adapter on every bind, so recycled holders never show
            // another round's formulas.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        /**
         * period3 must be set before any row is bound; otherwise the !! throws. The same holds for
         * the three setters below.
         */
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            view.apply {
                // The false flag is passed to every nested adapter here; the master formulas from
                // period3 are paired with the amounts stored on this round.
                adapter = DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.hormoneAcupuncture,
                    modelMaintenanceAcupunctureList[position].hormone
                )
                // A one-column vertical grid lays the formulas out as a plain list.
                layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
            }
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.apply {
                adapter =
                    DrugFormulaAdapter(
                        activity,
                        activity,
                        false,
                        period3!!.insecticideAcupuncture,
                        modelMaintenanceAcupunctureList[position].insecticide
                    )
                layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
            }
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view.apply {
                adapter =
                    DrugFormulaAdapter(
                        activity,
                        activity,
                        false,
                        period3!!.herbicideAcupuncture,
                        modelMaintenanceAcupunctureList[position].herbicide
                    )
                layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
            }
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.apply {
                adapter = DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.diseaseAcupuncture,
                    modelMaintenanceAcupunctureList[position].disease
                )
                layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
            }
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            view.apply {
                // Other entries have no master formula list, so only the round's own data is
                // passed.
                adapter = DrugFormulaOtherAdapter(
                    activity,
                    activity,
                    false,
                    modelMaintenanceAcupunctureList[position].other
                )
                layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
            }
        }

        override fun getItemCount(): Int {
            return modelMaintenanceAcupunctureList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            )
        }

        /**
         * Some ids resolve against app.intechvalue.durian.com.R, others against
         * durian.intechvalue.com.R, so each id must exist in the R class its line names.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var itemCV: CardView = view.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = view.findViewById(R.id.removeRL)
            var nameTV: TextView = view.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = view.findViewById(R.id.startDateTV)
            var endDateTV: TextView = view.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = view.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
            var waterVolumeTV: TextView = view.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = view.findViewById(R.id.suggestionTV)
            var hormoneRCV: RecyclerView = view.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = view.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = view.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = view.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
            var otherRCV: RecyclerView = view.findViewById(R.id.otherRCV)
            var imageIV: ImageView = view.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }

}
