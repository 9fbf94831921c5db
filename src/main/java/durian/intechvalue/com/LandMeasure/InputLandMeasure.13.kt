package durian.intechvalue.com.LandMeasure

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import durian.intechvalue.com.util.DialogMaster
import durian.intechvalue.com.util.DialogMasterMulti
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class InputLandMeasure : BaseActivity() {

    private val mImageList =ArrayList<ImageTemplate>()
    var imageFile:File?=null

    var basicData:BasicData?=null

    lateinit var theEaseOfTransportationEdt:EditText
    var theEaseOfTransportationId:String?=null
    var theEaseOfTransportationName:String?=null

    var OMId:String?=null
    var OMName:String?=null

    lateinit var sprinklerHeadsNumberEdt:EditText
    var sprinklerHeadsNumberId:String?=null
    var sprinklerHeadsNumberName:String?=null

    var irrigationSystemId =ArrayList<String>()

    var selfLandId =ArrayList<String>()
    var selfLandName =ArrayList<String>()

    var materialDestructionMethodsId =ArrayList<String>()
    var materialDestructionMethodsName =ArrayList<String>()


    //สิทธิ์ GAP
    lateinit var GAPIssueDateEdt:EditText
    var GAPIssueDate:Timestamp?=null

    lateinit var GAPExpirationDateEdt:EditText
    var GAPExpirationDate:Timestamp?=null

    private fun showDialogIrrigationSystem(title:String, viewCG:ChipGroup) {
        val dialog =object : DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                // The chips and both lists are cleared and rebuilt from the returned selection, so
                // they always mirror the latest choice. An empty selection leaves the group and
                // the lists empty.
                viewCG.removeAllViews()

                irrigationSystemId.clear()
                irrigationSystemName.clear()

                for (i in 0 until mList.size){
                    irrigationSystemId.add(mList[i].code)
                    irrigationSystemName.add(mList[i].desc)

                    //สร้างชิป
                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)

                    val colorState = ContextCompat.getColorStateList(this@InputLandMeasure,R.color.selector_text_state)
                    chip.text = mList[i].desc
                    chip.setTextColor(colorState)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    // The chips only display the selection. They cannot be toggled, and changes go
                    // through the dialog again.
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)
                }
            }
        }
        // The current ids are passed so the dialog can show the earlier choices. basicData must be
        // loaded before this runs, or the !! throws.
        DialogMasterMulti(this@InputLandMeasure,this@InputLandMeasure,title,basicData!!.irrigationSystem
            ,irrigationSystemId,dialog)
    }

    private fun showDialogSelfLand(title: String, viewCG: ChipGroup) {
        val dialog =object : DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                // The chips and both lists are cleared and rebuilt from the returned selection, so
                // they always mirror the latest choice.
                viewCG.removeAllViews()

                selfLandId.clear()
                selfLandName.clear()

                for (i in 0 until mList.size){
                    selfLandId.add(mList[i].code)
                    selfLandName.add(mList[i].desc)

                    //สร้างชิป
                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)

                    val colorState = ContextCompat.getColorStateList(this@InputLandMeasure,R.color.selector_text_state)
                    chip.text = mList[i].desc
                    chip.setTextColor(colorState)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)
                }
            }
        }
        DialogMasterMulti(this@InputLandMeasure,this@InputLandMeasure,title,basicData!!.selfLand
            ,selfLandId,dialog)
    }

    private fun showDialogMaterialDestructionMethods(title: String, viewCG: ChipGroup) {
        val dialog = object : DialogMasterMulti.ItemClickListener {
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                // The chips and both lists are cleared and rebuilt from the returned selection, so
                // they always mirror the latest choice.
                viewCG.removeAllViews()

                materialDestructionMethodsId.clear()
                materialDestructionMethodsName.clear()

                for (i in 0 until mList.size) {
                    materialDestructionMethodsId.add(mList[i].code)
                    materialDestructionMethodsName.add(mList[i].desc)

                    //สร้างชิป
                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)

                    val colorState = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(colorState)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)
                }
            }
        }

        DialogMasterMulti(
            this@InputLandMeasure, this@InputLandMeasure, title, basicData!!.materialDestructionMethods
            , materialDestructionMethodsId, dialog
        )
    }

    //////////////////////////////////ที่ดึงไว้ที่เดียว///////////////////////////////////////////////////////////////////////


    private fun showDialogTheEaseOfTransportation() {

        val dialog =object : DialogMaster.ItemClickListener{
            override fun onMyClick(code: String?, name: String?) {
                // The code and the name are stored together, so the id sent on save matches the
                // text shown in the field.
                theEaseOfTransportationId = code
                theEaseOfTransportationName = name

                theEaseOfTransportationEdt.setText(name)
            }
        }
        // The current id is passed so the dialog can mark the existing choice. This needs
        // basicData to be non-null.
        DialogMaster(this@InputLandMeasure,this@InputLandMeasure,basicData!!.theEaseOfTransportation
            ,theEaseOfTransportationId,dialog)
    }

    private fun showDialogOME() {

        val dialog =object : DialogMaster.ItemClickListener{
            override fun onMyClick(code: String?, name: String?) {
                OMId = code
                OMName = name

                OMEdt.setText(name)
            }
        }
        DialogMaster(this@InputLandMeasure,this@InputLandMeasure,basicData!!.OM
            ,OMId,dialog)
    }

    private fun showDialogSprinklerHeadsNumber() {

        val dialog =object : DialogMaster.ItemClickListener{
            override fun onMyClick(code: String?, name: String?) {
                sprinklerHeadsNumberId = code
                sprinklerHeadsNumberName = name

                sprinklerHeadsNumberEdt.setText(name)
            }
        }
        DialogMaster(this@InputLandMeasure,this@InputLandMeasure,basicData!!.sprinklerHeadsNumber
            ,sprinklerHeadsNumberId,dialog)
    }


