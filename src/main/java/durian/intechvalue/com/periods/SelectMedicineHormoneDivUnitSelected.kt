/*
 * Spinner listener that writes the chosen division unit's id and name into the captured
 * DrugFormulaTemplate, reading both from parallel lists at the selected position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

class SelectMedicineHormoneDivUnitSelected(
    private val m: Any?,
    private val unitDivIdList: ArrayList<String>,
    private val unitDivNameList: ArrayList<String>) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val m = this@SelectMedicineHormoneDivUnitSelected.m as InputPeriod3Main.DrugFormulaTemplate
        // The two lists must be in spinner order and of equal length; for example, position 2
        // takes unitDivIdList[2] and unitDivNameList[2].
        m.medicineDivUnitId = unitDivIdList[position]
        m.medicineDivUnitName = unitDivNameList[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
