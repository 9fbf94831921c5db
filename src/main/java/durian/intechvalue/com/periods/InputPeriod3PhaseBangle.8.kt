package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import com.google.firebase.firestore.IgnoreExtraProperties
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.text.SimpleDateFormat
import java.util.ArrayList

class InputPeriod3PhaseBangle : BaseActivity() {

    var period3: Period3? = null

    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    lateinit var imageIV : ImageView

    class TrimTemplate (
        var trimId : String ? = "",
        var id : String ? = "",

        var startDt : Timestamp ? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int? = null,

        var drugFormula: ArrayList<DrugFormulaTemplate>? = null,

        var suggestion: String? = null,

        var image: ByteArray? = null,
        var imageRef: String? = null,

        var imageUrl: String? = null
    )

    class DrugFormulaTemplate (
        var drugFormulaId : String? = "",
        var unit: String? = "-",
        var unitId: String? = "-",
        var rate: Double? = 0.0,
        var divUnit: String? = "-",
        var divUnitId: String? = "-"
    )

    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    inner class SelectMedicine(
        val activity: Activity,
        val mDraft: ArrayList<InputPeriod3PhaseBangle.DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener
    ) {

        /**
         * Building this object builds and shows the dialog straight away. Each construction opens
         * a new dialog.
         */
        init {
            addHormone()
        }

        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // One template object is filled in place by the spinner, grid and add callbacks, and
            // is handed over as is on add. A new dialog therefore starts from the defaults again.
            var newMItem = DrugFormulaTemplate()

            var masterList: ArrayList<MasterImage> = ArrayList()

            // Offer only the masters that are not already in the draft
            for (master in masterAll) {
                val duplicate = mDraft.count { it.drugFormulaId == master.code }
                if (duplicate != 1) {
                    masterList.add(master)
                }
            }

            val titleName = dialog.findViewById(R.id.titleName) as TextView
            val drugFormulaRCV = dialog.findViewById(R.id.drugFormulaRCV) as RecyclerView
            var medicineRateEdt = dialog.findViewById(R.id.medicineRateEdt) as EditText

            // Each spinner keeps two parallel lists with the same index: codes go into the model
            // and descriptions are shown. Their order must match the order of period3's unit
            // lists.
            val medicineUnitSP = dialog.findViewById(R.id.medicineUnitSP) as Spinner
            val medicineDivUnitSP = dialog.findViewById(R.id.medicineDivUnitSP) as Spinner

            val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout


            titleName.text = title
            val adapter = SelectMasterImageAdapter(
                activity, activity,
                masterList, MasterImage(), object : SelectMasterImageAdapter.ItemClickListener {
                    // Tapping a tile only records its code. If nothing is tapped, drugFormulaId
                    // stays the default empty string and still goes to onMyClick.
                    override fun onItemClick(position: Int) {
                        newMItem.drugFormulaId = masterList[position].code
                    }
                })
            drugFormulaRCV.adapter = adapter

            val mLayoutManager = GridLayoutManager(
                activity, // Context
                2, // Span count
                LinearLayoutManager.VERTICAL, // Orientation
                false
            )
            drugFormulaRCV.layoutManager = mLayoutManager

            val medicineUnitList = ArrayList<String?>()
            val medicineUnitValueList = ArrayList<String?>()
            // period3 must be set before this dialog is built, or the !! throws. An empty
            // medicineUnit list leaves the spinner empty, and unit and unitId then keep their "-"
            // defaults.
            for(i in 0 until period3!!.medicineUnit.size){
                medicineUnitList.add(period3!!.medicineUnit[i].code)
                medicineUnitValueList.add(period3!!.medicineUnit[i].desc)
            }

            medicineUnitSP.adapter = ArrayAdapter<String>(
                activity,
                android.R.layout.simple_dropdown_item_1line, medicineUnitValueList
            )

            medicineUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    newMItem.unitId = medicineUnitList[position]
                    newMItem.unit = medicineUnitValueList[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }


            val medicineDivList = ArrayList<String?>()
            val medicineDivValueList = ArrayList<String?>()
            for(i in 0 until period3!!.medicineDivUnit.size){
                medicineDivList.add(period3!!.medicineDivUnit[i].code)
                medicineDivValueList.add(period3!!.medicineDivUnit[i].desc)
            }

            medicineDivUnitSP.adapter = ArrayAdapter<String>(
                activity,
                android.R.layout.simple_dropdown_item_1line, medicineDivValueList
            )

            medicineDivUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    newMItem.divUnitId = medicineDivList[position]
                    newMItem.divUnit = medicineDivValueList[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            addRL.setOnClickListener {
                // Non-numeric or blank text gives null, not 0.0, so the listener must accept a
                // null rate.
                newMItem.rate = medicineRateEdt.text.toString().toDoubleOrNull()
                itemClick.onMyClick(newMItem)
                dialog.dismiss()
            }

            dialog.show()

        }
    }

