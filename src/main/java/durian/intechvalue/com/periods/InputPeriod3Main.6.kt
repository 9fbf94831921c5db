package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

class InputPeriod3Main : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    val mHormoneDraft = java.util.ArrayList<DrugFormulaTemplate>()
    val mInsecticideDraft = java.util.ArrayList<DrugFormulaTemplate>()
    val mHerbicideDraft = java.util.ArrayList<DrugFormulaTemplate>()
    val mDiseaseDraft = java.util.ArrayList<DrugFormulaTemplate>()
    val mOtherDraft = java.util.ArrayList<DrugFormulaOtherTemplate>()

    /**
     * เพิ่มข้อมูลบำรุงรักษาฉีดยา
     */
    private fun addMaintenanceAcupunctureDialog() {
        // Drafts are shared fields, so each new dialog starts them empty; entries left from an
        // earlier dialog would otherwise join this record.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_acupuncture)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Image and both dates are reset so a value picked in an earlier dialog cannot pass the
        // date check or be saved with this record.
        DataImage = null
        endDt = null
        startDt = null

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
        // This local shadows the imageIV field, so the field is never set here.
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)

        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        // The hormone and herbicide sections are hidden, though their add handlers are still
        // attached.
        val layoutHormoneCV = dialog.findViewById<CardView>(R.id.layoutHormoneCV)
        layoutHormoneCV.visibility = View.GONE

        val layoutHerbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)
        layoutHerbicideCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            // The last argument picks which of startDt or endDt the picked date fills: 0 for
            // start, 1 for end.
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        /**
         * hormoneRCV
         */
        addHormoneCV.setOnClickListener(AddHormoneClick(this@InputPeriod3Main, hormoneRCV))

        /**
         * insecticideRCV
         */
        addInsecticideCV.setOnClickListener(AddInsecticideClick(this, hormoneRCV, insecticideRCV))

        /**
         * herbicideRCV
         */
        addHerbicideCV.setOnClickListener(AddHerbicideClick(this, hormoneRCV, herbicideRCV))

        /**
         * diseaseRCV
         */
        addDiseaseCV.setOnClickListener(AddDiseaseClick(this, hormoneRCV, diseaseRCV))

        /**
         * moreRCV
         */
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // Checks run in order: tree count, water volume, then both dates; the first failure stops
        // the save and leaves the dialog open.
        addRL.setOnClickListener {

            val numberTrees = numberTreesEdt.text.toString()
            if (numberTrees.isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }

            val waterVolume = waterVolumeEdt.text.toString()
            if (waterVolume.isEmpty()) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
                return@setOnClickListener
            }

            dialog.dismiss()
            val model = MaintenanceAcupunctureTemplate()
            // The model gets the draft lists themselves, so the clear() calls at the top of the
            // next dialog empty the lists this saved entry holds.
            model.hormone = mHormoneDraft
            model.insecticide = mInsecticideDraft
            model.herbicide = mHerbicideDraft
            model.disease = mDiseaseDraft
            model.other = mOtherDraft
            // Only emptiness was checked above, so text that is not a whole number in Int range
            // throws NumberFormatException here, after the dialog is already dismissed.
            model.numberTrees = numberTreesEdt.text.toString().toInt()
            model.waterVolume = waterVolumeEdt.text.toString().toInt()
            model.startDt = startDt
            model.endDt = endDt
            model.suggestion = suggestionEdt.text.toString()
            model.image = DataImage

            modelMaintenanceAcupunctureList.add(model)

            // Refreshes the shown maintenance list after the new model is appended.
            setAdapMaintenanceAcupuncture()
        }

        dialog.show()
        dialog.setCancelable(true)
    }
}
