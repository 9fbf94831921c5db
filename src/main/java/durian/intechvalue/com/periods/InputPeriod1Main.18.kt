/*
 * Holds per-screen state for one period's input and defines two list adapters and a record class
 * used by it. Each adapter renders a list of drug formula rows into the same item layout and loads
 * a circular image with Glide. Each adapter shows a remove control only in draft mode, and that
 * control deletes the row from the list it was given. The adapter keeps the caller's own ArrayList
 * reference, so a removal is also seen by any code holding that list.
 */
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
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R

class InputPeriod1Main : BaseActivity(){
    /**
     * Public and lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageIV : ImageView

    /**
     * These three strings start empty and stay empty until something assigns them, so an empty
     * value means not yet set.
     */
    private var productionYearId : String = ""
    private var productionYearName : String = ""
    private var landNo : String = ""
    /**
     * Lateinit with no default, so it must be assigned before any read or the read throws.
     */
    private lateinit var projectStartDate : Timestamp

    /**
     * Being inner, each instance holds a reference to the enclosing activity. Row images are not
     * stored on the items but looked up in masterImage by matching code against drugFormulaId.
     */
    inner class DrugFormulaAdapter(private val mContext: Context, private val activity : Activity, val isDraft : Boolean, val masterImage: ArrayList<MasterImage>, var drugFormula : ArrayList<DrugFormulaTemplate>) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>(){

        inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
            var itemCV : CardView = itemView.findViewById(R.id.itemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV : TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV : TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV : TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV : TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV : ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The layout is inflated with attachToRoot false because RecyclerView attaches the row
            // itself; passing parent still lets the layout params resolve.
            val itemMainView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(itemMainView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName
            // The image is used only when exactly one master image matches the formula id
            Glide.with(activity)
                .load(masterImage.filter { f -> f.code == item.drugFormulaId }.let { f -> if(f.size == 1) f[0] else null }?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)
            // Visibility is set in both branches because holders are recycled, and a reused holder
            // would otherwise keep the previous row's state.
            if(isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            // A new listener replaces the old one on every bind. It captures the item rather than
            // the position, so ArrayList.remove deletes the first element equal to it; if two
            // items are equal, the earlier one goes even when the later row was tapped.
            // notifyDataSetChanged then rebinds every row instead of animating one removal.
            // Outside draft mode the listener is still attached, but the view is GONE and cannot
            // be tapped.
            holder.removeRL.setOnClickListener {
                drugFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        /**
         * The count is read from the live list, so it drops by one right after a removal.
         */
        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }

    /**
     * Same row layout and remove behaviour as DrugFormulaAdapter, but each item carries its own
     * image, so no master list is needed.
     */
    inner class DrugFormulaOtherAdapter(private val mContext: Context, private val activity : Activity, val isDraft : Boolean, var drugFormula : ArrayList<DrugFormulaOtherTemplate>) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>(){

        inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
            var itemCV : CardView = itemView.findViewById(R.id.itemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV : TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV : TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV : TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV : TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV : ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemMainView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(itemMainView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName
            // Glide.with(activity) ties the load to the activity lifecycle. CenterCrop runs first
            // to fill the view, then CircleCrop clips that result to a circle.
            Glide.with(activity)
                .load(item.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            if(isDraft) {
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
     * Every constructor property is a private var defaulting to null, so on the JVM Kotlin also
     * generates a no-argument constructor that builds an instance with all fields null. Since none
     * of the fields are exposed, values can only be read from inside this class.
     */
    class ModelP1(private var creBy : String? = null,
                  private var creDt : Timestamp? = null,
                  private var updBy : String? = null,
                  private var updDt : Timestamp? = null,
                  private var keyRefArea : String? = null,
                  private var landNo : String? = null,
                  private var productionYearId: String? = null,
                  private var productionYearName: String? = null,
                  private var projectStartDate : Timestamp? = null,
                  private var leaves1 : InputPeriod1Leaves1.Leaves1? = null,
                  private var leaves2 : InputPeriod1Leaves2.Leaves2? = null,
                  private var leaves3 : InputPeriod1Leaves3.Leaves3? = null,
                  private var fertilizingSoil : ArrayList<FertilizingSoil>? = null,
                  private var giveWater : ArrayList<GiveWater>? = null,
                  private var maintenancePourBase : ArrayList<MaintenancePourBase>?= null,
                  private var maintenanceAcupuncture : ArrayList<MaintenanceAcupuncture>? = null,
                  private var maintenanceSmearTree : ArrayList<MaintenanceSmearTree>? = null,
                  private var insectId : ArrayList<String>? = null,
                  private var insectName : ArrayList<String>? = null,
                  private var diseaseId : ArrayList<String>? = null,
                  private var diseaseName : ArrayList<String>? = null,
                  private var wormId : ArrayList<String>? = null,
                  private var wormName : ArrayList<String>? = null,
                  private var pestOtherId : ArrayList<String>? = null,
                  private var pestOtherName : ArrayList<String>? = null,
                  private var suggestion : String? = null
    )

}
