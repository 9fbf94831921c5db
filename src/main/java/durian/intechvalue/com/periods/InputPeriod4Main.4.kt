package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

class InputPeriod4Main : BaseActivity() {

    /**
     * Null until a date is picked; each dialog resets both, and a save is refused while either is
     * null.
     */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    // PHOTO
    lateinit var imageIV: ImageView

    // Formulas collected while the fertilizing-soil dialog is open
    val mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    val mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    val mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    val mFertilizerOtherDraft: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList()

    // Dialog for adding a fertilizing-soil record with its formulas, dates, suggestion and photo
    private fun addFertilizingSoil() {
        // The drafts are reset before the dialog opens so formulas from an earlier, possibly
        // cancelled, dialog do not carry into the new record.
        mFertilizerOrganicDraft.clear()
        mFertilizerChemicalDraft.clear()
        mFertilizerOrganicChemicalDraft.clear()
        mFertilizerOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_fertilizing_soil)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // Shared fields are cleared so a date or photo picked in a previous dialog cannot satisfy
        // the save check below; cancelling leaves them null.
        DataImage = null
        startDt = null
        endDt = null

        var fertilizerOrganicRCV: RecyclerView = dialog.findViewById(R.id.fertilizerOrganicRCV)
        var fertilizerChemicalRCV: RecyclerView = dialog.findViewById(R.id.fertilizerChemicalRCV)
        var fertilizerOrganicChemicalRCV: RecyclerView = dialog.findViewById(R.id.fertilizerOrganicChemicalRCV)
        var moreRCV: RecyclerView = dialog.findViewById(R.id.moreRCV)

        var addFertilizerOrganicCV: CardView = dialog.findViewById(R.id.addFertilizerOrganicCV)
        var addFertilizerChemicalCV: CardView = dialog.findViewById(R.id.addFertilizerChemicalCV)
        var addFertilizerOrganicChemicalCV: CardView = dialog.findViewById(R.id.addFertilizerOrganicChemicalCV)
        var addMoreCV: CardView = dialog.findViewById(R.id.addMoreCV)

        var startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        var endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        var suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        var imageCV: CardView = dialog.findViewById(R.id.imageCV)
        var imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        var addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            // The last argument selects which field the picker fills: 0 writes startDt, 1 writes
            // endDt, as the save check relies on.
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addFertilizerOrganicCV.setOnClickListener(InputPeriod4MainAddFertilizingSoilClick4(this, fertilizerOrganicRCV));
        addFertilizerChemicalCV.setOnClickListener(InputPeriod4MainAddFertilizingSoilClick5(this, fertilizerChemicalRCV));
        addFertilizerOrganicChemicalCV.setOnClickListener(InputPeriod4MainAddFertilizingSoilClick6(this, fertilizerOrganicChemicalRCV));
        addMoreCV.setOnClickListener {
            addFertilizerFormulaOther(moreRCV)
        }

        // Saving needs both dates; the drafts become the new record's formula lists
        addRL.setOnClickListener {
            // Only the two dates are required; the formula lists may be empty, the suggestion may
            // be an empty string and the photo may be null.
            if(startDt != null && endDt != null) {
                // The dialog closes before the record is built; the values are read from fields
                // and views that outlive the dismissal.
                dialog.dismiss()

                var mTemplate = FertilizingSoilTemplate()
                // The record holds these same list objects, not copies; the next
                // addFertilizingSoil call clears them, which also empties the formulas of the
                // record saved here.
                mTemplate.fertilizerOrganic = mFertilizerOrganicDraft
                mTemplate.fertilizerChemical = mFertilizerChemicalDraft
                mTemplate.fertilizerOrganicChemical = mFertilizerOrganicChemicalDraft
                mTemplate.other = mFertilizerOtherDraft

                mTemplate.startDt = startDt
                mTemplate.endDt = endDt
                mTemplate.suggestion = suggestionEdt.text.toString()
                mTemplate.image = DataImage
                // The list is changed first so the refreshed adapter already shows the new record.
                modelFertilizingSoilList.add(mTemplate)

                setAdapFertilizingSoil()
            } else {
                alertBase("กรุณาเลือกวันที่")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    // Dialog for adding a watering record with its time and date range
    private fun addGiveWaterDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_give_water)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // Only the dates are used here, but the photo is reset too so a stale image is not left
        // for the next dialog.
        DataImage = null
        startDt = null
        endDt = null

        var timeEdt: EditText = dialog.findViewById(R.id.timeEdt)
        var startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        var endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)

        var addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            // Unlike the fertilizing dialog, the time text must also be non-empty; whitespace-only
            // text still passes.
            if(startDt != null && endDt != null && timeEdt.text.toString().isNotEmpty()) {
                dialog.dismiss()

                var mTemplate = GiveWaterTemplate()
                mTemplate.time = timeEdt.text.toString()
                mTemplate.startDt = startDt
                mTemplate.endDt = endDt

                modelGiveWaterList.add(mTemplate)
                setAdapGiveWater()
            } else {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

}
