package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.Window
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

class InputPeriod2InjectionSubstance : BaseActivity() {

	lateinit var dialog : Dialog
	lateinit var imageIV : ImageView
	var dataImageMore: ByteArray?= null

	private var period2 : Period2? = null
	var startDt : Timestamp? = null
	var endDt : Timestamp? = null

	// Builds the dialog used to add an injection substance catch-leaves entry: spinners,
	// image pickers, date fields, the substance list and the save button.
	private fun addSubstanceCatchLeaves() {
		val m = InjectionSubstanceCatchLeavesTemplate()
		dialog = Dialog(this)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setContentView(R.layout.dialog_add_inject_substance_catch_leaves)
		dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
		// Image and date holders are shared fields on the activity. They are reset here so a new
		// dialog never carries over an image or dates picked in an earlier one.
		DataImage = null
		dataImageMore = null
		endDt = null
		startDt = null

		val titleTV = dialog.findViewById<TextView>(R.id.titleTV)

		val injectSubstanceRCV = dialog.findViewById<RecyclerView>(R.id.injectSubstanceRCV)
		val drugFormulaMoreNameEdt = dialog.findViewById<EditText>(R.id.drugFormulaMoreNameEdt)
		val medicineRateMoreEdt = dialog.findViewById<EditText>(R.id.medicineRateMoreEdt)
		val medicineUnitMoreSP = dialog.findViewById<Spinner>(R.id.medicineUnitMoreSP)
		val medicineDivUnitMoreSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitMoreSP)
		val imageMoreCV = dialog.findViewById<CardView>(R.id.imageMoreCV)
		val imageMoreIV = dialog.findViewById<ImageView>(R.id.imageMoreIV)

		val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
		val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
		val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)

		val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
		val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
		val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
		val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
		val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)

		val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
		val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
		val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
		titleTV.text = "สารจับใบ"

