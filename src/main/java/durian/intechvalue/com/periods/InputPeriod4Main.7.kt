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
import java.util.ArrayList

class InputPeriod4Main : BaseActivity() {
    var mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()
    var mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private fun addMaintenanceSmearTreeDialog() {
        // Reset these drafts so each new dialog starts with empty lists. The fertilizer drafts are
        // not touched here.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this@InputPeriod4Main)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_smear_tree)
        // The window size is set after setContentView so the dialog fills the screen width and
        // wraps its height to the content.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Clear the image and dates from any earlier dialog, so the check before saving only sees
        // values set after this dialog opened.
        DataImage = null
        startDt = null
        endDt = null
        val hormoneRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.insecticideRCV)
        val herbicideRCV = dialog.findViewById<RecyclerView>(R.id.herbicideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)
        val addHormoneCV = dialog.findViewById<CardView>(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV = dialog.findViewById<CardView>(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addHerbicideCV = dialog.findViewById<CardView>(R.id.addHerbicideCV)
        val addDiseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = dialog.findViewById<CardView>(R.id.addMoreCV)
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
        // These layout cards stay hidden in this dialog, while their add buttons below still get
        // listeners.
        dialog.findViewById<CardView>(R.id.layoutHormoneCV).setVisibility(View.GONE)
        dialog.findViewById<CardView>(R.id.layoutHerbicideCV).setVisibility(View.GONE)
        // The last argument tells setCalendarDialog which date is being picked: 0 for the start, 1
        // for the end.
        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }
        // The insecticide, herbicide and disease listeners also receive hormoneRCV, along with
        // their own list.
        addHormoneCV.setOnClickListener(HormoneCardListener(this, hormoneRCV))
        addInsecticideCV.setOnClickListener(
            InsecticideCardListener(
                this,
                hormoneRCV,
                insecticideRCV
            )
        )
        addHerbicideCV.setOnClickListener(HerbicideCardListener(this, hormoneRCV, herbicideRCV))
        addDiseaseCV.setOnClickListener(DiseaseCardListener(this, hormoneRCV, diseaseRCV))
        addMoreCV.setOnClickListener(View.OnClickListener { addDrugFormulaOther(moreRCV) })
        imageCV.setOnClickListener(View.OnClickListener { dialogSelectTypeImage(imageIV) })
        addRL.setOnClickListener(View.OnClickListener {
            // Checks run in order: trees, then water, then dates. They stop at the first empty
            // field and move focus to it.
            if (numberTreesEdt.getText().toString().isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@OnClickListener
            }
            if (waterVolumeEdt.getText().toString().isEmpty()) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@OnClickListener
            }
            // The dates are checked last, and only after both text fields have passed. A missing
            // date shows an alert and leaves the dialog open.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
            } else {
                // Close the dialog only once every check has passed. A failed check returns early
                // or alerts, so the user can correct the input without losing it.
                dialog.dismiss()
                val maintenanceSmearTree = MaintenanceSmearTreeTemplate()
                // The template takes the draft lists that the card listeners and
                // addDrugFormulaOther filled while the dialog was open.
                maintenanceSmearTree.hormone = mHormoneDraft
                maintenanceSmearTree.insecticide = mInsecticideDraft
                maintenanceSmearTree.herbicide = mHerbicideDraft
                maintenanceSmearTree.disease = mDiseaseDraft
                maintenanceSmearTree.other = mOtherDraft
                // This runs only after the empty check above, so the text is non-empty when it is
                // parsed.
                maintenanceSmearTree.numberTrees = numberTreesEdt.getText().toString().toInt()
                maintenanceSmearTree.waterVolume = waterVolumeEdt.getText().toString().toInt()
                maintenanceSmearTree.startDt = startDt
                maintenanceSmearTree.endDt = endDt
                maintenanceSmearTree.suggestion = suggestionEdt.getText().toString()
                maintenanceSmearTree.image = DataImage
                // Add to the shared list first, then rebuild the adapter so the new entry shows.
                ModelMaintenanceSmearTreeList.add(maintenanceSmearTree)
                setAdapMaintenanceSmearTree()
            }
        })
        dialog.show()
        dialog.setCancelable(true)
    }
}
