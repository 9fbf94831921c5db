package durian.intechvalue.com.LandMeasure

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.WaterPumpFormat
import durian.intechvalue.com.ModelFB.mTemplateDurian
import durian.intechvalue.com.ModelFB.mTemplateWaterPump
import durian.intechvalue.com.R
import durian.intechvalue.com.util.DialogMasterMulti
import java.util.ArrayList

class InputLandMeasure : BaseActivity() {
    //Variable
    companion object{
        /**
         * Exposed as a static field for Java callers. Being in the companion, this list is shared
         * by every instance of the screen, not reset per activity.
         */
        @JvmField
        var mTemplateDurianList = arrayListOf<mTemplateDurian>()
    }
    private var basicData: BasicData? = null

    //info
    private var mTemplateWaterPumpList = arrayListOf<mTemplateWaterPump>()

    //selectedID
    var landMeasurePlaceId = arrayListOf<String>()
    /**
     * Each Id list is kept index-aligned with its Name list. Entry i of both comes from the same
     * selected master item.
     */
    var waterSourceId = arrayListOf<String>()
    var waterSourceName = arrayListOf<String>()
    var soilTypeId = arrayListOf<String>()
    var soilTypeName = arrayListOf<String>()
    var nearbyPlantsId = arrayListOf<String>()
    var nearbyPlantsName = arrayListOf<String>()
    var damageAreaHistoryId = arrayListOf<String>()
    var damageAreaHistoryName = arrayListOf<String>()
    var slopeLevelId = arrayListOf<String>()
    var slopeLevelName = arrayListOf<String>()
    var irrigationSystemId = arrayListOf<String>()
    var irrigationSystemName = arrayListOf<String>()

