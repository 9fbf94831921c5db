package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

class InputPeriod4Main : BaseActivity() {

    var mInsecticideDraft:ArrayList<DrugFormulaTemplate> = ArrayList()
        private set
    var mHormoneDraft:ArrayList<DrugFormulaTemplate> = ArrayList()
        private set
    var mHerbicideDraft:ArrayList<DrugFormulaTemplate> = ArrayList()
        private set
    var mDiseaseDraft:ArrayList<DrugFormulaTemplate> = ArrayList()
        private set
    var mOtherDraft:ArrayList<DrugFormulaOtherTemplate> = ArrayList()
        private set
    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    private fun addMaintenanceAcupunctureDialog(){

        // Every open starts from empty drafts, so entries from a dialog that was closed without
        // saving do not carry into the next one.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_acupuncture)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // The image and both dates are reset so a new entry cannot inherit values chosen in a
        // previous dialog.
        DataImage = null
        startDt = null
        endDt = null

        // Some ids come from app.intechvalue.durian.com.R and others from
        // durian.intechvalue.com.R, so each id must exist in the layout under the R class used for
        // it.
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

        val numberTreesEdt: EditText = dialog.findViewById(R.id.numberTreesEdt)
        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageView: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        // Hormone and herbicide sections are hidden in this dialog
        val layoutHormoneCV = dialog.findViewById<CardView>(R.id.layoutHormoneCV)
        layoutHormoneCV.visibility = View.GONE
        val layoutHerbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)
        layoutHerbicideCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
        }
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageView)
        }
        addHormoneCV.setOnClickListener(
            AddHormoneClickListener(this@InputPeriod4Main, hormoneRCV)
        )
        // The insecticide, herbicide and disease listeners also receive hormoneRCV as well as
        // their own list.
        addInsecticideCV.setOnClickListener(
            AddInsecticideClickListener(this@InputPeriod4Main, hormoneRCV, insecticideRCV)
        )
        addHerbicideCV.setOnClickListener(
            AddHerbicideClickListener(this@InputPeriod4Main, hormoneRCV, herbicideRCV)
        )
        addDiseaseCV.setOnClickListener(
            AddDiseaseClickListener(this@InputPeriod4Main, hormoneRCV, diseaseRCV)
        )
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        addRL.setOnClickListener {
            // Each check stops at the first empty field and puts the error and focus there, so the
            // fields are checked in order: number of trees, then water volume, then dates.
            if(numberTreesEdt.text.toString().isEmpty()){
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }
            if(waterVolumeEdt.text.toString().isEmpty()){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }
            // Both dates must be picked before saving; startDt and endDt are assumed to be set by
            // setCalendarDialog, with index 0 for the start and 1 for the end. The order of the
            // two dates is not checked here.
            if(startDt != null && endDt != null){
                dialog.dismiss()
                val inputTemplate = MaintenanceAcupunctureTemplate()
                // The template takes the draft lists themselves, not copies. The next time the
                // dialog opens it clears these same lists, which also empties the hormone,
                // insecticide, herbicide, disease and other lists of every template saved earlier.
                inputTemplate.hormone = mHormoneDraft
                inputTemplate.insecticide = mInsecticideDraft
                inputTemplate.herbicide = mHerbicideDraft
                inputTemplate.disease = mDiseaseDraft
                inputTemplate.other = mOtherDraft
                // Only emptiness was checked above, so any non-numeric or out-of-range text makes
                // toInt throw here, after the dialog is already dismissed.
                inputTemplate.numberTrees = numberTreesEdt.text.toString().toInt()
                inputTemplate.waterVolume = waterVolumeEdt.text.toString().toInt()
                inputTemplate.startDt = startDt
                inputTemplate.endDt = endDt
                inputTemplate.suggestion = suggestionEdt.text.toString()
                inputTemplate.image = DataImage
                // The entry is added only when saved, and the list adapter is rebuilt afterwards
                // so the new row shows.
                modelMaintenanceAcupunctureList.add(inputTemplate)
                setAdapMaintenanceAcupuncture()
            }else{
                alertBase("กรุณาเลือกวันที่")
            }
        }

        dialog.show()
        dialog.setCancelable(true)

    }


}
