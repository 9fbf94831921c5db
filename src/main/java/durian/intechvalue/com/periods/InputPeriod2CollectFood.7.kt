package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View.GONE
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

class InputPeriod2CollectFood: BaseActivity() {

    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    private fun addMow(){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // Resets the shared picked image and dates, so a mow entry only saves values chosen in
        // this dialog.
        DataImage=null
        endDt = null
        startDt = null
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        startDateEdt.setOnClickListener {
            // The last argument tells setCalendarDialog which field to fill: 0 for start and 1 for
            // end, matching the startDt and endDt checks in addRL.
            setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
        }

        addRL.setOnClickListener{
            // Both dates are required, but their order is not checked, so an end date before the
            // start date is accepted. Suggestion and image may be empty or null.
            if(startDt!=null &&endDt!=null){
                // The dialog is dismissed only after a successful save. On failure it stays open
                // so the entered values are kept.
                dialog.dismiss()
                val mowTemplate = MowTemplate()
                mowTemplate.startDt=startDt
                mowTemplate.endDt=endDt
                mowTemplate.suggestion=suggestionEdt.text.toString()
                mowTemplate.image=DataImage
                modelMowList.add(mowTemplate)
                setAdapMow()
            }else{
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    private fun addInjectionWeed(){
        // The drafts are shared fields that the add-listeners and addDrugFormulaOther fill.
        // Clearing them here starts each dialog empty, so items from a cancelled dialog do not
        // carry into the next entry.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // DataImage, startDt and endDt are activity-wide fields that setCalendarDialog and
        // dialogSelectTypeImage write. Resetting them stops values from an earlier dialog from
        // passing the checks in addRL.
        DataImage=null
        endDt = null
        startDt = null
        val hormoneRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
        val herbicideRCV: RecyclerView = dialog.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV: RecyclerView = dialog.findViewById(R.id.moreRCV)
        val addHormoneCV: CardView = dialog.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV: CardView = dialog.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addHerbicideCV: CardView = dialog.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView = dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = dialog.findViewById(R.id.addMoreCV)
        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)
        // These sections are hidden for this entry type. Their add-listeners are still attached,
        // but the user cannot reach them.
        dialog.findViewById<CardView>(R.id.layoutInsecticideCV).visibility=GONE
        dialog.findViewById<CardView>(R.id.layoutDiseaseCV).visibility=GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
        }

        addHormoneCV.setOnClickListener(OnAddHormoneClickListener(this,hormoneRCV))
        addInsecticideCV.setOnClickListener(OnAddInsecticideClickListener(this,insecticideRCV))
        addHerbicideCV.setOnClickListener(OnAddHerbicideClickListener(this,herbicideRCV))
        addDiseaseCV.setOnClickListener(OnAddDiseaseClickListener(this,diseaseRCV))
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // Validation order matters here: water volume is checked before the dates, so an empty
        // volume is reported even when both dates are also missing. Only emptiness is checked, so
        // non-numeric text reaching toInt below would throw.
        addRL.setOnClickListener{
            if(waterVolumeEdt.text.toString().isEmpty()){
                waterVolumeEdt.error="กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
            }else if(startDt!=null &&endDt!=null){
                dialog.dismiss()
                val injectionWeedTemplate = InjectionWeedTemplate()
                // The drafts are copied element by element into the template's own lists, because
                // the draft lists are cleared and reused the next time this dialog opens. Adding
                // the draft list itself would let that clear empty a saved entry.
                for (i in mHormoneDraft){
                    injectionWeedTemplate.hormone.add(i)
                }
                for (i in mInsecticideDraft){
                    injectionWeedTemplate.insecticide.add(i)
                }
                for (i in mHerbicideDraft){
                    injectionWeedTemplate.herbicide.add(i)
                }
                for (i in mDiseaseDraft){
                    injectionWeedTemplate.disease.add(i)
                }
                for (i in mOtherDraft){
                    injectionWeedTemplate.other.add(i)
                }
                injectionWeedTemplate.startDt=startDt
                injectionWeedTemplate.endDt=endDt
                // Throws NumberFormatException for anything that is not a plain integer, such as
                // "1.5" or a value above Int.MAX_VALUE. The empty case is already rejected above.
                injectionWeedTemplate.waterVolume=waterVolumeEdt.text.toString().toInt()
                injectionWeedTemplate.suggestion=suggestionEdt.text.toString()
                injectionWeedTemplate.image=DataImage
                modelInjectionWeedList.add(injectionWeedTemplate)
                setAdapInjectionWeed()
            }else{
                alertBase("กรุณาเลือกวันที่")
            }
        }

        dialog.show()
        // Back or an outside tap discards the dialog without saving, and the shared fields keep
        // whatever was picked until the next dialog resets them.
        dialog.setCancelable(true)
    }
}
