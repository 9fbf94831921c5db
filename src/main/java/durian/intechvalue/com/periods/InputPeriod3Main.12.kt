/*
 * Collects a drug or fertilizer formula entry through a modal dialog for this activity and passes
 * the filled template to a callback supplied by the caller. Constructing SelectMedicine or
 * SelectFertilizer builds and shows the dialog from its init block, so creating the object is the
 * whole call. Each dialog owns one fresh template that its listeners fill in place. A grid tap
 * sets the formula code, the spinners (medicine only) set the unit and division-unit codes with
 * their texts, and the add button checks the fields before passing the template on and dismissing.
 * The medicine dialog reads its unit lists from period3, so that field has to be set before
 * SelectMedicine is built.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter

/**
 * Activity that holds the period-3 data and plan schedules and hosts both selection dialogs as
 * inner classes, which reach period3 through the enclosing instance.
 */
class InputPeriod3Main: BaseActivity() {
    val glideHelper = GlideHelper.instance

    val TAG = InputPeriod3Main::class.java.simpleName

    /**
     * Source of the medicineUnit and medicineDivUnit option lists for the medicine dialog; it is
     * dereferenced with !!, so it must be non-null before SelectMedicine is constructed.
     */
    var period3: Period3? = null
    private var planScheduleA: Period3Plan? = null
    private var planScheduleB: Period3Plan? = null
    private var planScheduleA2A: Period3Plan? = null
    private var planScheduleB2A: Period3Plan? = null
    var ppScheduleA: Period3Plan? = null
    var ppScheduleB: Period3Plan? = null
    private var periodId: Int = 0
    private var farmerId: String? = null
    val dialogLoadding = DialogLoadding()

    /**
     * Shows the add-drug-formula dialog as soon as it is created; mDraft is used only to filter
     * which images are offered, and the result goes to itemClick.
     */
    inner class SelectMedicine(val activity: Activity,
                               val RCV: RecyclerView,
                               val mDraft: ArrayList<DrugFormulaTemplate>,
                               val masterAll: ArrayList<MasterImage>,
                               val title: String,
                               val itemClick: SelectListener){

        // Because the dialog is built and shown here, there is no separate show call, and each new
        // instance opens another dialog.
        init {
            addHormone()
        }

        private fun addHormone(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            val window: Window = dialog.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The single template that the grid, both spinners and the add button all write into;
            // the callback receives this same object.
            var m = DrugFormulaTemplate()
            var masterImage = ArrayList<MasterImage>()
            // offer every image that is not matched by exactly one draft entry
            for (item in masterAll){
                var check:Boolean = false
                var temp:DrugFormulaTemplate? = null
                for (itemDraft in mDraft){
                    if (itemDraft.drugFormulaId == item.code){
                        if (!check) {
                            check = true
                            temp = itemDraft
                        } else {
                            temp = null
                            break
                        }
                    }
                }
                // Example: with image codes A, B, C and draft ids A, B, B, A matches once and is
                // left out, B matches twice so temp is reset and B is offered, and C matches
                // nothing and is offered.
                if (temp == null){
                    masterImage.add(item)
                }
            }
            val txtTitle = dialog.findViewById<TextView>(R.id.titleName)
            val drugFormulaRCV = dialog.findViewById<RecyclerView>(R.id.drugFormulaRCV)
            val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
            val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
            txtTitle.text = title
            // The grid shows the filtered list, and AddHormoneAdapterListener indexes that same
            // list by position, so both must receive masterImage rather than masterAll.
            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, masterImage,MasterImage(),
                AddHormoneAdapterListener(m,masterImage))
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
            var spMedicineUnitToday:ArrayList<String> = ArrayList()
            var spMedicineUnitTodayText:ArrayList<String> = ArrayList()
            // Codes and display texts are filled in one loop, so the two lists have equal length
            // and a spinner position picks the matching entry in each.
            for (i in 0 until period3!!.medicineUnit.size) {
                spMedicineUnitToday.add(period3!!.medicineUnit.get(i).code)
                spMedicineUnitTodayText.add(period3!!.medicineUnit.get(i).desc)
            }
            medicineUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, spMedicineUnitTodayText)
            // Android spinners report their initial selection once laid out, so the first unit is
            // normally stored in m without the user touching the spinner.
            medicineUnitSP?.onItemSelectedListener = AddHormoneUnitListener(m,spMedicineUnitToday,spMedicineUnitTodayText)
            var spMedicineDivUnitToday:ArrayList<String> = ArrayList()
            var spMedicineDivUnitTodayText:ArrayList<String> = ArrayList()
            for (i in 0 until period3!!.medicineDivUnit.size) {
                spMedicineDivUnitToday.add(period3!!.medicineDivUnit.get(i).code)
                spMedicineDivUnitTodayText.add(period3!!.medicineDivUnit.get(i).desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, spMedicineDivUnitTodayText)
            medicineDivUnitSP?.onItemSelectedListener = AddHormoneDivUnitListener(m,spMedicineDivUnitToday,spMedicineDivUnitTodayText)
            // The click listener validates and delivers m; the dialog stays open until every check
            // passes.
            addRL!!.setOnClickListener(AddHormoneClickListener(m,medicineRateEdt,dialog))
            dialog.show()
        }

