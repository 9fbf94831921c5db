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

class InputPeriod3PhaseSpawnSpike : BaseActivity() {


    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null

    val mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    val mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    val mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    val mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    val mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()


    // Sets up the add-injection-weed dialog: looks up its views, wires their clicks,
    // and saves a finished template to the list.
    private fun addInjectionWeed() {
        // Each opening starts with empty drafts, so items picked in an earlier, cancelled or saved
        // dialog never carry into this one.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this@InputPeriod3PhaseSpawnSpike)
        // Android needs the title feature requested before setContentView, so this call must stay
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)

        // Full width with height wrapping the content; this comes after setContentView so the
        // window already has its layout.
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        // The image and both dates are reset too, because the save check below only tests startDt
        // and endDt for null; stale dates from a previous dialog would otherwise let it pass.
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
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
        val layoutInsecticideCV = dialog.findViewById<CardView>(R.id.layoutInsecticideCV)
        val layoutDiseaseCV = dialog.findViewById<CardView>(R.id.layoutDiseaseCV)

        // These two sections start hidden each time the dialog opens.
        layoutInsecticideCV.visibility = View.GONE
        layoutDiseaseCV.visibility = View.GONE


        startDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
            }
        })
        endDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
            }
        })

        addHormoneCV.setOnClickListener(
            AddHormoneListener(this, hormoneRCV)
        )
        addInsecticideCV.setOnClickListener(
            AddInsecticideListener(this,insecticideRCV)
        )
        addHerbicideCV.setOnClickListener(
            AddHerbicideListener(this, herbicideRCV)
        )
        addDiseaseCV.setOnClickListener(
            AddDiseaseListener(this, diseaseRCV)
        )
        addMoreCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                addDrugFormulaOther(moreRCV)
            }
        })
        imageCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialogSelectTypeImage(imageIV)
            }
        })

        // Saving needs a non-empty water volume and both dates. The suggestion text and the drug
        // lists may be empty.
        addRL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val waterVolume = waterVolumeEdt.text.toString()
                if (waterVolume.isEmpty()) {
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                } else {
                    if(startDt != null && endDt != null) {
                        // The dialog closes before the template is built; the views are still
                        // readable afterwards.
                        dialog.dismiss()
                        val modelInjectionWeedTemplate = InjectionWeedTemplate()

                        // Drafts are copied element by element into the template's own lists, so
                        // the clear() calls at the next opening leave the saved template's lists
                        // intact. The items themselves are shared, not duplicated.
                        for (i in mHormoneDraft) {
                            modelInjectionWeedTemplate.hormone.add(i)
                        }
                        for (i in mInsecticideDraft) {
                            modelInjectionWeedTemplate.insecticide.add(i)
                        }
                        for (i in mHerbicideDraft) {
                            modelInjectionWeedTemplate.herbicide.add(i)
                        }
                        for (i in mDiseaseDraft) {
                            modelInjectionWeedTemplate.disease.add(i)
                        }
                        for (i in mOtherDraft) {
                            modelInjectionWeedTemplate.other.add(i)
                        }
                        modelInjectionWeedTemplate.startDt = startDt
                        modelInjectionWeedTemplate.endDt = endDt
                        // The field is only checked for being non-empty, so toInt() gets whatever
                        // text was typed.
                        modelInjectionWeedTemplate.waterVolume =
                            waterVolumeEdt.text.toString().toInt()
                        modelInjectionWeedTemplate.suggestion = suggestionEdt.text.toString()


                        modelInjectionWeedTemplate.image =  DataImage

                        // The new template goes at the end of the list, and the adapter is then
                        // rebuilt to show it.
                        modelInjectionWeedList.add(modelInjectionWeedTemplate)

                        setAdapInjectionWeed()
                    } else {
                        alertBase("กรุณาเลือกวันที่")
                    }

                }
            }
        })


        dialog.show()

        // Back press or an outside tap closes the dialog without saving, and the drafts are
        // dropped at the next opening.
        dialog.setCancelable(true)
    }
}
