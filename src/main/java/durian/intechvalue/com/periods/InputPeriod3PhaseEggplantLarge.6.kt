package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter

class InputPeriod3PhaseEggplantLarge : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
    lateinit var imageIV: ImageView
    var period3 : Period3? = null

    /**
     * Every draft, the image and both dates are reset on open, so values from an earlier dialog
     * never leak into a new entry.
     */
    private fun addOpenFlowerBudsDialog(){
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        var dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_phase_injection)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        DataImage = null

        endDt = null
        startDt = null

        val hormoneRCV = dialog.findViewById<RecyclerView>(R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(R.id.insecticideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)

        val leafStyleRCV = dialog.findViewById<RecyclerView>(R.id.leafStyleRCV)
        val flowerStyleRCV = dialog.findViewById<RecyclerView>(R.id.flowerStyleRCV)

        val addHormoneCV = dialog.findViewById<CardView>(R.id.addHormoneCV)
        val addInsecticideCV = dialog.findViewById<CardView>(R.id.addInsecticideCV)
        val addDiseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = dialog.findViewById<CardView>(R.id.addMoreCV)

        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val dialogImageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt,"วันที่เริ่ม",0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt,"วันที่เสร็จ",1) }
        imageCV.setOnClickListener { dialogSelectTypeImage(dialogImageIV) }
        addHormoneCV.setOnClickListener(AddHormoneClickListener(this,hormoneRCV))
        addInsecticideCV.setOnClickListener(AddInsecticideClickListener(this,insecticideRCV))
        addDiseaseCV.setOnClickListener(AddDiseaseClickListener(this,diseaseRCV))
        addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }

        // เก็บ leaf_id
        var leafStyleList = ArrayList<MasterImage>()

        // The selected list is shared with the adapter and filled by the click callback: a
        // selection adds the item at that position, a deselection removes it.
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(this,
            this,
            period3!!.leafStyle,
            leafStyleList,
            object : SelectMasterImageMultiAdapter.ItemClickListener{
                override fun onMyClick(position: Int ,isSelect : Boolean) {
                    if (isSelect){
                        leafStyleList.add(period3!!.leafStyle[position])
                    }else{
                        // remove drops the first equal item, so a style selected twice is removed
                        // once per deselection.
                        leafStyleList.remove(period3!!.leafStyle[position])
                    }
                }
            })
        // Two columns of style images per row.
        leafStyleRCV.layoutManager = GridLayoutManager(this,2,RecyclerView.VERTICAL,false)

        // เก็บ flower_id
        var flowerStyleList = ArrayList<MasterImage>()

        flowerStyleRCV.adapter = SelectMasterImageMultiAdapter(this,
                this,
                period3!!.flowerStyle,
                flowerStyleList,
                object : SelectMasterImageMultiAdapter.ItemClickListener{
                    override fun onMyClick(position: Int ,isSelect : Boolean) {
                        if (isSelect){
                            flowerStyleList.add(period3!!.flowerStyle[position])
                        }else{
                            flowerStyleList.remove(period3!!.flowerStyle[position])
                        }
                    }
                })
        flowerStyleRCV.layoutManager = GridLayoutManager(this,2,RecyclerView.VERTICAL,false)

        addRL.setOnClickListener {

            val waterVolume =  waterVolumeEdt.text.toString()
            val suggestion = suggestionEdt.text.toString()

            if (waterVolume.isEmpty()){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            // Both dates must be set through the calendar pickers; an empty water volume is
            // rejected earlier, so the order is volume first, then dates.
            if (startDt != null && endDt != null) {
                // The dialog closes only after every check passes, so a failed check leaves the
                // entered data in place for correction.
                dialog.dismiss()

                val temp = InjectionMaintainFlowersTemplate()

                temp.startDt = startDt
                temp.endDt = endDt
                // toInt throws on text that is not a whole number, since only emptiness is checked
                // above.
                temp.waterVolume = waterVolume.toInt()
                temp.suggestion = suggestion
                temp.image = DataImage

                // Draft items are copied one by one into the template's own lists, so clearing the
                // drafts when the next dialog opens does not empty a saved entry.
                for (vu in mHormoneDraft){ temp.hormone.add(vu) }
                for (vu in mInsecticideDraft){ temp.insecticide.add(vu) }
                for (vu in mDiseaseDraft){ temp.disease.add(vu) }
                for (vu in mOtherDraft){ temp.other.add(vu) }

                // Code and desc are added in the same loop, so each id list stays index-aligned
                // with its name list; an empty selection still yields empty lists, not null.
                temp.leafStyleId = ArrayList()
                temp.leafStyleName = ArrayList()

                for (leafStyle in leafStyleList){
                    temp.leafStyleId!!.add(leafStyle.code)
                    temp.leafStyleName!!.add(leafStyle.desc)
                }

                temp.flowerStyleId = ArrayList()
                temp.flowerStyleName = ArrayList()

                for (flowerStyle in flowerStyleList){
                    temp.flowerStyleId!!.add(flowerStyle.code)
                    temp.flowerStyleName!!.add(flowerStyle.desc)
                }

                // The new entry is appended first and the adapter rebuilt after, so the list view
                // shows it at once.
                modelInjectionMaintainFlowersList.add(temp)
                setAdapTemplateInjectionMaintainFlowers()

            } else { alertBase("กรุณาระบุข้อมูลให้ครบ") }

        }

        dialog.show()
        // The dialog can be dismissed with back or an outside touch; nothing is saved then.
        dialog.setCancelable(true)
    }

}
