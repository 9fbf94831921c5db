package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter

/**
 * Holds the unit lists the dialogs offer. It must be set before either SelectMedicine or
 * SelectFertilizer is built, because the drug dialog dereferences it with !!.
 */
class InputPeriod2Main :  BaseActivity() {

    var period2: Period2? = null

    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    interface SelectFertilizerListener {
        fun onMyClick(m: FertilizerFormulaTemplate)
    }

    /**
     * Opens the add-drug dialog as soon as it is constructed, because init calls addHormone. Each
     * instance builds one fresh DrugFormulaTemplate and hands that same object to itemClick.
     */
    inner class SelectMedicine(
        val activity: Activity,
        val RCV: RecyclerView,
        val mDraft:ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title:String,
        val itemClick: SelectListener
    ) {
        init {
            addHormone()
        }

        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            var mGroup = DrugFormulaTemplate()
            var drugFormulaAll = ArrayList<MasterImage>()
            // offer only formulas that do not match exactly one draft entry
            for (j in masterAll.indices) {
                // singleOrNull gives null for zero matches and also for two or more. A code that
                // appears twice in mDraft is therefore offered again.
                if (mDraft.singleOrNull { it.drugFormulaId == masterAll[j].code } == null)
                    drugFormulaAll.add(masterAll[j])
            }


            val titleName = dialog.findViewById(R.id.titleName) as TextView
            val drugFormulaRCV = dialog.findViewById<View>(R.id.drugFormulaRCV) as RecyclerView
            val medicineRateEdt = dialog.findViewById(R.id.medicineRateEdt) as EditText
            val medicineUnitSP = dialog.findViewById(R.id.medicineUnitSP) as Spinner
            val medicineDivUnitSP = dialog.findViewById(R.id.medicineDivUnitSP) as Spinner

            val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

            titleName.setText(title)
            val adapter = SelectMasterImageAdapter(
                activity,
                activity,
                drugFormulaAll,
                MasterImage()
            ) { itemClick ->
                mGroup.drugFormulaId = itemClick.code
                mGroup.drugFormula = itemClick.desc

                // Only the first entry with the picked code is removed from drugFormulaAll.
                for (j in drugFormulaAll.indices) {
                    if (drugFormulaAll[j].code == itemClick.code) {
                        drugFormulaAll.removeAt(j)
                        break
                    }
                }

            }
            drugFormulaRCV.adapter = adapter
            drugFormulaRCV.layoutManager =
                GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)

            val medicineUnitList:MutableList<String> = ArrayList<String>()
            val medicineUnitDescList:MutableList<String> = ArrayList<String>()
            // The codes and descriptions are built in step, so a spinner position points to the
            // same entry in both lists.
            for(meidUnit in 0 until period2!!.medicineUnit.size) {
                medicineUnitList.add(period2!!.medicineUnit[meidUnit].code)
                medicineUnitDescList.add(period2!!.medicineUnit[meidUnit].desc)
            }
            medicineUnitSP.adapter = ArrayAdapter<String>(activity,
                android.R.layout.simple_dropdown_item_1line,medicineUnitDescList)

            medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The unit stored is the description shown in the spinner, not the code.
                    mGroup.orderUnit = medicineUnitDescList[position]
                }
            }

            val medicineDivUnitList:MutableList<String> = ArrayList<String>()
            val medicineDivUnitDescList:MutableList<String> = ArrayList<String>()
            for(meidDivUnit in 0 until period2!!.medicineDivUnit.size) {
                medicineDivUnitList.add(period2!!.medicineDivUnit[meidDivUnit].code)
                medicineDivUnitDescList.add(period2!!.medicineDivUnit[meidDivUnit].desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter<String>(activity,
                android.R.layout.simple_dropdown_item_1line,medicineDivUnitDescList)

            medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    mGroup.orderDivUnit = medicineDivUnitDescList[position]
                }
            }


            addRL.setOnClickListener {
                // A blank id means no formula tile has been picked yet.
                if(mGroup.drugFormulaId == "") {
                    SnackbarError("ยังไม่ได้เลือกรายการสูตรเคมี กรุณาเลือกรายการสูตรเคมี ? , กด ... เพื่อเลือกสินค้า")
                    return@setOnClickListener
                }
                // orderUnit is still blank only if the spinner has never reported a selection, for
                // example when medicineUnit is empty.
                if(mGroup.orderUnit == "") {
                    // Blank or non-numeric text parses to 0f, which is then rejected.
                    mGroup.medicineRate = medicineRateEdt.text.toString().toFloatOrNull() ?: 0f
                    if(mGroup.medicineRate == 0f) {
                        SnackbarError("ยังไม่ได้ระบุอัตราของยา ? , กด ... เพื่อเลือกสินค้า")
                        return@setOnClickListener
                    }
                    // This check has to run before the block at 147, which fills in orderDivUnit.
                    // Here it still shows whether a divisor unit was picked.
                    if(mGroup.orderDivUnit == "")
                        mGroup.orderUnit = "ซีซี"
                    else
                        mGroup.orderUnit = "อันตรา"
                }
                if(mGroup.orderDivUnit == "") {
                    // This reads the same medicineRateEdt field as above. Typing "20" therefore
                    // gives medicineRate 20 and medicineDivRate 20 when both defaults apply.
                    mGroup.medicineDivRate = medicineRateEdt.text.toString().toFloatOrNull() ?: 0f
                    if(mGroup.medicineDivRate == 0f) {
                        SnackbarError("ยังไม่ได้ระบุอัตราสำหรับผสมน้ำ ? , กด ... เพื่อเลือกสินค้า")
                        return@setOnClickListener
                    }
                    mGroup.orderDivUnit = "ซีซี"
                }

                // Validation failures return before this line, so the listener only ever gets a
                // template that has a formula id set.
                itemClick.onMyClick(mGroup)
                dialog.dismiss()
            }
            dialog.show()

        }
    }

    /**
     * Opens the add-fertilizer dialog on construction, in the same way as SelectMedicine. Each
     * instance builds one fresh template.
     */
    inner class SelectFertilizer(
        val activity: Activity,
        val RCV: RecyclerView,
        val mDraft:ArrayList<FertilizerFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title:String,
        val itemClick: SelectFertilizerListener
    ) {
        init {
            add()
        }

        private fun add() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_fertilizer_formula)
            dialog.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            var mGroup = FertilizerFormulaTemplate()
            var packageAll = ArrayList<MasterImage>()
            // offer only formulas that do not match exactly one draft entry
            for (j in masterAll.indices) {
                // As with drugs, a code that appears more than once in mDraft is still offered.
                if (mDraft.singleOrNull { it.fertilizerFormulaId == masterAll[j].code } == null)
                    packageAll.add(masterAll[j])
            }

            val titleName = dialog.findViewById(R.id.titleNameTV) as TextView
            val fertilizerFormulaRCV = dialog.findViewById<View>(R.id.fertilizerFormulaRCV) as RecyclerView
            val ratePerTreeEdt = dialog.findViewById(R.id.ratePerTreeEdt) as EditText
            val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

            titleName.setText(title)
            val adapter = SelectMasterImageAdapter(
                activity,
                activity,
                packageAll,
                MasterImage()
            ) { itemClick ->
                mGroup.fertilizerFormulaId = itemClick.code
                mGroup.fertilizerFormula = itemClick.desc

                for (j in packageAll.indices) {
                    if (packageAll[j].code == itemClick.code) {
                        packageAll.removeAt(j)
                        break
                    }
                }

            }
            fertilizerFormulaRCV.adapter = adapter
            fertilizerFormulaRCV.layoutManager =
                GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)


            addRL.setOnClickListener {
                if(mGroup.fertilizerFormulaId == "") {
                    SnackbarError("ยังไม่ได้เลือกสูตรปุ๋ย ? , กด ... เพื่อเลือกสินค้า")
                    return@setOnClickListener
                }
                // The template starts at 0f, so the field is parsed on each press until a non-zero
                // rate is accepted. After that, later edits to the field are ignored.
                if(mGroup.ratePerTree == 0f) {
                    // Blank or non-numeric input becomes 0f and is rejected on the next line.
                    mGroup.ratePerTree = ratePerTreeEdt.text.toString().toFloatOrNull() ?:0f
                    if(mGroup.ratePerTree == 0f) {
                        SnackbarError("ยังไม่ได้ระบุอัตราของสูตรปุ๋ย ? , กด ... เพื่อเลือกสินค้า")
                        return@setOnClickListener
                    }
                    // The unit is set only when the rate is first accepted here.
                    mGroup.ratePerTreeUnit = "กรัม"
                }
                itemClick.onMyClick(mGroup)
                dialog.dismiss()
            }
            dialog.show()
        }
    }


}
