package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter

class InputPeriod2InjectionSubstance: BaseActivity() {

    lateinit var imageIV: ImageView
    lateinit var dialog: Dialog

    private var period2: Period2? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    var dataImageMore: ByteArray? = null

    private fun addSubstanceGeneral(){ // dialog
        val model = InjectionSubstanceGeneralTemplate()
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_inject_substance)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // The shared image and date fields are cleared on each opening so that values picked in an
        // earlier dialog cannot pass the checks or end up in this model.
        DataImage = null
        dataImageMore = null
        endDt = null
        startDt = null
        val code = ArrayList<String>()
        val desc = ArrayList<String>()

        val titleTV = dialog.findViewById(R.id.titleTV) as TextView
        val injectSubstanceRCV = dialog.findViewById<RecyclerView>(R.id.injectSubstanceRCV) as RecyclerView
        val suggestionEdt = dialog.findViewById(R.id.suggestionEdt) as EditText
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV) as ImageView
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV) as CardView
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL) as RelativeLayout
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt) as EditText
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt) as EditText
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt) as EditText

        val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt) as EditText
        val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP) as Spinner
        val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP) as Spinner

        val drugFormulaMoreNameEdt = dialog.findViewById<EditText>(R.id.drugFormulaMoreNameEdt) as EditText
        val medicineRateMoreEdt = dialog.findViewById<EditText>(R.id.medicineRateMoreEdt) as EditText
        val imageMoreCV = dialog.findViewById<CardView>(R.id.imageMoreCV) as CardView
        val imageMoreIV = dialog.findViewById<ImageView>(R.id.imageMoreIV) as ImageView
        val medicineUnitMoreSP = dialog.findViewById<Spinner>(R.id.medicineUnitMoreSP) as Spinner
        val medicineDivUnitMoreSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitMoreSP) as Spinner

        titleTV.text = "สารทั่วไป"

        // code and desc are filled in step: the spinner shows desc, and the selected position is
        // used to look up the matching code.
        var i=0
        while (i < period2!!.medicineUnit.size){
            code.add(period2!!.medicineUnit[i].code)
            desc.add(period2!!.medicineUnit[i].desc)
            i++
        }
        // A spinner fires onItemSelected for its first item once it is laid out, so each unit
        // field starts as the first code unless the user picks another, provided the list is not
        // empty.
        var adapterUnit: ArrayAdapter<*> = ArrayAdapter<Any?>(this,android.R.layout.simple_dropdown_item_1line,desc)
        medicineUnitSP.setAdapter(adapterUnit)
        medicineUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineUnit = code[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The extra-formula unit spinner gets its own adapter over the same desc list, so both
        // spinners map positions to the same codes.
        adapterUnit = ArrayAdapter<Any?>(this,android.R.layout.simple_dropdown_item_1line,desc)
        medicineUnitMoreSP.setAdapter(adapterUnit)
        medicineUnitMoreSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.drugFormulaMoreUnit = code[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        val divCode = ArrayList<String>()
        val divDesc = ArrayList<String>()

        i = 0
        while (i < period2!!.medicineDivUnit.size){
            divCode.add(period2!!.medicineDivUnit[i].code)
            divDesc.add(period2!!.medicineDivUnit[i].desc)
            i++
        }


        medicineDivUnitSP.adapter = ArrayAdapter<Any?>(this,android.R.layout.simple_dropdown_item_1line,divDesc)
        medicineDivUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineDivUnit = divCode[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        medicineDivUnitMoreSP.adapter = ArrayAdapter<Any?>(this,android.R.layout.simple_dropdown_item_1line,divDesc)
        medicineDivUnitMoreSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.drugFormulaMoreDivUnit = divCode[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val masterImage = MasterImage()
        val master = period2!!.substanceGeneral
        // Selecting a grid cell copies id, name and active name from period2.substanceGeneral at
        // that position; a later tap replaces the earlier choice.
        val listener = object : SelectMasterImageAdapter.ItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                model.substanceGeneralId =  master[position].substanceGeneralId
                model.substanceGeneralName =  master[position].substanceGeneralName
                model.substanceGeneralActiveName =  master[position].substanceGeneralActiveName
            }
        }
        injectSubstanceRCV.adapter = SelectMasterImageAdapter(this,this,master,masterImage,listener)
        injectSubstanceRCV.layoutManager = GridLayoutManager(this,2,RecyclerView.VERTICAL,false)


        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }
        imageMoreCV.setOnClickListener {
            dialogSelectTypeImage(imageMoreIV)
        }

        // The last argument chooses which shared field the picked date is written to: 0 for
        // startDt and 1 for endDt, which the checks on save read.
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }
        addRL.setOnClickListener {
            // Any one of the three extra-formula inputs switches on the checks below that require
            // all three, so a half-filled extra formula is refused rather than saved partly.
            val chkSubBool = drugFormulaMoreNameEdt.text.toString().length > 0
                    || medicineRateMoreEdt.text.toString().length > 0
                    || dataImageMore != null
            // A substance counts as chosen either from the grid (substanceGeneralId set) or
            // through the extra formula, which is in play as soon as its name, rate or image is
            // given. With neither, the dialog stays open.
            if(model.substanceGeneralId.isNullOrEmpty() && !chkSubBool){
                alertBase("กรุณาระบุสาร")
                return@setOnClickListener
            }else if(!model.substanceGeneralId.isNullOrEmpty()
                && medicineRateEdt.text.toString().isEmpty()){
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }
            // A rate typed without a grid substance is refused even when the extra formula is
            // filled, because that rate would have no substance to belong to.
            if(medicineRateEdt.text.toString().isNotEmpty()
                && model.substanceGeneralId.isNullOrEmpty()){
                alertBase("กรุณาระบุสาร")
                return@setOnClickListener
            }
            if(chkSubBool){
                if(drugFormulaMoreNameEdt.text.toString().isEmpty()){
                    drugFormulaMoreNameEdt.error = "กรุณากรอกชื่อสุตร"
                    drugFormulaMoreNameEdt.requestFocus()
                    return@setOnClickListener
                }

                if(medicineRateMoreEdt.text.toString().isEmpty()){
                    medicineRateMoreEdt.error = "กรุณากรอกอัตราการใช้"
                    medicineRateMoreEdt.requestFocus()
                    return@setOnClickListener
                }

                if(dataImageMore == null){
                    alertBase("เพิ่มภาพ")
                    return@setOnClickListener
                }
            }

            if(waterVolumeEdt.text.toString().isEmpty()){
                waterVolumeEdt.error = "กรุณากรอกจำนวนลิตร"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }
            if(numberTreesEdt.text.toString().isEmpty()){
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }

            if(startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }

            // The dialog is dismissed only after every check has passed; each failed check returns
            // early and leaves it open with the typed values intact.
            dialog.dismiss()

            // The rate is stored only when typed; when it is empty the model keeps its default,
            // since the extra formula alone is a valid entry.
            if(medicineRateEdt.text.toString().length > 0)
                model.medicineRate = medicineRateEdt.text.toString().toDouble()

            model.substanceMoreName = drugFormulaMoreNameEdt.text.toString()
            model.medicineRateMore = if(medicineRateMoreEdt.text.toString().isEmpty())
                null else medicineRateMoreEdt.text.toString().toDouble()
            model.drugFormulaMoreImage = dataImageMore
            model.imagePath

            model.startDt = startDt
            model.endDt = endDt
            model.image = DataImage

            // Only emptiness of these fields is checked above, so text that is not a whole number
            // throws here, after the dialog is already dismissed.
            model.waterVolume = waterVolumeEdt.text.toString().toInt()
            model.numberTrees = numberTreesEdt.text.toString().toInt()
            model.suggestion = suggestionEdt.text.toString()

            // Each confirmed save appends a new model, created when the dialog opened, and then
            // redraws the list.
            modelInjectionSubstanceGeneralList.add(model)
            setAdapSubstanceGeneral()
        }

        dialog.show()
        dialog.setCancelable(true)
    }
}
