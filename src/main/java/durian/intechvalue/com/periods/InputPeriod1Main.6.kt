package durian.intechvalue.com.periods

import android.app.Dialog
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

class InputPeriod1Main : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    lateinit var imageIV: ImageView

    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    /**
     * Drafts are emptied on every open so rows added in an earlier dialog never carry into a new
     * record.
     */
    private fun addMaintenanceAcupunctureDialog() {
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_acupuncture)
        val window = dialog.window
        // Stretches the dialog to full screen width; height follows its content.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Image and both dates are reset here because the save check below treats null as "not
        // chosen yet".
        DataImage = null
        startDt = null
        endDt = null
        val hormoneRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.insecticideRCV)
        val herbicideRCV = dialog.findViewById<RecyclerView>(R.id.herbicideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)
        val hormoneCV = dialog.findViewById<CardView>(app.intechvalue.durian.com.R.id.addHormoneCV)
        val insecticideCV = dialog.findViewById<CardView>(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val herbicideCV = dialog.findViewById<CardView>(R.id.addHerbicideCV)
        val diseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val moreCV = dialog.findViewById<CardView>(R.id.addMoreCV)
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)


        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        hormoneCV.setOnClickListener(
            AddHormoneListener(
                this,
                hormoneRCV
            )
        )
        insecticideCV.setOnClickListener(
            AddInsecticideListener(
                this,
                hormoneRCV,
                insecticideRCV
            )
        )
        herbicideCV.setOnClickListener(
            AddHerbicideListener(
                this,
                hormoneRCV,
                herbicideRCV
            )
        )
        diseaseCV.setOnClickListener(
            AddDiseaseListener(
                this,
                hormoneRCV,
                diseaseRCV
            )
        )
        moreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // Validates the inputs, then stores a new maintenance record built from the dialog
        addRL.setOnClickListener {
            // Checks run in order (trees, water, dates) and each returns early, so only the first
            // missing field is flagged and the dialog stays open.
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

            // Both dates must be picked; either one still null from the reset above blocks saving.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
                return@setOnClickListener
            }

            // The dialog closes only after every check has passed.
            dialog.dismiss()

            val template = MaintenanceAcupunctureTemplate()

            template.hormone = mHormoneDraft
            template.insecticide = mInsecticideDraft
            template.herbicide = mHerbicideDraft
            template.disease = mDiseaseDraft
            template.other = mOtherDraft
            // Only emptiness was checked above, so this conversion relies on the field accepting
            // only digits.
            template.numberTrees = numberTreesEdt.text.toString().toInt()
            template.waterVolume = waterVolumeEdt.text.toString().toInt()
            template.startDt = startDt
            template.endDt = endDt
            template.suggestion = suggestionEdt.text.toString()

            // Holds whatever image was chosen in this dialog, or null if none, because of the
            // reset on open.
            template.image = DataImage
            modelMaintenanceAcupunctureList.add(template)
            // The list is refreshed after the new record is appended so it shows at once.
            setAdapMaintenanceAcupuncture()

        }

        dialog.show()
        // The dialog can be closed with back or an outside tap without saving; the drafts are then
        // simply cleared on the next open.
        dialog.setCancelable(true)
    }

}