//		==== ใช้เสมอ ============================================================

		val listMUC = ArrayList<String>()
		val listMUD = ArrayList<String>()
		// Codes and descriptions are filled in parallel, so index i in listMUC matches index i in
		// listMUD. The listeners rely on this to map a selected description back to its code.
		for(muc in 0 until period2!!.medicineUnit.size) {
			listMUC.add(period2!!.medicineUnit[muc].code)
			listMUD.add(period2!!.medicineUnit[muc].desc)
		}
		val medicineUnitList: List<String> = listMUD
		medicineUnitSP.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,medicineUnitList)
		medicineUnitSP.onItemSelectedListener = MedicineUnitSelectListener(m, listMUC, listMUD)
		// The main and extra unit spinners share the same list but have separate listeners, so
		// each writes to its own field of m.
		medicineUnitMoreSP.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,medicineUnitList)
		medicineUnitMoreSP.onItemSelectedListener = MedicineUnitMoreSelectListener(m, listMUC, listMUD)

		val listMUDC = ArrayList<String>()
		val listMUDD = ArrayList<String>()
		for(mdu in 0 until period2!!.medicineDivUnit.size) {
			listMUDC.add(period2!!.medicineDivUnit[mdu].code)
			listMUDD.add(period2!!.medicineDivUnit[mdu].desc)
		}
		val medicineDivUnitList: List<String> = listMUDD
		medicineDivUnitSP.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,medicineDivUnitList)
		medicineDivUnitSP.onItemSelectedListener = MedicineDivUnitSelectListener(m, listMUDC, listMUDD)
		medicineDivUnitMoreSP.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,medicineDivUnitList)
		medicineDivUnitMoreSP.onItemSelectedListener = MedicineDivUnitMoreSelectListener(m, listMUDC, listMUDD)

		val substanceImage = MasterImage()
		val substanceCatchLeaves = period2!!.substanceCatchLeaves
		injectSubstanceRCV.adapter = SelectMasterImageAdapter(this,this, substanceCatchLeaves, substanceImage,
			SubstanceImageAdapterListener(m, substanceCatchLeaves))

		// Two columns. For example, five substances lay out as three rows.
		injectSubstanceRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)


		imageCV.setOnClickListener { dialogSelectTypeImage(imageIV) }
		imageMoreCV.setOnClickListener { dialogSelectTypeImage(imageMoreIV) }

		// The third argument picks which date field is set: 0 for the start date and 1 for the end
		// date. The save button checks that both were set.
		startDateEdt.setOnClickListener {
			setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
		endDateEdt.setOnClickListener {
			setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }

		addRL.setOnClickListener {

			// true when any of the extra formula fields has been filled in
			var more = true

			if (drugFormulaMoreNameEdt.text.toString().isEmpty() &&
				medicineRateMoreEdt.text.toString().isEmpty() &&
				dataImageMore == null){
				more = false
			}

			// Only one of the two formula sources is required, the selected substance or the extra
			// formula. This branch rejects the form when neither is present.
			if((m.substanceCatchLeavesId == null || m.substanceCatchLeavesId!!.isEmpty()) && !more ) {
				alertBase("กรุณาระบุสาร")
				return@setOnClickListener
			}else if(!(m.substanceCatchLeavesId == null || m.substanceCatchLeavesId!!.isEmpty())  && medicineRateEdt.text.toString().isEmpty()) {
				medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
				medicineRateEdt.requestFocus()
				return@setOnClickListener
			} else if (medicineRateEdt.text.toString().isNotEmpty() && (m.substanceCatchLeavesId == null || m.substanceCatchLeavesId!!.isEmpty())) {
				alertBase("กรุณาระบุสาร")
				return@setOnClickListener
			}

			if (more && drugFormulaMoreNameEdt.text.toString().isEmpty()) {
				drugFormulaMoreNameEdt.error = "กรุณากรอกชื่อสุตร"
				drugFormulaMoreNameEdt.requestFocus()
				return@setOnClickListener
			} else if (more && medicineRateMoreEdt.text.toString().isEmpty()) {
				medicineRateMoreEdt.error = "กรุณากรอกอัตราการใช้"
				medicineRateMoreEdt.requestFocus()
				return@setOnClickListener
			}else if (more && dataImageMore == null){
				alertBase("เพิ่มภาพ")
				return@setOnClickListener
			}else if (waterVolumeEdt.text.toString().isEmpty()) {
				waterVolumeEdt.error = "กรุณากรอกจำนวนลิตร"
				waterVolumeEdt.requestFocus()
				return@setOnClickListener
			}
			else if (startDt == null || endDt == null) {
				alertBase("กรุณาระบุข้อมูลให้ครบ")
				return@setOnClickListener
			}

			// The dialog is dismissed only after every check has passed. Each failed check returns
			// early, leaving the dialog open with its entered values.
			dialog.dismiss()

			m.substanceMoreName = drugFormulaMoreNameEdt.text.toString()
			// An empty extra rate is stored as null rather than parsed, because the extra formula
			// is optional.
			m.medicineRateMore = if(medicineRateMoreEdt.text.toString().isEmpty()) null else medicineRateMoreEdt.text.toString().toDouble()
			m.drugFormulaMoreImage = dataImageMore

			m.medicineRate = medicineRateEdt.text.toString().toDouble()
			m.startDt = startDt
			m.endDt = endDt
			m.image = DataImage
			// Parsed as an Int, so the water volume field must hold a whole number, for example
			// "200" and not "200.5".
			m.waterVolume = waterVolumeEdt.text.toString().toInt()
			m.suggestion = suggestionEdt.text.toString()
			// The same template object m was also handed to the spinner and image listeners when
			// the dialog was built. Their selections were written into m before this point, and m
			// is appended as one entry.
			modelInjectionSubstanceCatchLeavesList.add(m)

			setAdapSubstanceCatchLeaves()

		}

		dialog.show()
		dialog.setCancelable(true)

	}

}
