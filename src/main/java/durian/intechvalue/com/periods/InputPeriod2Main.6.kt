package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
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

/**
 * Activity for entering period data; each dialog-built record goes into
 * modelMaintenanceAcupunctureList.
 */
class InputPeriod2Main : BaseActivity() {

    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null

    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    // Builds and shows the dialog for adding a maintenance acupuncture entry.
    private fun addMaintenanceAcupunctureDialog() {
        // Drafts start empty each time the dialog opens, so rows added in a cancelled dialog are
        // not carried into the next one.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_acupuncture)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Image and both dates are reset here so a record can only be saved with values picked in
        // this dialog; the date check below relies on startDt and endDt starting as null.
        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV = dialog.findViewById<RecyclerView>(R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(R.id.insecticideRCV)
        val herbicideRCV = dialog.findViewById<RecyclerView>(R.id.herbicideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)

        val addHormoneCV = dialog.findViewById<CardView>(R.id.addHormoneCV)
        val addInsecticideCV = dialog.findViewById<CardView>(R.id.addInsecticideCV)
        val addHerbicideCV = dialog.findViewById<CardView>(R.id.addHerbicideCV)
        val addDiseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = dialog.findViewById<CardView>(R.id.addMoreCV)

        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)

        // This local shadows the imageIV property, so dialogSelectTypeImage receives the dialog's
        // view and the property is untouched.
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)

        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        // The hormone and herbicide sections are hidden, yet their lists are still cleared and
        // stored, so saved records carry them empty.
        dialog.findViewById<CardView>(R.id.layoutHormoneCV).visibility = View.GONE
        dialog.findViewById<CardView>(R.id.layoutHerbicideCV).visibility = View.GONE

        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }
        imageCV.setOnClickListener { dialogSelectTypeImage(imageIV) }

        addHormoneCV.setOnClickListener { addDrugFormula(hormoneRCV, mHormoneDraft) }
        addInsecticideCV.setOnClickListener { addDrugFormula(insecticideRCV, mInsecticideDraft) }
        addHerbicideCV.setOnClickListener { addDrugFormula(herbicideRCV, mHerbicideDraft) }
        addDiseaseCV.setOnClickListener { addDrugFormula(diseaseRCV, mDiseaseDraft) }
        addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }


        addRL.setOnClickListener {
            when {
                numberTreesEdt.text.toString().isEmpty() -> {
                    numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                    numberTreesEdt.requestFocus()
                }
                waterVolumeEdt.text.toString().isEmpty() -> {
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                }
                // The dates are checked after the two text fields, so only the first missing input
                // is reported on each tap.
                startDt == null || endDt == null -> {
                    alertBase("กรุณาเลือกวันที่")
                }
                else -> {
                    // The dialog closes before the record is built; a throw during building still
                    // leaves it closed and nothing is added to modelMaintenanceAcupunctureList.
                    dialog.dismiss()

                    val maintenanceAcupunctureTemplate = MaintenanceAcupunctureTemplate()
                    // The record takes the draft lists themselves, not copies; the next call to
                    // this dialog clears them, which also empties the lists held by every record
                    // added earlier.
                    maintenanceAcupunctureTemplate.hormone = mHormoneDraft
                    maintenanceAcupunctureTemplate.insecticide = mInsecticideDraft
                    maintenanceAcupunctureTemplate.herbicide = mHerbicideDraft
                    maintenanceAcupunctureTemplate.disease = mDiseaseDraft
                    maintenanceAcupunctureTemplate.other = mOtherDraft
                    // Only emptiness is checked above, so text that is not a whole number, or is
                    // too large for Int, makes toInt throw NumberFormatException here.
                    maintenanceAcupunctureTemplate.numberTrees = numberTreesEdt.text.toString().toInt()
                    maintenanceAcupunctureTemplate.waterVolume = waterVolumeEdt.text.toString().toInt()
                    maintenanceAcupunctureTemplate.startDt = startDt
                    maintenanceAcupunctureTemplate.endDt = endDt
                    maintenanceAcupunctureTemplate.suggestion = suggestionEdt.text.toString()
                    maintenanceAcupunctureTemplate.image = DataImage
                    modelMaintenanceAcupunctureList.add(maintenanceAcupunctureTemplate)

                    // Run after adding so the list shows the new record at once.
                    setAdapMaintenanceAcupuncture()
                }
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }


}
