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
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

class InputPeriod3PhaseSpawnSpike : BaseActivity() {

    lateinit var imageIV: ImageView

    var period3: Period3? = null

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()

    // Opens the dialog for a new injection phase; on save it builds a template
    // from the drafts and the selected leaf and flower styles and adds it to the list.
    private fun addOpenFlowerBudsDialog() {
        // The drafts are activity fields shared with addDrugFormula, so they are cleared here to
        // keep entries from an earlier, cancelled dialog out of the new template. mHerbicideDraft
        // is cleared but never copied into the template.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_phase_injection)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // DataImage, startDt and endDt are activity-level state set by the image and calendar
        // pickers; resetting them makes each dialog start with no image and no dates.
        DataImage = null
        endDt = null
        startDt = null


        val hormoneRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
        val diseaseRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV: RecyclerView = dialog.findViewById(R.id.moreRCV)
        val leafStyleRCV: RecyclerView = dialog.findViewById(R.id.leafStyleRCV)
        val flowerStyleRCV: RecyclerView = dialog.findViewById(R.id.flowerStyleRCV)

        val addHormoneCV: CardView = dialog.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV: CardView = dialog.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addDiseaseCV: CardView = dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = dialog.findViewById(R.id.addMoreCV)

        val waterVolumeEDT: EditText = dialog.findViewById(R.id.waterVolumeEdt)

        val startDateEDT: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEDT: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEDT: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEDT.setOnClickListener {
            setCalendarDialog(startDateEDT, "วันที่เริ่ม", 0)
        }
        endDateEDT.setOnClickListener {
            setCalendarDialog(endDateEDT, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addHormoneCV.setOnClickListener {
            addDrugFormula(hormoneRCV, mHormoneDraft)
        }
        addInsecticideCV.setOnClickListener {
            addDrugFormula(insecticideRCV, mInsecticideDraft)
        }
        addDiseaseCV.setOnClickListener {
            addDrugFormula(diseaseRCV, mDiseaseDraft)
        }
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV);
        }

        val mLeafStyleList = ArrayList<MasterImage>()
        val adapLeafStyleListener: SelectMasterImageMultiAdapter.ItemClickListener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            // Selection is tracked by value: remove() drops the first element equal to the tapped
            // MasterImage, so two equal entries in leafStyle cannot be told apart.
            override fun onMyClick(mPosition: Int, isSelect: Boolean) {
                if (isSelect) {
                    mLeafStyleList.add(period3!!.leafStyle[mPosition])
                } else {
                    mLeafStyleList.remove(period3!!.leafStyle[mPosition])
                }
            }
        }
        // period3 must be loaded before this dialog opens; the !! here and in the click listeners
        // throws if it is still null.
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(
            this,
            this,
            period3!!.leafStyle,
            mLeafStyleList,
            adapLeafStyleListener
        )
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        val mFlowerStyleList = ArrayList<MasterImage>()
        val adapFlowerStyleListener: SelectMasterImageMultiAdapter.ItemClickListener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(mPosition: Int, isSelect: Boolean) {
                if (isSelect) {
                    mFlowerStyleList.add(period3!!.flowerStyle[mPosition])
                } else {
                    mFlowerStyleList.remove(period3!!.flowerStyle[mPosition])
                }
            }
        }
        flowerStyleRCV.adapter = SelectMasterImageMultiAdapter(
            this,
            this,
            period3!!.flowerStyle,
            mFlowerStyleList,
            adapFlowerStyleListener
        )
        flowerStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)


        // Validation runs in order: empty water volume is reported on the field and stops there;
        // only then are both dates checked. Start and end are not compared, so an end before the
        // start is accepted.
        addRL.setOnClickListener {
            val mWaterVolume = waterVolumeEDT.text.toString()
            when {
                mWaterVolume.isEmpty() -> {
                    waterVolumeEDT.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEDT.requestFocus()
                }
                startDt == null || endDt == null -> {
                    alertBase("กรุณาระบุข้อมูลให้ครบ")
                }
                else -> {

                    // The dialog is dismissed before the template is built, so any exception while
                    // building leaves no dialog open and nothing added to the list.
                    dialog.dismiss()

                    val injPhaseTemplate = InjectionStretchFlowersTemplate()
                    injPhaseTemplate.startDt = startDt
                    injPhaseTemplate.endDt = endDt
                    // toInt() throws on text that is not a whole number or exceeds Int range (for
                    // example "12.5" or "9999999999"); only emptiness is checked above.
                    injPhaseTemplate.waterVolume = waterVolumeEDT.text.toString().toInt()
                    injPhaseTemplate.suggestion = suggestionEDT.text.toString()
                    injPhaseTemplate.image = DataImage

                    // Items are copied element by element into the template's own lists; the draft
                    // objects themselves are shared, not duplicated.
                    for (item in mHormoneDraft) injPhaseTemplate.hormone.add(item)
                    for (item in mInsecticideDraft) injPhaseTemplate.insecticide.add(item)
                    for (item in mDiseaseDraft) injPhaseTemplate.disease.add(item)
                    for (item in mOtherDraft) injPhaseTemplate.other.add(item)

                    // The id and name lists are rebuilt in parallel, so index i in leafStyleId
                    // always matches index i in leafStyleName. Their order follows the order of
                    // taps, not the order shown in the grid.
                    injPhaseTemplate.leafStyleId = ArrayList()
                    injPhaseTemplate.leafStyleName = ArrayList()
                    for (item in mLeafStyleList) {
                        injPhaseTemplate.leafStyleId!!.add(item.code)
                        injPhaseTemplate.leafStyleName!!.add(item.desc)
                    }

                    // Same parallel-list rule as the leaf styles; an empty selection yields empty
                    // lists rather than null.
                    injPhaseTemplate.flowerStyleId = ArrayList()
                    injPhaseTemplate.flowerStyleName = ArrayList()
                    for (item in mFlowerStyleList) {
                        injPhaseTemplate.flowerStyleId!!.add(item.code)
                        injPhaseTemplate.flowerStyleName!!.add(item.desc)
                    }

                    // The list is re-rendered after each addition, so the new phase shows up
                    // without reloading the activity.
                    modelInjectionStretchFlowersList.add(injPhaseTemplate)
                    setAdapTemplateInjectionStretchFlowers()
                }
            }

        }
        // The dialog can be dismissed by back or an outside tap; nothing is saved in that case,
        // but the cleared drafts stay cleared.
        dialog.show()
        dialog.setCancelable(true)
    }

}
