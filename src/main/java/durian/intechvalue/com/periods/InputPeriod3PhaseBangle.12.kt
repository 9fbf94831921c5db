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

class InputPeriod3PhaseBangle : BaseActivity(){

    lateinit var imageIV: ImageView

    /**
     * Binds drug formulas to rows and looks up each row's picture in masterImage by code. Rows can
     * be deleted only when isDraft is true.
     */
    inner class DrugFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
                                   val masterImage: ArrayList<MasterImage>,
                                   var drugFormula: ArrayList<DrugFormulaTemplate>): RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>(){
        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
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
                // carry the view under that package's id.
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false))
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // This local shadows the adapter's list, so the click listener below has to reach the
            // list through this.drugFormula. The bare name there is the captured row item.
            val drugFormula = drugFormula[position]

            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            // Only an unambiguous match supplies the image
            val image = masterImage.singleOrNull { it.code == drugFormula.drugFormulaId }

            // When no single image matches, Glide receives null for the row. Because the load is
            // issued on every bind, a recycled row never keeps the previous item's picture.
            Glide.with(activity).load(image?.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            // Visibility is set in both branches because recycled holders keep whatever state the
            // last bind left.
            if (isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else {
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                // Removes by value, not by position. If the list holds an equal element earlier,
                // that earlier entry is the one that goes. The rebind that follows will run with
                // the shortened list.
                this.drugFormula.remove(drugFormula)
                notifyDataSetChanged()
            }

        }

    }

    /**
     * Like DrugFormulaAdapter, but each item carries its own picture source instead of using a
     * master image list.
     */
    inner class DrugFormulaOtherAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
                                        var drugFormula: ArrayList<DrugFormulaOtherTemplate>): RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>(){
        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false))
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // This local shadows the adapter's list, so the click listener below uses
            // this.drugFormula for the list. The bare name there is the captured row item.
            val drugFormula = drugFormula[position]

            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            // A non-empty imageUrl takes precedence. The image field is loaded only when imageUrl
            // is null or "".
            if (drugFormula.imageUrl.isNullOrEmpty()) {
                Glide.with(activity).load(drugFormula.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            }else {
                Glide.with(activity).load(drugFormula.imageUrl).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            }


            if (isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else {
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                // Removes by value, not by position. If the list holds an equal element earlier,
                // that earlier entry is the one that goes. The full refresh that follows rebinds
                // every row against the shortened list.
                this.drugFormula.remove(drugFormula)
                notifyDataSetChanged()
            }

        }

    }

    /**
     * Each getter and setter is pinned to its key with PropertyName, so Firebase reads and writes
     * these exact names. All lists default to null, which lets the no-argument constructor
     * Firebase needs be generated.
     */
    data class PhaseBangle (
        @get:PropertyName("trim") @set:PropertyName("trim") var trim: ArrayList<Trim>? = null,
        @get:PropertyName("mow") @set:PropertyName("mow") var mow: ArrayList<Mow>? = null,
        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed") var injectionWeed: ArrayList<InjectionWeed>? = null,
        @get:PropertyName("injectionCuringFlowers") @set:PropertyName("injectionCuringFlowers") var injectionCuringFlowers: ArrayList<InjectionCuringFlowers>? = null
    )
}