        // Copies the code of the tapped image into the template; position refers to the filtered
        // list shown in the grid, not to masterAll.
        inner class AddHormoneAdapterListener(private var m: DrugFormulaTemplate,
                                              private val masterImage: ArrayList<MasterImage>): SelectMasterImageAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                m.drugFormulaId = masterImage.get(position).code
            }
        }

        // Writes both the code and its display text for the chosen position; data and dataText are
        // the parallel lists built in addHormone.
        inner class AddHormoneUnitListener(private var m: DrugFormulaTemplate,private val data: ArrayList<String>
                                              ,private val dataText: ArrayList<String>): AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                m.medicineUnit = data.get(position)
                m.medicineUnitText = dataText.get(position)
            }
        }

        inner class AddHormoneDivUnitListener(private var m: DrugFormulaTemplate,private val data: ArrayList<String>
                                              ,private val dataText: ArrayList<String>): AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                m.medicineDivUnit = data.get(position)
                m.medicineDivUnitText = dataText.get(position)
            }
        }

        // Checks formula, unit, division unit and rate in that order and shows the same alert for
        // the first one found empty; only when all are filled does it parse the rate, call the
        // callback and close the dialog.
        inner class AddHormoneClickListener(private var m: DrugFormulaTemplate,private var medicineRateEdt: EditText
                                            ,private val dialog: Dialog): View.OnClickListener {
            override fun onClick(view: View) {
                if(m.drugFormulaId==""){
                    Toast.makeText(activity, activity!!.resources.getString(R.string.alertSelected), Toast.LENGTH_SHORT).show()
                } else if(m.medicineUnit==""){
                    Toast.makeText(activity, activity!!.resources.getString(R.string.alertSelected), Toast.LENGTH_SHORT).show()
                }else if(m.medicineDivUnit==""){
                    Toast.makeText(activity, activity!!.resources.getString(R.string.alertSelected), Toast.LENGTH_SHORT).show()
                }else if(medicineRateEdt.text.toString()==""){
                    Toast.makeText(activity, activity!!.resources.getString(R.string.alertSelected), Toast.LENGTH_SHORT).show()
                }else{
                    m.medicineRate = medicineRateEdt.text.toString().toDouble()
                    // The callback fires before dismiss, so the receiver gets m while the dialog
                    // is still showing.
                    itemClick.onMyClick(m)
                    dialog.dismiss()
                }
            }
        }

    }

    /**
     * Callback for SelectMedicine; it receives the template after the formula, both units and the
     * rate have passed the checks.
     */
    interface SelectListener{
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Fertilizer version of SelectMedicine with no unit spinners: the template collects only the
     * formula code from the grid and the value typed in the rate field.
     */
    inner class SelectFertilizer(val activity: Activity,
                                 val RCV: RecyclerView,
                                 val mDraft: ArrayList<FertilizerFormulaTemplate>,
                                 val masterAll: ArrayList<MasterImage>,
                                 val title: String,
                                 val itemClick: SelectFertilizerListener){

        init {
            add()
        }
        private fun add(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_fertilizer_formula)
            val window: Window = dialog.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            var m = FertilizerFormulaTemplate()
            var masterImage = ArrayList<MasterImage>()
            // offer every image that is not matched by exactly one draft entry
            for (item in masterAll){
                var check:Boolean = false
                var temp:FertilizerFormulaTemplate? = null
                // A second matching draft clears temp and stops the scan, so any later drafts for
                // this image are not examined.
                for (itemDraft in mDraft){
                    if (itemDraft.fertilizerFormulaId == item.code){
                        if (!check) {
                            check = true
                            temp = itemDraft
                        } else {
                            temp = null
                            break
                        }
                    }
                }
                if (temp == null){
                    masterImage.add(item)
                }
            }
            val txtTitle = dialog.findViewById<TextView>(R.id.titleNameTV)
            val drugFormulaRCV = dialog.findViewById<RecyclerView>(R.id.fertilizerFormulaRCV)
            val medicineRateEdt = dialog.findViewById<EditText>(R.id.ratePerTreeEdt)
            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
            txtTitle.text = title
            // As in the medicine dialog, the adapter and its listener share the filtered
            // masterImage list so that grid positions line up with codes.
            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, masterImage,MasterImage(),
                AddFertilizerAdapterListener(m,masterImage))
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
            addRL!!.setOnClickListener(AddFertilizerClickListener(m,medicineRateEdt,dialog))
            dialog.show()
        }

        inner class AddFertilizerAdapterListener(private var m: FertilizerFormulaTemplate,
                                                 private val masterImage: ArrayList<MasterImage>): SelectMasterImageAdapter.ItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                m.fertilizerFormulaId = masterImage.get(position).code
            }
        }

        /**
         * Requires a chosen formula and a non-empty value; when both are present it stores the
         * parsed value as fertilizerVal, reports m and dismisses the dialog.
         */
        inner class AddFertilizerClickListener(private var m: FertilizerFormulaTemplate,
                                               private var medicineRateEdt: EditText,
                                               private val dialog: Dialog): View.OnClickListener{
            override fun onClick(view: View) {
                if(m.fertilizerFormulaId==""){
                    Toast.makeText(activity, activity!!.resources.getString(R.string.alertSelected), Toast.LENGTH_SHORT).show()
                }else if(medicineRateEdt.text.toString()==""){
                    Toast.makeText(activity, activity!!.resources.getString(R.string.alertSelected), Toast.LENGTH_SHORT).show()
                }else{
                    // The rate field is parsed only after the empty-text branch above has been
                    // ruled out.
                    m.fertilizerVal = medicineRateEdt.text.toString().toDouble()
                    itemClick.onMyClick(m)
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Callback for SelectFertilizer; it receives the template after both checks have passed.
     */
    interface SelectFertilizerListener{
        fun onMyClick(m: FertilizerFormulaTemplate)
    }

}
