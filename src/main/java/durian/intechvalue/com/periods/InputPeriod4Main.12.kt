package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter

/**
 * Holds the Period4 that SelectMedicine reads its unit lists from. It must be set before a
 * SelectMedicine is built, or the period4!! reads throw.
 */
class InputPeriod4Main : BaseActivity() {
    var period4: Period4? = null

    /**
     * Building an instance opens the dialog at once from init. The caller gets the result only
     * through itemClick.
     */
    inner class SelectMedicine(val activity: Activity, val RCV: RecyclerView, val mDraft: ArrayList<DrugFormulaTemplate>
                               , val masterAll: ArrayList<MasterImage>, val title: String, val itemClick: SelectListener) {
        init {
            addHormone()
        }
        private fun addHormone(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // A single template per dialog. The image and spinner listeners fill it in, and the
            // add button hands it to the caller.
            var drugFormulaTemplate =  DrugFormulaTemplate()
            val select:  ArrayList<MasterImage> = ArrayList()
            // offer every image that doesn't match exactly one drafted formula
            for(i in masterAll){
                var search = mDraft.singleOrNull { t ->
                    t.drugFormulaId==i.code
                }
                if(search==null)
                    select.add(i)
            }

            // These ids must exist in dialog_add_drug_formula. A missing view would come back null
            // and fail on the non-null typed val.
            val dialogBtnClose: TextView = dialog.findViewById(R.id.titleName)
            val frmlRCV : RecyclerView = dialog.findViewById(R.id.drugFormulaRCV)

            val medicineRateEdt : EditText = dialog.findViewById(R.id.medicineRateEdt)
            val unitCode : Spinner = dialog.findViewById(R.id.medicineUnitSP)
            val unitFertilType : Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
            val addFrmlRL : RelativeLayout = dialog.findViewById(R.id.addRL)
            dialogBtnClose.text = title
            val itemSelectListener = object: SelectMasterImageAdapter.ItemClickListener{
                override fun onItemClick(m: MasterImage) {
                    drugFormulaTemplate.drugFormulaId = m.code
                    drugFormulaTemplate.pathUrl = m.image
                    drugFormulaTemplate.drugFormulaDesc = m.desc
                }
                override fun onItemDelete(m: MasterImage) {
                }
            }
            // The grid shows only the filtered images, so a formula already in the draft cannot be
            // picked twice.
            frmlRCV.adapter = SelectMasterImageAdapter(activity,activity, select,MasterImage(),itemSelectListener )
            frmlRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            // These two lists run in parallel. Index i in both comes from the same medicineUnit
            // entry, so a spinner position picks the matching pair.
            val unitCodeArr : MutableList<String> = ArrayList()
            val unitDescArr : MutableList<String> = ArrayList()
            for(i in 0 until  period4!!.medicineUnit.size){
                unitCodeArr.add(period4!!.medicineUnit[i].code)
                unitDescArr.add(period4!!.medicineUnit[i].desc)
            }
            // The spinner shows descriptions only, so its position is what ties back to the code
            // list.
            val adaptStartEnd = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unitDescArr)
            unitCode.adapter = adaptStartEnd
            if(unitCode != null)
                unitCode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        drugFormulaTemplate.medicineUnitId = unitCodeArr.find { t ->
                            t == unitDescArr[position]
                        }
                        // The description is read straight by position, for example position 2
                        // gives medicineUnit[2].desc.
                        drugFormulaTemplate.medicineUnitDesc = unitDescArr[position]
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
            // These are parallel lists built from medicineDivUnit, following the same rule as the
            // unit lists above.
            val unitDivCode : MutableList<String> = ArrayList()
            val unitDivDesc : MutableList<String> = ArrayList()
            for(i in 0 until  period4!!.medicineDivUnit.size){
                unitDivCode.add(period4!!.medicineDivUnit[i].code)
                unitDivDesc.add(period4!!.medicineDivUnit[i].desc)
            }
            val adaptStartEndDiv = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unitDivDesc)
            unitFertilType.adapter = adaptStartEndDiv

