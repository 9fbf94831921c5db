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

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R

class InputPeriod1Leaves2 : BaseActivity() {

    lateinit var imageIV: ImageView

    inner class DrugFormulaAdapter(

        private val mContext: Context,
        private val activity: Activity,
        val isDraft:Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>

    ) :
        RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {
        // Defines the onCreateViewHolder function. It's responsible for creating view holder objects when RecyclerView needs them.
        // 1. onCreateViewHolder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Creates a view

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)

            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            // The count reads the live list, so after the list is changed the adapter must be
            // notified for rows to match.
            return drugFormula.size
        }

        // Replaces the contents of a view
        // 2. onBindViewHolder
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            val drugFormulaTemplate = drugFormula[position]

            holder.formulaMedicineTV.text = drugFormulaTemplate.drugFormulaName
            // medicineRate is shown through toString with no formatting, so a rate of 2.5 appears
            // as "2.5".
            holder.medicineRateTV.text = drugFormulaTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormulaTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormulaTemplate.medicineDivUnitName

            // The image is used only when exactly one master image matches the formula id
            Glide.with(activity).load(masterImage.singleOrNull{
                // singleOrNull gives null when no master image or more than one matches this id,
                // so Glide loads null and the row shows no image; duplicate codes therefore hide
                // the picture instead of picking one.
                it.code == drugFormulaTemplate.drugFormulaId
            }?.image)
                .transform(CenterCrop(),CircleCrop())
                .into(holder.imageIV)

            // Both branches set visibility because holders are recycled; setting only VISIBLE
            // would leave a stale state on rows bound later.
            if (isDraft) holder.removeRL.visibility = View.VISIBLE else holder.removeRL.visibility = View.GONE
            holder.removeRL.setOnClickListener {
                // The listener captures this row's template object, not the position, so the
                // dialog acts on the item even if the list shifts before the click.
                setDialogDrugRemove(this, drugFormula, drugFormulaTemplate)
            }
        }

        // Provides a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder.
        // RecyclerView can reuse these views to show different elements of the dataset.
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            /**
             * This id comes from a different R class than the other views; the layout must still
             * contain a view with that id or findViewById returns null and the non-null property
             * throws.
             */
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }

    /**
     * Same row layout as DrugFormulaAdapter, but each item carries its own image source instead of
     * a lookup in master images.
     */
    inner class DrugFormulaOtherAdapter(

        private val mContext: Context,
        private val activity: Activity,
        val isDraft:Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>

    ) :
        RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {
        // Defines the onCreateViewHolder function. It's responsible for creating view holder objects when RecyclerView needs them.
        // 1. onCreateViewHolder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Creates a view

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            // The count reads the live list, so after the list is changed the adapter must be
            // notified for rows to match.
            return drugFormula.size
        }

        // Replaces the contents of a view
        // 2. onBindViewHolder
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            val otherTemplate = drugFormula[position]

            holder.formulaMedicineTV.text = otherTemplate.drugFormulaName
            holder.medicineRateTV.text = otherTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = otherTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = otherTemplate.medicineDivUnitName

            // imageUrl wins whenever it is non-empty; the image field is only loaded when imageUrl
            // is null or "", so a row carrying both shows the URL.
            if(otherTemplate.imageUrl.isNullOrEmpty()) {
                // Each bind loads anew into the reused ImageView, which replaces any request still
                // pending from the previous row bound to this holder.
                Glide.with(activity).load(otherTemplate.image)
                    .transform(CenterCrop(),CircleCrop())
                    .into(holder.imageIV)
            } else {
                Glide.with(activity).load(otherTemplate.imageUrl)
                    .transform(CenterCrop(),CircleCrop())
                    .into(holder.imageIV)
            }

            // Both branches set visibility because holders are recycled; setting only VISIBLE
            // would leave a stale state on rows bound later.
            if (isDraft) holder.removeRL.visibility = View.VISIBLE else holder.removeRL.visibility = View.GONE
            holder.removeRL.setOnClickListener {
                // The listener captures this row's template object, not the position, so the
                // dialog acts on the item even if the list shifts before the click.
                setDialogDrugOtherRemove(this,drugFormula,otherTemplate)
            }
        }

        // Provides a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder.
        // RecyclerView can reuse these views to show different elements of the dataset.
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            /**
             * This id comes from a different R class than the other views; the layout must still
             * contain a view with that id or findViewById returns null and the non-null property
             * throws.
             */
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }
}
