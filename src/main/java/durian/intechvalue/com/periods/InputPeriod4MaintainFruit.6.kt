package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.Window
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
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

class InputPeriod4MaintainFruit : BaseActivity() {
    lateinit var imageIV: ImageView

    var modelInjectionWeedList = kotlin.collections.ArrayList<InjectionWeedTemplate>()

    var modelInjectionStretchFlowersList =
        kotlin.collections.ArrayList<InjectionStretchFlowersTemplate>()

    private var period4: Period4? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    var modelMowList: ArrayList<MowTemplate> = ArrayList()

    override fun onResume() {
        super.onResume()
    }

    private fun addDrugFormulaOther(view: RecyclerView) {

        val _this = this
        val dialog = Dialog(_this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // DataImage is shared with onActivityResult, so it is cleared here; otherwise a photo from
        // an earlier dialog would be attached to this new draft.
        DataImage = null
        val drugFormulaOther = DrugFormulaOtherTemplate()
        val drugFormulaNameMoreEdt =
            dialog.findViewById<EditText>(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
        val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
        val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
        var listMedicineUnitName = ArrayList<String>()
        var listMedicineDivUnitName = ArrayList<String>()
        var listMedicineUnit = ArrayList<String>()
        var listMedicineDivUnit = ArrayList<String>()
        // Each unit's code and desc are appended in the same pass, so a spinner position indexes
        // both lists alike; the spinner shows desc and the draft stores code.
        period4!!.medicineUnit.forEach { listMedicineUnit.add(it.code) ; listMedicineUnitName.add(it.desc) }
        medicineUnitSP.adapter = ArrayAdapter(_this, android.R.layout.simple_dropdown_item_1line, listMedicineUnitName)
        medicineUnitSP.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 is never stored, so the entry at index 0 of medicineUnit works as
                    // a placeholder and leaves medicineUnit on the draft unchanged. The divisor
                    // spinner has no such check and stores whatever is selected, index 0 included.
                    if (position != 0) {
                        drugFormulaOther.medicineUnit =
                            listMedicineUnit[position]
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    TODO("Not yet implemented")
                }
            }


        period4!!.medicineDivUnit.forEach { listMedicineDivUnit.add(it.code) ; listMedicineDivUnitName.add(it.desc) }
        medicineDivUnitSP.adapter =
            ArrayAdapter(_this, android.R.layout.simple_dropdown_item_1line, listMedicineDivUnitName)
        medicineDivUnitSP.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    drugFormulaOther.medicineDivUnit =
                        listMedicineDivUnit[position]

                }


                override fun onNothingSelected(parent: AdapterView<*>?) {
                    TODO("Not yet implemented")
                }
            }

        // The dialog's own imageIV is passed in here, while onActivityResult loads into the
        // activity's imageIV property, which this local name shadows.
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }


        addRL.setOnClickListener {
            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error =
                    "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }
            if (medicineRateEdt.text.toString().isEmpty()) {
                medicineRateEdt.error =
                    "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }
            // The image check reads the ImageView, but DataImage is what gets saved, so the two
            // rely on onActivityResult filling both together.
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
                return@setOnClickListener
            }

            drugFormulaOther.drugFormulaName =
                drugFormulaNameMoreEdt.text.toString()
            drugFormulaOther.medicineRate =
                medicineRateEdt.text.toString().toDouble()
            drugFormulaOther.image = DataImage
            mOtherDraft.add(drugFormulaOther)
            // A new adapter is built over mOtherDraft after every add, so the list shows all
            // drafts so far, not only this one.
            view.adapter = DrugFormulaOtherAdapter(
                this,
                this,
                true, mOtherDraft
            )
            view.layoutManager =
                GridLayoutManager(this, 1, RecyclerView.VERTICAL, false)

            dialog.dismiss()

        }

        dialog.show()
    }

    private fun setCalendarDialog(
        inputEdt: EditText,
        msg: String, type: Int
    ) {
        val _this = this
        val dialog = Dialog(_this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV =
            dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = msg


        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month =
                datePicker.month
            val year = datePicker.year
            val myCalendar = Calendar.getInstance()
            // Sets year, month and day but keeps the current time of day, so two picks of the same
            // date produce different Timestamps. DatePicker months are zero-based, like
            // Calendar's, so no offset is needed.
            myCalendar[year, month] = day
            val sdf =
                SimpleDateFormat("d MMM yyyy")
            val strDate = sdf.format(myCalendar.time)
            // Type 0 writes startDt and any other value writes endDt; the text field always
            // receives the formatted date.
            if (type == 0) {
                startDt = Timestamp(myCalendar.time)
            } else {
                endDt = Timestamp(myCalendar.time)
            }
            inputEdt.setText(strDate)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    var imageFile: File? = null
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result leaves DataImage and the image view untouched.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // imageFile has to be set before the camera intent is launched, since this
                    // branch reads the capture from that file, not from data.
                    val photo: Bitmap? = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    // JPEG at quality 80; a null result from reSize throws here and is reported
                    // through alertBase by the outer catch.
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    // Resize the picked image into a file, then read it back as bytes.
                    val uri = reSize(data!!.data)
                    // reSize returns a File for a picked Uri, and it is read back through the
                    // content resolver as a file Uri.
                    val DATA = Uri.fromFile(uri)
                    try {
                        // If the read fails, the exception is only printed and DataImage keeps its
                        // earlier value, which is then shown.
                        DataImage = getBytes(contentResolver.openInputStream(DATA))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)
                }
            } catch (e: Exception) {
                alertBase(e.toString())
            }

        }
    }
}
