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

class InputPeriod4MaintainFruit : BaseActivity() {

    lateinit var imageIV: ImageView

    /**
     * Binds drug formula templates into rows, taking each row's picture from the master image list
     * matched by code.
     */
    inner class DrugFormulaAdapter constructor(
        private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>, var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName
            // Use the image only when exactly one master image matches the formula id
            val image: MasterImage?
            image = masterImage.filter { obj -> obj.code == item.drugFormulaId }
                .takeIf { it.size == 1 }
                ?.get(0)
            // A null model is passed to Glide when no single image matched, so the view gets no
            // image rather than a recycled row's old one.
            Glide.with(activity)
                .load(image?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)
            // The remove control is shown only while editing a draft; both branches set visibility
            // so recycled holders do not keep the previous state.
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            // The listener is set on every bind, even when the button is hidden, so a recycled
            // holder never keeps a listener for an earlier item.
            holder.removeRL.setOnClickListener {
                // Removes the bound item from the shared list by equality, not by position, so the
                // click still targets this row's data after other rows shift.
                drugFormula.remove(item)
                // A full refresh is used because the list is mutated in place; positions of every
                // later row change after a removal.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            // The count always reflects the mutable list, so removals via the row button shrink
            // the list immediately.
            return drugFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            /**
             * This id is taken from a different R class than the other views, so it must exist in
             * that package's resources.
             */
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }

    /**
     * Binds drug formula templates whose picture comes from the item itself, either a URL or an
     * image value.
     */
    inner class DrugFormulaOtherAdapter constructor(
        private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName
            val imgURL = item.imageUrl
            // A null or empty URL falls back to the item's own image field; a non-empty URL always
            // wins over it.
            if (imgURL == null || imgURL.isEmpty()) {
                Glide.with(activity)
                    .load(item.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            } else {
                Glide.with(activity)
                    .load(item.imageUrl)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            }
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            holder.removeRL.setOnClickListener {
                drugFormula.remove(item)
                notifyDataSetChanged()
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

}
