package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

class InputPeriod2Main : BaseActivity() {

    lateinit var imageIV: ImageView

    var startDt: com.google.firebase.Timestamp?= null
    var endDt: com.google.firebase.Timestamp?= null

    private fun addMaintenanceSmearTreeDialog() {

        // Each opening of the dialog starts from empty draft lists, so entries from an earlier
        // entry never carry into a new one.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_smear_tree)
        val window = dialog.window!!

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Resetting the image and both dates here means the date check on save passes only if both
        // dates were picked during this dialog's session.
        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV : RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV : RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
        val herbicideRCV : RecyclerView = dialog.findViewById(R.id.herbicideRCV)
        val diseaseRCV : RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV : RecyclerView = dialog.findViewById(R.id.moreRCV)

        val addHormoneCV: CardView = dialog.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV : CardView = dialog.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addHerbicideCV : CardView = dialog.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV : CardView = dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV : CardView = dialog.findViewById(R.id.addMoreCV)

        val numberTreesEdt: EditText = dialog.findViewById(R.id.numberTreesEdt)
        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        // This local shadows the `imageIV` property. The image picker below receives the dialog's
        // view, not the property.
        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        // The hormone and herbicide sections are not shown in this dialog
        dialog.findViewById<CardView>(R.id.layoutHormoneCV).visibility = View.GONE
        dialog.findViewById<CardView>(R.id.layoutHerbicideCV).visibility = View.GONE

        startDateEdt.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
                }
            }
        )

        endDateEdt.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
                }
            }
        )

        addHormoneCV.setOnClickListener(AddHormoneClickListener(this, hormoneRCV))
        addInsecticideCV.setOnClickListener(AddInsecticideClickListener(this, hormoneRCV, insecticideRCV))
        addHerbicideCV.setOnClickListener(AddHerbicideClickListener(this, hormoneRCV, herbicideRCV))
        addDiseaseCV.setOnClickListener(AddDiseaseClickListener(this, hormoneRCV, diseaseRCV))
        addMoreCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                addDrugFormulaOther(moreRCV)
            }
        })

        imageCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialogSelectTypeImage(imageIV)
            }
        })

        addRL.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Checks run in a fixed order and stop at the first failure: tree count, then
                // water volume, then both dates. Only that field gets the error and focus.
                if (numberTreesEdt.text.toString().isEmpty()) {
                    numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                    numberTreesEdt.requestFocus()
                } else if (waterVolumeEdt.text.toString().isEmpty()) {
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                } else if (startDt == null || endDt == null) {
                    alertBase("กรุณาเลือกวันที่")
                } else {
                    // The dialog is dismissed before its fields are read. Its views stay readable
                    // after dismissal, so the values below still come from this dialog.
                    dialog.dismiss()
                    val template = MaintenanceSmearTreeTemplate()
                    // The template is handed the draft lists themselves. The next call to this
                    // dialog clears those same lists at its start.
                    template.hormone = mHormoneDraft
                    template.insecticide = mInsecticideDraft
                    template.herbicide = mHerbicideDraft
                    template.disease = mDiseaseDraft
                    template.other = mOtherDraft
                    // `toInt()` throws `NumberFormatException` for text that is not a whole number
                    // or is outside the `Int` range. The checks above only reject empty text.
                    template.numberTrees = numberTreesEdt.text.toString().toInt()
                    template.waterVolume = waterVolumeEdt.text.toString().toInt()
                    template.startDt = startDt
                    template.endDt = endDt
                    template.suggestion = suggestionEdt.text.toString()
                    template.image = DataImage
                    // The new entry is appended, and the list adapter is then rebuilt to show it.
                    modelMaintenanceSmearTreeList.add(template)
                    setAdapMaintenanceSmearTree()
                }
            }
        })

        dialog.show()
        // This dialog may be closed by back or an outside tap, dropping the entered values. The
        // sub-dialogs below are not cancelable.
        dialog.setCancelable(true)
    }

    /**
     * Draft lists for the entry being built. The four add listeners and the save handler read and
     * write them through the activity.
     */
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = arrayListOf()
    var mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = arrayListOf()
    var mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = arrayListOf()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = arrayListOf()

    /**
     * This is a nested class, not an inner one, so it reaches the activity only through `parent`.
     */
    class AddHormoneClickListener(private val parent: InputPeriod2Main, private val layoutRCV: RecyclerView) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Each category holds at most three entries. At three, an alert is shown and no dialog
            // opens.
            if(parent.mHormoneDraft.size < 3) {
                val dialog = Dialog(parent)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dm_hormone)
                val window = dialog.window!!
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // `modelDrugHighlightsList` is shared by all four category dialogs, so it is
                // cleared every time one opens. This keeps highlights from a previous category out
                // of the list.
                parent.modelHormoneDoc.clear()
                parent.modelDrugHighlightsList.clear()

                // The activity's view fields are pointed at this dialog's lists before the
                // category load at the end. That is the only way the load can reach these views.
                parent.hormone_RCVCategories = dialog.findViewById(R.id.hormone_RCVCategories)
                parent.hormone_RCVHighlights = dialog.findViewById(R.id.hormone_RCVHighlights)

                val tvOK = dialog.findViewById<TextView>(R.id.tvOK)
                val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)

                tvOK.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()

                        // OK always appends an entry with three empty strings. Choices made in the
                        // dialog are not copied into it here.
                        val template = DrugFormulaTemplate("", "","")
                        parent.mHormoneDraft.add(template)
                        // A new adapter is built over the whole draft list on every add. Earlier
                        // entries are shown again along with the new one.
                        val adt = parent.DrugFormulaAdapter(parent, parent.mHormoneDraft)
                        layoutRCV.adapter = adt
                    }
                })

                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

                // The load starts after the clear and view wiring above and runs before the dialog
                // is shown.
                parent.getHormoneCategory()
                dialog.show()
                // Not cancelable, so only OK or Cancel close it. Cancel leaves the draft list
                // unchanged.
                dialog.setCancelable(false)
            } else {
                parent.alertBase("ไม่สามารถเพิ่มได้")
            }
        }
    }

    class AddInsecticideClickListener(private val parent: InputPeriod2Main, private val layoutRCV: RecyclerView, private val layoutTempRCV: RecyclerView) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Same three-entry cap as the hormone list, counted on the insecticide draft.
            if(parent.mInsecticideDraft.size < 3) {
                val dialog = Dialog(parent)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dm_clear_pests)
                val window = dialog.window!!
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Shared highlight list cleared as in the hormone dialog, together with this
                // category's own list.
                parent.modelClearPestsDoc.clear()
                parent.modelDrugHighlightsList.clear()

                parent.clearPests_RCVCategories = dialog.findViewById(R.id.clearPests_RCVCategories)
                parent.clearPests_RCVHighlights = dialog.findViewById(R.id.clearPests_RCVHighlights)

                val tvOK = dialog.findViewById<TextView>(R.id.tvOK)
                val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)

                tvOK.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        val template = DrugFormulaTemplate("", "","")
                        // Placeholder entry with empty fields, appended to the insecticide draft.
                        parent.mInsecticideDraft.add(template)
                        val adt = parent.DrugFormulaAdapter(parent, parent.mInsecticideDraft)
                        layoutRCV.adapter = adt
                    }
                })

                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

                parent.getClearPestsCategory()
                dialog.show()
                dialog.setCancelable(false)
            } else {
                parent.alertBase("ไม่สามารถเพิ่มได้")
            }
        }
    }

    class AddHerbicideClickListener(private val parent: InputPeriod2Main, private val layoutRCV: RecyclerView, private val layoutTempRCV: RecyclerView) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Same three-entry cap, counted on the herbicide draft.
            if(parent.mHerbicideDraft.size < 3) {
                val dialog = Dialog(parent)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dm_weed_killer)
                val window = dialog.window!!
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Clears the weed-killer list and the shared highlight list before the category
                // load.
                parent.modelWeedKillerDoc.clear()
                parent.modelDrugHighlightsList.clear()

                parent.weedKiller_RCVCategories = dialog.findViewById(R.id.weedKiller_RCVCategories)
                parent.weedKiller_RCVHighlights = dialog.findViewById(R.id.weedKiller_RCVHighlights)

                val tvOK = dialog.findViewById<TextView>(R.id.tvOK)
                val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)

                tvOK.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        val template = DrugFormulaTemplate("", "","")
                        // Placeholder entry appended to the herbicide draft.
                        parent.mHerbicideDraft.add(template)
                        val adt = parent.DrugFormulaAdapter(parent, parent.mHerbicideDraft)
                        layoutRCV.adapter = adt
                    }
                })

                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

                parent.getWeedKillerCategory()
                dialog.show()
                dialog.setCancelable(false)
            } else {
                parent.alertBase("ไม่สามารถเพิ่มได้")
            }
        }
    }

    class AddDiseaseClickListener(private val parent: InputPeriod2Main, private val layoutRCV: RecyclerView, private val layoutTempRCV: RecyclerView) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Same three-entry cap, counted on the disease draft.
            if(parent.mDiseaseDraft.size < 3) {
                val dialog = Dialog(parent)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dm_disease)
                val window = dialog.window!!
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Clears the disease list and the shared highlight list before the category load.
                parent.modelDiseaseDoc.clear()
                parent.modelDrugHighlightsList.clear()

                parent.disease_RCVCategories = dialog.findViewById(R.id.disease_RCVCategories)
                parent.disease_RCVHighlights = dialog.findViewById(R.id.disease_RCVHighlights)

                val tvOK = dialog.findViewById<TextView>(R.id.tvOK)
                val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)

                tvOK.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        val template = DrugFormulaTemplate("", "","")
                        // Placeholder entry appended to the disease draft.
                        parent.mDiseaseDraft.add(template)
                        val adt = parent.DrugFormulaAdapter(parent, parent.mDiseaseDraft)
                        layoutRCV.adapter = adt
                    }
                })

                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

                parent.getDiseaseCategory()
                dialog.show()
                dialog.setCancelable(false)
            } else {
                parent.alertBase("ไม่สามารถเพิ่มได้")
            }
        }
    }

}
