package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

class InputPeriod1Main : BaseActivity() {

    var mFertilizerOrganicDraft = ArrayList<FertilizerFormulaTemplate>()
    var mFertilizerChemicalDraft= ArrayList<FertilizerFormulaTemplate>()
    var mFertilizerOrganicChemicalDraft = ArrayList<FertilizerFormulaTemplate>()
    var mFertilizerOtherDraft = ArrayList<FertilizerFormulaOtherTemplate>()

    var startDt: Timestamp? =null
    var endDt: Timestamp? =null

    /**
     * Opens the fertilizing dialog; the four draft lists are cleared here so rows from an earlier
     * dialog do not carry into the new entry.
     */
    private fun addFertilizingSoil(){
        mFertilizerOrganicDraft.clear()
        mFertilizerChemicalDraft.clear()
        mFertilizerOrganicChemicalDraft.clear()
        mFertilizerOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_fertilizing_soil)
        val window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Image and both dates are shared activity fields, so they are reset before each dialog; a
        // value left over from the other dialog would otherwise pass the date check below.
        DataImage = null
        startDt =null
        endDt =null

        val fertilizerOrganicRCV = dialog.findViewById(R.id.fertilizerOrganicRCV) as RecyclerView
        val fertilizerChemicalRCV = dialog.findViewById(R.id.fertilizerChemicalRCV) as RecyclerView
        val fertilizerOrganicChemicalRCV = dialog.findViewById(R.id.fertilizerOrganicChemicalRCV) as RecyclerView
        val moreRCV = dialog.findViewById(R.id.moreRCV) as RecyclerView

        val addFertilizerOrganicCV = dialog.findViewById(R.id.addFertilizerOrganicCV) as CardView
        val addFertilizerChemicalCV = dialog.findViewById(R.id.addFertilizerChemicalCV) as CardView
        val addFertilizerOrganicChemicalCV = dialog.findViewById(R.id.addFertilizerOrganicChemicalCV) as CardView
        val addMoreCV = dialog.findViewById(R.id.addMoreCV) as CardView

        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt) as EditText
        val imageCV = dialog.findViewById(R.id.imageCV) as CardView
        val imageIV = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView
        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout
        startDateEdt.setOnClickListener {
            // The last argument tells setCalendarDialog which field to fill: 0 for the start date,
            // 1 for the end date.
            setCalendarDialog(startDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2a\u0e23\u0e47\u0e08",1)
        }
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }
        // Each category adds rows through its own click handler and shows them in its own list
        // view.
        addFertilizerOrganicCV.setOnClickListener(AddFertilizerOrganicClick(this,fertilizerOrganicRCV))
        addFertilizerChemicalCV.setOnClickListener(AddFertilizerChemicalClick(this,fertilizerChemicalRCV))
        addFertilizerOrganicChemicalCV.setOnClickListener(AddFertilizerOrganicChemicalClick(this,fertilizerOrganicChemicalRCV))
        addMoreCV.setOnClickListener {
            addFertilizerFormulaOther(moreRCV)
        }

        // Saving needs both dates picked; suggestion and image may be empty or null and are stored
        // as they are.
        addRL.setOnClickListener {
            if (startDt!=null && endDt!=null){
                // The dialog closes before the entry is built, so a failure below does not leave
                // it open.
                dialog.dismiss()

                val fertilizingSoilTemplate = FertilizingSoilTemplate()
                // The template holds these same list objects, not copies; the next call of
                // addFertilizingSoil clears them, which also empties this entry's lists.
                fertilizingSoilTemplate.fertilizerOrganic = mFertilizerOrganicDraft
                fertilizingSoilTemplate.fertilizerChemical = mFertilizerChemicalDraft
                fertilizingSoilTemplate.fertilizerOrganicChemical = mFertilizerOrganicChemicalDraft
                fertilizingSoilTemplate.other = mFertilizerOtherDraft
                fertilizingSoilTemplate.startDt =startDt
                fertilizingSoilTemplate.endDt =endDt
                fertilizingSoilTemplate.suggestion = suggestionEdt.text.toString()
                fertilizingSoilTemplate.image = DataImage
                // The new entry is appended and the adapter is rebuilt so the list shows it.
                modelFertilizingSoilList.add(fertilizingSoilTemplate)
                setAdapFertilizingSoil()
            }else{
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48")
            }
        }
        dialog.show()
        // Back or an outside tap discards the dialog without saving; the drafts stay until the
        // next open clears them.
        dialog.setCancelable(true)
    }

    /**
     * Opens the watering dialog; it shares the date and image fields with addFertilizingSoil and
     * resets them in the same way.
     */
    private fun addGiveWaterDialog(){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_give_water)
        val window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        DataImage = null
        startDt =null
        endDt =null

        val timeEdt = dialog.findViewById(R.id.timeEdt) as EditText
        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2a\u0e23\u0e47\u0e08",1)
        }

        addRL.setOnClickListener {
            // Time must be non-empty as well as both dates; the text is stored unparsed.
            if (startDt!=null && endDt!=null && timeEdt.text.toString().isNotEmpty()){
                dialog.dismiss()

                val giveWaterTemplate = GiveWaterTemplate()
                // Time is kept as the raw text typed in the field.
                giveWaterTemplate.time = timeEdt.text.toString()
                giveWaterTemplate.startDt =startDt
                giveWaterTemplate.endDt =endDt
                modelGiveWaterList.add(giveWaterTemplate)
                setAdapGiveWater()
            }else{
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e30\u0e1a\u0e38\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a")
            }
        }
        dialog.show()
        dialog.setCancelable(true)
    }
    
    /**
     * Must be assigned before it is read, or a read throws UninitializedPropertyAccessException.
     */
    lateinit var imageIV: ImageView

}
