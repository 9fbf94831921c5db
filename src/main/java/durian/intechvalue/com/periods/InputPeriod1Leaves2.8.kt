package durian.intechvalue.com.periods

import android.app.ActionBar
import android.app.Dialog
import android.view.Window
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

class InputPeriod1Leaves2 : BaseActivity() {

    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var period1: Period1? = null
    var startDt: Timestamp? = null

    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    private fun addPullYoungLeavesDialog() {
        // Drafts are shared fields filled by addDrugFormula, so they are emptied per dialog to
        // keep one entry's formulas out of the next.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val v = Dialog(this)
        v.requestWindowFeature(Window.FEATURE_NO_TITLE)
        v.setContentView(R.layout.dialog_add_pull_young_leaves)
        v.window!!.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)

        // Image and dates are cleared so a cancelled dialog cannot leak its values into the next
        // entry.
        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV: RecyclerView = v.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = v.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
        val herbicideRCV: RecyclerView = v.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView = v.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV: RecyclerView = v.findViewById(R.id.moreRCV)
        val leafStyleRCV: RecyclerView = v.findViewById(R.id.leafStyleRCV)

        val addHormoneCV: CardView = v.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV: CardView = v.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addHerbicideCV: CardView = v.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView = v.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = v.findViewById(R.id.addMoreCV)

        val waterVolumeEdt: EditText = v.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = v.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = v.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = v.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)

        val imageIV: ImageView = v.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = v.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = v.findViewById(R.id.addRL)


        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }

        imageCV.setOnClickListener { dialogSelectTypeImage(imageIV) }

        addHormoneCV.setOnClickListener { addDrugFormula(hormoneRCV) }
        addInsecticideCV.setOnClickListener { addDrugFormula(insecticideRCV) }
        addHerbicideCV.setOnClickListener { addDrugFormula(herbicideRCV) }
        addDiseaseCV.setOnClickListener { addDrugFormula(diseaseRCV) }
        addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }

        val leafStyleList = ArrayList<MasterImage>()
        // Selection is kept by position in period1!!.leafStyle, so that list must not change order
        // or size while the dialog is open; period1 must be set before this dialog opens or the !!
        // throws.
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod1Leaves2, period1!!.leafStyle, leafStyleList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    leafStyleList.add(period1!!.leafStyle[position])
                } else {
                    // remove() drops the first equal MasterImage, so deselecting only works if the
                    // adapter reports a deselect for an item it earlier reported as selected.
                    leafStyleList.remove(period1!!.leafStyle[position])
                }
            }
        })
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        addRL.setOnClickListener {
            val wv = waterVolumeEdt.text.toString()
            if (wv.isEmpty()) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            // Both dates come from setCalendarDialog (index 0 for start, 1 for end); they are
            // reset to null on each open, so an entry needs both picked in this dialog. Their
            // order is not checked.
            if (startDt != null && endDt != null) {
                v.dismiss()
                val estimate = PullYoungLeavesTemplate()
                estimate.startDt = startDt
                estimate.endDt = endDt
                // Only emptiness is checked above, so non-numeric or out-of-range text such as
                // "12.5" or "99999999999" makes toInt() throw here after the dialog is already
                // dismissed.
                estimate.waterVolume = waterVolumeEdt.text.toString().toInt()
                estimate.suggestion = suggestionEdt.text.toString()
                estimate.image = DataImage

                // Items are copied one by one into the template's own lists, so clearing the
                // drafts on the next open does not empty a saved entry.
                for (mHormone in mHormoneDraft) {
                    estimate.hormone.add(mHormone)
                }

                for (mInsecticide in mInsecticideDraft) {
                    estimate.insecticide.add(mInsecticide)
                }

                for (mHerbicide in mHerbicideDraft) {
                    estimate.herbicide.add(mHerbicide)
                }

                for (mDisease in mDiseaseDraft) {
                    estimate.disease.add(mDisease)
                }

                for (mOther in mOtherDraft) {
                    estimate.other.add(mOther)
                }

                // Id and name lists are built in step, so index i of leafStyleId matches index i
                // of leafStyleName; with nothing selected both stay empty, not null.
                estimate.leafStyleId = ArrayList()
                estimate.leafStyleName = ArrayList()
                for (mls in leafStyleList) {
                    estimate.leafStyleId!!.add(mls.code)
                    estimate.leafStyleName!!.add(mls.desc)
                }

                // The entry is stored only in memory here; setAdapTemplatePullYoungLeaves1 redraws
                // the list from modelPullYoungLeavesList.
                modelPullYoungLeavesList.add(estimate)
                setAdapTemplatePullYoungLeaves1()
            } else {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
        }
        v.show()
        v.setCancelable(true)
    }


}
