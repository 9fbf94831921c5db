package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

class InputPeriod3PhaseBangle: BaseActivity() {

    /**
     * Opens the dialog for one injection entry; a new item reaches modelInjectionWeedList only
     * when the add button passes both checks below.
     */
    private fun addInjectionWeed(){
        // The draft lists are shared with the add listeners and are read when the entry is saved,
        // so they are cleared here to keep items from an earlier dialog out of this entry.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialogAdd = Dialog(this)
        dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogAdd.setContentView(R.layout.dialog_add_injection_weed)
        val window = dialogAdd.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Image and dates are reset so the date check below and the saved image only reflect picks
        // made in this dialog.
        DataImage = null
        endDt = null
        startDt = null

        val hormoneRCV: RecyclerView = dialogAdd.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = dialogAdd.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
        val herbicideRCV: RecyclerView = dialogAdd.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView = dialogAdd.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV: RecyclerView = dialogAdd.findViewById(R.id.moreRCV)
        val addHormoneCV: CardView = dialogAdd.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV: CardView = dialogAdd.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addHerbicideCV: CardView = dialogAdd.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView = dialogAdd.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = dialogAdd.findViewById(R.id.addMoreCV)

        val waterVolumeEdt: EditText = dialogAdd.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialogAdd.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialogAdd.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialogAdd.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageIV: ImageView = dialogAdd.findViewById(app.intechvalue.durian.com.R.id.imageIV)

        val imageCV: CardView = dialogAdd.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialogAdd.findViewById(R.id.addRL)

        //=== Set visibility ===
        // Insecticide
        val layoutInsecticideCV: CardView = dialogAdd.findViewById(R.id.layoutInsecticideCV)
        // The insecticide and disease sections are hidden, but their listeners are still attached,
        // so those drafts stay empty unless something else shows the sections.
        layoutInsecticideCV.visibility = View.GONE

        // Disease
        val layoutDiseaseCV: CardView = dialogAdd.findViewById(R.id.layoutDiseaseCV)
        layoutDiseaseCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            // The last argument tells setCalendarDialog which date to fill: 0 for the start date
            // and 1 for the end date.
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addHormoneCV.setOnClickListener(AddHormoneListener(this, hormoneRCV))
        addInsecticideCV.setOnClickListener(AddInsecticideListener(this, insecticideRCV))
        addHerbicideCV.setOnClickListener(AddHerbicideListener(this, herbicideRCV))
        addDiseaseCV.setOnClickListener(AddDiseaseListener(this, diseaseRCV))
        addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addRL.setOnClickListener {
            val waterVolume = waterVolumeEdt.text.toString()

            // Only emptiness is checked, so toInt() further down throws on text that is not a
            // whole number or lies outside the Int range.
            if (waterVolume.isEmpty()) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            // Both dates must be picked; nothing here checks that the end date falls on or after
            // the start date.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
                return@setOnClickListener
            }

            // The dialog is dismissed before the entry is built, so a failure while copying the
            // drafts or parsing the water volume loses the input.
            dialogAdd.dismiss()

            val injectionWeedTemplate = InjectionWeedTemplate()

            // The drafts are copied item by item into the new entry, so clearing them for the next
            // dialog leaves this entry's lists untouched.
            for (i in mHormoneDraft) {
                injectionWeedTemplate.hormone.add(i)
            }
            for (i in mInsecticideDraft) {
                injectionWeedTemplate.insecticide.add(i)
            }
            for (i in mHerbicideDraft) {
                injectionWeedTemplate.herbicide.add(i)
            }
            for (i in mDiseaseDraft) {
                injectionWeedTemplate.disease.add(i)
            }
            for (i in mOtherDraft) {
                injectionWeedTemplate.other.add(i)
            }

            injectionWeedTemplate.startDt = startDt
            injectionWeedTemplate.endDt = endDt
            injectionWeedTemplate.waterVolume = waterVolumeEdt.text.toString().toInt()
            injectionWeedTemplate.suggestion = suggestionEdt.text.toString()
            injectionWeedTemplate.image = DataImage

            modelInjectionWeedList.add(injectionWeedTemplate)
            setAdapInjectionWeed()
        }

        dialogAdd.show()
        dialogAdd.setCancelable(true)
    }

    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    val mHormoneDraft = arrayListOf<DrugFormulaTemplate>()
    val mInsecticideDraft = arrayListOf<DrugFormulaTemplate>()
    val mHerbicideDraft = arrayListOf<DrugFormulaTemplate>()
    val mDiseaseDraft = arrayListOf<DrugFormulaTemplate>()
    val mOtherDraft = arrayListOf<DrugFormulaOtherTemplate>()

}
