/*
 * Activity screen that opens three add-record dialogs: an inject or tree-wash dialog, a mowing
 * dialog and an injection-weed dialog. Each dialog first resets state held by the screen
 * (DataImage, startDt, endDt, and for the two inject dialogs the five draft lists), then wires its
 * views and waits for taps. In the inject dialogs, the add cards append default drug entries to
 * the matching draft list and rebind that list's RecyclerView. On submit, each dialog builds a
 * template from its fields and the shared state, appends it to a model list and calls the matching
 * refresh method. Because this state belongs to the screen rather than to a dialog, it always
 * holds whatever the most recently opened dialog left there.
 */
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

class InputPeriod1Leaves2 : BaseActivity() {
    /**
     * Draft lists for the dialog that is currently open. They are cleared each time an inject
     * dialog opens, and a copy of each is handed to the saved template.
     */
    private var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    private var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    private var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    private var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    lateinit var imageIV: ImageView

    /**
     * Reset to null each time any of the three dialogs opens, and copied into the template on
     * submit. addMow refuses to save while either date is null, but both inject dialogs copy them
     * as they are, null included.
     */
    var startDt: Timestamp? = null

    var endDt: Timestamp? = null

    private fun addInjectTreeWash() {
        // Emptying every draft before the dialog is built keeps rows added in an earlier dialog
        // out of this one. The isNotEmpty check only skips a clear that would do nothing.
        if (mHormoneDraft.isNotEmpty()) mHormoneDraft.clear()
        if (mInsecticideDraft.isNotEmpty()) mInsecticideDraft.clear()
        if (mHerbicideDraft.isNotEmpty()) mHerbicideDraft.clear()
        if (mDiseaseDraft.isNotEmpty()) mDiseaseDraft.clear()
        if (mOtherDraft.isNotEmpty()) mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_inject_tree_wash)
        // The window gets full width and a height that wraps its content. This is applied after
        // setContentView, on the window the Dialog created when it was constructed.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Clearing the picked image and both dates stops values from a previous dialog being saved
        // with this record unless the user picks them again.
        DataImage = null
        startDt = null
        endDt = null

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
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        // The start field passes slot 0 and the end field passes slot 1 to setCalendarDialog,
        // together with that field's label.
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // Each add card appends a new entry with proportion "1:1:1" and per "100", then rebinds
        // its RecyclerView to the same list object. For example, two taps give mHormoneDraft a
        // size of 2, with both entries of type 0.
        addHormoneCV.setOnClickListener {
            val template = DrugFormulaTemplate()
            template.type = 0
            template.proportion = "1:1:1"
            template.per = "100"
            mHormoneDraft.add(template)

            setAdapInjectDrugList(hormoneRCV, mHormoneDraft)
        }

        addInsecticideCV.setOnClickListener {
            val template = DrugFormulaTemplate()
            // Category codes are 0 for hormone, 1 for insecticide, 2 for herbicide and 3 for
            // disease. The same codes are used in addInjectionWeed.
            template.type = 1
            template.proportion = "1:1:1"
            template.per = "100"
            mInsecticideDraft.add(template)

            setAdapInjectDrugList(insecticideRCV, mInsecticideDraft)
        }

        addHerbicideCV.setOnClickListener {
            val template = DrugFormulaTemplate()
            template.type = 2
            template.proportion = "1:1:1"
            template.per = "100"
            mHerbicideDraft.add(template)

            setAdapInjectDrugList(herbicideRCV, mHerbicideDraft)
        }

        addDiseaseCV.setOnClickListener {
            val template = DrugFormulaTemplate()
            template.type = 3
            template.proportion = "1:1:1"
            template.per = "100"
            mDiseaseDraft.add(template)

            setAdapInjectDrugList(diseaseRCV, mDiseaseDraft)
        }

        // Unlike the four categories above, entries here come from addDrugFormulaOther, which
        // receives only the RecyclerView and not a draft list.
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // The picker gets this dialog's local imageIV, which shadows the property of the same
        // name.
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // This handler has no validation. Empty text fields are saved as empty strings, and dates
        // that were never picked are saved as null. The dialog is dismissed first, and its views
        // can still be read afterwards because this lambda keeps references to them.
        addRL.setOnClickListener {
            dialog.dismiss()

            val template = InputTreeWashTemplate()
            template.waterVolume = waterVolumeEdt.text.toString()
            template.startDt = startDt
            template.endDt = endDt
            template.suggestion = suggestionEdt.text.toString()
            template.image = DataImage
            // This record is always marked with type 1.
            template.type = 1
            // The template is given copies of the draft lists held by this screen, so clearing
            // the drafts in the next inject dialog leaves this record intact.
            template.hormoneDraft = ArrayList(mHormoneDraft)
            template.insecticideDraft = ArrayList(mInsecticideDraft)
            template.diseaseDraft = ArrayList(mDiseaseDraft)
            template.herbicideDraft = ArrayList(mHerbicideDraft)
            template.otherDraft = ArrayList(mOtherDraft)
            // The record is added to the end of modelInjectTreeWashTemplate, and
            // setAdapInjectTreeWash is then called so the screen reflects the new entry.
            modelInjectTreeWashTemplate.add(template)

            setAdapInjectTreeWash()
        }

