/*
 * Runs an activity screen where a dialog gathers one tree-spraying record and appends it to an
 * in-memory list. While the dialog is open, the add buttons feed per-category draft lists held on
 * the activity, the date fields set startDt and endDt, and the image card sets DataImage. On
 * confirm, the input is validated, copies of the drafts and the field values go into a
 * MaintenanceSmearTreeTemplate, and setAdapMaintenanceSmearTree refreshes the display. Opening the
 * dialog resets the drafts, dates and image first, so each record starts empty.
 */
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

class InputPeriod1Main : BaseActivity() {
    /**
     * Both are reset to null each time the dialog opens, and the confirm handler refuses to save
     * while either is still null. The start field passes 0 and the end field passes 1 to
     * setCalendarDialog.
     */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    lateinit var imageIV: ImageView


    /**
     * Activity-level drafts that the inner listeners hand to AddDrugFormula together with the
     * matching RecyclerView. The confirm handler copies them into the saved record.
     */
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()

    var mFertilizerOrganicDraft = ArrayList<FertilizerFormulaTemplate>()
    var mFertilizerChemicalDraft = ArrayList<FertilizerFormulaTemplate>()
    var mFertilizerOrganicChemicalDraft = ArrayList<FertilizerFormulaTemplate>()

    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()


    /**
     * Declared inner so that onClick can reach the activity's draft lists without passing them in.
     */
    inner class HormoneAddListener(
        private val context: InputPeriod1Main,
        private val hormoneRCV: RecyclerView?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            AddDrugFormula(context, "ฮอร์โมน", hormoneRCV, mHormoneDraft)
        }
    }

    inner class InsecticideAddListener(
        private val context: InputPeriod1Main,
        private val hormoneRCV: RecyclerView?,
        private val insecticideRCV: RecyclerView?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            AddDrugFormula(context, "กำจัดแมลง", insecticideRCV, mInsecticideDraft)
            // The count is read after AddDrugFormula returns, so the button moves only once its
            // list holds at least one item and the hormone list is visible. hormoneRCV!! throws if
            // it was built with null.
            if (mInsecticideDraft.count() > 0 && hormoneRCV!!.visibility == View.VISIBLE) {
                // Anchors the button's left edge to the hormone list's right edge. The bias is
                // half the button's width over the root width: for a 200 px button and a 1000 px
                // root, 100 / 1000 = 0.1.
                val layoutParams = view!!.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToRight = hormoneRCV.id
                layoutParams.horizontalBias =
                    ((view.measuredWidth.toDouble() / 2) / view.rootView.measuredWidth.toDouble()).toFloat()
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Adds to the herbicide draft and repositions its button by the same rule as the insecticide
     * listener.
     */
    inner class HerbicideAddListener(
        private val context: InputPeriod1Main,
        private val hormoneRCV: RecyclerView?,
        private val herbicideRCV: RecyclerView?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            AddDrugFormula(context, "กำจัดวัชพืช", herbicideRCV, mHerbicideDraft)
            if (mHerbicideDraft.count() > 0 && hormoneRCV!!.visibility == View.VISIBLE) {
                val layoutParams = view!!.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToRight = hormoneRCV.id
                layoutParams.horizontalBias =
                    ((view.measuredWidth.toDouble() / 2) / view.rootView.measuredWidth.toDouble()).toFloat()
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Adds to the disease draft and repositions its button by the same rule as the insecticide
     * listener.
     */
    inner class DiseaseAddListener(
        private val context: InputPeriod1Main,
        private val hormoneRCV: RecyclerView?,
        private val diseaseRCV: RecyclerView?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            AddDrugFormula(context, "ป้องกันโรค", diseaseRCV, mDiseaseDraft)
            if (mDiseaseDraft.count() > 0 && hormoneRCV!!.visibility == View.VISIBLE) {
                val layoutParams = view!!.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToRight = hormoneRCV.id
                layoutParams.horizontalBias =
                    ((view.measuredWidth.toDouble() / 2) / view.rootView.measuredWidth.toDouble()).toFloat()
                view.layoutParams = layoutParams
            }
        }
    }

    private fun addMaintenanceSmearTreeDialog() {
        // Only the four drug drafts and the other draft are emptied here; the fertilizer drafts
        // are left as they are.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_smear_tree)

        // Called after setContentView so that the dialog window spans the full width and wraps its
        // content height.
        dialog.window!!.setLayout(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Cleared so that a picture or dates from the previous record are not saved with the new
        // one when the user skips them.
        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV = dialog.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV) as RecyclerView
        val insecticideRCV = dialog.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV) as RecyclerView
        val herbicideRCV = dialog.findViewById(R.id.herbicideRCV) as RecyclerView
        val diseaseRCV = dialog.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV) as RecyclerView
        val moreRCV = dialog.findViewById(R.id.moreRCV) as RecyclerView

        val addHormoneCV = dialog.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV) as CardView
        val addInsecticideCV = dialog.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV) as CardView
        val addHerbicideCV = dialog.findViewById(R.id.addHerbicideCV) as CardView
        val addDiseaseCV = dialog.findViewById(R.id.addDiseaseCV) as CardView
        val addMoreCV = dialog.findViewById(R.id.addMoreCV) as CardView

        val numberTreesEdt = dialog.findViewById(R.id.numberTreesEdt) as EditText
        val waterVolumeEdt = dialog.findViewById(R.id.waterVolumeEdt) as EditText
        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt) as EditText

        val dialogImageIV = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val imageCV = dialog.findViewById(R.id.imageCV) as CardView

        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout


        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // Every add listener shares hormoneRCV, because the three other buttons position
        // themselves against it.
        addHormoneCV.setOnClickListener(HormoneAddListener(this, hormoneRCV))

        addInsecticideCV.setOnClickListener(
            InsecticideAddListener(
                this,
                hormoneRCV,
                insecticideRCV
            )
        )

        addHerbicideCV.setOnClickListener(HerbicideAddListener(this, hormoneRCV, herbicideRCV))

        addDiseaseCV.setOnClickListener(DiseaseAddListener(this, hormoneRCV, diseaseRCV))

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }

        // Checks the tree count, then the water volume, then both dates. The first failure shows
        // an error and returns, so the dialog stays open with its input intact.
        addRL.setOnClickListener {
            val txtNumberTree = numberTreesEdt.text.toString()
            if (txtNumberTree.isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }

            val txtWaterVolume = waterVolumeEdt.text.toString()
            if (txtWaterVolume.isEmpty()) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
                return@setOnClickListener
            }

            // Dismissed only after every check has passed.
            dialog.dismiss()

            val data = MaintenanceSmearTreeTemplate()
            // The record holds copies of the draft lists, so clearing them when the dialog opens
            // again leaves the lists of records already added intact.
            data.hormone = ArrayList(mHormoneDraft)
            data.insecticide = ArrayList(mInsecticideDraft)
            data.herbicide = ArrayList(mHerbicideDraft)
            data.disease = ArrayList(mDiseaseDraft)
            data.other = ArrayList(mOtherDraft)

            // The fields were only checked for being empty, so toInt parses the raw text. For
            // example, "25" gives 25, while text that is not an integer makes toInt throw
            // NumberFormatException.
            data.numberTrees = numberTreesEdt.text.toString().toInt()
            data.waterVolume = waterVolumeEdt.text.toString().toInt()
            data.startDt = startDt
            data.endDt = endDt
            data.suggestion = suggestionEdt.text.toString()
            data.image = DataImage

            // The record is appended before the refresh so that setAdapMaintenanceSmearTree sees
            // the new entry.
            modelMaintenanceSmearTreeList.add(data)
            setAdapMaintenanceSmearTree()
        }

        dialog.show()
        // A cancelable dialog can be closed with back or an outside tap without saving. Its drafts
        // then stay filled until the dialog is opened again.
        dialog.setCancelable(true)
    }
}
