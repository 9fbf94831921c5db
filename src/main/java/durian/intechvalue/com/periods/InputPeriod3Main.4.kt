/*
 * Collects fertilizing-soil and watering entries through two modal dialogs and appends each
 * confirmed entry to a list that is then re-bound for display. Both dialogs share the activity
 * fields startDt, endDt and DataImage, so each dialog resets them on open, and setCalendarDialog
 * fills them from the date pickers. The fertilizing dialog also gathers four draft lists of
 * fertilizer formulas. On confirm, it copies those lists and the dates into a
 * FertilizingSoilTemplate, while the watering dialog builds a GiveWaterTemplate. A start date must
 * be picked before an end date is accepted.
 */
package durian.intechvalue.com.periods

import android.app.DatePickerDialog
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
import java.util.Calendar
import java.util.Date

class InputPeriod3Main : BaseActivity() {

    /**
     * Draft lists for the open fertilizing dialog, keyed by fertilizer kind; the add-listeners and
     * addFertilizerFormulaOther receive this activity or the matching RecyclerView, and the
     * confirm handler snapshots these lists into the saved entry.
     */
    var mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerOtherDraft: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList()
    /**
     * Opens the fertilizing-soil dialog; nothing is stored until addRL is tapped with both dates
     * set, and a dismissed dialog leaves the list of entries unchanged.
     */
    private fun addFertilizingSoil() {

        // Clearing here keeps rows added in a previous, possibly cancelled dialog out of the new
        // entry.
        mFertilizerOrganicDraft.clear()
        mFertilizerChemicalDraft.clear()
        mFertilizerOrganicChemicalDraft.clear()
        mFertilizerOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_fertilizing_soil)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The shared fields still hold values from the last dialog, so they must be nulled or a
        // new entry could reuse old dates or an old image.
        DataImage = null
        startDt = null
        endDt = null

        val fertilizerOrganicRCV : RecyclerView = dialog.findViewById(R.id.fertilizerOrganicRCV)
        val fertilizerChemicalRCV : RecyclerView = dialog.findViewById(R.id.fertilizerChemicalRCV)
        val fertilizerOrganicChemicalRCV : RecyclerView = dialog.findViewById(R.id.fertilizerOrganicChemicalRCV)
        val moreRCV : RecyclerView = dialog.findViewById(R.id.moreRCV)

        val addFertilizerOrganicCV : CardView = dialog.findViewById(R.id.addFertilizerOrganicCV)
        val addFertilizerChemicalCV : CardView = dialog.findViewById(R.id.addFertilizerChemicalCV)
        val addFertilizerOrganicChemicalCV : CardView = dialog.findViewById(R.id.addFertilizerOrganicChemicalCV)
        val addMoreCV : CardView = dialog.findViewById(R.id.addMoreCV)

        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        // Type 0 writes startDt and type 1 writes endDt; the same EditText is passed so the picker
        // can show the chosen date in it.
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addFertilizerOrganicCV.setOnClickListener(AddFertilizerOrganicListener(this,fertilizerOrganicRCV))
        addFertilizerChemicalCV.setOnClickListener(AddFertilizerChemicalListener(this,fertilizerChemicalRCV))
        addFertilizerOrganicChemicalCV.setOnClickListener(AddFertilizerOrganicChemicalListener(this,fertilizerOrganicChemicalRCV))

        addMoreCV.setOnClickListener {
            addFertilizerFormulaOther(moreRCV)
        }

