package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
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
import androidx.annotation.NonNull
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.firebase.Timestamp

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

class InputPeriod3PhaseBangle : BaseActivity() {

    var startDt:Timestamp? = null
    var endDt:Timestamp? = null
    private var period3: Period3? = null
    var imageFile: File? = null
    lateinit  var imageIV: ImageView

    var modelTrimList: ArrayList<TrimTemplate> = ArrayList()
    var modelMowList: ArrayList<MowTemplate> = ArrayList()
    var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = ArrayList()
    var modelInjectionCuringFlowersList: ArrayList<InjectionCuringFlowersTemplate> = ArrayList()

    /**
     * Opens a date picker titled titleCalendar; on confirm it writes the formatted date into
     * inputDate and stores a Timestamp in startDt or endDt.
     */
    private fun setCalendarDialog(inputDate:EditText,titleCalendar:String,caseInputDate:Int) {
        val mCaseInputDate = caseInputDate
        var day: Int? = null
        var month: Int? = null
        var year: Int? = null
        var date: String? = null
        val mInputDate: EditText = inputDate
        val mTitleCalendar = titleCalendar

        val calendarDIG = Dialog(this@InputPeriod3PhaseBangle)
        calendarDIG.requestWindowFeature(Window.FEATURE_NO_TITLE)
        calendarDIG.setContentView(R.layout.dialog_date_picker)

        val nameCalendarTV = calendarDIG.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = calendarDIG.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = calendarDIG.findViewById<LinearLayout>(R.id.selectLL)

        nameCalendarTV.setText(mTitleCalendar)
        selectLL.setOnClickListener{
                day = datePicker.dayOfMonth
                month = datePicker.month
                year = datePicker.year

                val cal: Calendar = Calendar.getInstance()
                // DatePicker and Calendar both count months from 0, so month 2 is March; only the
                // date fields change and the time of day stays at the current time.
                cal.set(year!!,month!!,day!!)
                // Formats with the device's default locale, so the month abbreviation follows the
                // phone language.
                val simpleDateFormat = SimpleDateFormat("d MMM yyyy")
                date = simpleDateFormat.format(cal.time)

                // case 0 sets the start date, any other case the end date
                if (mCaseInputDate == 0) {
                    startDt = Timestamp(cal.getTime())
                } else {
                    endDt = Timestamp(cal.getTime())
                }

                mInputDate.setText(date)
                calendarDIG.dismiss()
            }
        calendarDIG.show()
        // Set after show(); tapping outside or pressing back closes the dialog without changing
        // either date.
        calendarDIG.setCancelable(true)

    }

