package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

class InputPeriod4Main : BaseActivity() {
    lateinit var imageIV: ImageView
    private var basicData: BasicData? = null
    private var period4: Period4? = null


    private fun addFertilizerFormulaOther(view: RecyclerView) {
        val mDialog = Dialog(this)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dialog_add_fertilizer_formula_other)
        mDialog.getWindow()!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Cleared so an image picked in an earlier dialog is not attached to this new entry, since
        // the template takes DataImage rather than the bytes read from imageIV.
        DataImage = null
        // One template per dialog. The spinner listeners and the add button fill it in, and it
        // joins the draft list only after all checks pass.
        val template = FertilizerFormulaOtherTemplate()

        val fertilizerFormulaNameMoreEdt = mDialog.findViewById(R.id.fertilizerFormulaNameMoreEdt) as EditText
        val ratePerTreeEdt = mDialog.findViewById(R.id.ratePerTreeEdt) as EditText

        val imageIV = mDialog.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val imageCV = mDialog.findViewById(R.id.imageCV) as CardView
        val addRL = mDialog.findViewById(R.id.addRL) as RelativeLayout

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }
        addRL.setOnClickListener {


            if (fertilizerFormulaNameMoreEdt.text.toString().length == 0) {
                fertilizerFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                fertilizerFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }

            if (ratePerTreeEdt.text.toString().length == 0) {
                ratePerTreeEdt.error = "กรุณากรอกอัตราการใช้"
                ratePerTreeEdt.requestFocus()
                return@setOnClickListener
            }
            // This checks that the dialog's ImageView yields bytes, but the value stored on the
            // template is DataImage, so both must be set by the image picker.
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ");
                return@setOnClickListener
            }


            template.fertilizerFormulaName = fertilizerFormulaNameMoreEdt.text.toString()
            // Only emptiness is checked above, so text that is not a valid number throws
            // NumberFormatException here.
            template.ratePerTree = (ratePerTreeEdt.text.toString().toDouble())
            template.image = (DataImage)
            mFertilizerOtherDraft.add(template)

            // The adapter is rebuilt over the whole draft list on every add, so the list shows all
            // drafts, not just the new one.
            view.adapter = FertilizerFormulaOtherAdapter(this, this, true, mFertilizerOtherDraft)
            val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mLayoutManager


            mDialog.dismiss()
        }
        mDialog.show()
    }

    private fun addDrugFormulaOther(view: RecyclerView) {
        val mDialog = Dialog(this)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dialog_add_drug_formula_other)
        mDialog.getWindow()!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Cleared so an image picked in an earlier dialog is not attached to this new entry, since
        // the template takes DataImage.
        DataImage = null
        val template = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt = mDialog.findViewById(R.id.drugFormulaNameMoreEdt) as EditText
        val medicineRateEdt = mDialog.findViewById(R.id.medicineRateEdt) as EditText
        val medicineUnitSpinner = mDialog.findViewById(R.id.medicineUnitSP) as Spinner
        val medicineDivUnitSpinner = mDialog.findViewById(R.id.medicineDivUnitSP) as Spinner

        val imageIV = mDialog.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val imageCV = mDialog.findViewById(R.id.imageCV) as CardView
        val addRL = mDialog.findViewById(R.id.addRL) as RelativeLayout

        //setAddapterUnit
        run {
            // addArray holds codes and addArrayDesc holds descriptions at the same index. The
            // spinner shows descriptions, and the selected position maps back to the code.
            val addArray = mutableListOf<String>();
            val addArrayDesc = mutableListOf<String>();
            for (i in 0 until period4!!.medicineUnit.count()) {
                addArray.add(period4!!.medicineUnit[i].code);
                addArrayDesc.add(period4!!.medicineUnit[i].desc);
            }
            medicineUnitSpinner.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_dropdown_item_1line, addArrayDesc
            )
            // A spinner reports its initial position once it is laid out, so the first unit is
            // normally set without user action. With an empty unit list nothing is selected and
            // the template's unit fields stay unset.
            medicineUnitSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    template.medicineUnit = addArray[position]
                    template.medicineUnitDesc = addArrayDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        }
        run {
            // Same parallel code/description lists as above, here for the divisor unit.
            val addArray = mutableListOf<String>();
            val addArrayDesc = mutableListOf<String>();
            for (i in 0 until period4!!.medicineDivUnit.count()) {
                addArray.add(period4!!.medicineDivUnit[i].code);
                addArrayDesc.add(period4!!.medicineDivUnit[i].desc);
            }
            medicineDivUnitSpinner.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_dropdown_item_1line, addArrayDesc
            )
            medicineDivUnitSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    template.medicineDivUnit = addArray[position]
                    template.medicineDivUnitDesc = addArrayDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        }
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }
        addRL.setOnClickListener {


            if (drugFormulaNameMoreEdt.text.toString().length == 0) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }

            if (medicineRateEdt.text.toString().length == 0) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }
            // This checks the ImageView, while the stored value is DataImage.
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ");
                return@setOnClickListener
            }


            template.drugFormulaName =(drugFormulaNameMoreEdt.text.toString())
            // Only emptiness is checked above, so text that is not a valid number throws
            // NumberFormatException here.
            template.medicineRate=(medicineRateEdt.text.toString().toDouble())
            template.image=DataImage
            mOtherDraft.add(template)

            // Rebuilt over the full draft list so every added drug formula stays visible.
            view.adapter = DrugFormulaOtherAdapter(this, this, true, mOtherDraft)
            val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mLayoutManager
            mDialog.dismiss()
        }
        mDialog.show()
    }

    var mFertilizerOtherDraft: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList()

    var mDiseaseList: ArrayList<MasterImage> = ArrayList()

    /**
     * Requires basicData to be set before the call, because the disease list is read with !!.
     */
    private fun setAdapMasterImageDisease() {

        // mDiseaseList is passed in so the adapter can show entries already chosen. The callback
        // keeps that same list in step with each toggle.
        val mAdap = SelectMasterImageMultiAdapter(this, this, basicData!!.disease, mDiseaseList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if(isSelect ){
                        mDiseaseList.add(basicData!!.disease[position])
                    }else{
                        // remove() drops the first element equal to this item, so equality on
                        // MasterImage decides what is deselected.
                        mDiseaseList.remove(basicData!!.disease[position])
                    }
                }
            })
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.adapter = mAdap
        // Two columns for the selectable image grid.
        val mLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.layoutManager = mLayoutManager
    }

    var mInsectList: ArrayList<MasterImage> = ArrayList()

    private fun setAdapMasterImageInsect() {

        // mInsectList is shared with the adapter so existing selections show and toggles update it
        // in place.
        val mAdap = SelectMasterImageMultiAdapter(this, this, basicData!!.insect, mInsectList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if(isSelect ){
                        mInsectList.add(basicData!!.insect[position])
                    }else{
                        // remove() drops the first element equal to this item, so equality on
                        // MasterImage decides what is deselected.
                        mInsectList.remove(basicData!!.insect[position])
                    }
                }
            })
        findViewById<RecyclerView>(R.id.insectRCV)!!.adapter = mAdap
        val mLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.insectRCV)!!.layoutManager = mLayoutManager
    }

    var mWormList: ArrayList<MasterImage> = ArrayList()



}