///////////////////////////////////////////////GAP//////////////////////////////////////////////
    private fun viewRegulationsGAP(suggestion: String) {
        val dialog = Dialog(this@InputLandMeasure)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_suggestion_regulations_gap)
        // The dialog is widened to the screen width, and its height follows the text.
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val suggestionTV = dialog.findViewById<TextView>(R.id.suggestionTV)
        val okBtn = dialog.findViewById<Button>(R.id.okBtn)

        suggestionTV.text = suggestion

        okBtn.setOnClickListener { dialog.dismiss() }

        dialog.show()
        // This is applied after show; it still lets a tap outside or back dismiss the dialog.
        dialog.setCancelable(true)
    }

    private fun setCalendarGAP(dateEdt:EditText, name:String){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)

        val nameTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        // An issue date cannot be in the future: the latest selectable day is today.
        if (dateEdt==findViewById<View>(R.id.GAPIssueDateEdt)){
            val nowCal = Calendar.getInstance()
            val nowDate = nowCal.timeInMillis

            datePicker.maxDate = nowDate
        }
        // The expiry date may not fall before the issue date. If no issue date has been chosen
        // yet, the expiry picker has no lower bound.
        if(dateEdt==findViewById<View>(R.id.GAPExpirationDateEdt) && GAPIssueDate!=null){
            datePicker.minDate = GAPIssueDate!!.toDate().time
        }

        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)

        nameTV.text = name

        selectLL.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val day = datePicker.dayOfMonth
                val month = datePicker.month
                val year = datePicker.year

                val cal = Calendar.getInstance()
                // DatePicker months are zero-based, as Calendar.set expects, so no adjustment is
                // needed. Hour, minute and second are left at the current time of day, so the
                // saved Timestamp is not midnight.
                cal.set(year,month,day)

                val simpleDateFormatDayMonth = SimpleDateFormat("d MMM")
                val simpleDateFormatYear = SimpleDateFormat("yyyy")

                val dayMonth =simpleDateFormatDayMonth.format(cal.time)
                val y =simpleDateFormatYear.format(cal.time).toInt()

                //ปี พ.ศ.
                val Year = y + 543
                val day_month_year = "$dayMonth $Year"


                // Which field is being set is decided by comparing the passed EditText with the
                // layout view, so this dialog only updates a Timestamp for these two fields. Any
                // other EditText gets its text set but no value stored.
                if (dateEdt==findViewById<View>(R.id.GAPIssueDateEdt)){
                    GAPIssueDate = Timestamp(cal.time)
                }
                else if (dateEdt == findViewById<View>(R.id.GAPExpirationDateEdt)){
                    GAPExpirationDate = Timestamp(cal.time)
                }

                dateEdt.setText(day_month_year)
                dialog.dismiss()
            }

        })

        dialog.show()
        // This is applied after show; it still lets a tap outside or back dismiss the dialog
        // without changing the field.
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Cancelled or failed captures are ignored, and imageFile is left as it was.
            if(requestCode == RC_UPLOAD_CAMERA && resultCode == Activity.RESULT_OK){
                val bm = reSize(imageFile)
                val baos = ByteArrayOutputStream()
                // JPEG at quality 80 keeps the stored bytes small. The image is resized first by
                // reSize.
                bm.compress(Bitmap.CompressFormat.JPEG,80,baos)
                DataImage =baos.toByteArray()

                val item = ImageTemplate()
                item.image = DataImage
                // Only the bytes are held for a new photo. The path and the url stay empty.
                item.imagePath = ""
                item.imageUrl = ""
                // Each successful capture appends one image. Nothing here removes duplicates.
                mImageList.add(item)

                setAdapImage()
            }
        }catch (e:Exception){
            // Any failure while reading or compressing the photo is shown as an alert instead of
            // ending the activity.
            alertBase(e.toString())
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Leaving through home does not save anything here; input not yet stored is dropped.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The system back action is swallowed, so the screen can be left only through the toolbar home
     * button.
     */
    override fun onBackPressed() {}

}
