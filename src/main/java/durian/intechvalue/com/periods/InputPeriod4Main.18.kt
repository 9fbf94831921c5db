/*
 * Shows lists of drug formula templates on a screen and holds the data record for one period of
 * plot input. Two RecyclerView adapters nested in the activity fill the same row layout, one per
 * template type. Each adapter works directly on the list it is given, so a confirmed removal
 * shrinks the caller's own list. In draft mode each row shows a remove control that opens a
 * confirmation dialog, and only the positive answer removes the row. ModelP4 gathers the creator
 * and updater stamps, plot and year keys, the maintenance lists and the pest id/name lists as
 * constructor properties.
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

/**
 * Screen state for period 4 input; the nested adapters are inner classes, so each instance belongs
 * to an instance of this activity.
 */
class InputPeriod4Main : BaseActivity() {

    lateinit var imageIV: ImageView
    /**
     * Starts as null and is set only once a project is known; code reading it must handle null.
     */
    private var projectStartDate: Timestamp? = null
    /**
     * Empty string means no production year has been chosen yet.
     */
    private var productionYearId: String = ""
    private var productionYearName: String = ""
    private var landNo: String = ""

    /**
     * Binds DrugFormulaTemplate rows and finds each row's picture in masterImage by the formula id
     * instead of reading it from the row.
     */
    inner class DrugFormulaAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        /**
         * Runs again each time a recycled holder gets a new position, so every view state set here
         * has to be set on both branches.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // If two master entries share a code, or none matches, the lookup below yields null
            // and the row gets no picture.
            val data = drugFormula[position]
            holder.formulaMedicineTV.text = data.drugFormulaName
            holder.medicineRateTV.text = data.medicineRate.toString()
            holder.medicineUnitTV.text = data.medicineUnitName
            holder.medicineUnitDivTV.text = data.medicineDivUnitName

            // the image is used only when exactly one master entry matches the formula id
            Glide.with(activity)
                .load(masterImage.singleOrNull { it.code == data.drugFormulaId }?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            // Both branches are needed because a recycled holder keeps the visibility left by its
            // last binding.
            if (isDraft)
                holder.removeRL.visibility = View.VISIBLE
            else
                holder.removeRL.visibility = View.GONE

            // The listener is set again on every bind and replaces the one from the holder's
            // earlier position.
            holder.removeRL.setOnClickListener {
                DialogConfirm(mContext, "", "คุณต้องการลบข้อมูล ... นี้ใช่ไหม/n", "ใช่", "ยกเลิก", object : DialogConfirm.IConfirmDialog {
                    override fun onPositive() {
                        try {
                            // Reads the holder's current position at click time rather than the
                            // bound position, because earlier removals shift the rows. If the
                            // holder is no longer bound, adapterPosition is -1, removeAt throws
                            // and the catch takes the exception. For example, with rows A, B and
                            // C, removing A and then confirming on C removes index 1.
                            drugFormula.removeAt(holder.adapterPosition)
                            // Rebinds every row so the remaining rows show their shifted data.
                            notifyDataSetChanged()
                        } catch (ex: Exception) {
                        }
                    }

                    override fun onNegative() {
                    }
                }).show()
            }
        }

        /**
         * Reads the live list, so removals through the dialog change the count straight away.
         */
        override fun getItemCount(): Int {
            return drugFormula.size
        }

        /**
         * Looks up each view once when the holder is created, so binding does not search the row
         * again.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }

    /**
     * Same row layout and remove flow as DrugFormulaAdapter, but each DrugFormulaOtherTemplate
     * carries its own image, so no master list is needed.
     */
    inner class DrugFormulaOtherAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = drugFormula[position]
            holder.formulaMedicineTV.text = data.drugFormulaName
            holder.medicineRateTV.text = data.medicineRate.toString()
            holder.medicineUnitTV.text = data.medicineUnitName
            holder.medicineUnitDivTV.text = data.medicineDivUnitName

            // The image comes straight from the row data; a null value leaves the row without a
            // picture.
            Glide.with(activity)
                .load(data.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            if (isDraft)
                holder.removeRL.visibility = View.VISIBLE
            else
                holder.removeRL.visibility = View.GONE

            // Uses the same confirm-then-remove sequence as the first adapter, with the position
            // read again when the positive answer arrives.
            holder.removeRL.setOnClickListener {
                DialogConfirm(mContext, "", "คุณต้องการลบข้อมูล ... นี้ใช่ไหม/n", "ใช่", "ยกเลิก", object : DialogConfirm.IConfirmDialog {
                    override fun onPositive() {
                        try {
                            // The removal also changes the list held by whoever passed drugFormula
                            // in.
                            drugFormula.removeAt(holder.adapterPosition)
                            notifyDataSetChanged()
                        } catch (ex: Exception) {
                        }
                    }

                    override fun onNegative() {
                    }
                }).show()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }

    /**
     * All values are private constructor properties with no accessors shown here, so they are
     * readable only from inside the class. The pest lists come in pairs, an id list and a name
     * list per kind.
     */
    class ModelP4(

            private var creBy: String?,
            private var creDt: Timestamp?,
            private var updBy: String?,
            private var updDt: Timestamp?,

            private var keyRefArea: String?,
            private var landNo: String?,
            private var productionYearId: String?,
            private var productionYearName: String?,
            private var projectStartDate: Timestamp?,

            private var maintainFruit: InputPeriod4MaintainFruit.MaintainFruit?,
            private var trimFruit: ArrayList<InputPeriod4TrimFruit.TrimFruit>,
            private var fruitNumberSale: ArrayList<InputPeriod4FruitNumberSale.FruitNumberSale>,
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
            private var suggestion: String?
    )

}
