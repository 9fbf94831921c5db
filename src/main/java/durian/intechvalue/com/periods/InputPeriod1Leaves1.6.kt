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
import java.util.ArrayList

class InputPeriod1Leaves1 : BaseActivity() {

    lateinit var imageIV: ImageView

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    private var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    private var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    private var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    private var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()


    /**
     * Opens the tree-wash dialog. The dialog fills the five shared draft lists through its add
     * buttons, and TreeWashLayoutClick reads them together with the dates and image when the entry
     * is saved.
     */
    private fun addInjectTreeWash() {
        // The drafts are activity fields shared by every dialog. Clearing them first stops entries
        // from an earlier dialog being saved with this one.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_inject_tree_wash)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // DataImage, startDt and endDt are also shared fields. They are reset on each open so a
        // value picked in an earlier dialog is not reused. The calendar and image pickers write
        // back into these fields.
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

        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)

        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            // The last argument selects which shared field the picked date fills: 0 for startDt
            // and 1 for endDt.
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // Each category has its own listener instance. It gets this activity so it can add to the
        // matching draft list, and the RecyclerView it refreshes.
        addHormoneCV.setOnClickListener(TreeWashHormoneClick(this, hormoneRCV))

        addInsecticideCV.setOnClickListener(TreeWashInsecticideClick(this, insecticideRCV))

        addHerbicideCV.setOnClickListener(TreeWashHerbicideClick(this, herbicideRCV))

        addDiseaseCV.setOnClickListener(TreeWashDiseaseClick(this, diseaseRCV))

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            with(dialogSelectTypeImage(imageIV)) {
                this
            }
        }

        // Saving, checking input and dismissing are handled by TreeWashLayoutClick, which gets the
        // dialog and the water-volume and suggestion fields.
        addRL.setOnClickListener (TreeWashLayoutClick(this, waterVolumeEdt, dialog, suggestionEdt))

        // The dialog can also be closed without saving. In that case the drafts keep their
        // contents until the next dialog clears them.
        dialog.show()
        dialog.setCancelable(true)
    }


    /**
     * Opens the mow dialog. It uses no drug drafts, so it only resets the date and image fields.
     */
    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        imageCV.setOnClickListener {
            with(dialogSelectTypeImage(imageIV)) {
                this
            }
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            // Mow entries need both dates; the suggestion and image may be empty or null. The
            // dialog stays open until both dates are set.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }else {
                dialog.dismiss()
                // A new template is built on each save, so later resets of the shared fields do
                // not change entries already in modelMowList.
                val template = MowTemplate()
                template.startDt = startDt
                template.endDt = endDt
                template.suggestion = suggestionEdt.text.toString()
                template.image = DataImage
                modelMowList.add(template)
                // This refreshes the list display after the append so the new entry shows.
                setAdapMow()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Opens the injection-weed dialog. It follows the same steps as the tree-wash dialog but uses
     * the InjectionWeed listeners, which save to their own target.
     */
    private fun addInjectionWeed() {

        // Clearing here gives the same isolation as in the tree-wash dialog, because both dialogs
        // share these drafts.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // These fields are reset on every open, as in the other dialogs.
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

        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)

        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addHormoneCV.setOnClickListener(InjectionWeedHormoneClick(this, hormoneRCV))

        addInsecticideCV.setOnClickListener(InjectionWeedInsecticideClick(this, insecticideRCV))

        addHerbicideCV.setOnClickListener(InjectionWeedHerbicideClick(this, herbicideRCV))

        addDiseaseCV.setOnClickListener(InjectionWeedDiseaseClick(this, diseaseRCV))

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            with(dialogSelectTypeImage(imageIV)) {
                this
            }
        }

        // InjectionWeedLayoutClick checks and saves the entry, then closes the dialog.
        addRL.setOnClickListener (InjectionWeedLayoutClick(this, waterVolumeEdt, dialog, suggestionEdt))

        dialog.show()
        dialog.setCancelable(true)
    }

}
