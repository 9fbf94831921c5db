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
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

class InputPeriod3PhaseSpawnSpike : BaseActivity() {
    private var period3: Period3? = null
    var modelTrimList: ArrayList<durian.intechvalue.com.periods.InputPeriod3PhaseSpawnSpike.TrimTemplate> = ArrayList()
    var modelMowList: ArrayList<durian.intechvalue.com.periods.InputPeriod3PhaseSpawnSpike.MowTemplate> = ArrayList()
    var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = ArrayList()
    var modelInjectionStretchFlowersList:
            ArrayList<InjectionStretchFlowersTemplate> = ArrayList()
    var imageFile: File? = null
    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    private fun addDrugFormulaOther(recyclerView: RecyclerView) {
        val context = this
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // DataImage is shared with onActivityResult; clearing it here keeps a photo from an
        // earlier dialog from being saved with this entry.
        DataImage = null
        val ff = DrugFormulaOtherTemplate()
        val drugFormulaNameMoreEdt = dialog.findViewById<EditText>(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
        val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
        val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
        // This id comes from a different R class than the other views; the returned view feeds
        // both the image picker and the photo check below.
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        // Spinner
        val code = ArrayList<String>()
        val desc = ArrayList<String>()
        // code and desc are filled in the same order, so a spinner position indexes both lists to
        // the same unit.
        for (index in period3!!.medicineUnit.indices) {
            code.add(period3!!.medicineUnit[index].code)
            desc.add(period3!!.medicineUnit[index].desc)
        }
        medicineUnitSP.adapter =
            ArrayAdapter(
                context,
                android.R.layout.simple_dropdown_item_1line,
                desc
            )
        if (medicineUnitSP != null) {
            medicineUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The first item is reported as selected once the adapter is attached, so ff
                    // gets a unit even if the user never opens the spinner, provided the list is
                    // not empty.
                    ff.medicineUnitCode = code[position]
                    ff.medicineUnitDesc = desc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        // Spinner
        val divCode = ArrayList<String>()
        val divDesc = ArrayList<String>()
        for (index in period3!!.medicineDivUnit.indices) {
            divCode.add(period3!!.medicineDivUnit[index].code)
            divDesc.add(period3!!.medicineDivUnit[index].desc)
        }
        medicineDivUnitSP.adapter =
            ArrayAdapter(
                context,
                android.R.layout.simple_dropdown_item_1line,
                divDesc
            )
        if (medicineDivUnitSP != null) {
            medicineDivUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    ff.medicineDivUnitCode = divCode[position]
                    ff.medicineDivUnitDesc = divDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
        imageCV.setOnClickListener { dialogSelectTypeImage(imageIV) }
        addRL.setOnClickListener {
            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }
            if (medicineRateEdt.text.toString().isEmpty()) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }
            // A photo is required; the check reads the ImageView, while the saved bytes come from
            // DataImage.
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
                return@setOnClickListener
            }
            ff.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
            ff.medicineRate = medicineRateEdt.text.toString().toDouble()
            ff.image = DataImage
            mOtherDraft.add(ff)
            // The adapter and layout manager are rebuilt on every add so the list shows the whole
            // of mOtherDraft, including the new entry.
            recyclerView.adapter = DrugFormulaOtherAdapter(this, this, true, mOtherDraft)
            val layoutManager =
                GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun setCalendarDialog(textSet: EditText, name: String, type: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = name
        selectLL.setOnClickListener {
            val dd = datePicker.dayOfMonth
            val mm = datePicker.month
            val yy = datePicker.year
            val cal = Calendar.getInstance()
            // Calendar.set(year, month, date) keeps the current time of day, so the stored
            // Timestamp carries the clock time when Select was tapped, not midnight. Month is
            // zero-based from DatePicker, matching Calendar.
            cal[yy, mm] = dd
            val simpleDateFormat = SimpleDateFormat("d MMM yyyy")
            val date = simpleDateFormat.format(cal.time)
            // type 0 writes startDt; any other value writes endDt, so callers pass 0 for the start
            // field and anything else for the end.
            if (type == 0) {
                startDt = Timestamp(cal.time)
            } else {
                endDt = Timestamp(cal.time)
            }
            textSet.setText(date)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave DataImage and the preview as they were.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // The camera writes to imageFile, so it must be set before the capture starts;
                    // a null result from reSize throws and is shown through alertBase.
                    val myBitmap: Bitmap = reSize(imageFile)!!
                    val baos = ByteArrayOutputStream()
                    // JPEG at quality 80 trades some detail for a smaller byte array to upload.
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    // This loads into the activity's imageIV field, not the dialog's local
                    // ImageView of the same name, so that field must point at the view meant to
                    // show the photo.
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    // data!! throws when the picker returns no intent; the outer catch turns that
                    // into an alert.
                    val file =
                        Uri.fromFile(reSize(data!!.data))
                    try {
                        // If opening or reading the stream fails, DataImage keeps its earlier
                        // value and Glide shows that instead.
                        DataImage = getBytes(contentResolver.openInputStream(file))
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
