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
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar

class InputPeriod1Leaves1 : BaseActivity() {
    lateinit var imageIV : ImageView

    var startDt : Timestamp? = null

    var imageFile: File? = null
    var endDt : Timestamp? = null

    private var period1: Period1? = null

    var modelTrimList : ArrayList<TrimTemplate> = ArrayList()
    var modelInjectTreeWashList : ArrayList<InjectTreeWashTemplate> = ArrayList()
    var modelMowList : ArrayList<MowTemplate> = ArrayList()
    var modelInjectionWeedList : ArrayList<InjectionWeedTemplate> = ArrayList()
    var modelPullYoungLeavesList : ArrayList<PullYoungLeavesTemplate> = ArrayList()
    var modelMaintainLeavesList : ArrayList<MaintainLeavesTemplate> = ArrayList()


    private fun addDrugFormulaOther(mRecyclerView: RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window: Window = dialog.getWindow()!!
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // DataImage is cleared first so that an image picked for an earlier entry cannot be saved
        // with this one; onActivityResult fills it again when a new image is chosen.
        DataImage = null
        // One model instance is reused for the whole dialog; the spinner callbacks write the
        // chosen codes into it before the add button copies in the text fields.
        val model = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt : EditText = dialog.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt : EditText = dialog.findViewById(R.id.medicineRateEdt)
        val medicineUnitSP      : Spinner  = dialog.findViewById(R.id.medicineUnitSP)
        val medicineDivUnitSP      : Spinner  = dialog.findViewById(R.id.medicineDivUnitSP)

        //handler Image
        val imageIV    : ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL : RelativeLayout  = dialog.findViewById(R.id.addRL)
        /*** spinner Medicine Unit ***/
        val listUnitCode = ArrayList<String>()
        val listUnitDesc = ArrayList<String>()
        // Codes and descriptions are filled at the same index, so the spinner position picked from
        // the description list also picks the matching code.
        for (i in period1!!.medicineUnit.indices) {
            listUnitCode.add(period1!!.medicineUnit.get(i).code)
            listUnitDesc.add(period1!!.medicineUnit.get(i).desc)
        }
        val adapterUnit: ArrayAdapter<String> = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, listUnitDesc)
        medicineUnitSP.setAdapter(adapterUnit)
        medicineUnitSP?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int, id: Long
            ) {
                // The spinner reports its first item once it is laid out, so medicineUnit is set
                // even when the user never touches it, provided the list is not empty.
                model.medicineUnit = listUnitCode[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        /*** spinner Medicine Div Unit ***/
        val listDivUnitCode = ArrayList<String>()
        val listDivUnitDesc = ArrayList<String>()
        for (i in period1!!.medicineDivUnit.indices) {
            listDivUnitCode.add(period1!!.medicineDivUnit.get(i).code)
            listDivUnitDesc.add(period1!!.medicineDivUnit.get(i).desc)
        }
        val adapterDivUnit: ArrayAdapter<String> = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, listDivUnitDesc)
        medicineDivUnitSP.setAdapter(adapterDivUnit)
        medicineDivUnitSP?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int, id: Long
            ) {
                model.medicineDivUnit = listDivUnitCode[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })


        // select image
        imageCV.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View) {
                dialogSelectTypeImage(imageIV)
            }
        })

        addRL.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View) {
                if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                    drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                    drugFormulaNameMoreEdt.requestFocus()
                    return
                }
                if (medicineRateEdt.text.toString().isEmpty()) {
                    medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                    medicineRateEdt.requestFocus()
                    return
                }
                // The image check looks at the image view, not at DataImage, so the stored bytes
                // are whatever onActivityResult last put there.
                if (getByteArrayFromImageView(imageIV) == null) {
                    alertBase("กรุณาถ่ายภาพ")
                    return
                }
                model.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                model.medicineRate = medicineRateEdt.text.toString().toDouble()
                model.image = DataImage

                mOtherDraft.add(model)
                // The adapter and layout manager are created again after each add, so the list
                // always shows the whole of mOtherDraft, including entries added earlier.
                mRecyclerView.adapter = DrugFormulaOtherAdapter(this@InputPeriod1Leaves1, this@InputPeriod1Leaves1, true, mOtherDraft)
                val layoutManager =
                    GridLayoutManager(this@InputPeriod1Leaves1, 1, GridLayoutManager.VERTICAL, false)
                mRecyclerView.layoutManager = layoutManager
                dialog.dismiss()
            }
        })
        dialog.show()
    }


    /**
     * type 0 stores the picked day in startDt and any other value stores it in endDt; the field
     * shows the same day in "d MMM yyyy" form, for example "5 Mar 2021".
     */
    private fun setCalendarDialog(edtDate: EditText, textNameCalendar: String, type: Int) {
        var dialog = Dialog(this)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)

        val nameCalendar = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val select = dialog.findViewById<LinearLayout>(R.id.selectLL)

        nameCalendar.text = textNameCalendar

        select.setOnClickListener() {
            val mDay = datePicker.getDayOfMonth()

            val mMonth = datePicker.getMonth()

            val mYear = datePicker.getYear()

            val calendarOut: Calendar = Calendar.getInstance()
            // Only year, month and day are set, so the hour, minute and second stay those of the
            // moment the dialog was confirmed, and this time goes into the Timestamp.
            calendarOut.set(mYear, mMonth, mDay)

            // The pattern uses the default locale, so the month abbreviation depends on the device
            // language.
            val fmt = SimpleDateFormat("d MMM yyyy")
            val selectDt = fmt.format(calendarOut.getTime())

            if (type == 0) {
                startDt = Timestamp(calendarOut.getTime())
            } else {
                endDt = Timestamp(calendarOut.getTime())
            }

            edtDate.setText(selectDt)
            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    val bitmap: Bitmap? = reSize(imageFile)
                    // The camera path reads the photo from imageFile, which must have been set
                    // before the capture intent was launched; a null bitmap here throws and is
                    // reported through alertBase.
                    val bYTE = ByteArrayOutputStream()
                    // JPEG quality 80 keeps the upload small; the bytes are stored in DataImage
                    // and shown through Glide.
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, bYTE)
                    DataImage = bYTE.toByteArray()

                    Glide.with(this).load(DataImage).into(imageIV)

                } else if (requestCode == RC_UPLOAD_FILE) {
                    // Only RC_UPLOAD_FILE uses the returned Intent; a null data or data.data
                    // throws and lands in the outer catch, so the image is left unchanged.
                    val uri: Uri = Uri.fromFile(reSize(data!!.data))
                    var inputStream: InputStream? = null

                    // If opening or reading the stream fails, the error is only printed and
                    // DataImage keeps its earlier value, so the image view may still show a
                    // previous picture.
                    try {
                        inputStream = contentResolver.openInputStream(uri)
                        DataImage = getBytes(inputStream)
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

    override fun onResume() {
        super.onResume()
    }

}
