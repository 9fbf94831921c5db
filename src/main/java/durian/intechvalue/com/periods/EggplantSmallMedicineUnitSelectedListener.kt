/*
 * Spinner listener for the medicine unit of a small eggplant drug formula. The selected position
 * indexes parallel id and name lists, and their values go into the template held by the shared
 * Ref.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

/**
 * Copies the chosen unit's id and name into the shared template. Both lists must be index-aligned
 * with the spinner items.
 */
class EggplantSmallMedicineUnitSelectedListener(
    private val template: Ref.ObjectRef<Any?>,
    private val unitIdList: ArrayList<*>,
    private val unitNameList: ArrayList<*>
    ) : AdapterView.OnItemSelectedListener {
    /**
     * Example: position 0 copies unitIdList[0] and unitNameList[0]; an element that is not a
     * String, or a list shorter than the spinner, makes this throw.
     */
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        (template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate).medicineUnitId = unitIdList[position] as String
        (template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate).medicineUnitName = unitNameList[position] as String
    }

    /**
     * Leaves the template's previous unit unchanged when nothing is selected.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
