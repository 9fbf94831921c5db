/*
 * Collects drug and fertilizer formula entries for the first period through picker dialogs and
 * keeps them in two lists on the activity's InputPeriod1Main. Constructing SelectMedicine or
 * SelectFertilizer at once builds and shows a dialog. The dialog filters the master images into a
 * two-column grid, lets the user pick one (and, for drugs, a unit and a divisor unit from
 * period1), and reads the typed rate into one template object. On Add, a complete template is
 * appended to mDrugs or mFertilizers through the InputPeriod1Act cast, the caller's RecyclerView
 * gets a new adapter over that list, and the dialog closes. Tapping an entry in that list removes
 * an entry with the same id, refreshes the view and passes the tapped template to the caller's
 * listener.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter

class InputPeriod1Main : BaseActivity() {

    /**
     * Fertilizer entries, appended by SelectFertilizer through InputPeriod1Act.inputPeriod1Main;
     * the adapter built there reads and shrinks this same list.
     */
    private var mFertilizers = ArrayList<FertilizerFormulaTemplate>()

    /**
     * Drug entries, filled and shrunk by SelectMedicine in the same way as mFertilizers.
     */
    private var mDrugs = ArrayList<DrugFormulaTemplate>()

    /**
     * Must be non-null before a SelectMedicine is constructed: its dialog reads medicineUnit and
     * medicineDivUnit from it with !!, and the resulting exception is thrown out of the
     * constructor.
     */
    var period1: Period1? = null

    /**
     * Has no methods to call afterwards: creating an instance shows the dialog, and results come
     * back only through the list, RCV and itemClick.
     */
    inner class SelectMedicine(
        val activity: Activity,
        val RCV: RecyclerView,
        val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener) {

        init {
            addHormone()
        }

        /**
         * Builds, wires and shows the dialog in one pass; nothing is returned, and the dialog
         * lives until a successful Add or until the user dismisses it.
         */
        private fun addHormone() {
            val mDialog = Dialog(activity)
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog.setContentView(R.layout.dialog_add_drug_formula)
            val window = mDialog.window!!
            window.setLayout(MATCH_PARENT, WRAP_CONTENT)

            // A single template per dialog, filled piece by piece: the image tap sets the id
            // fields, the two spinners set the unit fields, and Add sets the rate. Later taps
            // overwrite earlier ones.
            var mTemplate = DrugFormulaTemplate()
            val temp = ArrayList<MasterImage>()
            // offer only images not already used by exactly one draft entry
            for (mAll in masterAll) {
                // isHaveData marks a first match. A second match clears data and stops, so data
                // stays non-null only for exactly one match. Zero drafts with code A, or two or
                // more, offer A; exactly one hides it.
                var isHaveData = false
                var data: DrugFormulaTemplate? = null
                for (mDraft in mDraft) {
                    if (mDraft.drugFormulaId != mAll.code) {
                        continue
                    }
                    if (isHaveData) {
                        data = null
                        break
                    }
                    data = mDraft
                    isHaveData = true
                }
                if (data == null) {
                    temp.add(mAll)
                }
            }
            val titleName = mDialog.findViewById<TextView>(R.id.titleName)
            val drugFormulaRCV = mDialog.findViewById<RecyclerView>(R.id.drugFormulaRCV)
            val medicineRateEdt = mDialog.findViewById<EditText>(R.id.medicineRateEdt)
            val medicineUnitSP = mDialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val medicineDivUnitSP = mDialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
            val addRL = mDialog.findViewById<RelativeLayout>(R.id.addRL)

            titleName.text = title

            // Tapping an image copies its code, desc and picId into mTemplate, so only the last
            // image tapped before Add counts.
            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, temp, MasterImage(), object : SelectMasterImageAdapter.ItemClickListener{
                override fun onMyClick(m: MasterImage) {
                    mTemplate.drugFormulaId = m.code
                    mTemplate.drugFormulaDesc = m.desc
                    mTemplate.drugFormulaImageId = m.picId
                }
            })
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            val spinnerArray: MutableList<String> = ArrayList()
            val spinnerArray2: MutableList<String> = ArrayList()
            // Codes and descriptions are kept in parallel lists with the same index. The spinner
            // shows descriptions, and position 1 stores medicineUnit[1].code and
            // medicineUnit[1].desc.
            for (i in 0 until period1!!.medicineUnit.size) {
                spinnerArray.add(period1!!.medicineUnit[i].code)
                spinnerArray2.add(period1!!.medicineUnit[i].desc)
            }
            medicineUnitSP.adapter = ArrayAdapter(
                activity,
                android.R.layout.simple_dropdown_item_1line,
                spinnerArray2)
            medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onNothingSelected(parent: AdapterView<*>) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Both lookups use the spinner position, which is only valid while
                    // spinnerArray and spinnerArray2 stay the same length and order as the
                    // adapter's list.
                    mTemplate.mdUnitId = spinnerArray[position]
                    mTemplate.mdUnitDesc = spinnerArray2[position]
                }

            }

            val spinnerArray3: MutableList<String> = ArrayList()
            val spinnerArray4: MutableList<String> = ArrayList()
            // Same parallel-list pattern as the unit spinner, taken from medicineDivUnit and
            // stored in mduCode and mduDesc.
            for (i in 0 until period1!!.medicineDivUnit.size) {
                spinnerArray3.add(period1!!.medicineDivUnit[i].code)
                spinnerArray4.add(period1!!.medicineDivUnit[i].desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter(
                activity,
                android.R.layout.simple_dropdown_item_1line,
                spinnerArray4)
            medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onNothingSelected(parent: AdapterView<*>) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    mTemplate.mduCode = spinnerArray3[position]
                    mTemplate.mduDesc = spinnerArray4[position]
                }

            }
            // The rate is read only at Add time, so edits to the text field need no listener.
            addRL.setOnClickListener{
                try {
                    mTemplate.drugFormulaRate = medicineRateEdt.text.toString()
                    // isComplete decides whether the template may be stored. An incomplete one
                    // leaves the dialog open with an alert so the user can finish it.
                    if(mTemplate.isComplete()) {
                        (activity as InputPeriod1Act).inputPeriod1Main.mDrugs.add(mTemplate)
                        // The new entry is added to the list owned by the activity's
                        // InputPeriod1Main, not to mDraft, and the adapter is rebuilt over that
                        // shared list so the removal callback below edits it directly.
                        RCV?.adapter = DrugFormulaTemplateAdapter(
                            act,
                            activity,
                            (activity as InputPeriod1Act).inputPeriod1Main.mDrugs,
                            masterAll,
                            object : DrugFormulaTemplateAdapter.ItemClickListener {
                                override fun onMyClick(mTree: DrugFormulaTemplate) {
                                    // Finds the earliest entry whose drugFormulaId equals the
                                    // tapped one. After the first hit the loop keeps going but
                                    // changes nothing. With ids [X, Y, X], tapping the second X
                                    // removes the first X. With no match, dataFirst stays null and
                                    // is passed to remove.
                                    var dataFirst: DrugFormulaTemplate? = null
                                    var have = false
                                    for (ref in (activity as InputPeriod1Act).inputPeriod1Main.mDrugs) {
                                        if (!have) {
                                            if (ref.drugFormulaId != mTree.drugFormulaId) {
                                                continue
                                            } else {
                                                dataFirst = ref
                                                have = true
                                            }
                                        }
                                    }
                                    (activity as InputPeriod1Act).inputPeriod1Main.mDrugs.remove(
                                        dataFirst
                                    )
                                    // The adapter holds the same list that was just changed, so
                                    // notifying it is enough to redraw; it is non-null because it
                                    // was assigned just before this listener could fire.
                                    RCV?.adapter!!.notifyDataSetChanged()
                                    if (this@SelectMedicine.itemClick != null) {
                                        this@SelectMedicine.itemClick.onMyClick(
                                            mTree
                                        )
                                    }
                                }
                            })
                        // Closing happens only after a successful add, so one dialog adds at most
                        // one template.
                        mDialog.dismiss()
                    } else{
                        showAlertError(activity.resources.getString(R.string.have_data_null)
                        ) {
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in the handler gets the same alert as an incomplete template,
                    // including the ClassCastException raised when activity is not an
                    // InputPeriod1Act.
                    showAlertError(activity.resources.getString(R.string.have_data_null)
                    ) {
                    }
                }
            }

            mDialog.show()
        }

    }

    /**
     * Works like SelectMedicine but without unit spinners: the template carries an image and a
     * per-tree rate only.
     */
    inner class SelectFertilizer(
        val activity: Activity,
        val RCV: RecyclerView,
        val mDraft: ArrayList<FertilizerFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectFertilizerListener) {

        init {
            add()
        }

        /**
         * Same flow as addHormone: filter the images, pick one, read the rate, and on Add store
         * the template, rebuild RCV and close.
         */
        private fun add() {
            val mDialog = Dialog(activity)
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog.setContentView(R.layout.dialog_add_fertilizer_formula)
            val window = mDialog.window!!
            window.setLayout(MATCH_PARENT, WRAP_CONTENT)

            // Filled by the image tap and by ratePerTree at Add time. The filter below uses
            // fertilizerFormulaId with the same exactly-one-match rule as the drug dialog.
            var mTemplate = FertilizerFormulaTemplate()
            val temp = ArrayList<MasterImage>()
            // offer only images not already used by exactly one draft entry
            for (mAll in masterAll) {
                var isHaveData = false
                var data: FertilizerFormulaTemplate? = null
                for (mDraft in mDraft) {
                    if (mDraft.fertilizerFormulaId != mAll.code) {
                        continue
                    }
                    if (isHaveData) {
                        data = null
                        break
                    }
                    data = mDraft
                    isHaveData = true
                }
                if (data == null) {
                    temp.add(mAll)
                }
            }
            val titleName = mDialog.findViewById<TextView>(R.id.titleNameTV)
            val drugFormulaRCV = mDialog.findViewById<RecyclerView>(R.id.fertilizerFormulaRCV)
            val medicineRateEdt = mDialog.findViewById<EditText>(R.id.ratePerTreeEdt)
            val addRL = mDialog.findViewById<RelativeLayout>(R.id.addRL)

            titleName.text = title

            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, temp, MasterImage(), object : SelectMasterImageAdapter.ItemClickListener{
                override fun onMyClick(m: MasterImage) {
                    mTemplate.fertilizerFormulaId = m.code
                    mTemplate.fertilizerFormulaDesc = m.desc
                    mTemplate.fertilizerImageId = m.picId
                }
            })
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            addRL.setOnClickListener{
                try {
                    // ratePerTree is stored as the raw text; any check of its content is left to
                    // isComplete.
                    mTemplate.ratePerTree = medicineRateEdt.text.toString()
                    if(mTemplate.isComplete()) {
                        (activity as InputPeriod1Act).inputPeriod1Main.mFertilizers.add(mTemplate)
                        // Appends to mFertilizers on the activity's InputPeriod1Main and rebinds
                        // RCV to that list, so the list and the view stay in step.
                        RCV?.adapter = FertilizerFormulaTemplateAdapter(
                            act,
                            activity,
                            (activity as InputPeriod1Act).inputPeriod1Main.mFertilizers,
                            masterAll,
                            object : FertilizerFormulaTemplateAdapter.ItemClickListener {
                                override fun onMyClick(mTree: FertilizerFormulaTemplate) {
                                    // Removes the earliest entry sharing the tapped
                                    // fertilizerFormulaId, then refreshes the view and forwards
                                    // the tapped template to itemClick, just like the drug list.
                                    var dataFirst: FertilizerFormulaTemplate? = null
                                    var have = false
                                    for (ref in (activity as InputPeriod1Act).inputPeriod1Main.mFertilizers) {
                                        if (!have) {
                                            if (ref.fertilizerFormulaId != mTree.fertilizerFormulaId) {
                                                continue
                                            } else {
                                                dataFirst = ref
                                                have = true
                                            }
                                        }
                                    }
                                    (activity as InputPeriod1Act).inputPeriod1Main.mFertilizers.remove(
                                        dataFirst
                                    )
                                    RCV?.adapter!!.notifyDataSetChanged()
                                    if (this@SelectFertilizer.itemClick != null) {
                                        this@SelectFertilizer.itemClick.onMyClick(
                                            mTree
                                        )
                                    }
                                }
                            })
                        mDialog.dismiss()
                    } else{
                        // An incomplete template or a thrown exception both show the
                        // have_data_null alert and leave the dialog open.
                        showAlertError(activity.resources.getString(R.string.have_data_null)
                        ) {
                        }
                    }
                } catch (e: Exception) {
                    showAlertError(activity.resources.getString(R.string.have_data_null)
                    ) {
                    }
                }
            }

            mDialog.show()
        }

    }

    /**
     * Receives the template the user tapped in the drug list, after a matching entry has been
     * removed from mDrugs.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Receives the tapped fertilizer template after a matching entry has been removed from
     * mFertilizers.
     */
    interface SelectFertilizerListener {
        fun onMyClick(m: FertilizerFormulaTemplate)
    }

}
