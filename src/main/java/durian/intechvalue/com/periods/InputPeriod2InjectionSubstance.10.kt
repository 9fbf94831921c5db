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
import app.intechvalue.durian.com.R.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import durian.intechvalue.com.R.ViewId

/**
 * Holds the injection period screen state and the Firebase models it reads and writes.
 */
class InputPeriod2InjectionSubstance : BaseActivity() {
    lateinit var imageIV: ImageView
    private var isInjection: String = ""
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Shows drug formula templates, with row removal enabled only when isDraft is true.
     */
    inner class DrugFormulaAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(ViewId.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(ViewId.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(ViewId.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(ViewId.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(ViewId.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(ViewId.medicineUnitDivTV)
            var imageIV: ImageView = itemView.findViewById(ViewIds.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName
            try {
                // single throws when no image or more than one image matches the formula id, so a
                // missing or duplicated master entry reaches the catch below instead of leaving
                // the image unset.
                val master = masterImage.single { it.code == item.drugFormulaId }
                Glide.with(activity).load(master.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            } catch (e: Exception) {
                // Any load failure for one row is shown as an alert on every bind of that row,
                // including rebinds while scrolling.
                alertBase(e.toString())
            }

            // Only drafts may be edited, so the remove control is hidden rather than disabled for
            // saved records.
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                // Removes by equality on the captured item, not by position; DrugFormulaTemplate
                // is not a data class, so this matches the same instance only, and the bound
                // position may be stale after earlier removals.
                drugFormula.remove(item)
                // A full refresh is used because the removed index is not tracked; every visible
                // row rebinds.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Defaults on every field give the no-argument constructor that Firebase deserialization
     * needs; the PropertyName pairs keep stored keys fixed if the Kotlin names change.
     */
    class DrugFormulaTemplate(@get:PropertyName("drugFormulaId")@set:PropertyName("drugFormulaId") var drugFormulaId: String ="",
                              @get:PropertyName("drugFormulaName")@set:PropertyName("drugFormulaName") var drugFormulaName: String = "",
                              @get:PropertyName("medicineRate")@set:PropertyName("medicineRate") var medicineRate: Double = 0.0,
                              @get:PropertyName("medicineUnitId")@set:PropertyName("medicineUnitId") var medicineUnitId: String = "",
                              @get:PropertyName("medicineUnitName")@set:PropertyName("medicineUnitName") var medicineUnitName: String ="",
                              @get:PropertyName("medicineDivUnitId")@set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String ="",
                              @get:PropertyName("medicineDivUnitName")@set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String = "")

    /**
     * All fields are nullable so a stored entry missing any key still deserializes, leaving that
     * field null.
     */
    class DrugFormula(@get:PropertyName("medicineRate")@set:PropertyName("medicineRate") var medicineRate: Double? = null,
                      @get:PropertyName("medicineUnitId")@set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
                      @get:PropertyName("medicineUnitName")@set:PropertyName("medicineUnitName") var medicineUnitName: String? =null,
                      @get:PropertyName("medicineDivUnitId")@set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? =null,
                      @get:PropertyName("medicineDivUnitName")@set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
                      @get:PropertyName("substanceName")@set:PropertyName("substanceName") var substanceName: String? = null,
                      @get:PropertyName("imageUrl")@set:PropertyName("imageUrl") var imageUrl: String? = null,
                      @get:PropertyName("imagePath")@set:PropertyName("imagePath") var imagePath: String? = null)

    /**
     * Unlike the other models this has no PropertyName annotations, so its stored keys follow the
     * generated getter names.
     */
    data class InjectionSubstanceGeneral(
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,
        var substanceMoreName: String? = null,
        var drugFormulaMoreImageUrl: String? = null,
        var drugFormulaMoreImagePath: String? = null,
        var medicineRateMore: Double? = null,
        var medicineUnitMoreId: String? = null,
        var medicineUnitMoreName: String? = null,
        var medicineDivUnitMoreId: String? = null,
        var medicineDivUnitMoreName: String? = null,
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var substanceGeneralId: String? = null,
        var substanceGeneralName: String? = null,
        var waterVolume: Int? = null,
        var numberTrees: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null
    )

    /**
     * Each entry pairs a list of formulas with its own start and end time.
     */
    class InjectionSubstanceCatchLeaves(
        @get:PropertyName("drugFormula")@set:PropertyName("drugFormula") var drugFormula: ArrayList<DrugFormula>? = null,
        @get:PropertyName("startDt")@set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt")@set:PropertyName("endDt") var endDt: Timestamp? = null
    )

    /**
     * The annotations pin the key to isInjection; without them a Boolean named with an is prefix
     * may be mapped under a different key.
     */
    data class InjectionSubstance(
        @get:PropertyName("isInjection")@set:PropertyName("isInjection") var isInjection: Boolean? = null,
        @get:PropertyName("injectionSubstanceGeneral")@set:PropertyName("injectionSubstanceGeneral") var injectionSubstanceGeneral: ArrayList<InjectionSubstanceGeneral>? = null,
        @get:PropertyName("injectionSubstanceCatchLeaves")@set:PropertyName("injectionSubstanceCatchLeaves") var injectionSubstanceCatchLeaves: ArrayList<InjectionSubstanceCatchLeaves>? =null,
        @get:PropertyName("hormone")@set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide")@set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("fungicide")@set:PropertyName("fungicide") var fungicide: ArrayList<DrugFormula>? = null)
}