            if(unitFertilType != null)
                unitFertilType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        drugFormulaTemplate.unitId = unitDivCode.find { t ->
                            t == unitDivDesc[position]
                        }
                        drugFormulaTemplate.unitDesc = unitDivDesc[position]
                    }
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }

            // Checks run in order: the rate first, then the formula choice. On either failure the
            // dialog stays open and the template keeps its fields, so the user can correct and
            // retry.
            addFrmlRL.setOnClickListener {
                var medicineRate = 0.0
                // Empty or non-numeric text becomes 0.0 and is rejected below. "1.5" passes, while
                // "0" and "-2" are rejected.
                medicineRate = medicineRateEdt.text.toString().toDoubleOrNull()?:0.0
                if (medicineRate<=0.0) {
                    showErrorDialog("",false,"ค่าเคมี / สาร")
                    return@setOnClickListener
                }
                if(!check(drugFormulaTemplate.drugFormulaId)){
                    showErrorDialog("",true,"ชนิดสูตรสาร")
                    return@setOnClickListener
                }
                // The rate is stored only after both checks pass, so the caller never receives a
                // template with a non-positive rate.
                drugFormulaTemplate.medicineRate = medicineRate
                itemClick!!.onMyClick(drugFormulaTemplate)
                // The dialog closes only after the callback has taken the template.
                dialog.dismiss()
            }
            dialog.show()
        }

    }
    /**
     * Receives the finished drug formula template from SelectMedicine when the user confirms.
     */
    interface  SelectListener{
        fun onMyClick(m : DrugFormulaTemplate)

    }

    /**
     * This works like SelectMedicine but for fertilizer formulas. It has no unit spinners, so it
     * does not read period4. Building an instance shows the dialog straight away.
     */
    inner class SelectFertilizer(val activity: Activity, val RCV: RecyclerView, val mDraft: ArrayList<FertilizerFormulaTemplate>
                                 , val masterAll: ArrayList<MasterImage>, val title: String, val itemClick: SelectFertilizerListener) {
        init {
            add()
        }

        private fun add(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_fertilizer_formula)
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // One template per dialog, filled by the image listener and returned on add.
            var fertilizerFormulaTemplate =  FertilizerFormulaTemplate()
            val select:  ArrayList<MasterImage> = ArrayList()
            // offer every image that doesn't match exactly one drafted formula
            for(i in masterAll){
                var search = mDraft.singleOrNull { t ->
                    t.fertilizerFormulaId==i.code
                }
                if(search==null)
                    select.add(i)
            }

            // These ids must exist in dialog_add_fertilizer_formula, or the non-null typed vals
            // fail.
            val dialogBtnClose: TextView = dialog.findViewById(R.id.titleNameTV)
            val frmlRCV : RecyclerView = dialog.findViewById(R.id.fertilizerFormulaRCV)

            val fertilizerRateEdt : EditText = dialog.findViewById(R.id.ratePerTreeEdt)
            val addFrmlRL : RelativeLayout = dialog.findViewById(R.id.addRL)
            dialogBtnClose.text = title
            val itemSelectListener = object: SelectMasterImageAdapter.ItemClickListener{
                override fun onItemClick(m: MasterImage) {
                    fertilizerFormulaTemplate.fertilizerFormulaId = m.code
                    fertilizerFormulaTemplate.pathUrl = m.image
                    fertilizerFormulaTemplate.fertilizerFormulaDesc = m.desc
                }
                override fun onItemDelete(m: MasterImage) {
                }
            }
            frmlRCV.adapter = SelectMasterImageAdapter(activity,activity, select,MasterImage(),itemSelectListener )
            frmlRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
            // The rate is validated before the formula choice. Either failure leaves the dialog
            // open for another try.
            addFrmlRL.setOnClickListener {
                var fertilizerRate = 0.0
                // Blank or unparsable input counts as 0.0 and is rejected, for example "abc" gives
                // 0.0.
                fertilizerRate = fertilizerRateEdt.text.toString().toDoubleOrNull()?:0.0
                if (fertilizerRate<=0.0) {
                    showErrorDialog("",false,"ค่าปุ๋ย")
                    return@setOnClickListener
                }
                if(!check(fertilizerFormulaTemplate.fertilizerFormulaId)){
                    showErrorDialog("",true,"ชนิดปุ๋ย")
                    return@setOnClickListener
                }
                // The rate is set only once both checks pass.
                fertilizerFormulaTemplate.fertilizerRate= fertilizerRate
                itemClick!!.onMyClick(fertilizerFormulaTemplate)
                dialog.dismiss()
            }
            dialog.show()
        }
    }
    /**
     * Receives the confirmed fertilizer formula template from SelectFertilizer.
     */
    interface  SelectFertilizerListener{
        fun onMyClick(m : FertilizerFormulaTemplate)
    }
}
