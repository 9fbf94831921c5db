package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.util.ArrayList

class InputPeriod4Main : BaseActivity() {
	lateinit var imageIV: ImageView
	var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
	var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
	var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
	var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
	var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()
	var startDt: Timestamp? = null
	var endDt: Timestamp? = null


	/**
	 * Opens the dialog for one new pour-base entry, and on confirm appends it to
	 * modelMaintenancePourBaseList.
	 */
	private fun addMaintenancePourBaseDialog() {
		// The drafts start empty for every new entry, so items picked in an earlier dialog are not
		// carried into this one.
		mHormoneDraft.clear()
		mInsecticideDraft.clear()
		mHerbicideDraft.clear()
		mDiseaseDraft.clear()
		mOtherDraft.clear()

		val dialog = Dialog(this@InputPeriod4Main)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setContentView(R.layout.dialog_add_maintenance_pour_base)
		// Sizing is applied after the content view is set, giving a full-width, content-high
		// dialog.
		dialog.window!!.setLayout( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
		// Clearing the image and both dates means the date check on confirm only passes once dates
		// are picked in this dialog.
		DataImage = null
		endDt = null
		startDt = null

		val hormoneRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.hormoneRCV)
		val insecticideRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.insecticideRCV)
		val herbicideRCV = dialog.findViewById<RecyclerView>(R.id.herbicideRCV)
		val diseaseRCV = dialog.findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.diseaseRCV)
		val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)

		val addHormoneCV = dialog.findViewById<CardView>(app.intechvalue.durian.com.R.id.addHormoneCV)
		val addInsecticideCV = dialog.findViewById<CardView>(app.intechvalue.durian.com.R.id.addInsecticideCV)
		val addHerbicideCV = dialog.findViewById<CardView>(R.id.addHerbicideCV)
		val addDiseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
		val addMoreCV = dialog.findViewById<CardView>(R.id.addMoreCV)
		val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
		val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
		val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
		val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
		val suggestionEdt = dialog.findViewById<EditText>(app.intechvalue.durian.com.R.id.suggestionEdt)
		val imageIV = dialog.findViewById<ImageView>(app.intechvalue.durian.com.R.id.imageIV)
		val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
		val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
		val herbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)

		// The herbicide section is hidden in this dialog, although its add listener is still
		// attached.
		herbicideCV.visibility = CardView.GONE

		startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)}
		endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }
		imageCV.setOnClickListener { dialogSelectTypeImage(imageIV) }

		addHormoneCV.setOnClickListener(HormoneDraftClickListener(this, hormoneRCV))
		addInsecticideCV.setOnClickListener(InsecticideDraftClickListener(this,hormoneRCV,insecticideRCV))
		addHerbicideCV.setOnClickListener(HerbicideDraftClickListener(this, hormoneRCV, herbicideRCV))
		addDiseaseCV.setOnClickListener(DiseaseDraftClickListener(this, hormoneRCV, diseaseRCV))
		addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }

		addRL.setOnClickListener {
			// Checks run in order and stop at the first failure. The failing field gets an error
			// and focus, and the dialog stays open.
			if (numberTreesEdt.text.toString().isEmpty()) {
				numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
				numberTreesEdt.requestFocus()
				return@setOnClickListener
			}
			if (waterVolumeEdt.text.toString().isEmpty()) {
				waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
				waterVolumeEdt.requestFocus()
				return@setOnClickListener
			}

			// Both dates must be chosen; either one missing blocks saving.
			if (startDt == null || endDt == null){
				alertBase("กรุณาเลือกวันที่")
				return@setOnClickListener
			}

			// The dialog is dismissed only after every check has passed.
			dialog.dismiss()

			val model = MaintenancePourBaseTemplate()
			model.hormone = mHormoneDraft
			model.insecticide = mInsecticideDraft
			model.herbicide = mHerbicideDraft
			model.disease = mDiseaseDraft
			model.other = mOtherDraft
			// Only emptiness was checked above, so this relies on the field holding an integer.
			model.numberTrees = numberTreesEdt.text.toString().toInt()
			model.waterVolume = waterVolumeEdt.text.toString().toInt()
			model.startDt = startDt
			model.endDt = endDt
			model.suggestion = suggestionEdt.text.toString()
			model.image = DataImage
			// The entry is appended first, then the list display is rebuilt from it.
			modelMaintenancePourBaseList.add(model)

			setAdapMaintenancePourBase()
		}

		dialog.show()
		// Cancelling closes the dialog without adding anything.
		dialog.setCancelable(true)
	}


}
