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

class InputPeriod3PhaseEggplantLarge : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    // Shows the dialog that builds a new injection-weed entry and adds it to the list
    private fun addInjectionWeed() {
        // The drafts are shared activity fields that the add listeners fill while this dialog is
        // open; clearing them here keeps items from a previous dialog out of the new entry.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)
        val window: Window? = dialog.window
        window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Resets the per-dialog selections so an image or dates chosen in an earlier dialog are
        // not carried into this one; startDt and endDt are set again only through
        // setCalendarDialog.
        DataImage = null
        endDt = null
        startDt = null

        // Layout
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
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        // This local shadows the imageIV property, which is never assigned here; the picker
        // receives the dialog's view.
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        val layoutInsecticideCV = dialog.findViewById<CardView>(R.id.layoutInsecticideCV)
        val layoutDiseaseCV = dialog.findViewById<CardView>(R.id.layoutDiseaseCV)
        // Insecticide and disease sections are hidden in this phase, so their drafts stay empty
        // unless filled elsewhere.
        layoutInsecticideCV.visibility = View.GONE
        layoutDiseaseCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            // The third argument tells setCalendarDialog which date is picked: 0 for start, 1 for
            // end.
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

        // Accepts only when water volume is non-empty and both dates are set; otherwise the dialog
        // stays open so the user can correct the input.
        addRL.setOnClickListener {
            val n = waterVolumeEdt.text.toString()
            if (n.isNotEmpty()) {
                if (startDt != null &&
                    endDt != null
                ) {

                    // The dialog is dismissed before the entry is built, so a throw below still
                    // closes it and the entered values are lost.
                    dialog.dismiss()

                    // The draft items are copied into the entry's own lists, so the next clear of
                    // the drafts does not empty this entry's lists.
                    val injectionWeed = InjectionWeedTemplate()
                    // Hormone
                    for (i in mHormoneDraft) {
                        injectionWeed.hormone.add(i)
                    }
                    // Insecticide
                    for (i in mInsecticideDraft) {
                        injectionWeed.insecticide.add(i)
                    }
                    // Herbicide
                    for (i in mHerbicideDraft) {
                        injectionWeed.herbicide.add(i)
                    }
                    // disease
                    for (i in mDiseaseDraft) {
                        injectionWeed.disease.add(i)
                    }
                    // Others
                    for (i in mOtherDraft) {
                        injectionWeed.other.add(i)
                    }

                    injectionWeed.startDt = startDt
                    injectionWeed.endDt = endDt
                    // toInt throws NumberFormatException on text that is not a whole number, such
                    // as "1.5" or a value beyond Int range; the emptiness check above does not
                    // guard this.
                    injectionWeed.waterVolume = waterVolumeEdt.text.toString().toInt()
                    injectionWeed.suggestion = suggestionEdt.text.toString()
                    injectionWeed.image = DataImage

                    modelInjectionWeedList.add(injectionWeed)
                    // Rebuilds the list display so the new entry appears.
                    setAdapInjectionWeed()

                } else {
                    alertBase("กรุณาเลือกวันที่")
                }

            } else {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
            }

        }
        dialog.show()
        dialog.setCancelable(true)
    }

    // Manage
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
}
