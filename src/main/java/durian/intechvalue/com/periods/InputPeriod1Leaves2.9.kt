package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

class InputPeriod1Leaves2: BaseActivity(){

    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var period1: Period1? = null
    var startDt: Timestamp? = null
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()


    // Builds the dialog for adding a maintain-leaves entry and saves it once the form is complete.
    private fun addMaintainLeaves1Dialog() {

        //draft temp
        mHormoneDraft.clear()
        // The drafts are shared fields that the add listeners fill while the dialog is open;
        // clearing them here keeps rows from a previous dialog out of the new entry.
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()


        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintain_leaves)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // Resetting the picked image and both dates makes each dialog start blank, so the save
        // check below sees only what was chosen in this dialog.
        DataImage = null
        startDt = null
        endDt = null

        val waterVolumeEdt = dialog.findViewById(R.id.waterVolumeEdt) as EditText
        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val hormoneRCV = dialog.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV) as RecyclerView
        val insecticideRCV = dialog.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV) as RecyclerView
        val herbicideRCV = dialog.findViewById(R.id.herbicideRCV) as RecyclerView
        val diseaseRCV = dialog.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV) as RecyclerView
        val moreRCV = dialog.findViewById(R.id.moreRCV) as RecyclerView
        val addHormoneCV = dialog.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV) as CardView
        val addInsecticideCV = dialog.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV) as CardView
        val addHerbicideCV = dialog.findViewById(R.id.addHerbicideCV) as CardView
        val addDiseaseCV = dialog.findViewById(R.id.addDiseaseCV) as CardView
        val addMoreCV = dialog.findViewById(R.id.addMoreCV) as CardView
        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout
        val leafStyleRCV = dialog.findViewById(R.id.leafStyleRCV) as RecyclerView
        val imageCV = dialog.findViewById(R.id.imageCV) as CardView
        val imageIV = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val suggestionEdt = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt) as EditText

        //augment for dialog MaintainLeaves1
        val code1Array = ArrayList<String>()
        val desc1Array = ArrayList<String>()
        // Every access here and in the leaf-style code dereferences period1 with !!, so it must be
        // set before the dialog opens or this throws.
        for (i in 0 until period1!!.medicineUnit.size) {
            code1Array.add(period1!!.medicineUnit[i].code)
            desc1Array.add(period1!!.medicineUnit[i].desc)
        }

        startDateEdt.setOnClickListener {
            // The last argument tells the calendar dialog which field it fills, 0 for the start
            // date and 1 for the end date.
            this.setCalendarDialog(startDateEdt,"วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            this.setCalendarDialog(endDateEdt,"วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {

            dialogSelectTypeImage(imageIV)

        }

        addHormoneCV.setOnClickListener(AddHormoneListener(hormoneRCV))
        addInsecticideCV.setOnClickListener(AddInsecticideListener(insecticideRCV))
        addHerbicideCV.setOnClickListener(AddHerbicideListener(herbicideRCV))
        addDiseaseCV.setOnClickListener(AddDiseaseListener(diseaseRCV))
        addMoreCV.setOnClickListener {
            this.addDrugFormulaOther(moreRCV)
        }

        //ลักษณะพุ่มใบ
        val mLeafStyleList = ArrayList<MasterImage>()
        // The same list is passed to the adapter below, so selections made through this listener
        // are what the adapter and the save step both read.
        val itemLeafStyleListener =
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        // The selected leaf styles are held in selection order, and removal drops
                        // the first matching entry of the same item from the period's own list.
                        mLeafStyleList.add(period1!!.leafStyle[position])
                    } else {
                        mLeafStyleList.remove(period1!!.leafStyle[position])
                    }
                }
            }


        leafStyleRCV.adapter =
            SelectMasterImageMultiAdapter(
                this,
                this,
                period1!!.leafStyle,
                mLeafStyleList,
                itemLeafStyleListener
            )
        // Leaf-style choices are shown in a vertical grid of two columns.
        leafStyleRCV.layoutManager =
            GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)


        addRL.setOnClickListener {
            val volAmount = waterVolumeEdt.text.toString()
            if (volAmount.isEmpty()) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }
            // Both dates must be picked before saving; they start null for every new dialog, so a
            // value chosen in an earlier dialog is never reused.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }
            // The dialog is dismissed before the model is built, so the whole entry is assembled
            // from values read at this moment.
            dialog.dismiss()

            val model = MaintainLeavesTemplate()
            model.startDt = startDt
            model.endDt = endDt
            // The emptiness check above only rules out a blank field, so this parse throws if the
            // text is not a whole number that fits in an Int.
            model.waterVolume = waterVolumeEdt.text.toString().toInt()
            model.suggestion = suggestionEdt.text.toString()
            model.image = DataImage
            for (i in 0 until mHormoneDraft.size) {
                model.hormone.add(mHormoneDraft[i])
            }
            for (i in 0 until mInsecticideDraft.size) {
                model.insecticide.add(mInsecticideDraft[i])
            }
            for (i in 0 until mHerbicideDraft.size) {
                model.herbicide.add(mHerbicideDraft[i])
            }
            for (i in 0 until mDiseaseDraft.size) {
                model.disease.add(mDiseaseDraft[i])
            }
            for (i in 0 until mOtherDraft.size) {
                model.other.add(mOtherDraft[i])
            }
            // Fresh lists are created for each entry, and the ids and names are added in pairs, so
            // the two lists stay the same length and aligned by index.
            model.leafStyleId = ArrayList()
            model.leafStyleName = ArrayList()
            for (i in 0 until mLeafStyleList.size) {
                model.leafStyleId!!.add(mLeafStyleList[i].code)
                model.leafStyleName!!.add(mLeafStyleList[i].desc)
            }
            // The entry is appended to the list and the adapter is set again so the new entry
            // shows up.
            modelMaintainLeavesList.add(model)

            setAdapTemplateMaintainLeaves1()

        }


        dialog.show()
        // The dialog can still be closed by back or by tapping outside; doing so discards the
        // drafts without saving anything.
        dialog.setCancelable(true)
    }

}
