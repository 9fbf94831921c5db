package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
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

class InputPeriod2Main : BaseActivity() {

    private var projectStartDate: Timestamp? = null
    private var productionYearId: String = ""
    private var productionYearName: String = ""
    private var landNo: String = ""
    lateinit var imageIV: ImageView

    /**
     * Lists drug formulas taken from templates, with images looked up in masterImage by formula
     * id; rows can be removed only when isDraft is true. drugFormula is edited in place, so the
     * caller's list changes too.
     */
    inner class DrugFormulaAdapter (private val mContext: Context, private val activity: Activity, val isDraft: Boolean,  val masterImage: java.util.ArrayList<MasterImage>,var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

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
                // This id comes from a different R class than the other views, so the layout must
                // define imageIV under that package's resources.
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)


            }

        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)

            return ViewHolder(
                layout
            )
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The click listener below captures this entry, so a confirmed removal acts on the
            // entry bound here and not on whatever the position holds later.
            val ref = drugFormula[position]

            holder.formulaMedicineTV.text = ref.drugFormulaName
            holder.medicineRateTV.text = ref.medicineRate.toString()
            holder.medicineUnitTV.text = ref.medicineUnitName
            holder.medicineUnitDivTV.text = ref.medicineDivUnitName


            // No image is shown unless exactly one master image matches the formula id
            Glide.with(activity)
                .load(masterImage.singleOrNull { it.code == ref.drugFormulaId }?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            // Visibility is set in both branches because holders are recycled; setting it only
            // when isDraft is true would leave a stale remove button on reused rows.
            if (isDraft) { holder.removeRL.visibility = View.VISIBLE } else { holder.removeRL.visibility = View.GONE }

            holder.removeRL.setOnClickListener {
                val alertDialog = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)

                alertDialog.setTitle("ยืนยันการลบ")
                alertDialog.setMessage("คุณต้องการลบูป ${ref.drugFormulaName} ใช่หรือไม่")
                alertDialog.setPositiveButton(mContext.getString(R.string.Agree)) { dialog, _ ->
                    drugFormula.remove(ref)
                    dialog.dismiss()
                    // Rebinds every row, because the removal shifts positions for all rows after
                    // the one removed; a narrower notify call would have to track the index of ref
                    // instead.
                    this.notifyDataSetChanged()
                }
                alertDialog.setNegativeButton(mContext.getString(R.string.Disagree)) { dialog, _ ->
                    dialog.dismiss()
                }
                alertDialog.show()
            }

        }

        override fun getItemCount(): Int { return drugFormula.size }
    }

    /**
     * Same row layout and remove flow as DrugFormulaAdapter, but each entry carries its own image.
     */
    inner class DrugFormulaOtherAdapter (private val mContext: Context, private val activity: Activity, val isDraft: Boolean,  var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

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
                // This id comes from a different R class than the other views, so the layout must
                // define imageIV under that package's resources.
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)


            }

        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)

            return ViewHolder(
                layout
            )
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The click listener below captures this entry, so a confirmed removal acts on the
            // entry bound here and not on whatever the position holds later.
            val ref = drugFormula[position]

            holder.formulaMedicineTV.text = ref.drugFormulaName
            holder.medicineRateTV.text = ref.medicineRate.toString()
            holder.medicineUnitTV.text = ref.medicineUnitName
            holder.medicineUnitDivTV.text = ref.medicineDivUnitName

            // Unlike DrugFormulaAdapter, the image comes straight from the entry, so no master
            // image list is needed here.
            Glide.with(activity).load(ref.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            // Visibility is set in both branches because holders are recycled; setting it only
            // when isDraft is true would leave a stale remove button on reused rows.
            if (isDraft) { holder.removeRL.visibility = View.VISIBLE } else { holder.removeRL.visibility = View.GONE }

            holder.removeRL.setOnClickListener {
                val alertDialog = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)

                alertDialog.setTitle("ยืนยันการลบ")
                alertDialog.setMessage("คุณต้องการลบูป ${ref.drugFormulaName} ใช่หรือไม่")
                alertDialog.setPositiveButton(mContext.getString(R.string.Agree)) { dialog, _ ->
                    drugFormula.remove(ref)
                    dialog.dismiss()
                    // Rebinds every row, because the removal shifts positions for all rows after
                    // the one removed; a narrower notify call would have to track the index of ref
                    // instead.
                    this.notifyDataSetChanged()
                }
                alertDialog.setNegativeButton(mContext.getString(R.string.Disagree)) { dialog, _ ->
                    dialog.dismiss()
                }
                alertDialog.show()
            }

        }

        override fun getItemCount(): Int { return drugFormula.size }
    }





    /**
     * Holds one record with audit fields, the land and production year it belongs to, and the
     * per-stage data; every field defaults to null, so a partly filled record can be built.
     */
    class ModelP2 (
        private var creBy: String? = null,
        private var creDt: Timestamp? = null,
        private var updBy: String? = null,
        private var updDt: Timestamp? = null,

        private var keyRefArea: String? = null,
        private var landNo: String? = null,

        private var productionYearId: String? = null,
        private var productionYearName: String? = null,
        private var projectStartDate: Timestamp? = null,

        private var collectFood : InputPeriod2CollectFood.CollectFood? = null,
        private var openFlowerBuds : InputPeriod2OpenFlowerBuds.OpenFlowerBuds? = null,
        private var injectionSubstance: InputPeriod2InjectionSubstance.InjectionSubstance? = null,
        private var injection: Injection? = null,
        private var fertilizingSoil: ArrayList<FertilizingSoil>? = null,
        private var giveWater: ArrayList<GiveWater>? = null,
        private var maintenancePourBase: ArrayList<MaintenancePourBase>? = null,
        private var maintenanceAcupuncture: ArrayList<MaintenanceAcupuncture>? = null,
        private var maintenanceSmearTree: ArrayList<MaintenanceSmearTree>? = null,
        private var insectId: ArrayList<String>? = null,
        private var insectName: ArrayList<String>? = null,
        private var diseaseId: ArrayList<String>? = null,
        private var diseaseName: ArrayList<String>? = null,
        private var wormId: ArrayList<String>? = null,
        private var wormName: ArrayList<String>? = null,
        private var pestOtherId: ArrayList<String>? = null,
        private var pestOtherName: ArrayList<String>? = null,
        private var suggestion: String? = null

    )

}
