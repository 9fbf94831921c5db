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

class InputPeriod2Main : BaseActivity() {

    lateinit var imageIV: ImageView

    //  dialog pour base  //
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    //-- Draft pour-base picks aggregated from the 5 cards; flushed into the saved template --//
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
    /**
     * Opens the pour-base dialog, collects the drug picks from the five cards plus the form
     * fields, and on confirm appends one MaintenancePourBaseTemplate to
     * modelMaintenancePourBaseList.
     */
    private fun addMaintenancePourBaseDialog() {
        //-- reset pour-base draft so a fresh dialog starts with no selections --//
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_pour_base)
        val window = dialog.window!!
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // The shared image and dates are cleared so values from an earlier dialog can't pass the
        // date check or be saved again.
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

        //-- herbicideCV --//
        val layoutHerbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)
        // The herbicide section starts hidden even though its add card and list are still wired
        // up.
        layoutHerbicideCV.visibility = View.GONE


        startDateEdt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The third argument tells the picker which field it fills: 0 for the start date
                // here, 1 for the end date below.
                setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
            }
        })

        endDateEdt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
            }
        })

        imageCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                //-- onClick image --//
                dialogSelectTypeImage(imageIV)
            }
        })

        addHormoneCV.setOnClickListener(AddHormoneListener(this, hormoneRCV))

        addInsecticideCV.setOnClickListener(AddInsecticideListener(this, hormoneRCV, insecticideRCV))

        addHerbicideCV.setOnClickListener(AddHerbicideListener(this, hormoneRCV, herbicideRCV))

        addDiseaseCV.setOnClickListener(AddDiseaseListener(this, hormoneRCV, diseaseRCV))

        addMoreCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                addDrugFormulaOther(moreRCV)
            }
        })

        addRL.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                //--  numberTreesEdt --//
                if (numberTreesEdt.text.toString().isEmpty()){
                    numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                    numberTreesEdt.requestFocus()
                    return
                }

                if (waterVolumeEdt.text.toString().isEmpty()){
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                    return
                }

                // Both dates are set outside this listener by the calendar pickers, so a null here
                // means that picker was never completed.
                if (startDt == null || endDt == null){
                    alertBase("กรุณาเลือกวันที่")
                    return
                }

                // Dismissing only after every check passes keeps the dialog open with the user's
                // input whenever validation fails.
                dialog.dismiss()

                val model = MaintenancePourBaseTemplate()
                // The draft lists are assigned as they are, with no copy made here, so the model
                // holds the same list objects that the next dialog opening clears.
                model.hormone = mHormoneDraft
                model.insecticide = mInsecticideDraft
                model.herbicide = mHerbicideDraft
                model.disease = mDiseaseDraft
                model.other = mOtherDraft
                // Both fields are known to be non-empty here because of the checks above.
                model.numberTrees = numberTreesEdt.text.toString().toInt()
                model.waterVolume = waterVolumeEdt.text.toString().toInt()
                model.startDt = startDt
                model.endDt = endDt
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage
                // The model is appended before the adapter refresh so the redrawn list includes
                // it.
                modelMaintenancePourBaseList.add(model)

                setAdapMaintenancePourBase()
            }
        })

        dialog.show()
        // Setting cancelable after show still applies, so back or an outside tap closes the dialog
        // without saving.
        dialog.setCancelable(true)
    }

}
