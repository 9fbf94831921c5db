package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

class InputPeriod3PhaseEggplantSmall : BaseActivity() {
    var period3: Period3? = null
    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    private fun addOpenFlowerBudsDialog() {
        // Each opening starts with empty drafts. The add-formula buttons below fill these shared
        // lists, and the save handler copies them into the new model.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val mDialog = Dialog(this)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dialog_add_phase_injection)
        mDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Image and dates are reset so values from an earlier dialog never carry into a new entry.
        // The save check requires both dates to be non-null again.
        DataImage = null
        endDt = null
        startDt = null

        // Some of the dialog's views are declared in the app.intechvalue.durian.com resources
        val swapDelRCV = mDialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.hormoneRCV)
        // This list view shows the insecticide drafts, not herbicide ones.
        val herbicideRCV = mDialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.insecticideRCV)
        val diseaseRCV = mDialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV = mDialog.findViewById<RecyclerView>(R.id.moreRCV)

        val leafStyleRCV = mDialog.findViewById<RecyclerView>(R.id.leafStyleRCV)
        val flowerStyleRCV = mDialog.findViewById<RecyclerView>(R.id.flowerStyleRCV)

        val addHormoneCV = mDialog.findViewById<CardView>(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV = mDialog.findViewById<CardView>(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addDiseaseCV = mDialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = mDialog.findViewById<CardView>(R.id.addMoreCV)

        val waterVolumeEdt = mDialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = mDialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = mDialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = mDialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageIV = mDialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV = mDialog.findViewById<CardView>(R.id.imageCV)
        val addRL = mDialog.findViewById<RelativeLayout>(R.id.addRL)

        // The third argument tells setCalendarDialog which field is picked: 0 for the start date,
        // 1 for the end date.
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2a\u0e23\u0e47\u0e08", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addHormoneCV.setOnClickListener {
            addDrugFormula(swapDelRCV, mHormoneDraft)
        }

        addInsecticideCV.setOnClickListener {
            addDrugFormula(herbicideRCV, mInsecticideDraft)
        }

        addDiseaseCV.setOnClickListener {
            addDrugFormula(diseaseRCV, mDiseaseDraft)
        }

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // The adapter and the click callback share this list. The callback is the only code that
        // changes it, so it holds exactly the leaf styles that are currently ticked.
        val leafStyleList = ArrayList<MasterImage>()
        val adapFlowerLeaf = SelectMasterImageMultiAdapter(this,
                this, period3!!.leafStyle, leafStyleList,
                object : SelectMasterImageMultiAdapter.ItemClickListener {
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect) {
                            // Items are looked up by adapter position in period3.leafStyle, so the
                            // adapter must list that same collection in the same order.
                            leafStyleList.add(period3!!.leafStyle[position])
                        } else {
                            // remove() matches by equals and drops only the first match.
                            leafStyleList.remove(period3!!.leafStyle[position])
                        }
                    }
                })
        leafStyleRCV.adapter = adapFlowerLeaf
        // Two-column vertical grid.
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        val flowerStyleList = ArrayList<MasterImage>()
        val adapFlowerStyle = SelectMasterImageMultiAdapter(this,
                this, period3!!.flowerStyle, flowerStyleList,
                object : SelectMasterImageMultiAdapter.ItemClickListener {
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect) {
                            flowerStyleList.add(period3!!.flowerStyle[position])
                        } else {
                            flowerStyleList.remove(period3!!.flowerStyle[position])
                        }
                    }
                })
        flowerStyleRCV.adapter = adapFlowerStyle
        flowerStyleRCV.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        addRL.setOnClickListener {
            // Only emptiness is checked here, and the save stops without closing the dialog.
            if (waterVolumeEdt.text.toString().isEmpty()) {
                waterVolumeEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e1b\u0e23\u0e34\u0e21\u0e32\u0e13\u0e19\u0e49\u0e33\u0e17\u0e35\u0e48\u0e43\u0e0a\u0e49"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            // Both dates must be picked. Otherwise the dialog stays open and an alert is shown.
            if (startDt != null && endDt != null) {
                mDialog.dismiss()
                val model = InjectionMaintainFlowersTemplate()
                model.startDt = startDt
                model.endDt = endDt
                // toInt() throws NumberFormatException for text that is not a whole number within
                // Int range, for example "2.5".
                model.waterVolume = waterVolumeEdt.text.toString().toInt()
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage

                // Items are copied one by one into the model's own lists. Clearing the drafts on
                // the next opening then leaves this saved model unchanged.
                for (item in mHormoneDraft) {
                    model.hormone.add(item)
                }
                for (item in mInsecticideDraft) {
                    model.insecticide.add(item)
                }
                for (item in mDiseaseDraft) {
                    model.disease.add(item)
                }
                for (item in mOtherDraft) {
                    model.other.add(item)
                }

                // Ids and names are appended in the same loop. Index i in both lists therefore
                // refers to the same MasterImage, for example id at 0 and name at 0.
                model.leafStyleId = java.util.ArrayList()
                model.leafStyleName = java.util.ArrayList()
                for (item in leafStyleList) {
                    model.leafStyleId!!.add(item.code)
                    model.leafStyleName!!.add(item.desc)
                }


                model.flowerStyleId = java.util.ArrayList()
                model.flowerStyleName = java.util.ArrayList()
                for (item in flowerStyleList) {
                    model.flowerStyleId!!.add(item.code)
                    model.flowerStyleName!!.add(item.desc)
                }

                // The entry is appended, so repeated saves add separate templates, and then the
                // list view is refreshed.
                modelInjectionMaintainFlowersList.add(model)
                setAdapTemplateInjectionMaintainFlowers()
            } else {
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e30\u0e1a\u0e38\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a")
            }
        }

        // The dialog is shown only after all listeners and adapters are attached.
        mDialog.show()
        mDialog.setCancelable(true)
    }

    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private lateinit var mHerbicideDraft: ArrayList<DrugFormulaTemplate>
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()

}
