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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.Timestamp

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar

// Members of this class that are used here but declared elsewhere in it:
//   fun getPeriod2(): Period2?
//   class InjectionSubstanceGeneralTemplate
//   class InjectionSubstanceCatchLeavesTemplate
//   class DrugFormulaTemplate
class InputPeriod2InjectionSubstance : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    var imageFile: File? = null

    private var period2: Period2? = null

    lateinit var dialog: Dialog
    lateinit var imageIV: ImageView
    var dataImageMore: ByteArray? = null

    var modelInjectionSubstanceGeneralList: ArrayList<InjectionSubstanceGeneralTemplate> = arrayListOf()

    var modelInjectionSubstanceCatchLeavesList: ArrayList<InjectionSubstanceCatchLeavesTemplate> = arrayListOf()

    // Shows a date picker; the picked date goes into EditDate and into startDt (type 0) or endDt (any other type)
    private fun setCalendarDialog(EditDate: EditText, s: String, type: Int) {
        // A fresh dialog per call, separate from the dialog property used for image capture.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = s
        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            val calendar = Calendar.getInstance()
            // Only year, month and day are set, so the hour, minute and second come from the
            // current time; month is zero-based as DatePicker returns it.
            calendar.set(year, month, day)
            // Format follows the device locale, e.g. 5 Mar 2024 becomes "5 Mar 2024".
            val format = SimpleDateFormat("d MMM yyyy")
            val strDate = format.format(calendar.time)
            if (type == 0) {
                startDt = Timestamp(calendar.time)
            } else {
                endDt = Timestamp(calendar.time)
            }
            EditDate.setText(strDate)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    val bmp = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    // JPEG at quality 80 is written into memory; a null result from reSize throws
                    // here and is reported through alertBase by the outer catch.
                    bmp!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    // The target is chosen by comparing imageIV with the dialog's imageMoreIV
                    // view, so imageIV must point at one of the dialog's image views before the
                    // picker or camera is started; otherwise the bytes land in DataImage.
                    if (imageIV == dialog.findViewById<View>(R.id.imageMoreIV)) {
                        dataImageMore = baos.toByteArray()
                        Glide.with(this).load(dataImageMore).into(imageIV)
                    } else {
                        DataImage = baos.toByteArray()
                        Glide.with(this).load(DataImage).into(imageIV)
                    }

                } else if (requestCode == RC_UPLOAD_FILE) {
                    // The picked file is resized first and the resized file is read back through
                    // its file Uri, not the original content Uri; a null data Intent throws and
                    // ends in alertBase.
                    val uri = Uri.fromFile(reSize(data!!.data))
                    var iStream: InputStream? = null
                    // Open or read failures here are only printed, so the image view and byte
                    // arrays keep their previous values.
                    try {
                        iStream = contentResolver.openInputStream(uri)
                        if (imageIV == dialog.findViewById<View>(R.id.imageMoreIV)) {
                            dataImageMore = getBytes(iStream)
                            Glide.with(this).load(dataImageMore).into(imageIV)
                        } else {
                            DataImage = getBytes(iStream)
                            Glide.with(this).load(DataImage).into(imageIV)
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            alertBase(e.toString())
        }
    }

    override fun onResume() {
        super.onResume()
    }

    inner class SelectMedicine(
        val activity: Activity, val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>, val title: String, val itemClick: SelectListener
    ) {
        /**
         * Building an instance opens the dialog right away; the result comes back only through
         * itemClick.
         */
        init {
            addHormone()
        }

        //region add hormone
        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            val window = dialog.window
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // One model is shared by the grid click, both spinner listeners and the add button, so
            // each fills its own fields and the add button hands over whatever has been set so
            // far; fields never touched keep their DrugFormulaTemplate defaults.
            var model = DrugFormulaTemplate()

            // Only master items without exactly one matching draft entry are offered
            var showSelect = ArrayList<MasterImage>()
            for (model2 in masterAll) {
                // singleOrNull also returns null when two or more draft entries share this code,
                // so such a master item is still offered; only an exactly-one match hides it.
                val hd = mDraft.singleOrNull { it.drugFormulaId == model2.code }
                if (hd == null)
                    showSelect.add(model2)
            }

            val titleName =
                dialog.findViewById<TextView>(R.id.titleName)
            val drugFormulaRCV =
                dialog.findViewById<RecyclerView>(R.id.drugFormulaRCV)
            var rate = dialog.findViewById<EditText>(R.id.medicineRateEdt)
            val spinnerUnit =
                dialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val spinnerDivUnit =
                dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
            val btn_add = dialog.findViewById<RelativeLayout>(R.id.addRL)
            titleName.text = title

            val adapter = SelectMasterImageAdapter(
                activity, activity, showSelect,
                MasterImage(), object : SelectMasterImageAdapter.ItemClickListener {
                    override fun onItemClick(position: Int) {
                        model.drugFormulaId = showSelect[position].code
                        model.drugFormulaDesc = showSelect[position].desc
                    }
                }
            )
            drugFormulaRCV.adapter = adapter
            drugFormulaRCV.layoutManager = GridLayoutManager(
                activity, 2,
                GridLayoutManager.VERTICAL, false
            )

            //SPINNER UNIT
            val listUnitCode = ArrayList<String>()
            val listUnitDesc = ArrayList<String>()
            // getPeriod2() must return non-null before this dialog opens, or the !! throws; the
            // code and desc lists are filled in the same order so a spinner position maps to both.
            for (i in 0 until getPeriod2()!!.medicineUnit.size) {
                listUnitCode.add(getPeriod2()!!.medicineUnit[i].code)
                listUnitDesc.add(getPeriod2()!!.medicineUnit[i].desc)
            }
            spinnerUnit.adapter =
                ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_dropdown_item_1line,
                    listUnitDesc
                )
            // A Spinner normally reports its first item once after its adapter is set, so the unit
            // fields get the first entry without a user pick when the list is not empty.
            spinnerUnit?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    model.medicineUnitId = listUnitCode[position]
                    model.medicineUnitDesc = listUnitDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            //SPINNER DIV UNIT
            val listDivUnitCode = ArrayList<String>()
            val listDivUnitDesc = ArrayList<String>()
            for (i in 0 until getPeriod2()!!.medicineDivUnit.size) {
                listDivUnitCode.add(getPeriod2()!!.medicineDivUnit[i].code)
                listDivUnitDesc.add(getPeriod2()!!.medicineDivUnit[i].desc)
            }
            spinnerDivUnit.adapter =
                ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_dropdown_item_1line,
                    listDivUnitDesc
                )
            // Same pairing as the unit spinner: position indexes both listDivUnitCode and
            // listDivUnitDesc.
            spinnerDivUnit?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    model.medicineDivUnitId = listDivUnitCode[position]
                    model.medicineDivUnitDesc = listDivUnitDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }


            btn_add.setOnClickListener {
                // The rate is stored as raw text with no check, so an empty field passes through
                // as an empty string.
                model.medicineRate = rate.text.toString()
                itemClick.onMyClick(model)
                dialog.dismiss()
            }

            dialog.show()
        }

        //endregion

    }



    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }


}
