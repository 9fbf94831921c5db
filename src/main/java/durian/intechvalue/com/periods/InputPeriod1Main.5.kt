package durian.intechvalue.com.periods

import android.app.Dialog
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

class InputPeriod1Main : BaseActivity() {

    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    // Shows the dialog for adding a maintenance pour-base entry, then validates and stores it.
    private fun addMaintenancePourBaseDialog() {
        // Each opening of the dialog starts with empty draft lists, so drug entries from an
        // earlier dialog are not carried into this one.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_pour_base)
        val window: Window = dialog.window!!
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Image and both dates are reset here, so the date check on submit passes only when both
        // dates were picked during this dialog.
        DataImage = null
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

        val numberTreesEdt: EditText = dialog.findViewById(R.id.numberTreesEdt)
        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val dialogImageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }

        addHormoneCV.setOnClickListener(
            AddHormoneClick(
                this,
                hormoneRCV
            )
        )

        addInsecticideCV.setOnClickListener(
            AddInsecticideClick(
                this,
                hormoneRCV,
                insecticideRCV
            )
        )

        addHerbicideCV.setOnClickListener(
            AddHerbicideClick(
                this,
                hormoneRCV,
                herbicideRCV
            )
        )

        addDiseaseCV.setOnClickListener(
            AddDiseaseClick(
                this,
                hormoneRCV,
                diseaseRCV
            )
        )

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        addRL.setOnClickListener {
            // Checks run in order: tree count, then water volume, then dates. The first failure
            // shows its message and keeps the dialog open.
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

            // The dialog closes and an entry is stored only when both dates are set. Otherwise an
            // alert is shown and all input stays as entered.
            if (startDt != null && endDt != null) {
                dialog.dismiss()
                val obj = MaintenancePourBaseTemplate()
                // The stored object receives these draft lists themselves, not copies of them.
                obj.hormone = mHormoneDraft
                obj.insecticide = mInsecticideDraft
                obj.herbicide = mHerbicideDraft
                obj.disease = mDiseaseDraft
                obj.other = mOtherDraft
                // Only emptiness was checked above. toInt throws NumberFormatException if the text
                // is not a whole number within Int range.
                obj.numberTrees = numberTreesEdt.text.toString().toInt()
                obj.waterVolume = waterVolumeEdt.text.toString().toInt()
                obj.startDt = startDt
                obj.endDt = endDt
                // The suggestion is optional. An empty field is stored as an empty string.
                obj.suggestion = suggestionEdt.text.toString()
                // This is null when no image was chosen in this dialog, because of the reset at
                // opening.
                obj.image = DataImage
                // The list is appended first and then the adapter is rebuilt, so the new entry
                // shows at the end.
                modelMaintenancePourBaseList.add(obj)
                setAdapMaintenancePourBase()

            } else {
                alertBase("กรุณาเลือกวันที่")
            }
        }

        dialog.show()
        // The dialog is cancelable, so back or an outside tap closes it without storing anything.
        // The drafts stay filled until the next opening clears them.
        dialog.setCancelable(true)
    }

}
