package durian.intechvalue.com.periods

import android.app.Dialog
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

    //period 1
    var period1: Period1? = null


    var mHormoneDraft:ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mInsecticideDraft:ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mHerbicideDraft:ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mDiseaseDraft:ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mOtherDraft:ArrayList<DrugFormulaOtherTemplate> = arrayListOf()


    //dialog
    var startDt:Timestamp? = null
    var endDt:Timestamp? = null
    lateinit var imageIV: ImageView

    // Builds the add-pull-young-leaves dialog and adds the entered template to the list on save.
    private fun addPullYoungLeavesDialog() {
        // The drafts are shared fields filled by the add-item clicks, so clearing them first keeps
        // one dialog's drug rows out of the next saved template.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_pull_young_leaves)
        val window = dialog.window
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        //init value
        DataImage = null
        // Cleared so the save check cannot pass on dates picked in an earlier dialog; only the
        // calendar pickers set them again.
        endDt = null
        startDt = null

        //param
        val hormoneRCV = dialog.findViewById(R.id.hormoneRCV) as RecyclerView
        val insecticideRCV = dialog.findViewById(R.id.insecticideRCV) as RecyclerView
        val herbicideRCV = dialog.findViewById(R.id.herbicideRCV) as RecyclerView
        val diseaseRCV = dialog.findViewById(R.id.diseaseRCV) as RecyclerView
        val moreRCV = dialog.findViewById(R.id.moreRCV) as RecyclerView
        val leafStyleRCV = dialog.findViewById(R.id.leafStyleRCV) as RecyclerView
        //button
        val addHormoneCV = dialog.findViewById(R.id.addHormoneCV) as CardView
        val addInsecticideCV = dialog.findViewById(R.id.addInsecticideCV) as CardView
        val addHerbicideCV = dialog.findViewById(R.id.addHerbicideCV) as CardView
        val addDiseaseCV = dialog.findViewById(R.id.addDiseaseCV) as CardView
        val addMoreCV = dialog.findViewById(R.id.addMoreCV) as CardView

        val waterVolumeEdt = dialog.findViewById(R.id.waterVolumeEdt) as EditText
        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialog.findViewById(R.id.suggestionEdt) as EditText
        val imageIV = dialog.findViewById(R.id.imageIV) as ImageView
        val imageCV = dialog.findViewById(R.id.imageCV) as CardView
        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addHormoneCV.setOnClickListener(HormoneDraftClick(this@InputPeriod1Leaves1,hormoneRCV))
        addInsecticideCV.setOnClickListener(InsecticideDraftClick(this@InputPeriod1Leaves1,insecticideRCV))
        addHerbicideCV.setOnClickListener(HerbicideDraftClick(this@InputPeriod1Leaves1,herbicideRCV))
        addDiseaseCV.setOnClickListener(DiseaseDraftClick(this@InputPeriod1Leaves1,diseaseRCV))
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        val mLeafStyleList = ArrayList<MasterImage>()
        // period1 must be loaded before this dialog opens, or the !! here and in the click handler
        // throws.
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(
            this,
            this,
            period1!!.leafStyle,
            mLeafStyleList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                // Position indexes period1.leafStyle, so the adapter has to list that same
                // collection in the same order.
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        mLeafStyleList.add(period1!!.leafStyle[position])
                    } else {
                        // Removal goes by equality, so a style shown twice is dropped one
                        // occurrence per deselect.
                        mLeafStyleList.remove(period1!!.leafStyle[position])
                    }
                }
            })
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)


        addRL.setOnClickListener {

            // Only emptiness is checked; non-numeric text such as "-" or a value past Int range
            // still reaches toInt() below and throws.
            if (waterVolumeEdt.text.toString().isEmpty()){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()

            }else if (startDt == null || endDt== null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }else{
                // Dismissed before the template is built, so a throw while building leaves the
                // dialog closed with nothing saved.
                dialog.dismiss()

                val data = PullYoungLeavesTemplate()
                data.startDt = startDt
                data.endDt = endDt
                // With the checks above, a blank suggestion and a null image are still accepted.
                data.waterVolume = waterVolumeEdt.text.toString().toInt()
                data.suggestion = suggestionEdt.text.toString()
                data.image = DataImage

                //hor
                for (hor in mHormoneDraft){
                    data.hormone.add(hor)
                }
                //ins
                for (ins in mInsecticideDraft){
                    data.insecticide.add(ins)
                }
                //her
                for (her in mHerbicideDraft){
                    data.herbicide.add(her)
                }
                //dis
                for (dis in mDiseaseDraft){
                    data.disease.add(dis)
                }
                //other
                for (others in mOtherDraft){
                    data.other.add(others)
                }
                //leafStyles
                data.leafStyleId = ArrayList()
                data.leafStyleName = ArrayList()
                for (leafsStyle in mLeafStyleList){
                    data.leafStyleId!!.add(leafsStyle.code)
                    data.leafStyleName!!.add(leafsStyle.desc)
                }

                // The list is changed before the adapter is rebuilt, so the new entry shows at
                // once.
                getModelPullYoungLeavesList().add(data)

                setAdapTemplatePullYoungLeaves1()
            }
        }

        dialog.show()
        // Cancelling by back or outside tap discards the entry, but the draft fields keep their
        // values until the next open clears them.
        dialog.setCancelable(true)
    }

}
