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

class InputPeriod3Main : BaseActivity() {

    lateinit var imageIV: ImageView
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    private fun addMaintenanceSmearTreeDialog() {


        // Drafts are emptied so each dialog starts with no formulas from the previous entry; the
        // three fertilizer drafts are not cleared here.
        mHormoneDraft.clear()
        mHerbicideDraft.clear()
        mInsecticideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()


        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_smear_tree)

        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Image and both dates are reset so values picked in a dismissed dialog never leak into
        // the next entry.
        DataImage = null
        endDt = null
        startDt = null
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



        val layoutHormoneCV = dialog.findViewById<CardView>(R.id.layoutHormoneCV)
        val layoutHerbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)



        // Hormone and herbicide sections are hidden in this dialog, so those drafts stay empty
        // unless filled elsewhere.
        layoutHormoneCV.visibility = View.GONE
        layoutHerbicideCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            // The last argument, 0 here and 1 for the end date, tells setCalendarDialog which date
            // is being picked.
            setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
        }

        // Every add listener receives hormoneRCV as its second argument, even the insecticide,
        // herbicide and disease ones.
        addHormoneCV.setOnClickListener(
            AddHormoneClickListener(this, hormoneRCV))

        addInsecticideCV.setOnClickListener(
            AddInsecticideClickListener(this, hormoneRCV,insecticideRCV))

        addHerbicideCV.setOnClickListener(
            AddHerbicideClickListener(this, hormoneRCV,herbicideRCV))

        addDiseaseCV.setOnClickListener(
            AddDiseaseClickListener(this, hormoneRCV,diseaseRCV))

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }
        imageCV.setOnClickListener{
            dialogSelectTypeImage(imageIV)
        }
        addRL.setOnClickListener{
            val numberTrees = numberTreesEdt.text.toString()
            // Only emptiness is checked here; any text that is not a number passes this check.
            if (numberTrees.isEmpty()){
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }
            val waterVolume = waterVolumeEdt.text.toString()
            if (waterVolume.isEmpty()){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }
            // Both dates are set only through the calendar dialogs, so a null here means the user
            // never picked one.
            if ( startDt != null && endDt != null){

                // Dismissal comes before building the entry, so a failure in toInt() below still
                // leaves the dialog closed.
                dialog.dismiss()

                val maintenanceSmearTreeTemplate = MaintenanceSmearTreeTemplate()
                maintenanceSmearTreeTemplate.apply {
                    // These are the very lists this class holds, handed over without copying, so
                    // the next dialog's clear() calls will also empty the lists inside this saved
                    // entry.
                    hormone = mHormoneDraft
                    insecticide = mInsecticideDraft
                    herbicide = mHerbicideDraft
                    disease = mDiseaseDraft
                    other = mOtherDraft
                    // The Thai label strings are left as they stand; this value comes from the
                    // same box that was checked non-empty above, but toInt() throws
                    // NumberFormatException on text that is not a whole number or falls outside
                    // the Int range.
                    this.numberTrees = numberTreesEdt.text.toString().toInt()
                    this.waterVolume = waterVolumeEdt.text.toString().toInt()
                    this.startDt = this@InputPeriod3Main.startDt
                    this.endDt = this@InputPeriod3Main.endDt
                    this.suggestion = suggestionEdt.text.toString()
                    this.image = DataImage

                }
                // The entry is appended to the list, then the adapter is rebuilt so the new row
                // appears.
                modelMaintenanceSmearTreeList.add(maintenanceSmearTreeTemplate)
                setAdapMaintenanceSmearTree()

            }else{
                alertBase("กรุณาเลือกวันที่")
            }


        }

        dialog.show()
        dialog.setCancelable(true)

    }
}
