/*
 * Lets the user add one drug formula through a dialog and holds nested records for the
 * flowers-blooming phase. Constructing SelectMedicine builds and shows the dialog at once. The
 * dialog offers only master image entries that no draft already uses, fills two spinners from
 * period3, and asks for a rate. Its grid click handler, both spinner handlers and the add button
 * all write into one template object, which goes to the listener once every check passes. The
 * nested classes hold blooming rows with first and last dates, images, leaf and flower styles, and
 * per-category formula drafts.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.StorageReference
import com.google.firebase.Timestamp

class InputPeriod3PhaseFlowersBlooming : BaseActivity() {
    /**
     * SelectMedicine reads this with !! to fill both unit spinners, so it must be set before any
     * SelectMedicine is constructed or a NullPointerException is thrown.
     */
    var period3: Period3? = null

    /**
     * เลือก medicine
     * @param activity     : Activity
     * @param mDraft        : ArrayList<DrugFormulaTemplate>
     * @param masterAll    : ArrayList<MasterImage>
     * @param title        : String
     * @param itemClick    : SelectListener
     */
    inner class SelectMedicine(
        val activity: Activity,
        val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener
    ) {

        /**
         * Building and showing happen in the constructor, so each new instance opens exactly one
         * dialog and the caller needs no separate show call.
         */
        init {
            addHormone()
        }

        /**
         * เพิ่ม Hormone
         */
        private fun addHormone() {
            // The dialog belongs to the activity passed in, not to the outer activity instance.
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            val window = dialog.window!!
            // The dialog spans the full window width and its height wraps its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            //ย้าย Medicine ที่เลือกไว้แล้วออกจาก ArrayList
            val temp = DrugFormulaTemplate()
            // Holds master entries whose code matches no draft's drugFormulaId; for example,
            // master codes 1, 2, 3 with a draft for 2 leave 1 and 3.
            val availables = ArrayList<MasterImage>()
            for (ma in masterAll) {
                // singleOrNull returns null both when no draft matches and when more than one
                // does, so an entry with duplicate drafts still counts as available.
                val p = mDraft.singleOrNull { it.drugFormulaId == ma.code }
                if (p == null) {
                    availables.add(ma)
                }
            }

            val titleName: TextView = dialog.findViewById(R.id.titleName)
            val drugFormulaRCV: RecyclerView = dialog.findViewById(R.id.drugFormulaRCV)
            val medicineRateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)
            val medicineUnitSP: Spinner = dialog.findViewById(R.id.medicineUnitSP)
            val medicineDivUnitSP: Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
            val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

            titleName.text = title

            /**
             * ผลจากการ select element
             */
            val adapter = SelectMasterImageAdapter(activity, activity, availables, MasterImage(), object : SelectMasterImageAdapter.ItemClickListener {
                override fun onMyClick(m: MasterImage, pos: Int) {
                    // Each tap overwrites the four formula fields of temp, so only the last tapped
                    // entry is added.
                    temp.drugFormulaCode = m.codeMaster
                    temp.drugFormulaId = m.code
                    temp.drugFormulaDesc = m.desc
                    temp.drugFormulaFileName = m.imgName
                    // The tapped entry is removed from availables by its adapter position.
                    availables.removeAt(pos)
                }
            })
            drugFormulaRCV.adapter = adapter
            val mLayoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
            drugFormulaRCV.layoutManager = mLayoutManager

            // The code and description lists run in parallel: index i in both comes from
            // medicineUnit[i], so a spinner position maps back to its code.
            val unitIdList = ArrayList<Any?>()
            val unitDescList = ArrayList<Any?>()
            for (i in period3!!.medicineUnit.indices) {
                unitIdList.add(period3!!.medicineUnit[i].code)
                unitDescList.add(period3!!.medicineUnit[i].desc)
            }
            val medicineUnitAdapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unitDescList)
            medicineUnitSP.adapter = medicineUnitAdapter
            // เลือก Unit
            medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                // The selected text is shown in white, and position indexes both lists; the String
                // casts throw if a code or description is not a String.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    (view as? TextView)?.setTextColor(Color.WHITE)
                    temp.medicineUnitCode = unitIdList[position] as String
                    temp.medicineUnitDesc = unitDescList[position] as String
                }
            }


            // Same parallel-list scheme as the unit spinner, built from medicineDivUnit.
            val unitDivIdList = ArrayList<Any?>()
            val unitDivDescList = ArrayList<Any?>()
            for (i in period3!!.medicineDivUnit.indices) {
                unitDivIdList.add(period3!!.medicineDivUnit[i].code)
                unitDivDescList.add(period3!!.medicineDivUnit[i].desc)
            }
            val medicineDivUnitAdapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unitDivDescList)
            medicineDivUnitSP.adapter = medicineDivUnitAdapter
            // เลือก DivUnit
            medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    (view as? TextView)?.setTextColor(Color.WHITE)
                    temp.medicineDivUnitCode = unitDivIdList[position] as String
                    temp.medicineDivUnitDesc = unitDivDescList[position] as String
                }
            }


            // Checks run in order: a formula must be chosen (drugFormulaId above 0), the rate must
            // not be empty, and it must lie in 1..999 inclusive. Each failure shows its own
            // warning and leaves the dialog open. For example, empty text gives the empty-rate
            // warning, while "0" or "1000" give the range warning.
            addRL.setOnClickListener {
                if (temp.drugFormulaId > 0) {
                    val rate = medicineRateEdt.text.toString()
                    if (rate.isNotEmpty()) {
                        // toInt throws NumberFormatException on text that is not an integer, such
                        // as "1.5".
                        if (rate.toInt() in 1..999) {
                            temp.desc = rate
                            // The listener receives the same temp object that the handlers filled
                            // in, and the dialog closes only on this path.
                            itemClick.onMyClick(temp)
                            dialog.dismiss()
                        } else {
                            errorAlarm(
                                activity,
                                activity.resources.getString(R.string.title_warning),
                                activity.resources.getString(R.string.alert_warning_formula_value)
                            )
                        }
                    } else {
                        errorAlarm(
                            activity,
                            activity.resources.getString(R.string.title_warning),
                            activity.resources.getString(R.string.alert_warning_formula)
                        )
                    }
                } else {
                    errorAlarm(
                        activity,
                        activity.resources.getString(R.string.title_warning),
                        activity.resources.getString(R.string.alert_not_select_formula)
                    )
                }
            }

            // Called last, after the adapter, spinners and button listener are all set up.
            dialog.show()
        }
    }


    /**
     * ส่งค่า drugFormula ที่เลือกไป Class ที่เรียก
     */
    interface SelectListener {
        /**
         * Called once for each successful add, with the completed template.
         */
        fun onMyClick(m: DrugFormulaTemplate)
    }

    // Copies of members that the built class holds in another form (from InputPeriod3PhaseFlowersBlooming.kt and .5):
    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null

    private var mUploadTask: UploadTask? = null

    val REQUEST_CAMERA_FIRST = 0
    val REQUEST_CAMERA_LAST = 0
    val REQUEST_FILE_FIRST = 0
    val REQUEST_FILE_LAST = 0

    /**
     * Summary of one durian type's blooming phase: its day, week and month counts, a suggestion,
     * its list of blooming rows, and a status id and name. Every field defaults to null, so an
     * instance can be created without arguments.
     */
    class PhaseFlowersBlooming {
        var durianTypeId: String? = null
        var durianTypeName: String? = null
        var numberOfDay: Double? = null
        var numberOfWeek: Int? = null
        var numberOfMonth: Int? = null
        var suggestion: String? = null
        var flowersBlooming: ArrayList<FlowersBlooming>? = null
        var flowersBloomingStatusId: String? = null
        var flowersBloomingStatusName: String? = null
    }

    /**
     * One blooming row that records a first and a last date. For each of the two, it holds an
     * image path and URL plus leaf and flower style ids and names.
     */
    class FlowersBlooming {
        var rowNo: Int? = null
        var numberOfDay: Double? = null
        var numberOfWeek: Int? = null
        var numberOfMonth: Int? = null
        var firstDt: Timestamp? = null
        var lastDt: Timestamp? = null
        var suggestion: String? = null

        var imageFirstPath: String? = null
        var imageFirstUrl: String? = null
        var imageLastPath: String? = null
        var imageLastUrl: String? = null

        var leafStyleFirstId: String? = null
        var leafStyleFirstName: String? = null
        var flowerStyleFirstId: String? = null
        var flowerStyleFirstName: String? = null
        var leafStyleLastId: String? = null
        var leafStyleLastName: String? = null
        var flowerStyleLastId: String? = null
        var flowerStyleLastName: String? = null

        /**
         * Each row creates its own template, so rows never share draft lists.
         */
        var modelFlowersBloomingTemp: FlowersBloomingTemplate? = FlowersBloomingTemplate()
    }

    /**
     * Every constructor parameter defaults to null, so the no-argument call made for each
     * FlowersBlooming row is valid.
     */
    class FlowersBloomingTemplate(
        var firstDt: Timestamp? = null,
        var lastDt: Timestamp? = null,
        var imageFirstPath: String? = null,
        var imageFirstUrl: String? = null,
        var imageLastPath: String? = null,
        var imageLastUrl: String? = null,
        var leafStyleFirstId: String? = null,
        var leafStyleFirstName: String? = null,
        var flowerStyleFirstId: String? = null,
        var flowerStyleFirstName: String? = null,
        var leafStyleLastId: String? = null,
        var leafStyleLastName: String? = null,
        var flowerStyleLastId: String? = null,
        var flowerStyleLastName: String? = null,
        var stemAndLeaves: Boolean? = null,
        var suggestion: String? = null
    ) {
        /**
         * Drafts are declared in the body, not the constructor, so each template starts with four
         * empty lists of DrugFormulaTemplate and one of DrugFormulaOtherTemplate.
         */
        var modelHerbicideDraft = ArrayList<DrugFormulaTemplate>()
        var modelHormoneDraft = ArrayList<DrugFormulaTemplate>()
        var modelDiseaseDraft = ArrayList<DrugFormulaTemplate>()
        var modelInsecticideDraft = ArrayList<DrugFormulaTemplate>()
        var modelOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
    }

    /**
     * Holds a name and an amount as strings, both null by default.
     */
    class DrugFormulaTemplate(
        var name: String? = null,
        var amount: String? = null
    ) {}

    /**
     * Extends the name and amount pair with an amount type id and name.
     */
    class DrugFormulaOtherTemplate(
        var name: String? = null,
        var amount: String? = null,
        var amountTypeId: String? = null,
        var amountTypeName: String? = null
    ) {}
}