        // setCancelable(true) lets the back key or an outside tap close the dialog without saving.
        // The drafts then stay in memory until the next inject dialog clears them.
        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Mowing records have no drug lists, so this dialog resets only the image and the dates and
     * leaves the drafts as they are.
     */
    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)

        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)

        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)

        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)

        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            // Both dates are required, while the suggestion and the image may be left empty. If a
            // date is missing, the alert is shown and the dialog stays open, so the user can
            // finish the form.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                dialog.dismiss()

                val template = MowTemplate()
                template.startDt = startDt
                template.endDt = endDt
                template.suggestion = suggestionEdt.text.toString()
                template.image = DataImage
                // The record is added to the end of modelMowList, and setAdapMow then refreshes
                // the display.
                modelMowList.add(template)

                setAdapMow()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Same flow as addInjectTreeWash, using its own layout, list and refresh method. It shares the
     * same draft lists, so opening either inject dialog clears any unsaved rows from the other.
     */
    private fun addInjectionWeed() {
        if (mHormoneDraft.isNotEmpty()) mHormoneDraft.clear()
        if (mInsecticideDraft.isNotEmpty()) mInsecticideDraft.clear()
        if (mHerbicideDraft.isNotEmpty()) mHerbicideDraft.clear()
        if (mDiseaseDraft.isNotEmpty()) mDiseaseDraft.clear()
        if (mOtherDraft.isNotEmpty()) mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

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
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addHormoneCV.setOnClickListener {
            val template = DrugFormulaTemplate()
            template.type = 0
            template.proportion = "1:1:1"
            template.per = "100"
            mHormoneDraft.add(template)

            setAdapInjectDrugList(hormoneRCV, mHormoneDraft)
        }

        addInsecticideCV.setOnClickListener {
            val template = DrugFormulaTemplate()
            template.type = 1
            template.proportion = "1:1:1"
            template.per = "100"
            mInsecticideDraft.add(template)

            setAdapInjectDrugList(insecticideRCV, mInsecticideDraft)
        }

        addHerbicideCV.setOnClickListener {
            val template = DrugFormulaTemplate()
            template.type = 2
            template.proportion = "1:1:1"
            template.per = "100"
            mHerbicideDraft.add(template)

            setAdapInjectDrugList(herbicideRCV, mHerbicideDraft)
        }

        addDiseaseCV.setOnClickListener {
            val template = DrugFormulaTemplate()
            template.type = 3
            template.proportion = "1:1:1"
            template.per = "100"
            mDiseaseDraft.add(template)

            setAdapInjectDrugList(diseaseRCV, mDiseaseDraft)
        }

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // As in the tree-wash dialog, nothing is validated before the template is built.
        addRL.setOnClickListener {
            dialog.dismiss()

            val template = InputTreeWashTemplate()
            template.waterVolume = waterVolumeEdt.text.toString()
            template.startDt = startDt
            template.endDt = endDt
            template.suggestion = suggestionEdt.text.toString()
            template.image = DataImage
            // The weed record is built with InputTreeWashTemplate and type 1, the same class and
            // code that the tree-wash dialog uses.
            template.type = 1
            // These are the same copies made in the tree-wash submit, so clearing the drafts in a
            // later inject dialog does not empty lists already stored in saved weed records.
            template.hormoneDraft = ArrayList(mHormoneDraft)
            template.insecticideDraft = ArrayList(mInsecticideDraft)
            template.diseaseDraft = ArrayList(mDiseaseDraft)
            template.herbicideDraft = ArrayList(mHerbicideDraft)
            template.otherDraft = ArrayList(mOtherDraft)
            // The record goes into modelInjectionWeedTemplate instead of the tree-wash list, and
            // setAdapInjectionWeed then refreshes the display.
            modelInjectionWeedTemplate.add(template)

            setAdapInjectionWeed()
        }

        // Cancelling works the same way as in the tree-wash dialog: it discards the form without
        // adding anything to modelInjectionWeedTemplate.
        dialog.show()
        dialog.setCancelable(true)
    }
}
