/*
 * Spinner listener that stores the chosen unit's id and name on the captured DrugFormulaTemplate,
 * taking both from parallel lists at the selected position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

class SelectMedicineHormoneUnitSelected(
    private val m: Any?,
    private val unitIdList: ArrayList<String>,
    private val unitNameList: ArrayList<String>) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val m = this@SelectMedicineHormoneUnitSelected.m as InputPeriod3Main.DrugFormulaTemplate
        // The two lists must be aligned with the spinner entries.
        m.medicineUnitId = unitIdList[position]
        m.medicineUnitName = unitNameList[position]
    }

    /**
     * When nothing is selected, m keeps whatever unit was last stored.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
