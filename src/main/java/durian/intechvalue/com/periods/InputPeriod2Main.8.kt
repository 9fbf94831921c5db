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
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter
import java.util.ArrayList

class InputPeriod2Main : BaseActivity() {
    var basicData: BasicData? = null
    lateinit var imageIV: ImageView
    private var period2: Period2? = null
    var mFertilizerOtherDraft = ArrayList<FertilizerFormulaOtherTemplate>()
    var mDiseaseList = ArrayList<MasterImage>()
    var mInsectList = ArrayList<MasterImage>()
    var mWormList = ArrayList<MasterImage>()


    private fun addDrugFormulaOther(view: RecyclerView) {
        val dialog = Dialog(this@InputPeriod2Main)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // DataImage is shared activity state; clearing it here keeps a photo taken for an earlier
        // dialog from being attached to this new template.
        DataImage = null

        val template = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt = dialog.findViewById<View>(R.id.drugFormulaNameMoreEdt) as EditText
        val medicineRateEdt = dialog.findViewById<View>(R.id.medicineRateEdt) as EditText
        val medicineUnitSpinner = dialog.findViewById<View>(R.id.medicineUnitSP) as Spinner
        val medicineDivUnitSpinner = dialog.findViewById<View>(R.id.medicineDivUnitSP) as Spinner
        val dialogImageIV = dialog.findViewById<View>(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val dialogImageCV = dialog.findViewById<View>(R.id.imageCV) as CardView
        val addRL = dialog.findViewById<View>(R.id.addRL) as RelativeLayout

        //medicine unit
        val medicineUnitCode = ArrayList<Any>()
        val medicineUnitDesc = ArrayList<Any>()
        var i = 0
        // Codes and descriptions are filled in the same order, so a spinner position indexes both
        // lists; the code, not the label, is stored in the template.
        val medicineUnitSize = period2!!.medicineUnit.size
        while (i < medicineUnitSize) {
            medicineUnitCode.add(period2!!.medicineUnit[i].code)
            medicineUnitDesc.add(period2!!.medicineUnit[i].desc)
            i++
        }
        val medicineUnitAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, medicineUnitDesc)
        medicineUnitSpinner.adapter = medicineUnitAdapter

        // A Spinner usually reports its initial selection once laid out, so template.medicineUnit
        // normally gets the first code even if the user never touches it; with an empty unit list
        // it stays unset.
        medicineUnitSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                template.medicineUnit = medicineUnitCode[position].toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        //medicine DIV unit
        val medicineUnitDivCode = ArrayList<Any>()
        val medicineUnitDivDesc = ArrayList<Any>()
        var j = 0
        // Same parallel-list rule as the medicine unit: position in medicineUnitDivDesc maps to
        // the code at that index in medicineUnitDivCode.
        val medicineDivUnitSize = period2!!.medicineDivUnit.size
        while (j < medicineDivUnitSize) {
            medicineUnitDivCode.add(period2!!.medicineDivUnit[j].code)
            medicineUnitDivDesc.add(period2!!.medicineDivUnit[j].desc)
            j++
        }
        val medicineDivUnitAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, medicineUnitDivDesc)
        medicineDivUnitSpinner.adapter = medicineDivUnitAdapter

        medicineDivUnitSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                template.medicineDivUnit = medicineUnitDivCode[position].toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        dialogImageCV.setOnClickListener { dialogSelectTypeImage(dialogImageIV) }

