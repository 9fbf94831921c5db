/*
 * Holds an activity's year, land and start-date state together with two RecyclerView adapters and
 * a record class. Both adapters inflate the same card layout per formula row, set the name, rate
 * and unit texts, and load a circular image with Glide. The remove control is shown only in draft
 * mode; a click deletes the row from the adapter's list and redraws the whole list. ModelP3 groups
 * creator and updater stamps, land and production-year keys, per-phase records, care-activity
 * lists and pest id and name lists into one constructor.
 */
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
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import java.util.ArrayList

class InputPeriod3Main : BaseActivity() {

    /**
     * These start as empty strings, and the start date as null, until something assigns them.
     */
    private var productionYearId: String = ""
    private var productionYearName: String = ""
    private var landNo: String = ""
    private var projectStartDate: Timestamp? = null
    /**
     * Being lateinit, reading this before it is assigned throws; each ViewHolder declares its own
     * imageIV, so inside the adapters that name means the row's view, not this one.
     */
    lateinit var imageIV: ImageView

    /**
     * The list passed in is kept as the same reference, so removals made here also change the
     * caller's list. Row images come from masterImage, matched on code against each formula's
     * drugFormulaId.
     */
    inner class DrugFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
                                   val masterImage: ArrayList<MasterImage>,
                                   var drugFormula: ArrayList<DrugFormulaTemplate>)
        : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {
        /**
         * Views are looked up once when the holder is created, so binding does not search the tree
         * again; all seven ids must exist in the inflated layout.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var formulaMedicineTV: TextView
            var medicineRateTV: TextView
            var medicineUnitTV: TextView
            var medicineUnitDivTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                formulaMedicineTV = itemView.findViewById(R.id.formulaMedicineTV)
                medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV)
                medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }

        /**
         * attachToRoot is false because RecyclerView attaches the row itself; parent is still
         * passed so the row gets layout params suited to it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName

            // image of the master entry for this formula, only when exactly one entry matches
            Glide.with(activity)
                    .load(masterImage.singleOrNull { it.code == item.drugFormulaId }?.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)

            // Both branches set visibility because holders are recycled: a holder shown in draft
            // mode would otherwise keep its remove control when it is rebound.
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            // The listener is replaced on every bind and captures the item, not the position, so
            // it still targets the right row after earlier removals. remove deletes the first
            // element equal to item, so with two equal entries the earlier one goes.
            holder.removeRL.setOnClickListener {
                drugFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        /**
         * The size is read from the live list, so after a removal followed by notifyDataSetChanged
         * the list shows one row fewer.
         */
        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }

    /**
     * Works like DrugFormulaAdapter and uses the same layout, but each template carries its own
     * image, so no master list is consulted.
     */
    inner class DrugFormulaOtherAdapter(private val mContext: Context, private val activity: Activity,
                                        val isDraft: Boolean,
                                        var drugFormula: ArrayList<DrugFormulaOtherTemplate>)
        : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var formulaMedicineTV: TextView
            var medicineRateTV: TextView
            var medicineUnitTV: TextView
            var medicineUnitDivTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                formulaMedicineTV = itemView.findViewById(R.id.formulaMedicineTV)
                medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV)
                medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName

            // CenterCrop runs before CircleCrop, so the image first fills the square and is then
            // cut into a circle.
            Glide.with(activity)
                    .load(item.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)

            // Reset on every bind for the same recycling reason as in the other adapter.
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            // Removal edits the shared list in place and then refreshes every row rather than
            // animating a single removal.
            holder.removeRL.setOnClickListener {
                drugFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }

    /**
     * As a nested class rather than an inner one, it holds no reference to the activity. Every
     * property is a private constructor var, so Kotlin generates no public accessors for them.
     * phaseFlowersBlooming is the only list parameter that cannot be null.
     */
    class ModelP3(
            private var creBy: String?,
            private var creDt: Timestamp?,
            private var updBy: String?,
            private var updDt: Timestamp?,
            private var keyRefArea: String?,
            private var landNo: String?,
            private var productionYearId: String?,
            private var productionYearName: String?,
            private var projectStartDate: Timestamp?,
            private var phaseSpawnSpike: InputPeriod3PhaseSpawnSpike.PhaseSpawnSpike?,
            private var phaseEggplantSmall: InputPeriod3PhaseEggplantSmall.PhaseEggplantSmall?,
            private var phaseEggplantLarge: InputPeriod3PhaseEggplantLarge.PhaseEggplantLarge?,
            private var phaseBangle: InputPeriod3PhaseBangle.PhaseBangle?,
            private var phaseFlowersBlooming: ArrayList<InputPeriod3PhaseFlowersBlooming.PhaseFlowersBlooming>,
            private var fertilizingSoil: ArrayList<FertilizingSoil>?,
            private var giveWater: ArrayList<GiveWater>?,
            private var maintenancePourBase: ArrayList<MaintenancePourBase>?,
            private var maintenanceAcupuncture: ArrayList<MaintenanceAcupuncture>?,
            private var maintenanceSmearTree: ArrayList<MaintenanceSmearTree>?,
            private var insectId: ArrayList<String>?,
            private var insectName: ArrayList<String>?,
            private var diseaseId: ArrayList<String>?,
            private var diseaseName: ArrayList<String>?,
            private var wormId: ArrayList<String>?,
            private var wormName: ArrayList<String>?,
            private var pestOtherId: ArrayList<String>?,
            private var pestOtherName: ArrayList<String>?,
            private var suggestion: String?)
}
