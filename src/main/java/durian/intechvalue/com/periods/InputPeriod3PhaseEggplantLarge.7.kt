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
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

public class InputPeriod3PhaseEggplantLarge : BaseActivity() {

    private var period3: Period3? = null

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    var imageFile: File? = null // สำหรับเก็บ path ไฟล์
    lateinit var imageIV: ImageView // สำหรับใส่ ImageView
    var modelTrimList: ArrayList<TrimTemplate> = ArrayList()
    var modelMowList: ArrayList<MowTemplate> = ArrayList()
    var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = ArrayList()
    var modelInjectionMaintainFlowersList: ArrayList<InjectionMaintainFlowersTemplate> = ArrayList()

    private fun setCalendarDialog(EditDate: EditText, name: String, type: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(durian.intechvalue.com.R.layout.dialog_date_picker)

        val nameCalendarTV: TextView = dialog.findViewById(durian.intechvalue.com.R.id.nameCalendarTV)
        val datePicker: DatePicker = dialog.findViewById(durian.intechvalue.com.R.id.datePicker)
        val selectLl: LinearLayout = dialog.findViewById(durian.intechvalue.com.R.id.selectLL)

        nameCalendarTV.text = name

        selectLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // DatePicker months are zero-based, matching Calendar.set, so no adjustment is
                // needed; the time of day is left at the current time.
                val day: Int = datePicker.dayOfMonth
                val month: Int = datePicker.month
                val year: Int = datePicker.year
                // Create a calendar object with selected year, month, and day
                val calendar = Calendar.getInstance()
                calendar.set(year, month, day)
                // Shown as e.g. "5 Mar 2024" using the device's default locale month names.
                val format = SimpleDateFormat("d MMM yyyy")
                val strDate = format.format(calendar.time).toString()

                // type 0 sets the start timestamp; any other value sets the end timestamp.
                if (type == 0) {// start date
                    startDt = Timestamp(calendar.time)
                } else {// end date
                    endDt = Timestamp(calendar.time)
                }


                EditDate.setText(strDate)
                dialog.dismiss()
            }
        })

        dialog.show()
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fineUri: Uri

        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    //ย่อรูป
                    val bytes = reSize(imageFile)
                    // ดึง bytes ออกมา
                    val baos = ByteArrayOutputStream()
                    // JPEG at quality 80 trades size for detail; the resulting bytes become
                    // DataImage and are what later gets attached to the drug formula.
                    bytes!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()

                    Glide.with(this).load(DataImage).into(imageIV)
                }
                else if (requestCode == RC_UPLOAD_FILE) {

                    // The picked content URI is passed through reSize and turned back into a file
                    // URI, so the bytes read below come from the resized copy rather than the
                    // original pick.
                    fineUri =
                        Uri.fromFile(reSize(data!!.data))
                    try {
                        val iStream =
                            contentResolver.openInputStream(fineUri)
                        DataImage = getBytes(iStream)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this)
                        .load(DataImage)
                        .into(imageIV)
                }
            } catch (e: Exception) {
                alertBase(e.toString())
            }
        }

    }


    override fun onResume() {
        super.onResume()

    }


    private fun addDrugFormulaOther(RCV: RecyclerView) {
        val dialog = Dialog(this)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(durian.intechvalue.com.R.layout.dialog_add_drug_formula_other)

        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Cleared so an image from an earlier dialog or screen cannot be attached to this new
        // entry; only a photo taken while this dialog is open will fill it.
        DataImage = null

        // One template object per dialog; the spinner listeners write units into it as the user
        // changes them, and it is added to the draft list only when the add button passes
        // validation.
        val m = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt = dialog.findViewById<EditText>(durian.intechvalue.com.R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt = dialog.findViewById<EditText>(durian.intechvalue.com.R.id.medicineRateEdt)
        val rt = dialog.findViewById<Spinner>(durian.intechvalue.com.R.id.medicineUnitSP)
        val dt = dialog.findViewById<Spinner>(durian.intechvalue.com.R.id.medicineDivUnitSP)
        val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV = dialog.findViewById<androidx.cardview.widget.CardView>(durian.intechvalue.com.R.id.imageCV)
        val addRl = dialog.findViewById<RelativeLayout>(durian.intechvalue.com.R.id.addRL)

        // Codes and descriptions are filled in the same loop so that index i in one list matches
        // index i in the other; the spinner shows descriptions and the listener looks up the code
        // by the same position.
        val drmu = ArrayList<String>()
        val dmud = ArrayList<String>()

        for (i in 0 until period3!!.medicineUnit.size) {

            drmu.add(period3!!.medicineUnit[i].code)
            dmud.add(period3!!.medicineUnit[i].desc)
        }


        // A Spinner fires onItemSelected for its first item once the adapter is set, so m gets a
        // default unit even if the user never touches it.
        rt.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, dmud)
        rt.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                m.drUnit = dmud[position]
                m.drUnitCode = drmu[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val drdv = ArrayList<String>()
        val dmdvd = ArrayList<String>()

        for (i in 0 until period3!!.medicineDivUnit.size) {

            drdv.add(period3!!.medicineDivUnit[i].code)
            dmdvd.add(period3!!.medicineDivUnit[i].desc)
        }

        dt.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, dmdvd)
        dt.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                m.medicineDivUnit = dmdvd[position]
                m.medicineDivUnitCode = drdv[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        imageCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {

                dialogSelectTypeImage(imageIV)

            }
        })

        addRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (drugFormulaNameMoreEdt.text.toString().length == 0) {

                    drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                    drugFormulaNameMoreEdt.requestFocus()

                    return
                }

                if (medicineRateEdt.text.toString().length == 0) {

                    medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                    medicineRateEdt.requestFocus()

                    return
                }

                // Checks the ImageView itself rather than DataImage, so the dialog refuses to save
                // until a picture is actually shown.
                if (getByteArrayFromImageView(imageIV) == null) {

                    alertBase("กรุณาถ่ายภาพ")
                    return
                }

                m.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                // Only emptiness is checked above, so this is where a non-numeric rate entry would
                // surface.
                m.medicineRate = medicineRateEdt.text.toString().toDouble()
                m.image = DataImage


                mOtherDraft.add(m)

                // Rebuilds the adapter over the whole mOtherDraft list each time, so the list
                // shows every entry added so far, not just this one.
                RCV.adapter = DrugFormulaOtherAdapter(
                        this@InputPeriod3PhaseEggplantLarge,
                        this@InputPeriod3PhaseEggplantLarge,
                        true,
                        mOtherDraft
                )

                // A one-column vertical grid lays the entries out as a simple list.
                val gridLayoutManager = GridLayoutManager(this@InputPeriod3PhaseEggplantLarge, 1, GridLayoutManager.VERTICAL, false)
                RCV.layoutManager = gridLayoutManager

                dialog.dismiss()

            }
        })

        dialog.show()

    }



}