    /**
     * Returns true when every durian sub-entry has a tree count and a plant date. An empty list
     * counts as complete and gives true.
     */
    private fun validateDurianInfo(templateDurianCV: CardView):Boolean{
        var isComplete = true
        if (mTemplateDurianList.size > 0) {
            isComplete = true
            // The loops do not stop at the first gap, so each incomplete sub-entry raises its own
            // alert, and any one gap makes the result false.
            for (i in mTemplateDurianList) {
                for (h in i.mTemplateDurianSubList) {
                    // The tree count is checked before the plant date, so a sub-entry missing both
                    // reports only the tree count.
                    if(h.numberTrees.isNullOrEmpty()){
                        // Asks the card's parent to bring the durian card into view, so the alert
                        // points at the section that needs input.
                        templateDurianCV.parent.requestChildFocus(
                            templateDurianCV,
                            templateDurianCV
                        )
                        alertBase("กรุณากรอกข้อมูลจำนวนต้นทุเรียน")
                        isComplete = false
                    }else if(h.plantDate == null){
                        templateDurianCV.parent.requestChildFocus(
                            templateDurianCV,
                            templateDurianCV
                        )
                        alertBase("กรุณาเลือกวันที่เริ่มปลูก")
                        isComplete = false

                    }
                }
            }
        }
        return isComplete
    }
    /**
     * Returns true when every pump has a type, HP, pump size, inlet pipe size and outlet pipe
     * size. An empty pump list gives true.
     */
    private fun validatePumpInfo(pumpCV: CardView):Boolean{
        var isComplete = true
        if (mTemplateWaterPumpList.size > 0) {
            isComplete = true
            // Every pump is checked, so several alerts can appear in one call. The result is false
            // if any pump is incomplete.
            for (s in mTemplateWaterPumpList) {

                val daYanmarFormat = WaterPumpFormat()
                daYanmarFormat.pumpTypeId = s.pumpTypeId
                daYanmarFormat.pumpTypeName = s.pumpTypeName
                daYanmarFormat.HP = s.HP

                daYanmarFormat.pumpSizeInch = s.pumpSizeInch
                daYanmarFormat.waterPipeInputInch = s.waterPipeInputInch
                daYanmarFormat.waterPipeOutputInch = s.waterPipeOutputInch

                // Fields are checked in form order: type, HP, size, inlet, outlet. Each pump
                // reports only its first missing field.
                if(s.pumpTypeId.isNullOrEmpty()){
                    pumpCV.parent.requestChildFocus(pumpCV,pumpCV)
                    alertBase("กรุณาเลือกประเภทปั้ม")
                    isComplete = false

                }else if (s.HP==null){
                    pumpCV.parent.requestChildFocus(pumpCV,pumpCV)
                    alertBase("กรอกHP(ขนาดแรงม้า)")
                    isComplete = false
                }else if (s.pumpSizeInch==null){
                    pumpCV.parent.requestChildFocus(pumpCV,pumpCV)
                    alertBase("กรอกขนาดปั้ม(นิ้ว)")
                    isComplete = false
                }else if (s.waterPipeInputInch==null){
                    pumpCV.parent.requestChildFocus(pumpCV,pumpCV)
                    alertBase("กรอกท่อน้ำเข้า(นิ้ว)")
                    isComplete = false
                }else if (s.waterPipeOutputInch==null){
                    pumpCV.parent.requestChildFocus(pumpCV,pumpCV)
                    alertBase("กรอกท่อน้ำออก(นิ้ว)")
                    isComplete = false
                }
            }
        }
        return isComplete
    }
    /**
     * Throws if basicData has not been set before the dialog opens. The current id list is passed
     * so the dialog can reflect what is already chosen.
     */
    private fun showWaterSourceDialog(title:String,viewCG:ChipGroup?){
        DialogMasterMulti(this,this,title,basicData!!.waterSource,waterSourceId,object :
            DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                // The callback replaces the whole selection, so the old chips and both lists are
                // cleared before the new picks are added. Skipping the clear would duplicate
                // entries and break the id/name alignment.
                viewCG!!.removeAllViews()
                waterSourceId.clear()
                waterSourceName.clear()
                for (i in mList.indices) {
                    // The code goes to the id list for saving, and the desc goes to the name list
                    // and the chip label.
                    waterSourceId.add(mList[i].code)
                    waterSourceName.add(mList[i].desc)

                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(states)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    // Chips only display the choice. They are not clickable and show no check or
                    // close icon, so they can only be changed by reopening the dialog.
                    chip.isClickable = false
                    // Set checked so the selector colour resources draw the chip in its selected
                    // state.
                    chip.isChecked = true

                    viewCG.addView(chip)

                }
            }

        })
    }
    /**
     * Same flow as the water source dialog, for soil type: clears and rebuilds soilTypeId,
     * soilTypeName and the chips on each confirm.
     */
    private fun showSoilTypeDialog(title:String,viewCG:ChipGroup?){
        DialogMasterMulti(this,this,title,basicData!!.soilType,soilTypeId,object :
            DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG!!.removeAllViews()
                soilTypeId.clear()
                soilTypeName.clear()
                for (i in mList.indices) {
                    soilTypeId.add(mList[i].code)
                    soilTypeName.add(mList[i].desc)

                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(states)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)

                }
            }

        })
    }
    /**
     * Same flow as the water source dialog, for nearby plants. The chosen list fully replaces the
     * previous one.
     */
    private fun showDialogNearbyPlants(title:String,viewCG:ChipGroup?){
        DialogMasterMulti(this,this,title,basicData!!.nearbyPlants,nearbyPlantsId,object :
            DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG!!.removeAllViews()
                nearbyPlantsId.clear()
                nearbyPlantsName.clear()
                for (i in mList.indices) {
                    nearbyPlantsId.add(mList[i].code)
                    nearbyPlantsName.add(mList[i].desc)

                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(states)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)

                }
            }

        })
    }
    /**
     * Same flow as the water source dialog, for damage area history. The chosen list fully
     * replaces the previous one.
     */
    private fun showDialogDamageAreaHistory(title:String,viewCG:ChipGroup?){
        DialogMasterMulti(this,this,title,basicData!!.damageAreaHistory,damageAreaHistoryId,object :
            DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG!!.removeAllViews()
                damageAreaHistoryId.clear()
                damageAreaHistoryName.clear()
                for (i in mList.indices) {
                    damageAreaHistoryId.add(mList[i].code)
                    damageAreaHistoryName.add(mList[i].desc)

                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(states)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)

                }
            }

        })
    }
    /**
     * Same flow as the water source dialog, for slope level. Choosing nothing leaves both lists
     * and the chip group empty.
     */
    private fun showDialogSlopeLevel(title:String,viewCG:ChipGroup?){
        DialogMasterMulti(this,this,title,basicData!!.slopeLevel,slopeLevelId,object :
            DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG!!.removeAllViews()
                slopeLevelId.clear()
                slopeLevelName.clear()
                for (i in mList.indices) {
                    slopeLevelId.add(mList[i].code)
                    slopeLevelName.add(mList[i].desc)

                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(states)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)

                }
            }

        })
    }

}
