package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.Timestamp

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

class InputPeriod1Leaves2 : BaseActivity() {
    lateinit var imageIV: ImageView
    var imageFile: File? = null

    private var period1: Period1? = null

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    var modelTrimList = ArrayList<TrimTemplate>()
    var modelInjectTreeWashList = ArrayList<InjectTreeWashTemplate>()
    var modelMowList = ArrayList<MowTemplate>()
    var modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()
    var modelPullYoungLeavesList = ArrayList<PullYoungLeavesTemplate>()
    var modelMaintainLeavesList = ArrayList<MaintainLeavesTemplate>()

    private fun addDrugFormulaOther(rcv: RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window = dialog.window
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // DataImage is cleared as the dialog opens so an image taken for an earlier entry is never
        // attached to this one.
        DataImage = null

        val modelDrugFormulaOthers = DrugFormulaOtherTemplate()
        val drugFormulaNameMoreEdt = dialog.findViewById<EditText>(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
        val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
        val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        //medicineUnitSP
        var medicineUnitCode = mutableListOf<String>()
        var medicineUnitText = mutableListOf<String>()
        val medicineUnit = period1!!.medicineUnit

        for (i in 0..(medicineUnit.size-1)) {
            medicineUnitCode.add(medicineUnit[i].code)
            medicineUnitText.add(medicineUnit[i].desc)
        }

        medicineUnitSP.adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, medicineUnitText)
        // The code list is filled in the same order as the text list, so the spinner position
        // indexes both; if a spinner never fires a selection, the model field keeps its default.
        medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                modelDrugFormulaOthers.medicineUnit = medicineUnitCode[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        //medicineDivUnitSP
        var medicineDivUnitCode = mutableListOf<String>()
        var medicineDivUnitText = mutableListOf<String>()
        val medicineDivUnit = period1!!.medicineDivUnit

        for (i in 0..(medicineDivUnit.size-1)) {
            medicineDivUnitCode.add(medicineDivUnit[i].code)
            medicineDivUnitText.add(medicineDivUnit[i].desc)
        }

        medicineDivUnitSP.adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, medicineDivUnitText)
        medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                modelDrugFormulaOthers.medicineDivUnit = medicineDivUnitCode[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addRL.setOnClickListener {
            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
            } else if (medicineRateEdt.text.toString().isEmpty()) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
            } else if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
            } else {
                modelDrugFormulaOthers.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                modelDrugFormulaOthers.medicineRate = medicineRateEdt.text.toString().toDouble()
                modelDrugFormulaOthers.image = DataImage

                // The new entry joins the shared draft list, and a fresh adapter over the whole
                // list is built so the RecyclerView shows every draft, not only this one.
                getMOtherDraft().add(modelDrugFormulaOthers)

                rcv.adapter = DrugFormulaOtherAdapter(this, this, true, getMOtherDraft())
                // A one-column vertical grid lays the entries out as a single list.
                val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
                rcv.layoutManager = mLayoutManager

                dialog.dismiss()
            }
        }
        dialog.show()
    }

    private fun setCalendarDialog(setDate: EditText, nameCalendar: String, startEnd: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)

        nameCalendarTV.text = nameCalendar

        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year

            val calendar = Calendar.getInstance()
            // Calendar.getInstance keeps the current time of day, so the stored Timestamp carries
            // that time with the picked date; month is zero-based, as DatePicker gives it.
            calendar.set(year, month, day)

            // SimpleDateFormat without a locale uses the device default for the month name, e.g. 5
            // March 2024 shows as "5 Mar 2024" in English.
            val sdf = SimpleDateFormat("d MMM yyyy")
            val strDate = sdf.format(calendar.time)

            // startEnd 0 stores the start date; any other value stores the end date.
            if (startEnd == 0) {
                startDt = Timestamp(calendar.time)
            } else { endDt = Timestamp(calendar.time) }

            setDate.setText(strDate)
            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    var startDateInjection: Timestamp? = null
    var endDateInjection: Timestamp? = null

    private fun setCalendar(setDate: EditText, nameCalendar: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)

        nameCalendarTV.text = nameCalendar

        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year

            val calendar = Calendar.getInstance()
            calendar.set(year, month, day)

            val sdf = SimpleDateFormat("d MMM yyyy")
            val strDate = sdf.format(calendar.time)

            // The field that opened the picker decides which injection date is stored
            if (setDate == findViewById<View>(app.intechvalue.durian.com.R.id.startDateInjectionEdt)) {
                startDateInjection = Timestamp(calendar.time)
            } else if (setDate == findViewById<View>(app.intechvalue.durian.com.R.id.endDateInjectionEdt)) {
                endDateInjection = Timestamp(calendar.time)
            }

            setDate.setText(strDate)
            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {
                // Only a RESULT_OK return is handled; a cancelled camera or gallery pick leaves
                // DataImage and the preview as they were.
                if (requestCode == RC_UPLOAD_CAMERA) {
                    val bm = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    // The camera bitmap is stored as JPEG at quality 80, so DataImage holds those
                    // compressed bytes rather than the raw bitmap.
                    bm!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()

                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    // The picked file goes through reSize before it is read back by URI, so the
                    // bytes stored are those of the file reSize returns, not of the original pick.
                    val imgUri = reSize(data!!.data)
                    val fileUri = Uri.fromFile(imgUri)
                    try {
                        val inputStream = contentResolver.openInputStream(fileUri)
                        DataImage= getBytes(inputStream)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImage).into(imageIV)
                }
            } catch (e: Exception) { alertBase(e.toString()) }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun validateForm(): Boolean { return true }
}
