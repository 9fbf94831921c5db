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

/**
 * lateinit means reading imageIV before it is assigned throws; the adapters use their own holder
 * views instead.
 */
class InputPeriod3PhaseFlowersBlooming : BaseActivity() {

    lateinit var imageIV :ImageView


    /**
     * Lists formula templates from drugFormula, taking each picture from masterImage by matching
     * code to drugFormulaId. The list is changed in place, so the caller's list loses rows as they
     * are removed.
     */
    inner class DrugFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft:Boolean, val masterImage:ArrayList<MasterImage>, var drugFormula: ArrayList<DrugFormulaTemplate>) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            var item = drugFormula[position]

            holder.formulaMedicineTV.text = item.drugFormulaName
            // medicineRate is shown through toString with no formatting, so the row shows the raw
            // number.
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName

            // An image is shown only when exactly one master image matches the formula
            val image =  masterImage.singleOrNull { it.code == item.drugFormulaId }

            // A null image clears the view to empty, so recycled rows never keep a picture from an
            // earlier formula.
            Glide.with(activity)
                .load(image?.image)
                .transform(CenterCrop(),CircleCrop())
                .into(holder.imageIV)

            // Both branches are set on every bind, because a recycled holder may come from a row
            // with the other state.
            if (isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else{
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                // Removes by equality, not by position, so the first entry equal to item goes; the
                // full-list refresh then rebinds every row so the shown positions stay correct.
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
            /**
             * This id comes from a different R class than the other views; both must resolve to
             * the same view in the inflated layout.
             */
            var imageIV : ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }

    /**
     * Like DrugFormulaAdapter, but each item carries its own picture, so no master image lookup is
     * done.
     */
    inner class DrugFormulaOtherAdapter(private val mContext: Context, private val activity: Activity, val isDraft:Boolean, var drugFormula: ArrayList<DrugFormulaOtherTemplate>) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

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

            // A non-empty imageUrl takes precedence; the stored image is loaded only when the URL
            // is null or "".
            if (item.imageUrl.isNullOrEmpty()){
                Glide.with(activity)
                    .load(item.image)
                    .transform(CenterCrop(),CircleCrop())
                    .into(holder.imageIV)
            }else{
                Glide.with(activity)
                    .load(item.imageUrl)
                    .transform(CenterCrop(),CircleCrop())
                    .into(holder.imageIV)
            }

            if (isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else{
                holder.removeRL.visibility = View.GONE
            }

            // The listener is replaced on each bind, so it always removes the item currently bound
            // rather than an earlier one.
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
            var imageIV : ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }

}
