/*
 * Collects extra drug and fertilizer formulas and selected disease and insect images for a
 * period-one entry. Each add dialog builds one template model, fills its unit fields from spinner
 * choices, checks the name, the rate and a picture, then appends the model to a draft list and
 * rebinds the given RecyclerView to the whole list. Pictures come through a shared picker dialog
 * that records the preview view in imageIV, while the stored image is read from DataImage, which
 * each add dialog clears first. The disease and insect grids keep their selection lists in step
 * with check callbacks. period1 and basicData must be set before these methods run.
 */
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
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

class InputPeriod1Main : BaseActivity() {

    /**
     * Source of the medicine unit and divider unit lists for the drug dialog; it must be non-null
     * when that dialog opens, or the non-null assertions throw.
     */
    private var period1: Period1? = null
    /**
     * Supplies the disease and insect items that the grids show and that the selection lists copy
     * from by position.
     */
    var basicData: BasicData? = null
    /**
     * Holds the preview view of the most recently opened picture picker, replaced on every call to
     * dialogSelectTypeImage.
     */
    lateinit var imageIV: ImageView

    /**
     * Draft lists that only grow in the code shown; each confirmed dialog appends one model, and
     * the RecyclerView is rebound to the full list.
     */
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
    var mFertilizerOtherDraft = ArrayList<FertilizerFormulaOtherTemplate>()

    /**
     * Selected items per category, changed only through the grid check callbacks.
     */
    var mDiseaseList = ArrayList<MasterImage>()
    var mInsectList = ArrayList<MasterImage>()
    var mWormList = ArrayList<MasterImage>()

    /**
     * Empty override without a call to super, so the back button does nothing on this screen.
     */
    override fun onBackPressed() {
    }

