package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.ViewGroup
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
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

/**
 * Activity for entering period-3 bangle-phase records; each confirmed dialog adds one
 * InjectionCuringFlowersTemplate to modelInjectionCuringFlowersList.
 */
class InputPeriod3PhaseBangle : BaseActivity(){

    lateinit var imageIV: ImageView
    var period3: Period3? = null

    //ยาฮอร์โมน
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    //ยาฆ่าแมลง
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    //ยาคุมวัชพืช
    private var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    //ยาโรค
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    //ยาอื่นๆ
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()

    /**
     * Builds and shows the dialog for one injection/curing entry. period3 must be set before this
     * runs, or the !! on its style lists throws.
     */
    private fun addInjectionCuringFlowersDialog(){

        // The add listeners and addDrugFormulaOther fill these shared drafts, so they are emptied
        // first to keep entries from an earlier dialog out of the new template.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val context = this@InputPeriod3PhaseBangle
        val dialogRef = Dialog(context)

        dialogRef.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogRef.setContentView(R.layout.dialog_add_phase_injection)
        dialogRef.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // These are reset so the start/end check on confirm only passes once both dates are picked
        // again in this dialog.
        DataImage = null
        endDt = null
        startDt = null

        val hormoneRCV = dialogRef.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV) as RecyclerView
        val insecticideRCV = dialogRef.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV) as RecyclerView

        val diseaseRCV = dialogRef.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV) as RecyclerView
        val moreRCV = dialogRef.findViewById(R.id.moreRCV) as RecyclerView

        val leafStyleRCV = dialogRef.findViewById(R.id.leafStyleRCV) as RecyclerView
        val flowerStyleRCV = dialogRef.findViewById(R.id.flowerStyleRCV) as RecyclerView

        val addHormoneCV = dialogRef.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV) as CardView
        val addInsecticideCV = dialogRef.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV) as CardView
        val addDiseaseCV = dialogRef.findViewById(R.id.addDiseaseCV) as CardView
        val addMoreCV = dialogRef.findViewById(R.id.addMoreCV) as CardView

        val waterVolumeEdt = dialogRef.findViewById(R.id.waterVolumeEdt) as EditText
        val startDateEdt = dialogRef.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialogRef.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialogRef.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt) as EditText

        val imageIVView = dialogRef.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val imageCV = dialogRef.findViewById(R.id.imageCV) as CardView
        val addRL = dialogRef.findViewById(R.id.addRL) as RelativeLayout

        startDateEdt.setOnClickListener {

            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)

        }

        endDateEdt.setOnClickListener {

            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {

            dialogSelectTypeImage(imageIVView)
        }

        addHormoneCV.setOnClickListener(HormoneAddClickListener(activity = this, hormoneRCV = hormoneRCV))

        addInsecticideCV.setOnClickListener(InsecticideAddClickListener(activity = this,
                insecticideRCV = insecticideRCV))

        addDiseaseCV.setOnClickListener(DiseaseAddClickListener(activity = this,
                diseaseRCV = diseaseRCV))

        addMoreCV.setOnClickListener {

            addDrugFormulaOther((moreRCV))
        }

        //ทรง

        val mLeafStyleList = ArrayList<MasterImage>()
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(context = context,
                activity = this,
                dataList = period3!!.leafStyle,
                mSelectList = mLeafStyleList,
                listener = object : SelectMasterImageMultiAdapter.ItemClickListener{
                    // position indexes period3.leafStyle, the same list given as dataList. remove
                    // drops the first equal item, so a deselect undoes exactly one earlier add.
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect){
                            mLeafStyleList.add(period3!!.leafStyle[position])
                        } else {
                            mLeafStyleList.remove(period3!!.leafStyle[position])
                        }
                    }
                })
        // Shows the choices as a vertical grid of two columns.
        leafStyleRCV.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

        //สี

        val mFlowerStyleList = ArrayList<MasterImage>()
        flowerStyleRCV.adapter = SelectMasterImageMultiAdapter(context = context,
                activity = this,
                dataList = period3!!.flowerStyle,
                mSelectList = mFlowerStyleList,
                listener = object : SelectMasterImageMultiAdapter.ItemClickListener{
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect){
                            mFlowerStyleList.add(period3!!.flowerStyle[position])
                        } else {
                            mFlowerStyleList.remove(period3!!.flowerStyle[position])
                        }
                    }
                })
        flowerStyleRCV.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        addRL.setOnClickListener {

            // Only emptiness is checked here. The toInt below still needs the text to be a whole
            // number.
            if (waterVolumeEdt.text.toString().isNullOrEmpty()){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            if (startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }

            // The dialog closes only after both checks pass, so a failed check leaves it open with
            // the user's input intact.
            dialogRef.dismiss()

            val templateInjectionCuringFlowers = InjectionCuringFlowersTemplate()

            templateInjectionCuringFlowers.startDt = startDt
            templateInjectionCuringFlowers.endDt = endDt
            templateInjectionCuringFlowers.waterVolume = waterVolumeEdt.text.toString().toInt()
            templateInjectionCuringFlowers.suggestion = suggestionEdt.text.toString()
            templateInjectionCuringFlowers.image = DataImage

            // The items are copied into the template's own lists, so clearing the drafts when the
            // next dialog opens leaves this saved entry unchanged.
            for (hormone in mHormoneDraft){
                templateInjectionCuringFlowers.hormone.add(hormone)
            }

            for (insecticide in mInsecticideDraft){
                templateInjectionCuringFlowers.insecticide.add(insecticide)
            }

            for (disease in mDiseaseDraft){
                templateInjectionCuringFlowers.disease.add(disease)
            }

            for (other in mOtherDraft){
                templateInjectionCuringFlowers.other.add(other)
            }

            // Ids and names are kept as parallel lists in selection order. For example, selecting
            // A then B gives leafStyleId [A.code, B.code] and leafStyleName [A.desc, B.desc].
            templateInjectionCuringFlowers.leafStyleId = ArrayList()
            templateInjectionCuringFlowers.leafStyleName = ArrayList()
            for (code in mLeafStyleList){
                templateInjectionCuringFlowers.leafStyleId!!.add(code.code)
                templateInjectionCuringFlowers.leafStyleName!!.add(code.desc)
            }

            templateInjectionCuringFlowers.flowerStyleId = ArrayList()
            templateInjectionCuringFlowers.flowerStyleName = ArrayList()
            for (code in mFlowerStyleList){
                templateInjectionCuringFlowers.flowerStyleId!!.add(code.code)
                templateInjectionCuringFlowers.flowerStyleName!!.add(code.desc)
            }

            // The entry is appended first and the adapter rebuilt after, so the new row shows at
            // once.
            modelInjectionCuringFlowersList.add(templateInjectionCuringFlowers)

            setAdapTemplateInjectionCuringFlowers()
        }

        dialogRef.show()
        dialogRef.setCancelable(true)
    }

    //decleare
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

}
