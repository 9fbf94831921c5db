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

class InputPeriod3PhaseEggplantLarge : BaseActivity() {

    lateinit var imageIV: ImageView

    /**
     * Lists formula rows, taking each image from masterImage by matching its code to the formula
     * id; the list is edited in place when rows are removed.
     */
    inner class DrugFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
                                   val masterImage: ArrayList<MasterImage>, var drugFormula: ArrayList<DrugFormulaTemplate>) :
        RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {
        inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            /**
             * This id comes from a different R class than the other views, so both packages must
             * define imageIV in this layout.
             */
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val listItem: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(listItem)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The local name shadows the list, so the list itself is reached through the adapter
            // label in the click handler.
            val drugFormula = drugFormula[position]
            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            // No image is loaded when the code has no match or more than one
            Glide.with(activity)
                .load(masterImage.singleOrNull { x -> x.code  == drugFormula.drugFormulaId }?.image)
                .transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            // Rows can be removed only while editing a draft; the listener is still attached but
            // the control is hidden otherwise.
            if (isDraft)
                holder.removeRL.visibility = View.VISIBLE
            else
                holder.removeRL.visibility = View.GONE

            holder.removeRL.setOnClickListener {
                // Removes the object captured at bind time, not the item at position, so a stale
                // position after earlier removals cannot delete the wrong row; remove drops only
                // the first equal element.
                this@DrugFormulaAdapter.drugFormula.remove(drugFormula)
                // The whole list is redrawn because positions of every later row shift after a
                // removal.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }
    /**
     * Same row layout as DrugFormulaAdapter, but images come from each item's own fields rather
     * than a master list.
     */
    inner class DrugFormulaOtherAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
                                   var drugFormula: ArrayList<DrugFormulaOtherTemplate>) :
        RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {
        inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            /**
             * Uses the same other-package R id as the first adapter; the layout must carry it
             * under that name.
             */
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val listItem: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(listItem)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormula = drugFormula[position]
            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            // An empty imageUrl counts as absent, so the stored image field is used instead;
            // otherwise imageUrl takes precedence.
            if (drugFormula.imageUrl.isNullOrEmpty()) {
                Glide.with(activity)
                    .load(drugFormula.image)
                    .transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            } else {
                Glide.with(activity)
                    .load(drugFormula.imageUrl)
                    .transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            }

            // Removal is offered only for drafts; the hidden control keeps its listener but cannot
            // be tapped.
            if (isDraft)
                holder.removeRL.visibility = View.VISIBLE
            else
                holder.removeRL.visibility = View.GONE

            holder.removeRL.setOnClickListener {
                // Removes the object captured at bind time rather than by index; with data-class
                // equality the first equal entry is the one dropped.
                this@DrugFormulaOtherAdapter.drugFormula.remove(drugFormula)
                // Every later row shifts by one, so all rows are rebound.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }
    /**
     * Database model: each property name is pinned for both reading and writing so renaming a
     * Kotlin property does not change the stored key. All lists default to null, so a missing key
     * stays null rather than empty.
     */
    data class PhaseEggplantLarge(

        @get:PropertyName("trim")
        @set:PropertyName("trim")
        var trim: ArrayList<Trim>? = null,

        @get:PropertyName("mow")
        @set:PropertyName("mow")
        var mow: ArrayList<Mow>? = null,

        @get:PropertyName("injectionWeed")
        @set:PropertyName("injectionWeed")
        var injectionWeed: ArrayList<InjectionWeed>? = null,

        @get:PropertyName("injectionMaintainFlowers")
        @set:PropertyName("injectionMaintainFlowers")
        var injectionMaintainFlowers: ArrayList<InjectionMaintainFlowers>? = null

    )
}