    private fun addDrugFormulaOther(rvOther: RecyclerView) {
        val mdialog = Dialog(this)
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mdialog.setContentView(R.layout.dialog_add_drug_formula_other)
        mdialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Cleared so that a picture from an earlier dialog is not saved into this new model.
        DataImage = null
        // One model per dialog; the spinner listeners write into it before the add button copies
        // in the text fields and the image.
        val model = DrugFormulaOtherTemplate()
        val etNameTH = mdialog.findViewById<EditText>(R.id.drugFormulaNameMoreEdt)
        val etRate = mdialog.findViewById<EditText>(R.id.medicineRateEdt)
        val spMedicineUnit = mdialog.findViewById<Spinner>(R.id.medicineUnitSP)
        val spMedicineDivUnit = mdialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
        val ivPic = mdialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val btnPic = mdialog.findViewById<CardView>(R.id.imageCV)
        val RLadd = mdialog.findViewById<RelativeLayout>(R.id.addRL)

        val arrayMedicineUnitCode = ArrayList<String>()
        val arrayMedicineUnitDesc = ArrayList<String>()
        // The code and description lists are filled in the same order, so a spinner position picks
        // the matching code from the parallel list.
        for(i in 0 until  period1!!.medicineUnit.size) {
            arrayMedicineUnitCode.add(period1!!.medicineUnit[i].code)
            arrayMedicineUnitDesc.add(period1!!.medicineUnit[i].desc)
        }
        val typeadapter = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line, arrayMedicineUnitDesc
        )
        spMedicineUnit.adapter = typeadapter
        // When a unit list is empty no item can be selected, so the model keeps its default unit
        // fields.
        spMedicineUnit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineUnitCode = arrayMedicineUnitCode[position]
                model.medicineUnitDesc = arrayMedicineUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val arrayMedicineDivUnitCode = ArrayList<String>()
        val arrayMedicineDivUnitDesc = ArrayList<String>()
        for(i in 0 until  period1!!.medicineDivUnit.size) {
            arrayMedicineDivUnitCode.add(period1!!.medicineDivUnit[i].code)
            arrayMedicineDivUnitDesc.add(period1!!.medicineDivUnit[i].desc)
        }
        val typeadapter2 = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line, arrayMedicineDivUnitDesc
        )
        spMedicineDivUnit.adapter = typeadapter2
        spMedicineDivUnit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineDivUnitCode = arrayMedicineDivUnitCode[position]
                model.medicineDivUnitDesc = arrayMedicineDivUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        btnPic.setOnClickListener {
            dialogSelectTypeImage(ivPic)
        }
        // Checks run in order and stop at the first failure, so only one error is shown per tap
        // and the dialog stays open until all checks pass.
        RLadd.setOnClickListener {
            if (etNameTH.text.toString().isEmpty()) {
                etNameTH.error = "กรุณากรอกชื่อ"
                etNameTH.requestFocus()
            }
            else if(etRate.text.toString().isNullOrEmpty()) {
                etRate.error = "กรุณากรอกอัตราการใช้"
                etRate.requestFocus()
            }
            else if(ivPic.getByteArrayFromImageView() == null) {
                alertBase("กรุณาถ่ายภาพ")
            }else {
                model.drugFormulaName = etNameTH.text.toString()
                model.medicineRate = etRate.text.toString().toDouble()
                model.image = DataImage
                // A new adapter is built over the shared list on each add, so the RecyclerView
                // shows every draft, not only the newest one.
                mOtherDraft.add(model)
                val adap = DrugFormulaOtherAdapter(this,this,true,mOtherDraft)
                val lm = GridLayoutManager(this, 1)
                rvOther.adapter = adap
                rvOther.layoutManager = lm
                mdialog.dismiss()
            }
        }

        mdialog.show()
    }

    /**
     * Shows a full-screen chooser between the camera and the gallery for the given preview view.
     */
    private fun dialogSelectTypeImage(iv: ImageView) {
        val mdialog = Dialog(this)
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mdialog.setContentView(R.layout.dialog_master_zone)
        mdialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        val rvType = mdialog.findViewById<RecyclerView>(R.id.rvType)
        rvType.visibility = View.VISIBLE
        // The order of these entries matters, because the click callback maps position 0 to the
        // camera and position 1 to the gallery.
        val imageSelectList: ArrayList<TypeImage> = ArrayList()
        imageSelectList.add(TypeImage(R.drawable.ic_menu_camera, "กล้อง"))
        imageSelectList.add(TypeImage(R.drawable.ic_menu_gallery, "รูปภาพจากคลังเก็บภาพ"))

        val lm = GridLayoutManager(this,1)
        val adapter = SelectImageAdapter(this,this, TypeImage(),imageSelectList, false,0,SelectImageAdapter.ItemClickListener {
            // The chooser closes before the camera or gallery flow starts, whichever option was
            // tapped.
            mdialog.dismiss()
            when(it) {
                0 -> {
                    dispatchTakePictureIntent()
                }
                1 -> {
                    checkPermissionOrDispatchGalleryIntent()
                }
            }
        })
        rvType.layoutManager = lm
        rvType.adapter = adapter

        // Set after the adapter is built but before the chooser is shown, so the field points at
        // this dialog's preview before any option can be chosen.
        imageIV = iv
        mdialog.show()
    }

    /**
     * Follows the same pattern as addDrugFormulaOther but has no unit spinners, and stores a
     * per-tree rate instead.
     */
    private fun addFertilizerFormulaOther(rvOther: RecyclerView) {
        val mdialog = Dialog(this)
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mdialog.setContentView(R.layout.dialog_add_fertilizer_formula_other)
        mdialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Cleared for the same reason as in the drug dialog, so an earlier picture is not carried
        // over.
        DataImage = null
        val model = FertilizerFormulaOtherTemplate()
        val etNameTH = mdialog.findViewById<EditText>(R.id.fertilizerFormulaNameMoreEdt)
        val etRate = mdialog.findViewById<EditText>(R.id.ratePerTreeEdt)
        val ivPic = mdialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val btnPic = mdialog.findViewById<CardView>(R.id.imageCV)
        val RLadd = mdialog.findViewById<RelativeLayout>(R.id.addRL)

        btnPic.setOnClickListener {
            dialogSelectTypeImage(ivPic)
        }
        RLadd.setOnClickListener {
            if (etNameTH.text.toString().isEmpty()) {
                etNameTH.error = "กรุณากรอกชื่อ"
                etNameTH.requestFocus()
            }
            else if(etRate.text.toString().isNullOrEmpty()) {
                etRate.error = "กรุณากรอกอัตราการใช้"
                etRate.requestFocus()
            }
            else if(ivPic.getByteArrayFromImageView() == null) {
                alertBase("กรุณาถ่ายภาพ")
            }else {
                model.fertilizerFormulaName = etNameTH.text.toString()
                model.ratePerTree = etRate.text.toString().toDouble()
                model.image = DataImage
                // Appends to the fertilizer draft list, which is kept separate from the drug
                // drafts.
                mFertilizerOtherDraft.add(model)
                val adap = FertilizerFormulaOtherAdapter(this,this,true,mFertilizerOtherDraft)
                val lm = GridLayoutManager(this, 1)
                rvOther.adapter = adap
                rvOther.layoutManager = lm
                mdialog.dismiss()
            }
        }

        mdialog.show()
    }

    private fun setAdapMasterImageDisease() {
        // The adapter receives the same basicData.disease list that the callback indexes, so p
        // always refers to the item that was tapped.
        val adap = SelectMasterImageMultiAdapter(this,this,basicData!!.disease,mDiseaseList,SelectMasterImageMultiAdapter.ItemClickListener { p,isCheck ->
            if (isCheck) {
                mDiseaseList.add(basicData!!.disease[p])
            }else {
                // remove drops the first element equal to the item and leaves the list unchanged
                // when it is absent, so repeated unchecks do no harm.
                mDiseaseList.remove(basicData!!.disease[p])
            }
        })
        // Two columns, so, for example, five diseases fill three rows, the last one holding a
        // single item.
        val lm = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.adapter = adap
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.layoutManager = lm
    }

    /**
     * Mirrors setAdapMasterImageDisease for insects, using mInsectList and insectRCV.
     */
    private fun setAdapMasterImageInsect() {
        val adap = SelectMasterImageMultiAdapter(this,this,basicData!!.insect,mInsectList,SelectMasterImageMultiAdapter.ItemClickListener { p,isCheck ->
            if (isCheck) {
                mInsectList.add(basicData!!.insect[p])
            }else {
                mInsectList.remove(basicData!!.insect[p])
            }
        })
        val lm = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.insectRCV)!!.adapter = adap
        findViewById<RecyclerView>(R.id.insectRCV)!!.layoutManager = lm
    }

}
