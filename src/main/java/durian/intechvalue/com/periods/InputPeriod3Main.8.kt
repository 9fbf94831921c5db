package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

class InputPeriod3Main : BaseActivity() {

    lateinit var imageIV: ImageView

    private var period3: Period3? = null
    private var basicData: BasicData? = null

    var mFertilizerOtherDraft: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList()

    var mDiseaseList: ArrayList<MasterImage> = ArrayList()
    var mInsectList: ArrayList<MasterImage> = ArrayList()
    var mWormList: ArrayList<MasterImage> = ArrayList()

    /**
     * Needs basicData to be set before this is called, otherwise the first line throws.
     */
    private fun setAdapMasterImageDisease() {
        // The adapter gets mDiseaseList to show the current selection. The click callback adds or
        // removes the item at the clicked position, so the list holds only selected items, in the
        // order they were picked.
        val aDiseaseAdapter = SelectMasterImageMultiAdapter(this, this, basicData!!.disease, mDiseaseList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mDiseaseList.add(getBasicData()!!.disease[position])
                } else {
                    // remove takes out the first equal element, so an item selected twice still
                    // leaves one copy in the list.
                    mDiseaseList.remove(getBasicData()!!.disease[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.adapter = aDiseaseAdapter
        // Two columns, scrolling vertically.
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.layoutManager = gridLayoutManager
    }


    private fun setAdapMasterImageInsect() {
        // Same selection rule as for disease. mInsectList holds only selected insect items, in the
        // order they were picked.
        val aInsectAdapter = SelectMasterImageMultiAdapter(this, this, basicData!!.insect, mInsectList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mInsectList.add(getBasicData()!!.insect[position])
                } else {
                    mInsectList.remove(getBasicData()!!.insect[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.insectRCV)!!.adapter = aInsectAdapter
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.insectRCV)!!.layoutManager = gridLayoutManager
    }

    private fun addDrugFormulaOther(rv: RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        // set dialog size
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Clears any image left over from an earlier dialog, so the value stored in g.image can
        // only come from a selection made in this dialog.
        DataImage = null
        val imageCV = dialog.findViewById<View>(R.id.imageCV) as CardView
        val imageIV = dialog.findViewById<View>(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val drugFormulaNameMoreEdt = dialog.findViewById<View>(R.id.drugFormulaNameMoreEdt) as EditText
        val medicineRateEdt = dialog.findViewById<View>(R.id.medicineRateEdt) as EditText
        val medicineUnitSP = dialog.findViewById<View>(R.id.medicineUnitSP) as Spinner
        val medicineDivUnitSP = dialog.findViewById<View>(R.id.medicineDivUnitSP) as Spinner
        val addRL = dialog.findViewById<View>(R.id.addRL) as RelativeLayout
        // A single template object is shared by the spinner listeners and the add handler, and it
        // is added to the draft list only after every check passes.
        val g = DrugFormulaOtherTemplate()
        val medicineUnitCode = java.util.ArrayList<String>()
        val medicineUnitDesc = java.util.ArrayList<String>()

        // medicineUnitCode and medicineUnitDesc are filled in the same loop, so a spinner position
        // indexes the matching code and description in both lists.
        for (i in period3!!.medicineUnit.indices) {
            medicineUnitCode.add(period3!!.medicineUnit[i].code)
            medicineUnitDesc.add(period3!!.medicineUnit[i].desc)
        }
        val adap = ArrayAdapter(this@InputPeriod3Main, android.R.layout.simple_dropdown_item_1line, medicineUnitDesc)
        medicineUnitSP.adapter = adap
        // The unit choice is written to g only through this listener, so g keeps whatever the
        // spinner last reported before the add button is pressed.
        medicineUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                g.medicineUnitCode = medicineUnitCode[position]
                g.medicineUnitDesc = medicineUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val medicineDivUnitCode = java.util.ArrayList<String>()
        val medicineDivUnitDesc = java.util.ArrayList<String>()
        // medicineDivUnitCode and medicineDivUnitDesc are filled in the same loop, so a spinner
        // position indexes the matching code and description in both lists.
        for (i in period3!!.medicineDivUnit.indices) {
            medicineDivUnitCode.add(period3!!.medicineDivUnit[i].code)
            medicineDivUnitDesc.add(period3!!.medicineDivUnit[i].desc)
        }
        val adapDiv = ArrayAdapter(this@InputPeriod3Main, android.R.layout.simple_dropdown_item_1line, medicineDivUnitDesc)
        medicineDivUnitSP.adapter = adapDiv
        medicineDivUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                g.medicineDivUnitCode = medicineDivUnitCode[position]
                g.medicineDivUnitDesc = medicineDivUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        //setting select image
        imageCV.setOnClickListener { v -> dialogSelectTypeImage(imageIV) }
        addRL.setOnClickListener { v ->
            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }
            if (medicineRateEdt.text.toString().isEmpty()) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }
            // The name and rate are checked first and the image last, so the user sees field
            // errors before being asked for a photo.
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
                return@setOnClickListener
            }
            g.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
            // The field is only checked for being non-empty, so text that does not parse as a
            // number throws NumberFormatException here.
            g.medicineRate = medicineRateEdt.text.toString().toDouble()
            g.image = DataImage
            mOtherDraft.add(g)
            // A new adapter and layout manager are set after each add, so the list always shows
            // the whole draft, including the item just added.
            rv.adapter = DrugFormulaOtherAdapter(this@InputPeriod3Main, this@InputPeriod3Main, true, mOtherDraft)
            val gridLayoutManager = GridLayoutManager(this@InputPeriod3Main, 1, GridLayoutManager.VERTICAL, false)
            rv.layoutManager = gridLayoutManager
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun addFertilizerFormulaOther(rv: RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_fertilizer_formula_other)
        // set dialog size
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Clears any image left over from an earlier dialog, so the value stored in f.image can
        // only come from a selection made in this dialog.
        DataImage = null
        val imageCV = dialog.findViewById<View>(R.id.imageCV) as CardView
        val imageIV = dialog.findViewById<View>(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val fertilizerFormulaNameMoreEdt = dialog.findViewById<View>(R.id.fertilizerFormulaNameMoreEdt) as EditText
        val ratePerTreeEdt = dialog.findViewById<View>(R.id.ratePerTreeEdt) as EditText
        val addRL = dialog.findViewById<View>(R.id.addRL) as RelativeLayout

        val f = FertilizerFormulaOtherTemplate()
        //setting select image
        imageCV.setOnClickListener { v -> dialogSelectTypeImage(imageIV) }
        addRL.setOnClickListener { v ->
            if (fertilizerFormulaNameMoreEdt.text.toString().isEmpty()) {
                fertilizerFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                fertilizerFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }
            if (ratePerTreeEdt.text.toString().isEmpty()) {
                ratePerTreeEdt.error = "กรุณากรอกอัตราการใช้"
                ratePerTreeEdt.requestFocus()
                return@setOnClickListener
            }
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
                return@setOnClickListener
            }
            f.fertilizerFormulaName = fertilizerFormulaNameMoreEdt.text.toString()
            // The field is only checked for being non-empty, so text that does not parse as a
            // number throws NumberFormatException here.
            f.ratePerTree = ratePerTreeEdt.text.toString().toDouble()
            f.image = DataImage
            mFertilizerOtherDraft.add(f)
            // A new adapter and layout manager are set after each add, so the list always shows
            // the whole draft, including the item just added.
            rv.adapter = FertilizerFormulaOtherAdapter(this@InputPeriod3Main, this@InputPeriod3Main, true, mFertilizerOtherDraft)
            val gridLayoutManager = GridLayoutManager(this@InputPeriod3Main, 1, GridLayoutManager.VERTICAL, false)
            rv.layoutManager = gridLayoutManager
            dialog.dismiss()
        }
        dialog.show()
    }



}