    inner class TrimAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<TrimAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.custom_listview_template_trim,
                parent, false
            )
            return ViewHolder(v)
        }

        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // SimpleDateFormat here uses the device default locale and time zone, so month names
            // and the day boundary follow the device.
            val sdfD = SimpleDateFormat("d MMM")
            val sdfY = SimpleDateFormat("yyyy")

            val item = modelTrimList[position]

            // Years are shown in the Buddhist era (+543)
            val startDate = "${sdfD.format(item.startDt?.toDate())} ${sdfY.format(item.startDt?.toDate()).toInt()+543}"
            val endDate = "${sdfD.format(item.endDt?.toDate())} ${sdfY.format(item.endDt?.toDate()).toInt()+543}"

            // The label counts from 1, so position 0 is shown as trim number 1.
            holder.nameTV.text = "ตัดแต่ง ครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = item.numberTrees.toString()
            holder.suggestionTV.text = if(item.suggestion.isNullOrEmpty()) "-" else item.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            // The in-memory image bytes take priority over imageUrl. The view is hidden only when
            // neither is present, and visibility is set on every branch because holders are
            // reused.
            if(item.image != null)  {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            }else{
                if(!item.imageUrl.isNullOrEmpty())  {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
                }else{
                    holder.imageIV.visibility = View.GONE
                }
            }
            // The position is captured at bind time. Calling notifyDataSetChanged rebinds every
            // row so that the captured indexes match the list again after a removal.
            holder.removeRL.setOnClickListener {
                modelTrimList.removeAt(position)
                notifyDataSetChanged()
                setVisibility()
            }

            // These lines overwrite the date text set above, so the final labels show day and
            // month only, without the era year.
            holder.startDateTV.text = sdfD.format(modelTrimList[position].startDt?.toDate())
            holder.endDateTV.text = sdfD.format(modelTrimList[position].endDt?.toDate())
        }


        /**
         * Some IDs come from the app.intechvalue.durian.com R class and the others from
         * durian.intechvalue.com.R. Both must resolve to views in custom_listview_template_trim.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.numberTreesTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)

            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }

}

/**
 * Firestore skips document fields that have no matching property here, so reads do not fail on
 * extra fields. Each parameter has a default, which gives Kotlin the no-argument constructor that
 * Firestore needs for mapping.
 */
@IgnoreExtraProperties
class Period3Phase (
    val created: Timestamp? = null,
    val createdUser: String? = "",
    val updated: Timestamp? = null,
    val updatedUser: String? = "",
    val sign: Boolean? = false,
    val signUser: String? = "",
    val signTime: Timestamp? = null,
    val signType: String? = "",
    val cancel: Boolean? = false,

    val divUnitPrice: Double? = 0.0,
    val collectPrice: Double? = 0.0,
    val startDtFruit: Timestamp? = null,
    val endDtFruit: Timestamp? = null,
    val numberTrees: Int? = 0,
    val plantNum: MutableList<String?> = mutableListOf(),
    val rangeNum: MutableList<Int?> = mutableListOf(),
    val totalWeight: Double? = 0.0,
    val divUnitWeight: Double? = 0.0,

    val trim: MutableList<InputPeriod3PhaseBangle.TrimTemplate> = mutableListOf(),
    val eval: MutableList<EvaluationTemplate> = mutableListOf()
)

/**
 * Every field has a default, so a document with missing fields still maps. Missing fields read as
 * empty strings, 0, false or null.
 */
data class EvaluationTemplate (
    val createdUser: String? = "",
    val created: Timestamp? = null,
    val divUnitNumLevel: Int? = 0,
    val docId: String? = "",
    val doctorRank: String? = "",
    val doctorUid: String? = "",
    val median: String? = "",
    val period3PhaseId: String? = "",
    val periodDocId: String? = "",
    val periodId: String? = "",
    val plantId: String? = "",
    val research: Boolean? = false,
    val researchSummary: String? = "",
    val stageCode: String? = "",
    val updatedUser: String? = "",
    val updated: Timestamp? = null
)
