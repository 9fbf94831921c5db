package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.util.ArrayList

class InputPeriod3Main : BaseActivity() {

    val mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    val mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    val mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    val mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    val mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    lateinit var imageIV: ImageView

    private fun addMaintenancePourBaseDialog() {

        // Each opening starts with empty drafts, so entries from an earlier dialog are not carried
        // into a new record.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_pour_base)
        dialog.window!!.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

        // The image and both dates are cleared too, so the date check when adding only passes once
        // dates are picked again in this dialog.
        DataImage = null
        endDt = null
        startDt = null

        // Some views of this dialog are looked up through the app.intechvalue.durian.com resources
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

        val layoutHerbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)
        // The herbicide section stays hidden in this dialog, even though its list and add button
        // are still wired below.
        layoutHerbicideCV.visibility = View.GONE




        startDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
            }
        })

        endDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
            }
        })


        imageCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialogSelectTypeImage(imageIV)


            }
        })

        // Each add button gets its own listener with the target list, and all of them also receive
        // hormoneRCV.
        addHormoneCV.setOnClickListener(AddHormoneClickListener(this@InputPeriod3Main, hormoneRCV))

        addInsecticideCV.setOnClickListener(AddInsecticideClickListener(this@InputPeriod3Main, hormoneRCV, insecticideRCV))

        addHerbicideCV.setOnClickListener(AddHerbicideClickListener(this@InputPeriod3Main, hormoneRCV, herbicideRCV))

        addDiseaseCV.setOnClickListener(AddDiseaseClickListener(this@InputPeriod3Main, hormoneRCV, diseaseRCV))

        addMoreCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                addDrugFormulaOther(moreRCV)
            }
        })


        addRL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The checks run in order and return early, so only the first missing field is
                // flagged and the dialog stays open.
                if (numberTreesEdt.text.toString().isNullOrEmpty()) {
                    numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                    numberTreesEdt.requestFocus()
                    return

                }

                if (waterVolumeEdt.text.toString().isNullOrEmpty()) {
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                    return
                }

                // Both dates are needed. Text in the date fields is not enough, because only the
                // startDt and endDt values are checked.
                if (startDt == null || endDt == null) {

                    alertBase("กรุณาเลือกวันที่")
                    return
                }

                // The dialog is dismissed only after every check above has passed. A failed check
                // leaves all input in place.
                dialog.dismiss()

                val model = MaintenancePourBaseTemplate()
                // The model is handed these same list objects, not copies of their contents.
                model.hormone = mHormoneDraft
                model.insecticide = mInsecticideDraft
                model.herbicide = mHerbicideDraft
                model.disease = mDiseaseDraft
                model.other = mOtherDraft

                // Both fields were checked as non-empty above, so an empty string never reaches
                // toInt here.
                model.numberTrees = numberTreesEdt.text.toString().toInt()
                model.waterVolume = waterVolumeEdt.text.toString().toInt()
                model.startDt = startDt
                model.endDt = endDt
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage



                // The new record is appended before the list display is rebuilt, so it shows up in
                // the refreshed view.
                modelMaintenancePourBaseList.add(model)

                setAdapMaintenancePourBase()


            }
        })

        dialog.show()

        // Cancelling only closes the dialog. Nothing is added to modelMaintenancePourBaseList
        // unless the add action succeeds.
        dialog.setCancelable(true)

    }


}
