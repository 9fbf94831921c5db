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

    /**
     * Stays null until a period is assigned. The adapter dereferences it while binding.
     */
    var period3: Period3? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    lateinit var imageIV: ImageView


    // Binds each maintenance smear tree template to a row and sets up its nested drug lists.
    inner class MaintenanceSmearTreeAdapter (private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<MaintenanceSmearTreeAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from (parent.context).inflate (R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder (v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelMaintenanceSmearTreeList[position]

            // Both formats use the device's default locale. For example, 5 March 2023 shows as "5
            // Mar 2566", with the month name in the device language.
            val dateFormat = SimpleDateFormat ("d MMM")
            val yearFormat = SimpleDateFormat ("yyyy")
            // Years are shown in the Thai Buddhist era (Gregorian year + 543)
            val start = yearFormat.format(model.startDt?.toDate()).toInt() + 543
            // A null startDt makes format fail, so every model needs both dates set.
            val startDate = StringBuilder (). append (dateFormat.format (model.startDt?.toDate())). append (" "). append(start).toString ()
            val endYear = yearFormat.format (model.endDt?.toDate()).toInt () + 543
            val endDate   = StringBuilder ().append(dateFormat.format(model.endDt?.toDate())).append(" ").append(endYear).toString()

            // The label number comes from the row's current position, not from the model. After a
            // removal, rows below it shift down one number, e.g. row 3 becomes "ทาต้นครั้งที่ 2".
            holder.nameTV       .text = "ทาต้นครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = model.waterVolume + " ลิตร"
            // A null or empty suggestion shows "-" rather than a blank field.
            holder.suggestionTV .text = if (model.suggestion == null || model.suggestion.toString().isEmpty()) "-" else model.suggestion

            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            // With no image, the view is hidden so the card leaves no empty space.
            if (model.image == null) holder.imageIV.visibility = View.GONE
            else {
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            }

            holder.removeRL.setOnClickListener {
                // Removal is by the model object, not the position, so it still works after
                // earlier removals have shifted positions. A full notifyDataSetChanged rebinds
                // every row so the numbered labels close up after a removal.
                modelMaintenanceSmearTreeList.remove(model)
                notifyDataSetChanged()
                // Runs after the list has changed so it sees the new size.
                setVisibility()
            }

            // The nested adapters are rebuilt on every bind. A recycled holder therefore never
            // keeps the drug lists of the row it showed before.
            setAdapHormone      (holder.hormoneRCV      , position)
            setAdapInsecticide  (holder.insecticideRCV  , position)
            setAdapHerbicide    (holder.herbicideRCV    , position)
            setAdapDisease      (holder.diseaseRCV      , position)
            setAdapOther        (holder.otherRCV        , position)
        }

        private fun setAdapHormone (v: RecyclerView, position: Int) {
            // period3 must be set before any row binds, or this throws. Every row shares the same
            // template list from period3, while each row keeps its own selected list, picked by
            // position.
            v.adapter = DrugFormulaAdapter (activity, activity, false, period3   !!.hormoneSmearTree, modelMaintenanceSmearTreeList[position].hormone)
            // A vertical grid with span 1 lays the items out as a single column.
            v.layoutManager = GridLayoutManager (activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide (v: RecyclerView, position: Int) {
            v.adapter = DrugFormulaAdapter (activity, activity, false, period3   !!.insecticideSmearTree, modelMaintenanceSmearTreeList[position].insecticide)
            v.layoutManager = GridLayoutManager (activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide (v: RecyclerView, position: Int) {
            v.adapter = DrugFormulaAdapter (activity, activity, false, period3   !!.herbicideSmearTree, modelMaintenanceSmearTreeList[position].herbicide)
            v.layoutManager = GridLayoutManager (activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease (v: RecyclerView, position: Int) {
            v.adapter = DrugFormulaAdapter (activity, activity, false, period3   !!.diseaseSmearTree, modelMaintenanceSmearTreeList[position].disease)
            v.layoutManager = GridLayoutManager (activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther (v: RecyclerView, position: Int) {
            // Other items have no template list from period3, only the row's own list.
            v.adapter = DrugFormulaOtherAdapter (activity, activity, false, modelMaintenanceSmearTreeList[position].other)
            v.layoutManager = GridLayoutManager (activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * The count is read from the shared list each time, so removals show up without a separate
         * counter.
         */
        override fun getItemCount () = modelMaintenanceSmearTreeList.size

        inner class ViewHolder internal constructor (itemView: View) : RecyclerView.ViewHolder (itemView) {
            var itemCV      :  CardView       = itemView.findViewById (R.id.ItemCV)
            var removeRL    :  RelativeLayout = itemView.findViewById (R.id.removeRL)

            var nameTV      :  TextView       = itemView.findViewById (R.id.nameTV)
            var startDateTV : TextView        = itemView.findViewById (R.id.startDateTV)
            var endDateTV   : TextView        = itemView.findViewById (R.id.endDateTV)

            var numberTreesTV: TextView       = itemView.findViewById (R.id.numberTreesTV)
            var waterVolumeTV: TextView       = itemView.findViewById (R.id.waterVolumeTV)
            var suggestionTV: TextView        = itemView.findViewById (R.id.suggestionTV)

            var hormoneRCV: RecyclerView      = itemView.findViewById (R.id.hormoneRCV)
            var insecticideRCV: RecyclerView  = itemView.findViewById (R.id.insecticideRCV)
            var herbicideRCV: RecyclerView    = itemView.findViewById (R.id.herbicideRCV)
            var diseaseRCV: RecyclerView      = itemView.findViewById (R.id.diseaseRCV)
            var otherRCV: RecyclerView        = itemView.findViewById (R.id.otherRCV)

            var imageIV       : ImageView     = itemView.findViewById (R.id.imageIV)
        }
    }

}
