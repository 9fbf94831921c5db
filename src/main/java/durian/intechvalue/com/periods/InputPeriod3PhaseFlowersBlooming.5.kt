package durian.intechvalue.com.periods

import android.app.Activity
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
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Input screen for the flowers-blooming phase of Period3. It collects extra drug formulas with
 * images, a date range, and first and last images.
 */
class InputPeriod3PhaseFlowersBlooming : BaseActivity() {

    private var period3: Period3? = null
    var modelFlowersBloomingList = ArrayList<FlowersBloomingTemplate>()

    val REQUEST_CAMERA_FIRST = 0
    val REQUEST_CAMERA_LAST = 0
    val REQUEST_FILE_FIRST = 0
    val REQUEST_FILE_LAST = 0

    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    /**
     * These dates are set only through setCalendarDialog and stay null until the user confirms a
     * date.
     */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    var imageFile: File? = null
    var DataImageFirst: ByteArray? = null
    var DataImageLast: ByteArray? = null

    lateinit var imageIV : ImageView

    /**
     * Opens a dialog that builds one DrugFormulaOtherTemplate from name, rate, the two unit
     * spinners and an image. On success it appends the template to mOtherDraft and refreshes RCV.
     */
    private fun addDrugFormulaOther(RCV :RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window = dialog.window

        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // This is cleared before the dialog opens so that an image picked for an earlier entry is
        // not attached to this one.
        DataImage = null
        val mDrugFormulaOtherTemplate = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt: EditText = dialog.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)
        val medicineUnitSP: Spinner = dialog.findViewById(R.id.medicineUnitSP)
        val medicineDivUnitSP: Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        val stMedicineUnit = ArrayList<String>()
        val stMedicineUnitDesc = ArrayList<String>()
        // Codes and descriptions are added in pairs, so index i refers to the same unit in both
        // lists. The spinner shows the descriptions, and the listener maps the selected position
        // back to the code.
        for (i in period3!!.medicineUnit.indices) {
            stMedicineUnit.add(period3!!.medicineUnit[i].code)
            stMedicineUnitDesc.add(period3!!.medicineUnit[i].desc)
        }
        val adapterMedicineUnit = ArrayAdapter(this@InputPeriod3PhaseFlowersBlooming, android.R.layout.simple_dropdown_item_1line, stMedicineUnitDesc)
        medicineUnitSP.adapter = adapterMedicineUnit
        medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The unit fields are set only when a selection event fires. If no event fires,
                // the template keeps its own default values.
                mDrugFormulaOtherTemplate.medicineUnit = stMedicineUnit[position]
                mDrugFormulaOtherTemplate.medicineUnitDesc = stMedicineUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val stMedicineDivUnit = ArrayList<String>()
        val stMedicineDivUnitDesc = ArrayList<String>()
        for (i in period3!!.medicineDivUnit.indices) {
            stMedicineDivUnit.add(period3!!.medicineDivUnit[i].code)
            stMedicineDivUnitDesc.add(period3!!.medicineDivUnit[i].desc)
        }
        val adapterMedicineDivUnit = ArrayAdapter(this@InputPeriod3PhaseFlowersBlooming, android.R.layout.simple_dropdown_item_1line, stMedicineDivUnitDesc)
        medicineDivUnitSP.adapter = adapterMedicineDivUnit
        medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mDrugFormulaOtherTemplate.medicineDivUnit = stMedicineDivUnit[position]
                mDrugFormulaOtherTemplate.medicineDivUnitDesc = stMedicineDivUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The "normal" tag is passed through to dialogSelectTypeImage, which routes the chosen
        // image into imageIV.
        imageCV.setOnClickListener { dialogSelectTypeImage(imageIV, "normal") }

