package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

class InputPeriod1Leaves1 : BaseActivity() {


    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView
    var period1: Period1? = null
    var startDt: Timestamp? = null
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()


    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()


    // Builds and shows the dialog for adding a maintain-leaves record.
    private fun addMaintainLeaves1Dialog() {

        // The draft lists are activity fields shared with the draft click listeners, so they are
        // emptied here to keep rows from an earlier dialog out of the new record.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val mContext: Context = this
        val dialog = Dialog(mContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintain_leaves)

        val window = dialog.window!!
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )


        // Image and dates are reset for the same reason: the save check below treats a non-null
        // startDt and endDt as picked in this dialog.
        DataImage=null
        endDt = null
        startDt = null


        // Some views resolve through app.intechvalue.durian.com.R and others through this
        // package's R; each id must exist in the class it is read from, or findViewById returns
        // null and the non-null binding throws.
        val hormoneRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
        val herbicideRCV: RecyclerView = dialog.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView = dialog.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
        val moreRCV: RecyclerView = dialog.findViewById(R.id.moreRCV)
        val leafStyleRCV: RecyclerView = dialog.findViewById(R.id.leafStyleRCV)

        val addHormoneCV: CardView = dialog.findViewById(app.intechvalue.durian.com.R.id.addHormoneCV)
        val addInsecticideCV: CardView = dialog.findViewById(app.intechvalue.durian.com.R.id.addInsecticideCV)
        val addHerbicideCV: CardView = dialog.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView = dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = dialog.findViewById(R.id.addMoreCV)

        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)


        val listMedicineUnitCode = ArrayList<String>()
        val listMedicineUnitDesc = ArrayList<String>()

        // Throws if period1 has not been set before the dialog opens; medicineUnit and leafStyle
        // are both read from it.
        for (i in 0 until period1!!.medicineUnit.size) {
            listMedicineUnitCode.add(period1!!.medicineUnit[i].code)
            listMedicineUnitDesc.add(period1!!.medicineUnit[i].desc)
        }


        startDateEdt.setOnClickListener {
            // The last argument tells setCalendarDialog which field to fill, 0 for the start date
            // and 1 for the end date.
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }


        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }


        hormoneRCV.also {
            addHormoneCV.setOnClickListener(
                HormoneDraftClickListener(
                    this, hormoneRCV
                )
            )
        }

        insecticideRCV.also {
            addInsecticideCV.setOnClickListener(
                InsecticideDraftClickListener(
                    this, insecticideRCV
                )
            )
        }

        herbicideRCV.also {
            addHerbicideCV.setOnClickListener(
                HerbicideDraftClickListener(
                    this, herbicideRCV
                )
            )
        }

        diseaseRCV.also {
            addDiseaseCV.setOnClickListener(
                DiseaseDraftClickListener(
                    this, diseaseRCV
                )
            )
        }

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // Holds the MasterImage objects themselves, so removal on deselect matches by equals
        // against the same leafStyle entry.
        val leaveStyleSelected = ArrayList<MasterImage>()

        val imageLeaveStyleAdapter = SelectMasterImageMultiAdapter(
            mContext, this, period1!!.leafStyle,
            leaveStyleSelected, object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        leaveStyleSelected.add(period1!!.leafStyle[position])
                    } else {
                        leaveStyleSelected.remove(period1!!.leafStyle[position])
                    }
                }
            })

        leafStyleRCV.adapter = imageLeaveStyleAdapter
        // Leaf styles are shown two per row.
        leafStyleRCV.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)




        addRL.setOnClickListener {


            // Only emptiness is checked; toInt() below throws on text that is not a whole number,
            // such as "1.5", or on a value above Int range.
            if (waterVolumeEdt.text.toString().isEmpty()) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
            } else {
                // Both dates are required, but their order is not compared, so an end date before
                // the start date is accepted.
                if (startDt != null && endDt != null) {

                    // The dialog is closed before the record is built, so a throw from toInt()
                    // leaves it dismissed with nothing saved.
                    dialog.dismiss()
                    val maintainLeaves = MaintainLeavesTemplate()
                    maintainLeaves.startDt = startDt
                    maintainLeaves.endDt = endDt
                    maintainLeaves.waterVolume = waterVolumeEdt.text.toString().toInt()
                    maintainLeaves.suggestion = suggestionEdt.text.toString()
                    maintainLeaves.image = DataImage


                    // Items are added by reference, so the record and the draft lists share the
                    // same template objects.
                    for (item in mHormoneDraft) {
                        maintainLeaves.hormone.add(item)
                    }

                    for (item in mInsecticideDraft) {
                        maintainLeaves.insecticide.add(item)
                    }

                    for (item in mHerbicideDraft) {
                        maintainLeaves.herbicide.add(item)
                    }

                    for (item in mDiseaseDraft) {
                        maintainLeaves.disease.add(item)
                    }

                    for (item in mOtherDraft) {
                        maintainLeaves.other.add(item)
                    }

                    // Fresh lists are set every time, so a record with no styles selected has two
                    // empty lists, never null.
                    maintainLeaves.leafStyleId = ArrayList()
                    maintainLeaves.leafStyleName = ArrayList()

                    // Id and name are appended together, keeping index i of leafStyleId matched to
                    // index i of leafStyleName.
                    for (item in leaveStyleSelected) {
                        maintainLeaves.leafStyleId!!.add(item.code)
                        maintainLeaves.leafStyleName!!.add(item.desc)
                    }


                    // The record is only added to the in-memory list, and the list view is then
                    // refreshed to show it.
                    modelMaintainLeavesList.add(maintainLeaves)
                    setAdapTemplateMaintainLeaves1()

                } else {
                    alertBase("กรุณาระบุข้อมูลให้ครบ")
                }
            }
        }
        dialog.show()
        // Set after show(), so tapping outside or pressing back closes the dialog without saving.
        dialog.setCancelable(true)

    }
}