        addRL.setOnClickListener {
            if (drugFormulaNameMoreEdt.text.toString().length == 0) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
            } else if (medicineRateEdt.text.toString().length == 0) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
            } else if (getByteArrayFromImageView(dialogImageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
            }
            else{
                template.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                template.medicineRate = medicineRateEdt.text.toString().toDouble()
                // DataImage is read at save time, so it holds whatever image dialogSelectTypeImage
                // last stored, not a copy made when the photo was taken.
                template.image = DataImage

                // The template is appended only after all checks pass; a failed check leaves the
                // dialog open and the draft unchanged.
                mOtherDraft.add(template)

                // A new adapter and layout manager replace the old ones on every add, so the list
                // always shows the whole draft, including the new entry.
                val otherAdapter = DrugFormulaOtherAdapter(this,this, true, mOtherDraft)
                view.adapter = otherAdapter
                val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
                view.layoutManager = mLayoutManager

                dialog.dismiss()
            }
        }

        dialog.show()

    }

    private fun addFertilizerFormulaOther(view: RecyclerView) {
        val dialog = Dialog(this@InputPeriod2Main)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_fertilizer_formula_other)
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Reset so an image left over from a previous drug or fertilizer dialog is not saved with
        // this formula.
        DataImage = null

        val template = FertilizerFormulaOtherTemplate()

        val fertilizerFormulaNameMoreEdt = dialog.findViewById<View>(R.id.fertilizerFormulaNameMoreEdt) as EditText
        val ratePerTreeEdt = dialog.findViewById<View>(R.id.ratePerTreeEdt) as EditText
        val dialogImageIV = dialog.findViewById<View>(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val dialogImageCV = dialog.findViewById<View>(R.id.imageCV) as CardView
        val addRL = dialog.findViewById<View>(R.id.addRL) as RelativeLayout

        dialogImageCV.setOnClickListener { dialogSelectTypeImage(dialogImageIV)  }

        addRL.setOnClickListener {
            if (fertilizerFormulaNameMoreEdt.text.toString().length == 0) {
                fertilizerFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                fertilizerFormulaNameMoreEdt.requestFocus()
            } else if (ratePerTreeEdt.text.toString().length == 0) {
                ratePerTreeEdt.error = "กรุณากรอกอัตราการใช้"
                ratePerTreeEdt.requestFocus()
            } else if (getByteArrayFromImageView(dialogImageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
            }
            else{
                template.fertilizerFormulaName = fertilizerFormulaNameMoreEdt.text.toString()
                template.ratePerTree = ratePerTreeEdt.text.toString().toDouble()
                template.image = DataImage

                mFertilizerOtherDraft.add(template)

                val otherAdapter = FertilizerFormulaOtherAdapter(this, this,true,mFertilizerOtherDraft)
                view.adapter = otherAdapter
                val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
                view.layoutManager = mLayoutManager

                dialog.dismiss()
            }
        }

        dialog.show()

    }


    private fun setAdapMasterImageDisease() {
        // mDiseaseList is passed as the current selection and changed by the callback; the adapter
        // and this activity share that list.
        val adapter = SelectMasterImageMultiAdapter(this,this, basicData!!.disease, mDiseaseList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mDiseaseList.add(basicData!!.disease[position])
                } else {
                    // remove() drops the first element equal to this item, so the list keeps one
                    // entry per selected item as long as add and remove calls alternate.
                    mDiseaseList.remove(basicData!!.disease[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.adapter = adapter
        // Two columns, unlike the single-column draft lists in the add dialogs.
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    }

    private fun setAdapMasterImageInsect() {
        // Same selection pattern as disease: the adapter reads mInsectList and the callback keeps
        // it in step with taps.
        val adapter = SelectMasterImageMultiAdapter(this,this, basicData!!.insect, mInsectList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mInsectList.add(basicData!!.insect[position])
                } else {
                    mInsectList.remove(basicData!!.insect[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.insectRCV)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.insectRCV)!!.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    }

    private fun setAdapMasterImageWorm() {
        // Same selection pattern as disease, applied to worm items and mWormList.
        val adapter = SelectMasterImageMultiAdapter(this,this, basicData!!.worm, mWormList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mWormList.add(basicData!!.worm[position])
                } else {
                    mWormList.remove(basicData!!.worm[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.wormRCV)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.wormRCV)!!.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    }
}
