package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

class InputPeriod3PhaseEggplantSmall : BaseActivity() {

    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()

    private fun addInjectionWeed(){
        // All drafts are emptied each time the dialog opens, so items added in an earlier,
        // cancelled dialog never carry into a new entry.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // Image and dates are reset with the drafts; without this the save check could pass using
        // dates picked in a previous dialog.
        DataImage = null
        endDt = null
        startDt = null

        val hormoneRCV = dialog.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV) as RecyclerView
        val insecticideRCV = dialog.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV) as RecyclerView
        val herbicideRCV = dialog.findViewById(R.id.herbicideRCV) as RecyclerView
        val diseaseRCV = dialog.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV) as RecyclerView
        val moreRCV = dialog.findViewById(R.id.moreRCV) as RecyclerView

        val addHormoneCV = dialog.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV) as androidx.cardview.widget.CardView
        val addInsecticideCV = dialog.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV) as androidx.cardview.widget.CardView
        val addHerbicideCV = dialog.findViewById(R.id.addHerbicideCV) as androidx.cardview.widget.CardView
        val addDiseaseCV = dialog.findViewById(R.id.addDiseaseCV) as androidx.cardview.widget.CardView
        val addMoreCV = dialog.findViewById(R.id.addMoreCV) as androidx.cardview.widget.CardView

        val waterVolumeEdt = dialog.findViewById(R.id.waterVolumeEdt) as EditText
        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt) as EditText
        val image = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView

        val imageCV = dialog.findViewById(R.id.imageCV) as androidx.cardview.widget.CardView

        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

        // The insecticide and disease sections start hidden in this dialog, but their add buttons
        // are still wired below.
        val layoutInsecticide = dialog.findViewById(R.id.layoutInsecticideCV) as androidx.cardview.widget.CardView
        layoutInsecticide.visibility = View.GONE

        val layoutDisease = dialog.findViewById(R.id.layoutDiseaseCV) as androidx.cardview.widget.CardView
        layoutDisease.visibility = View.GONE

        startDateEdt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The last argument tells the picker which field it fills; 0 is the start date
                // here and 1 the end date.
                setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
            }

        })
        endDateEdt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
            }

        })

        addHormoneCV.setOnClickListener(AddHormoneClickListener(this,hormoneRCV))
        addInsecticideCV.setOnClickListener(AddInsecticideClickListener(this,insecticideRCV))
        addHerbicideCV.setOnClickListener(AddHerbicideClickListener(this,herbicideRCV))
        addDiseaseCV.setOnClickListener(AddDiseaseClickListener(this,diseaseRCV))

        addMoreCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                addDrugFormulaOther(moreRCV)
            }

        })

        imageCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dialogSelectTypeImage(image)
            }

        })
        
        // Saving needs a water volume and both dates; the image, suggestion and every drug list
        // may stay empty.
        addRL.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(waterVolumeEdt.text.toString().isEmpty()){
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                }else if(startDt == null || endDt == null){
                    alertBase("กรุณาเลือกวันที่")
                }else{
                    // The dialog closes before the template is built; every value read below comes
                    // from views and fields that stay in memory after dismissal.
                    dialog.dismiss()
                    val injectionWeedTemplate = InjectionWeedTemplate()

                    // Drafts are copied item by item into the new template, so clearing the drafts
                    // when the dialog next opens does not empty a saved entry.
                    mHormoneDraft.forEach {
                        injectionWeedTemplate.hormone.add(it)
                    }
                    mInsecticideDraft.forEach {
                        injectionWeedTemplate.insecticide.add(it)
                    }
                    mHerbicideDraft.forEach {
                        injectionWeedTemplate.herbicide.add(it)
                    }
                    mDiseaseDraft.forEach {
                        injectionWeedTemplate.disease.add(it)
                    }
                    mOtherDraft.forEach {
                        injectionWeedTemplate.other.add(it)
                    }

                    // Both dates are non-null here because the branch above stops the save when
                    // either is missing.
                    injectionWeedTemplate.startDt = startDt
                    injectionWeedTemplate.endDt = endDt
                    // The empty check above only rejects an empty field, so this parse assumes the
                    // layout limits the field to whole numbers.
                    injectionWeedTemplate.waterVolume = waterVolumeEdt.text.toString().toInt()
                    injectionWeedTemplate.suggestion = suggestionEdt.text.toString()
                    injectionWeedTemplate.image = DataImage

                    // Appends to the shared list and then refreshes its adapter, so the new entry
                    // shows in the list outside this dialog.
                    getModelInjectionWeedList().add(injectionWeedTemplate)
                    setAdapInjectionWeed()
                }
            }

        })


        dialog.show()
        // The dialog stays cancellable; cancelling keeps the cleared drafts and adds nothing to
        // the list.
        dialog.setCancelable(true)
    }

    /**
     * These fields carry the dates chosen in the open dialog and are read when the entry is saved.
     */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

}
