package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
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
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

class InputPeriod2CollectFood : BaseActivity() {

    var modelTrimList = arrayListOf<TrimTemplate>()
    var modelInjectTreeWashList = arrayListOf<InjectTreeWashTemplate>()
    var modelMowList = arrayListOf<MowTemplate>()
    var modelInjectionWeedList = arrayListOf<InjectionWeedTemplate>()
    var modelCollectFoodFormList = arrayListOf<CollectFoodFormTemplate>()

    private var period2: Period2? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    var imageFile: File? = null

    lateinit var imageIV: ImageView

    private fun addDrugFormulaOther(recyclerView: RecyclerView) {
        val alert = Dialog(this)
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.setContentView(R.layout.dialog_add_drug_formula_other)

        val window = alert.window
        window!!.setLayout(-1, -2)
        // DataImage is cleared so that a photo taken for an earlier entry cannot be attached to
        // this one; the add button stores whatever DataImage holds when it is pressed.
        DataImage = null
        val drugFormulaOther = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt: EditText = alert.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt: EditText = alert.findViewById(R.id.medicineRateEdt)

        val medicineUnitSP: Spinner = alert.findViewById(R.id.medicineUnitSP)
        val medicineDivUnitSP: Spinner = alert.findViewById(R.id.medicineDivUnitSP)

        // This id comes from a different R class than the layout ids above, so it must still match
        // the view id in dialog_add_drug_formula_other.
        val dialogImageIV: ImageView = alert.findViewById(app.intechvalue.durian.com.R.id.imageIV)

        val imageCV: CardView = alert.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = alert.findViewById(R.id.addRL)

        val unitId: MutableList<String> = mutableListOf()
        val unitDesc: MutableList<String> = mutableListOf()

        // Codes and descriptions are kept in two parallel lists with the same index, so the
        // spinner position picks the matching code. period2 must be set before this dialog opens.
        for (i in 0 until period2!!.medicineUnit.size) {
            unitId.add(period2!!.medicineUnit[i].code)
            unitDesc.add(period2!!.medicineUnit[i].desc)
        }

        val medicineUnitAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            unitDesc
        )
        medicineUnitSP.adapter = medicineUnitAdapter
        medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Unit fields are filled only through this callback; if a spinner has no items,
                // the matching fields keep the defaults of DrugFormulaOtherTemplate.
                drugFormulaOther.medicineUnit = unitId[position]
                drugFormulaOther.medicineUnitDesc = unitDesc[position]
            }
        }

        val unitDivId: MutableList<String> = mutableListOf()
        val unitDivDesc: MutableList<String> = mutableListOf()

        for (i in 0 until period2!!.medicineDivUnit.size) {
            unitDivId.add(period2!!.medicineDivUnit[i].code)
            unitDivDesc.add(period2!!.medicineDivUnit[i].desc)
        }
        val medicineUnitDivAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            unitDivDesc
        )
        medicineDivUnitSP.adapter = medicineUnitDivAdapter
        medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                drugFormulaOther.medicineDivUnit = unitDivId[position]
                drugFormulaOther.medicineDivUnitDesc = unitDivDesc[position]
            }
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }

        // Checks run in this order: name, rate, then image, and the first failure stops the add.
        addRL.setOnClickListener {
            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e0a\u0e37\u0e48\u0e2d"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }

            if (medicineRateEdt.text.toString().isEmpty()) {
                medicineRateEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e2d\u0e31\u0e15\u0e23\u0e32\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }

            // The image is checked on the dialog's ImageView, but the saved bytes are taken from
            // DataImage, so the two must be set together.
            if (getByteArrayFromImageView(dialogImageIV) == null) {
                alertBase( "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e16\u0e48\u0e32\u0e22\u0e20\u0e32\u0e1e")
                return@setOnClickListener
            }

            drugFormulaOther.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
            // Only emptiness is checked, so text that is not a number throws here.
            drugFormulaOther.medicineRate = medicineRateEdt.text.toString().toDouble()
            drugFormulaOther.image = DataImage

            getMOtherDraft().add(drugFormulaOther)
            // The adapter and layout manager are rebuilt from the whole draft list after each add
            // instead of notifying the old adapter.
            recyclerView.adapter = DrugFormulaOtherAdapter(
                this,
                this,
                true,
                getMOtherDraft()
            )
            recyclerView.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
            alert.dismiss()
        }

        alert.show()
    }

    /**
     * type 0 stores the chosen date in startDt; any other value stores it in endDt.
     */
    private fun setCalendarDialog(
        edtCalendar: EditText,
        date: String,
        type: Int
    ) {
        val alertCalendar = Dialog(this)
        alertCalendar.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertCalendar.setContentView(R.layout.dialog_date_picker)

        val calendarHeaderTV: TextView = alertCalendar.findViewById(R.id.nameCalendarTV)
        val datePicker = alertCalendar.findViewById<View>(R.id.datePicker) as DatePicker
        val selectLL : LinearLayout = alertCalendar.findViewById(R.id.selectLL)
        calendarHeaderTV.text = date
        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            val calendar = Calendar.getInstance()
            // Only year, month and day are set, so the time of day comes from the current time.
            // DatePicker months start at 0, which is also what Calendar.set expects.
            calendar.set(year, month, day)
            // For example, the 5th of March 2024 is shown as "5 MMM-name 2024" in the default
            // locale; the saved Timestamp is not rebuilt from this text.
            val formatter = SimpleDateFormat("d MMM yyyy")
            val strDate: String = formatter.format(calendar.time)
            if(type == 0) startDt = Timestamp(calendar.time) else endDt = Timestamp(calendar.time)
            edtCalendar.setText(strDate)
            alertCalendar.dismiss()
        }
        alertCalendar.show()
        alertCalendar.setCancelable(true)
    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera or picker leaves DataImage and
     * imageIV as they were. Any exception in either branch is shown to the user through alertBase
     * rather than thrown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // The camera branch reads imageFile, not the intent, so imageFile must already
                    // point at the capture target before the camera is launched.
                    val bitmap = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    // JPEG at quality 80 is what ends up in DataImage; a null result from reSize
                    // throws here and is caught by the outer handler.
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if(requestCode == RC_UPLOAD_FILE) {
                    val filePath = data!!.data
                    val reSizeBitmap = reSize(filePath)
                    val reSizeUri = Uri.fromFile(reSizeBitmap)
                    // A failure to reopen the resized file is only printed, and Glide is then
                    // given whatever DataImage held before.
                    try {
                        DataImage = getBytes(contentResolver.openInputStream(reSizeUri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)
                }
            } catch (e: Exception) {
                alertBase( e.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }
}