        addRL.setOnClickListener {

            // Checks run in order: name, then rate, then image. The first field that fails gets
            // the error and focus, and the dialog stays open.
            if (drugFormulaNameMoreEdt.text.toString().length == 0) {
                drugFormulaNameMoreEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e0a\u0e37\u0e48\u0e2d"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }else if (medicineRateEdt.text.toString().length == 0) {
                medicineRateEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e2d\u0e31\u0e15\u0e23\u0e32\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            } else if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e16\u0e48\u0e32\u0e22\u0e20\u0e32\u0e1e")
                return@setOnClickListener
            } else {

                mDrugFormulaOtherTemplate.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                // Rate text that does not parse as a number throws here. The entry is then not
                // added.
                mDrugFormulaOtherTemplate.medicineRate = medicineRateEdt.text.toString().toDouble()
                // The bytes come from DataImage, which onActivityResult fills. The image check
                // above only tests the ImageView.
                mDrugFormulaOtherTemplate.image = DataImage
                mOtherDraft.add(mDrugFormulaOtherTemplate)
                // The adapter and layout manager are rebuilt from the whole draft list on every
                // add, so the list always shows every draft so far.
                val adapter = DrugFormulaOtherAdapter(this@InputPeriod3PhaseFlowersBlooming, this@InputPeriod3PhaseFlowersBlooming, true, mOtherDraft)
                RCV.adapter = adapter
                val layoutManager = GridLayoutManager(this@InputPeriod3PhaseFlowersBlooming, 1, GridLayoutManager.VERTICAL, false)
                RCV.layoutManager = layoutManager

                dialog.dismiss()
            }
        }
        dialog.show()

    }

    // type 0 sets the start date, any other value the end date
    private fun setCalendarDialog(EditDate: EditText, stDate: String, type : Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = stDate

        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year

            val calendar = Calendar.getInstance()
            // Calendar.getInstance() starts at the current moment, and set() replaces only the
            // date fields. The stored Timestamp therefore keeps the time of day at which the user
            // confirmed. DatePicker.month and Calendar both count months from 0, so the month
            // passes through unchanged.
            calendar.set(year, month, day)

            // The pattern gives the day without a leading zero, the short month name and a
            // four-digit year. It uses the device's default locale.
            val format = SimpleDateFormat("d MMM yyyy")
            val shortDate = format.format(calendar.time)

            if ( type == 0){
                startDt= Timestamp(calendar.time)
            }else{
                endDt= Timestamp(calendar.time)
            }

            EditDate.setText(shortDate)
            dialog.dismiss()
        }
        dialog.show()
        // The dialog can be closed without confirming. In that case neither the stored date nor
        // the field changes.
        dialog.setCancelable(true)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, so the previously held image bytes stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    val bitmap = reSize(imageFile)
                    val stream = ByteArrayOutputStream()
                    // The image is re-encoded as JPEG at quality 80 before being kept as bytes.
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                    DataImage = stream.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    val uri = Uri.fromFile(reSize(data!!.data))
                    // If the stream cannot be opened or read, the error is only printed. DataImage
                    // keeps its earlier value, and that value is what Glide then loads.
                    try {
                        DataImage = getBytes(contentResolver.openInputStream(uri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == REQUEST_CAMERA_FIRST) {
                    val bitmap = reSize(imageFile)
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                    DataImageFirst = stream.toByteArray()
                    Glide.with(this).load(DataImageFirst).into(imageIV)
                } else if (requestCode == REQUEST_CAMERA_LAST) {
                    val bitmap = reSize(imageFile)
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                    DataImageLast = stream.toByteArray()
                    Glide.with(this).load(DataImageLast).into(imageIV)
                } else if (requestCode == REQUEST_FILE_FIRST) {
                    val uri = Uri.fromFile(reSize(data!!.data))

                    try {
                        DataImageFirst = getBytes(contentResolver.openInputStream(uri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImageFirst).into(imageIV)
                } else if (requestCode == REQUEST_FILE_LAST) {
                    val uri = Uri.fromFile(reSize(data!!.data))

                    try {
                        DataImageLast = getBytes(contentResolver.openInputStream(uri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImageLast).into(imageIV)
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