    private var DataImage: ByteArray? = null
    lateinit var mOtherDraft: ArrayList<DrugFormulaOtherTemplate>
    /**
     * Lists DrugFormulaOtherTemplate items showing name, rate and picture; editing by long press
     * is allowed only when addDrugFormulaOther is true.
     */
    inner class DrugFormulaOtherAdapter internal constructor(private val context:Context, private val mBangleDetailActivity: Activity,
                                                             private val addDrugFormulaOther: Boolean,
                                                             items:ArrayList<DrugFormulaOtherTemplate>) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {
        private val mDrugFormulaOtherList: MutableList<DrugFormulaOtherTemplate>
        // One Glide request manager is tied to the adapter's context and reused for every row.
        private var mGlide: RequestManager = Glide.with(this.context)

        override fun onCreateViewHolder(parent:ViewGroup, viewType:Int):ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.card_add_drug_formula_other, parent, false)
            return ViewHolder(view, addDrugFormulaOther)
        }

        override fun onBindViewHolder(@NonNull holder:ViewHolder, position:Int) {
            val drugFormulaOther: DrugFormulaOtherTemplate? = mDrugFormulaOtherList[position]
            val drugFormulaOtherNameTV: TextView? = holder.drugFormulaOtherNameTV
            drugFormulaOtherNameTV?.setText(drugFormulaOther!!.drugFormulaName)
            val medicineRateTV: TextView? = holder.medicineRateTV
            medicineRateTV?.setText(drugFormulaOther!!.medicineRate.toString())

            var imageURL: String? = ""

            if (drugFormulaOther!!.image == null) {
                // With no stored bytes, the placeholder drawable's resource id is passed to Glide
                // as a string.
                imageURL = R.drawable.no_image.toString()
                mGlide.load(imageURL).into(holder.imageIV)
            } else {
                mGlide.load(drugFormulaOther.image).into(holder.imageIV)
            }
        }

        override fun getItemCount(): Int {
            return mDrugFormulaOtherList.size
        }

        inner class ViewHolder(itemView: View, addDrugFormulaOther:Boolean) : RecyclerView.ViewHolder(itemView) {
            val drugFormulaOtherNameTV: TextView?
            val medicineRateTV: TextView?
            val gradeDetailCV: CardView?
            val imageIV: ImageView?

            init {
                drugFormulaOtherNameTV =
                    itemView.findViewById(R.id.drugFormulaOtherNameTV)
                medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                gradeDetailCV = itemView.findViewById(R.id.gradeDetailCV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)

                itemView.setOnLongClickListener {
                    if (addDrugFormulaOther) {
                        // The row position is read from the view tag, so the tag must hold an Int
                        // index into mDrugFormulaOtherList.
                        val position: Int = itemView.tag as Int
                        val drugFormulaOther: DrugFormulaOtherTemplate =
                            mDrugFormulaOtherList[position]!!
                        showEditOrDeleteBangleProduct(
                            drugFormulaOther,
                            position,
                            mOtherDraft
                        )
                    }
                    // Returning false leaves the long press unconsumed, so the view's normal click
                    // handling can still run.
                    false
                }
            }
        }

        init {
            mDrugFormulaOtherList = items
        }
    }


    private fun addDrugFormulaOther(rcv: RecyclerView){
        val addDrugFormulaOtherDIG = Dialog(this@InputPeriod3PhaseBangle)
        addDrugFormulaOtherDIG.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addDrugFormulaOtherDIG.setContentView(R.layout.dialog_add_drug_formula_other)
        addDrugFormulaOtherDIG.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Cleared so a photo taken for an earlier item is not saved with this new one;
        // onActivityResult sets it again after a capture or pick.
        DataImage = null
        val mDrugFormulaOther = DrugFormulaOtherTemplate()


        val drugFormulaNameMoreEdt: EditText = addDrugFormulaOtherDIG.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt: EditText = addDrugFormulaOtherDIG.findViewById(R.id.medicineRateEdt)
        val medicineUnitSP: Spinner = addDrugFormulaOtherDIG.findViewById(R.id.medicineUnitSP)
        val medicineUnitList = ArrayList<String>()
        val medicineUnitCodeList = ArrayList<String>()
        val medicineDivUnitSP: Spinner = addDrugFormulaOtherDIG.findViewById(R.id.medicineDivUnitSP)

        val imageIVView: ImageView = addDrugFormulaOtherDIG.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val imageCV: CardView = addDrugFormulaOtherDIG.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = addDrugFormulaOtherDIG.findViewById(R.id.addRL)

        // The spinner shows the desc values while the parallel list keeps the codes; both lists
        // are filled in the same order as period3.medicineUnit, so one spinner position picks the
        // matching code and desc.
        for (i in 0 until period3!!.medicineUnit.size) {
            val masterImage: MasterImage = period3!!.medicineUnit[i]
            medicineUnitList.add(masterImage.code)
            medicineUnitCodeList.add(masterImage.desc)
        }
        val medicineUnitAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, medicineUnitCodeList)
        medicineUnitSP.setAdapter(medicineUnitAdapter)
        medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position indexes both parallel lists, so the stored code and desc always come
                // from the same MasterImage entry.
                mDrugFormulaOther.medicineUnitMasterCode = medicineUnitList[position]
                mDrugFormulaOther.medicineUnitMasterDesc = medicineUnitCodeList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val medicineDivUnitList = ArrayList<String>()
        val medicineDivUnitCodeList = ArrayList<String>()
        // Same parallel-list scheme as the medicine unit spinner, built from
        // period3.medicineDivUnit.
        for (i in 0 until period3!!.medicineDivUnit.size) {
            val masterImage: MasterImage = period3!!.medicineDivUnit[i]
            medicineDivUnitList.add(masterImage.code)
            medicineDivUnitCodeList.add(masterImage.desc)
        }
        val medicineDivUnitAdapter = ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,medicineDivUnitCodeList)
        medicineDivUnitSP.setAdapter(medicineDivUnitAdapter)
        medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mDrugFormulaOther.medicineDivUnitMasterCode = medicineDivUnitList[position]
                mDrugFormulaOther.medicineDivUnitMasterDesc = medicineDivUnitCodeList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIVView)
        }

        addRL.setOnClickListener{
            when {
                drugFormulaNameMoreEdt.text.toString().length == 0 -> {
                    drugFormulaNameMoreEdt.setError("กรุณากรอกชื่อ")
                    drugFormulaNameMoreEdt.requestFocus()
                }
                medicineRateEdt.text.toString().length == 0 -> {
                    medicineRateEdt.setError("กรุณากรอกอัตราการใช้")
                    medicineRateEdt.requestFocus()
                }
                // This checks the picture shown in the dialog, but the bytes saved below come from
                // DataImage.
                getByteArrayFromImageView(imageIVView) == null ->{
                    alertBase("กรุณาถ่ายภาพ")
                    return@setOnClickListener
                }
                else -> {
                    mDrugFormulaOther.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                    // Only emptiness is checked above, so text that does not parse as a number
                    // throws NumberFormatException here.
                    mDrugFormulaOther.medicineRate = medicineRateEdt.text.toString().toDouble()
                    mDrugFormulaOther.image = DataImage
                    // The new item is appended to mOtherDraft, which must already be initialized
                    // before this dialog is confirmed.
                    mOtherDraft.add(mDrugFormulaOther)
                    // A new adapter is built over the whole draft list on every add; passing true
                    // turns on long-press editing for its rows.
                    rcv.setAdapter(DrugFormulaOtherAdapter(this,this,true,mOtherDraft))
                    val gridLayoutM = GridLayoutManager(this,1, GridLayoutManager.VERTICAL,false)
                    rcv.setLayoutManager(gridLayoutM)

                    addDrugFormulaOtherDIG.dismiss()
                }
            }
        }

        addDrugFormulaOtherDIG.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any exception in either branch, including a null bitmap or an uninitialized imageIV, is
        // shown to the user through alertBase.
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    val bitmap = reSize(imageFile)
                    val stream = ByteArrayOutputStream()
                    // The camera photo is resized first, then stored as JPEG at quality 80 to keep
                    // the saved bytes small.
                    bitmap!!.compress(
                        Bitmap.CompressFormat.JPEG,
                        80,
                        stream
                    )
                    DataImage = stream.toByteArray()
                    // imageIV must be assigned before a result arrives, because it is lateinit.
                    Glide.with(this).load(DataImage).into(imageIV)

                } else if (requestCode == RC_UPLOAD_FILE) {
                    // A file-pick result without data throws here and ends up in the outer catch.
                    var fileUri = data!!.data
                    var file = reSize(fileUri)
                    fileUri = Uri.fromFile(file)
                    try {
                        // Read failures are only logged, so DataImage keeps whatever value it held
                        // before.
                        DataImage = getBytes(contentResolver.openInputStream(fileUri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)

                }
            }
        } catch (e: Exception) {

            alertBase(e.toString())
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * A single extra drug formula entry built by the add dialog; the unit fields hold the code and
     * desc picked from the spinners, and image holds the JPEG bytes.
     */
    open class DrugFormulaOtherTemplate(){

        var drugFormulaName:String? = null
        var medicineRate:Double? = null
        var medicineUnitMasterCode:String? = null
        var medicineUnitMasterDesc:String? = null
        var medicineDivUnitMasterCode:String? = null
        var medicineDivUnitMasterDesc:String? = null
        var image:ByteArray? = null
    }
}
