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

class InputPeriod3PhaseSpawnSpike : BaseActivity() {

    lateinit var imageIV: ImageView

    /**
     * Shows drug formulas from templates, taking each picture from the master image list by
     * matching code to drugFormulaId. The remove control appears only in draft mode.
     */
    inner class DrugFormulaAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemView =
                inflater.inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula.get(position)
            holder.formulaMedicineTV.setText(item.drugFormulaName)
            // The rate is passed as a string so that setText shows the value; an Int passed
            // directly would be read as a resource id.
            holder.medicineRateTV.setText(
                "${item.medicineRate}"
            )
            holder.medicineUnitTV.setText(item.medicineUnitName)
            holder.medicineUnitDivTV.setText(item.medicineDivUnitName)

            // The image is used only when exactly one master image matches the formula
            Glide.with(activity).load(masterImage.singleOrNull {
                it.code == item.drugFormulaId
            }?.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            // Both branches are needed because holders are recycled and a row may keep the
            // visibility left by a previous item.
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            holder.removeRL.setOnClickListener {
                // Removes the item captured at bind time rather than the one at the current
                // position, so a recycled or shifted row still removes the entry it showed.
                drugFormula.remove(item)
                // Redraws the whole list, so every visible row is bound again and picks up its new
                // position and listener.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }


    /**
     * Same row layout as DrugFormulaAdapter, but each item carries its own picture instead of
     * looking it up among master images.
     */
    inner class DrugFormulaOtherAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemView =
                inflater.inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula.get(position)
            holder.formulaMedicineTV.setText(item.drugFormulaName)
            holder.medicineRateTV.setText(
                "${item.medicineRate}"
            )
            holder.medicineUnitTV.setText(item.medicineUnitName)
            holder.medicineUnitDivTV.setText(item.medicineDivUnitName)
            // A non-empty imageUrl takes precedence; the image field is loaded only when imageUrl
            // is null or empty.
            if (item.imageUrl.isNullOrEmpty()) {
                Glide.with(activity).load(item.image)
                    .transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            } else {
                Glide.with(activity).load(item.imageUrl)
                    .transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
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
    }


    /**
     * Every list defaults to null so the class can be built by Firebase with no arguments, and it
     * stays null when its key is absent.
     */
    data class PhaseSpawnSpike(
        @get:PropertyName("trim")
        @set:PropertyName("trim")
        var trim: ArrayList<Trim>? = null,

        @get:PropertyName("mow")
        @set:PropertyName("mow")
        var mow: ArrayList<Mow>? = null,

        @get:PropertyName("injectionWeed")
        @set:PropertyName("injectionWeed")
        var injectionWeed: ArrayList<InjectionWeed>? = null,

        @get:PropertyName("InjectionStretchFlowers")
        @set:PropertyName("InjectionStretchFlowers")
        var injectionStretchFlowers: ArrayList<InjectionStretchFlowers>? = null
    )

}
