package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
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
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.text.SimpleDateFormat

class InputPeriod3PhaseEggplantLarge : BaseActivity() {

    val modelTrimList: ArrayList<TrimTemplate> by lazy { ArrayList<TrimTemplate>() }
    private var modelDrugNormal: ArrayList<DrugFormulaTemplate> =ArrayList()
    var model3 = Period3()
    var dateList: ArrayList<Model_period> = arrayListOf()
    var master3_Id = ""
    var masterDate3: Timestamp? = null
    var trimNum = ""
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    private var period3: Period3? = null

    private var image: Bitmap? = null
    lateinit var imageIV: ImageView

    fun getPeriod3(): Period3? {
        return period3
    }

    fun getEndDt(): Timestamp? {
        return endDt
    }

    private fun setVisibility() {
        when (viewMode) {
            EnumViewMode.VIEW -> {
                // In VIEW mode editing controls are hidden; ADD and EDIT leave the layout as
                // inflated.
                hideEditFn(allView)
            }

            EnumViewMode.ADD -> {
            }

            EnumViewMode.EDIT -> {
            }
        }
    }

    var title = ""

    fun getTrim() {
        // Only modelTrimList is cleared; modelDrugNormal keeps its entries, so calling this twice
        // adds every drug a second time.
        modelTrimList.clear()
        // title is appended to and never reset, so each call adds the pest name and trim numbers
        // again.
        title += "แมลง : ${model3.pestLName},"
        var i = 0
        for (modelTrim in dateList) {
            val templateTrim = TrimTemplate()
            templateTrim.cropData = modelTrim.cropData
            templateTrim.cropPeriod = modelTrim.cropPeriod
            templateTrim.master3_Doc = modelTrim.master3_Doc
            templateTrim.startDt = modelTrim.startDt
            templateTrim.endDt = modelTrim.endDt
            templateTrim.numberTrees = modelTrim.numberTrees
            templateTrim.number = modelTrim.number

            title += "(${templateTrim.number})"
            templateTrim.suggestion = modelTrim.suggestion
            // Each copy gets a server-side timestamp placeholder that the server fills in on write
            // instead of keeping the timestamp of the source item.
            templateTrim.timestamp = FieldValue.serverTimestamp()
            templateTrim.image = modelTrim.image
            templateTrim.imageUrl = modelTrim.imageUrl
            templateTrim.docId = modelTrim.docId

            //// เพิ่ม data ยา และ สาร
            for (drug in modelTrim.listDrug) {
                // Drugs from all periods go into one flat list, with no record of which trim item
                // each came from.
                modelDrugNormal.add(
                    DrugFormulaTemplate(
                        drugFormulaId = drug.drugFormulaId,
                        rate = drug.rate,
                        unit = drug.unit,
                        divUnit = drug.divUnit,
                        timestamp = FieldValue.serverTimestamp(),
                        docId = drug.docId
                    )
                )
            }
            modelTrimList.add(templateTrim)
            i++
        }
    }

    /////================================================Select Medicine==================================
    inner class SelectMedicine(
        val activity: Activity,
        val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener
    ) {
        init {
            addHormone()
        }

        private fun addHormone() {
            // Builds and shows the dialog as soon as the object is created; the instance needs no
            // further calls.
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)

            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            var drugFormulaId = DrugFormulaTemplate()

            // masters that are not already in the draft (exactly one match means already selected)
            var masterNotSelect: ArrayList<MasterImage> = arrayListOf()
            for (master in masterAll) {
                // singleOrNull gives null both for no match and for more than one match, so a code
                // that appears twice in the draft is offered again.
                val found: DrugFormulaTemplate? = mDraft.singleOrNull { it.drugFormulaId == master.code }
                if (found == null) {
                    masterNotSelect.add(master)
                }
            }

            val titleTV = dialog.findViewById<View>(R.id.titleName) as TextView
            val drugFormulaRCV = dialog.findViewById<View>(R.id.drugFormulaRCV) as RecyclerView
            val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
            val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

            titleTV.text = title
            drugFormulaRCV.adapter = SelectMasterImageAdapter(
                activity,
                activity,
                masterNotSelect,
                MasterImage(),
                SelectMasterImageAdapter.ItemClickListener { position ->
                    drugFormulaId = DrugFormulaTemplate(drugFormulaId = masterNotSelect[position].code)
                }
            )
            drugFormulaRCV.layoutManager =
                GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            val unitDw1 = arrayListOf<String>()
            val unit1 = arrayListOf<String>()
            // period3 is read with !!, so opening this dialog before period3 is assigned throws.
            for (i in period3!!.medicineUnit.indices) {
                unitDw1.add(period3!!.medicineUnit[i].code)
                unit1.add(period3!!.medicineUnit[i].desc)
            }
            val unitAdapter =
                ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unit1)