        addRL.setOnClickListener {
            // Only the two dates are required; the suggestion text, the image and all formula
            // lists may be empty.
            if (startDt != null && endDt != null) {
                dialog.dismiss()

                val mFertilizingSoil = FertilizingSoilTemplate()
                // The four draft lists are copied, so the next addFertilizingSoil call clearing
                // them at its start leaves the lists already stored in this entry intact.
                mFertilizingSoil.fertilizerOrganic = ArrayList(mFertilizerOrganicDraft)
                mFertilizingSoil.fertilizerChemical = ArrayList(mFertilizerChemicalDraft)
                mFertilizingSoil.fertilizerOrganicChemical = ArrayList(mFertilizerOrganicChemicalDraft)
                mFertilizingSoil.other = ArrayList(mFertilizerOtherDraft)
                // startDt and endDt are activity fields, so these Timestamp references are read at
                // tap time, after the pickers have set them.
                mFertilizingSoil.startDt = startDt
                mFertilizingSoil.endDt = endDt
                mFertilizingSoil.suggestion = suggestionEdt.text.toString()
                mFertilizingSoil.image = DataImage
                // The entry is appended and then setAdapFertilizingSoil is called so the list
                // display picks it up.
                modelFertilizingSoilList.add(mFertilizingSoil)
                setAdapFertilizingSoil()
            }else{
                alertBase( "กรุณาเลือกวันที่")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Shared by both dialogs and by the picker callbacks in setCalendarDialog; null means no date
     * has been picked since the last dialog opened.
     */
    var startDt :Timestamp? = null
    var endDt :Timestamp? = null
    lateinit var imageIV: ImageView
    /**
     * Shows a date picker preset to today and, on selection, stores the date in startDt or endDt
     * according to type; type values other than 0 and 1 change nothing.
     */
    private fun setCalendarDialog(textEditText: EditText, title: String, type: Int) {
        val myCalendar = Calendar.getInstance()

        // The calendar starts at the current moment and only year, month and day are replaced, so
        // the stored Timestamp keeps the time of day at which the picker was opened.
        val date = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, month)
            myCalendar.set(Calendar.DAY_OF_MONTH, day)

            val selectedDate: Date = myCalendar.time

            if (type == 0) {
                textEditText.setText(LibDateTime.intentToMonthThai(LibDateTime.setDateTimeToString(myCalendar.time)))
                startDt = Timestamp(selectedDate)
            }else if (type == 1){
                // An end date is accepted only after a start exists and it is strictly later: a
                // start picked on day 5 at 09:00 and an end picked on day 5 at 09:05 passes, but
                // an end dated day 4 is rejected and endDt keeps its previous value.
                if(startDt != null && selectedDate > startDt!!.toDate()){
                    textEditText.setText(LibDateTime.intentToMonthThai(LibDateTime.setDateTimeToString(myCalendar.time)))
                    endDt = Timestamp(selectedDate)
                }else{
                    alertBase("วันที่สิ้นสุดจะต้องมากกว่าวันที่เริ่มต้น")
                }
            }
        }

        // Month from Calendar is zero-based, matching what DatePickerDialog expects and returns.
        DatePickerDialog(this,
                date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show()



    }

    /**
     * Opens the watering dialog; it reuses startDt and endDt with the same picker rules as the
     * fertilizing dialog.
     */
    private fun addGiveWaterDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_give_water)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // DataImage is cleared even though this dialog collects no image, so a later fertilizing
        // entry cannot inherit one picked earlier.
        DataImage = null
        startDt = null
        endDt = null

        val timeEdt: EditText = dialog.findViewById(R.id.timeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            // Unlike the fertilizing dialog, the time text must also be non-empty; it is stored as
            // typed, with no parsing.
            if (startDt != null && endDt != null && timeEdt.text.toString().isNotEmpty()) {
                dialog.dismiss()
                val mGiveWater = GiveWaterTemplate()
                mGiveWater.time = timeEdt.text.toString()
                mGiveWater.startDt = startDt
                mGiveWater.endDt = endDt

                // The entry is appended, and then setAdapGiveWater is called so the display
                // reflects it.
                modelGiveWaterList.add(mGiveWater)
                setAdapGiveWater()
            }else{
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * One confirmed fertilizing entry; its lists are copies taken on confirm, and image holds the
     * DataImage bytes or null.
     */
    class FertilizingSoilTemplate(
            var fertilizerOrganic: ArrayList<FertilizerFormulaTemplate> = ArrayList(),
            var fertilizerChemical: ArrayList<FertilizerFormulaTemplate> = ArrayList(),
            var fertilizerOrganicChemical: ArrayList<FertilizerFormulaTemplate> = ArrayList(),
            var other: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList(),
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var suggestion: String? = null,
            var image: ByteArray? = null
    )

    /**
     * One confirmed watering entry: the time text plus the start and end Timestamps.
     */
    class GiveWaterTemplate(
            var time: String = "",
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null
    )

    /**
     * One formula row in the organic, chemical or organic-chemical lists; every field is free text
     * that defaults to an empty string.
     */
    class FertilizerFormulaTemplate(
            var fertilizerNo1Draft: String? = "",
            var fertilizerNo2Draft: String? = "",
            var fertilizerNo3Draft: String? = "",
            var fertilizerNo4Draft: String? = "",
            var feet: String? = "",
            var tree: String? = ""
    )

    /**
     * One row in the other list, with a free-text name instead of the four numbered draft fields.
     */
    class FertilizerFormulaOtherTemplate(
            var nameIndraft: String? = "",
            var feet: String? = "",
            var tree: String? = ""
    )
}
