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
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.Timestamp

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import kotlinx.android.synthetic.main.dialog_date_picker.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

class InputPeriod3PhaseEggplantSmall : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    var imageFile: File? = null

    lateinit var imageIV: ImageView

    private var period3: Period3? = null

    var modelTrimList = ArrayList<TrimTemplate>()

    var modelMowList = ArrayList<MowTemplate>()

    var modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()

    var modelInjectionMaintainFlowersList = ArrayList<InjectionMaintainFlowersTemplate>()

    private fun addDrugFormulaOther(recyclerView: RecyclerView) {
        val context = this@InputPeriod3PhaseEggplantSmall
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


        // DataImage is cleared first so a picture taken for an earlier entry is not attached to
        // this one; it is only filled again by onActivityResult.
        DataImage = null

        val model = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt: EditText = dialog.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)

        val medicineUnitSP: Spinner = dialog.findViewById(R.id.medicineUnitSP)
        val medicineDivUnitSP: Spinner = dialog.findViewById(R.id.medicineDivUnitSP)

        // This view id comes from a different R class than the rest of the dialog's ids.
        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)


        val top_unit_val = ArrayList<String>()
        val top_unit_desc = ArrayList<String>()
        // The value and description lists are filled in the same order, so a spinner position is a
        // valid index into both lists. period3 must already be loaded, or this line throws.
        for (i in period3!!.medicineUnit.indices) {
            top_unit_val.add(period3!!.medicineUnit[i].code)
            top_unit_desc.add(period3!!.medicineUnit[i].desc)
        }
        val mKeyAdapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, top_unit_desc as List<Any?>)
        medicineUnitSP.adapter = mKeyAdapter
        medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The unit on the model is set only when a selection event fires. If the list is
                // empty, it keeps whatever value DrugFormulaOtherTemplate starts with.
                model.medicineUnit.code = top_unit_val[position]
                model.medicineUnit.desc = top_unit_desc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        val lower_unit_val = ArrayList<String>()
        val lower_unit_desc = ArrayList<String>()
        for (i in period3!!.medicineDivUnit.indices) {
            lower_unit_val.add(period3!!.medicineDivUnit[i].code)
            lower_unit_desc.add(period3!!.medicineDivUnit[i].desc)
        }

        val lowerUnitAdapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, lower_unit_desc as List<Any?>)
        medicineDivUnitSP.adapter = lowerUnitAdapter
        medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineDivUnit.code = lower_unit_val[position]
                model.medicineDivUnit.desc = lower_unit_desc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        imageCV.setOnClickListener { _: View ->
            dialogSelectTypeImage(imageIV)
        }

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

            // The image check reads the ImageView and does not read DataImage.
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
                return@setOnClickListener
            }

            model.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
            model.medicineRate = medicineRateEdt.text.toString().toDouble()
            model.image = DataImage
            // The entry goes into the shared draft list, and the list is then bound again to a
            // fresh adapter with a one-column vertical grid, so the new row shows at the end.
            mOtherDraft.add(model)

            recyclerView.adapter = DrugFormulaOtherAdapter(this, this@InputPeriod3PhaseEggplantSmall, true, mOtherDraft)
            val gridLayoutManager = GridLayoutManager(this, 1, RecyclerView.VERTICAL, false)
            recyclerView.setLayoutManager(gridLayoutManager)

            dialog.dismiss()
        }

        dialog.show()
    }

    private fun setCalendarDialog(etrDate: EditText, weekDay: String, temp: Int) {
        val dialog = Dialog(this@InputPeriod3PhaseEggplantSmall)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)

        val nameCalendarTV = dialog.nameCalendarTV
        val datePicker = dialog.datePicker
        val selectLL = dialog.selectLL

        nameCalendarTV.text = weekDay

        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            // DatePicker months are zero-based, the same as Calendar, so the value can be handed
            // to Calendar with no shift.
            val month = datePicker.month
            val year = datePicker.year

            val choiceCal = Calendar.getInstance()
            // Calendar's set(year, month) only replaces those two fields and then the day, so the
            // hour, minute and second stay at the moment the dialog was confirmed; two picks of
            // the same day can give different timestamps.
            choiceCal[year, month] = day
            val df = SimpleDateFormat("d MMM yyyy")
            val date = df.format(choiceCal.time) // new date

            // A temp of 0 writes the start date; any other value writes the end date.
            if (temp == 0) {
                startDt = Timestamp(choiceCal.time)
            } else {
                endDt = Timestamp(choiceCal.time)
            }

            etrDate.setText(date)

            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than OK, including a cancel, leaves DataImage and the preview
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {

                if (requestCode == RC_UPLOAD_CAMERA) {

                    // The camera result is read from imageFile, which has to be set before the
                    // camera intent is started. A null bitmap here is caught by the outer catch
                    // and shown as an alert.
                    val f = reSize(imageFile)

                    val bos = ByteArrayOutputStream()
                    // Quality 80 sets the JPEG compression level, and the bytes become the upload
                    // payload.
                    f!!.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                    DataImage = bos.toByteArray()


                    // The result is drawn into the activity-level imageIV, which is not the
                    // dialog's local imageIV unless that field was assigned elsewhere.
                    Glide.with(this).load(DataImage).into(imageIV)

                } else if (requestCode == RC_UPLOAD_FILE) {

                    val fileUri = data!!.data
                    val file = reSize(fileUri)
                    val myUri = Uri.fromFile(file)
                    try {
                        // If opening the stream fails, the error is printed and DataImage keeps
                        // its earlier value, which is then still shown.
                        DataImage = getBytes(contentResolver.openInputStream(myUri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImage).into(imageIV)

                }

            } catch (ex: Exception) {
                alertBase(ex.toString())
            }

        }
    }


    override fun onResume() {
        super.onResume()
    }   //  onResume
}