            medicineUnitSP.adapter = unitAdapter
            medicineUnitSP?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Spinner positions follow the order of period3.medicineUnit, so
                        // unitDw1[position] is the code behind the description shown at that
                        // position.
                        drugFormulaId.unit = unitDw1[position]
                    }
                }


            val unitDw2 = arrayListOf<String>()
            val unit2 = arrayListOf<String>()
            for (i in period3!!.medicineDivUnit.indices) {
                unitDw2.add(period3!!.medicineDivUnit[i].code)
                unit2.add(period3!!.medicineDivUnit[i].desc)
            }
            val divUtilAdapter =
                ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unit2)
            medicineDivUnitSP.adapter = divUtilAdapter
            medicineDivUnitSP?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        drugFormulaId.divUnit = unitDw2[position]
                    }
                }

            addRL.setOnClickListener {
                val drugFormulaRate = if (medicineRateEdt.text.isEmpty()) 0.0 else medicineRateEdt.text.toString().toDouble()
                drugFormulaId.rate = drugFormulaRate
                drugFormulaId.timestamp = FieldValue.serverTimestamp()
                drugFormulaId.advisoryId = master3_Id

                // The listener gets the live template object; any later change to drugFormulaId
                // would show up in what it received.
                itemClick.onMyClick(drugFormulaId)

                // The dialog closes only after the listener returns, and only through this button.
                dialog.dismiss()
            }
            dialog.show()
        }
    }



    /////================================================Adapter ==================================
    inner class TrimAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<TrimAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(v)
        }

        @SuppressLint("SimpleDateFormat")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Uses the device default locale, so month names follow the phone's language.
            val monthDate = SimpleDateFormat("d MMM")
            val year = SimpleDateFormat("yyyy")
            val yearText = year.format(modelTrimList[position].startDt?.toDate())
            val yearText2 = year.format(modelTrimList[position].endDt?.toDate())
            // year shown in the Buddhist era
            val sDate = "${monthDate.format(modelTrimList[position].startDt?.toDate())} ${yearText.toInt() + 543}"
            val eDate = "${monthDate.format(modelTrimList[position].endDt?.toDate())} ${yearText2.toInt() + 543}"

            holder.nameTV.text = "ตัดแต่ง" + " " + "ครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = "${modelTrimList[position].numberTrees}"
            // Shows "-" when the suggestion is null or empty.
            holder.suggestionTV.text = if (modelTrimList[position].suggestion.isNullOrEmpty()) "-" else modelTrimList[position].suggestion
            holder.startDateTV.text = sDate
            holder.endDateTV.text = eDate

            // An image held in memory wins over imageUrl; with neither, the image view is hidden
            // so it takes no space.
            if (modelTrimList[position].image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(modelTrimList[position].image).into(holder.imageIV)
            } else {
                if (modelTrimList[position].imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(modelTrimList[position].imageUrl).into(holder.imageIV)
                }
            }

            holder.removeRL.setOnClickListener {
                // position is the value captured when this row was bound; notifyDataSetChanged()
                // rebinds every row so later rows get their shifted index before their next click.
                modelTrimList.removeAt(position)
                this.notifyDataSetChanged()
            }


            // Overwrites the start and end texts set just above with day and month only, so the
            // Buddhist-era year built into sDate and eDate is never shown.
            holder.startDateTV.setText(monthDate.format(modelTrimList[position].startDt?.toDate()))
            holder.endDateTV.setText(monthDate.format(modelTrimList[position].endDt?.toDate()))

        }

        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById<View>(R.id.ItemCV) as CardView
            var removeRL: RelativeLayout = itemView.findViewById<View>(R.id.removeRL) as RelativeLayout
            /**
             * These ids come from app.intechvalue.durian.com.R, not this package's R, so the
             * layout must define them under that package's resources.
             */
            var nameTV: TextView = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.nameTV) as TextView
            var startDateTV: TextView = itemView.findViewById<View>(R.id.startDateTV) as TextView
            var endDateTV: TextView = itemView.findViewById<View>(R.id.endDateTV) as TextView
            var numberTreesTV: TextView = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.numberTreesTV) as TextView
            var suggestionTV: TextView = itemView.findViewById<View>(R.id.suggestionTV) as TextView
            var imageIV: ImageView = itemView.findViewById<View>(app.intechvalue.durian.com.R.id.imageIV) as ImageView

        }
    }

    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

}
