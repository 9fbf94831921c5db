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

// Excerpt: part of the InputPeriod2CollectFood activity. It holds two RecyclerView adapters
// for drug formula rows, each with its view holder, and uses these members declared elsewhere:
//   public static final class DrugFormulaTemplate
//   public static final class DrugFormulaOtherTemplate
class InputPeriod2CollectFood : BaseActivity() {

    lateinit var imageIV: ImageView

    /**
     * Adapter over a caller-owned list. Remove clicks mutate that same ArrayList in place, so the
     * caller sees the removals. Each row's image comes from masterImage, matched by drugFormulaId.
     */
    inner class DrugFormulaAdapter(private val mContext: Context,
                                   private val activity: Activity,
                                   val isDraft:Boolean,
                                   val masterImage:ArrayList<MasterImage>,
                                   var drugFormula: ArrayList<DrugFormulaTemplate>) :
        RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV = itemView.findViewById(R.id.itemCV) as CardView
            var removeRL = itemView.findViewById(R.id.removeRL) as RelativeLayout
            var formulaMedicineTV = itemView.findViewById(R.id.formulaMedicineTV) as TextView
            var medicineRateTV = itemView.findViewById(R.id.medicineRateTV) as TextView
            var medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV) as TextView
            var medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV) as TextView
            /**
             * This id is resolved from app.intechvalue.durian.com.R, not from this package's R. If
             * the inflated layout lacks it, findViewById returns null and the cast throws when the
             * holder is created.
             */
            var imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView

        }



        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // position is always below drugFormula.size, since getItemCount reports the live list
            // size.
            val drugFormulaTemplate = drugFormula[position]
            holder.formulaMedicineTV.text = drugFormulaTemplate.drugFormulaName
            holder.medicineRateTV.text = drugFormulaTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormulaTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormulaTemplate.medicineDivUnitName

            try {
                // single() throws when no MasterImage has this code and also when more than one
                // does; either way the exception goes to alertBase and no image is loaded, so the
                // recycled image view keeps whatever it last showed.
                Glide.with(activity)
                    .load(masterImage.single { it.code == drugFormulaTemplate.drugFormulaId }.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            } catch (ex: Exception) {
                alertBase(ex.toString())
            }

            // Both branches are set because view holders are recycled and would otherwise keep the
            // visibility from a previous bind.
            if(isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else{
                holder.removeRL.visibility = View.GONE
            }
            holder.removeRL.setOnClickListener {
                // The listener captures the bound item, not the position, so it still removes the
                // right row after earlier rows shift; remove() drops the first element equal to
                // it.
                drugFormula.remove(drugFormulaTemplate)
                // A removal shifts the position of every later row, so the whole list is rebound
                // rather than a single row.
                notifyDataSetChanged()
                setVisibility()
            }
        }



        override fun getItemCount(): Int {
            return drugFormula.size
        }


    }

    /**
     * Same as DrugFormulaAdapter, but each row carries its own image source instead of looking one
     * up in a master list.
     */
    inner class DrugFormulaOtherAdapter(private val mContext: Context,
                                        private val activity: Activity,
                                        val isDraft:Boolean,
                                        var drugFormula: ArrayList<DrugFormulaOtherTemplate>) :
        RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV = itemView.findViewById(R.id.itemCV) as CardView
            var removeRL = itemView.findViewById(R.id.removeRL) as RelativeLayout
            var formulaMedicineTV = itemView.findViewById(R.id.formulaMedicineTV) as TextView
            var medicineRateTV = itemView.findViewById(R.id.medicineRateTV) as TextView
            var medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV) as TextView
            var medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV) as TextView
            var imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflates the same layout as DrugFormulaAdapter, so both view holders find the same
            // ids.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val drugFormulaTemplate = drugFormula[position]
            holder.formulaMedicineTV.text = drugFormulaTemplate.drugFormulaName
            holder.medicineRateTV.text = drugFormulaTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormulaTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormulaTemplate.medicineDivUnitName


            // Prefer the remote image URL; fall back to the bundled image resource
            if (drugFormulaTemplate.imageUrl.isNullOrEmpty()) {
                // Both a null and an empty imageUrl take this branch.
                Glide.with(activity)
                    .load(drugFormulaTemplate.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            } else {
                Glide.with(activity)
                    .load(drugFormulaTemplate.imageUrl)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            }

            if(isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else{
                holder.removeRL.visibility = View.GONE
            }
            holder.removeRL.setOnClickListener {
                drugFormula.remove(drugFormulaTemplate)
                notifyDataSetChanged()
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

    }



}
