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
import com.google.firebase.database.PropertyName

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import java.util.ArrayList

// Excerpt: this part of InputPeriod3PhaseEggplantSmall holds the two drug formula
// adapters with their view holders, and the phase data holder. It uses these members,
// declared in other parts of the class:
//   class Trim
//   class Mow
//   class InjectionWeed
//   class InjectionMaintainFlowers
//   class DrugFormulaTemplate
//   class DrugFormulaOtherTemplate
class InputPeriod3PhaseEggplantSmall : BaseActivity() {
    lateinit var imageIV: ImageView

    /**
     * Binds DrugFormulaTemplate rows and looks up each row's picture in masterImage by formula id.
     * The drugFormula list is edited in place when a row is removed.
     */
    inner class DrugFormulaAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.custom_listview_template_drug_formula,
                    parent,
                    false
                )
            )
        }

        /**
         * Every bound field is reset on each bind, so a recycled view never shows a previous row's
         * text, picture or remove button state.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormulaData: DrugFormulaTemplate = drugFormula[position]
            holder.apply {
                formulaMedicineTV.text = drugFormulaData.drugFormulaName
                medicineRateTV.text = "${drugFormulaData.medicineRate}"
                medicineUnitTV.text = drugFormulaData.medicineUnitName
                medicineUnitDivTV.text = drugFormulaData.medicineDivUnitName
                // No image when the formula id matches none or several master images
                Glide.with(activity)
                    .load(masterImage.singleOrNull { it.code == drugFormulaData.drugFormulaId }?.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(imageIV)
                // The remove button shows only for drafts. Visibility is set on every bind because
                // recycled views keep their last state.
                removeRL.apply {
                    if (isDraft) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    // The listener captures the row's data object rather than its position, so
                    // removal stays correct after other rows shift.
                    setOnClickListener {
                        runOnUiThread {
                            (mContext as Activity).apply {
                                // mContext must be an Activity or this cast throws a
                                // ClassCastException. The listeners below are attached after
                                // MessageBox runs, so they replace any listeners it set on those
                                // buttons.
                                MessageBox.MessageBox(
                                    this,
                                    MessageType.WARNING,
                                    "แจ้งเตือน !!",
                                    "ยืนยันการลบรายการ",
                                    "ยืนยัน",
                                    "ยกเลิก",
                                    ButtonFunction.DeleteTemplateDrugFormula
                                )
                                // The row being deleted is stored on the dialog title so the
                                // dialog side can read which item the action targets.
                                txtTitle?.tag = drugFormulaData
                                btnPositiveButton?.setOnClickListener {
                                    // remove() drops the first element equal to drugFormulaData
                                    // and does nothing if it is already gone, so a second tap
                                    // cannot remove another row.
                                    drugFormula.remove(drugFormulaData)
                                    // The whole list is redrawn because positions after the
                                    // removed row all change.
                                    notifyDataSetChanged()
                                    alertDialog?.dismiss()
                                }
                                btnNeutralButton?.setOnClickListener {
                                    alertDialog?.dismiss()
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * An empty drugFormula shows no rows.
         */
        override fun getItemCount() = drugFormula.size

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
                // This id comes from a different R class than the other views.
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }
        }
    }

    /**
     * Works the same way as DrugFormulaAdapter but takes the picture from each row instead of from
     * master images. It uses the same item layout.
     */
    inner class DrugFormulaOtherAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.custom_listview_template_drug_formula,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormulaData: DrugFormulaOtherTemplate = drugFormula[position]
            holder.apply {
                formulaMedicineTV.text = drugFormulaData.drugFormulaName
                medicineRateTV.text = "${drugFormulaData.medicineRate}"
                medicineUnitTV.text = drugFormulaData.medicineUnitName
                medicineUnitDivTV.text = drugFormulaData.medicineDivUnitName
                // A non-empty imageUrl takes priority. The stored image is used only when imageUrl
                // is null or "".
                if (drugFormulaData.imageUrl.isNullOrEmpty()) {
                    Glide.with(activity)
                        .load(drugFormulaData.image)
                        .transform(CenterCrop(), CircleCrop())
                        .into(imageIV)
                } else {
                    Glide.with(activity)
                        .load(drugFormulaData.imageUrl)
                        .transform(CenterCrop(), CircleCrop())
                        .into(imageIV)
                }
                removeRL.apply {
                    if (isDraft) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    setOnClickListener {
                        runOnUiThread {
                            (mContext as Activity).apply {
                                // As above, mContext must be an Activity, and these listeners
                                // replace whatever MessageBox attached.
                                MessageBox.MessageBox(
                                    this,
                                    MessageType.WARNING,
                                    "แจ้งเตือน !!",
                                    "ยืนยันการลบรายการ",
                                    "ยืนยัน",
                                    "ยกเลิก",
                                    ButtonFunction.DeleteTemplateDrugFormula
                                )
                                txtTitle?.tag = drugFormulaData
                                btnPositiveButton?.setOnClickListener {
                                    // Removal goes by object, not position, so a repeated confirm
                                    // is a no-op.
                                    drugFormula.remove(drugFormulaData)
                                    notifyDataSetChanged()
                                    alertDialog?.dismiss()
                                }
                                btnNeutralButton?.setOnClickListener {
                                    alertDialog?.dismiss()
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun getItemCount() = drugFormula.size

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
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }
        }
    }

    /**
     * Firebase maps the phase data through these property names. Every field defaults to null so
     * the class has the no-argument constructor Firebase needs. A section missing from the stored
     * data stays null rather than becoming an empty list.
     */
    data class PhaseEggplantSmall(
        @get:PropertyName("trim") @set:PropertyName("trim") var trim: ArrayList<Trim>? = null,
        @get:PropertyName("mow") @set:PropertyName("mow") var mow: ArrayList<Mow>? = null,
        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed") var injectionWeed: ArrayList<InjectionWeed>? = null,
        @get:PropertyName("injectionMaintainFlowers") @set:PropertyName("injectionMaintainFlowers") var injectionMaintainFlowers: ArrayList<InjectionMaintainFlowers>? = null
    )
}
