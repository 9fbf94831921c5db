/*
 * Stores the spinner's chosen unit on the DrugFormulaTemplate in the Ref, taking medicineUnitId
 * and medicineUnitName from two parallel lists at the selected position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class MedicineUnitSelectedListener(
    private val template: Ref.ObjectRef<*>,
    private val unitIdList: ArrayList<*>,
    private val unitNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {
    /**
     * The id list and the name list must line up with the spinner's items, so one position gives a
     * matching pair.
     */
    override fun onItemSelected(
        parentView: AdapterView<*>?,
        selectedItemView: View?,
        position: Int,
        id: Long
    ) {
        (template.element as InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate).medicineUnitId = unitIdList[position] as String
        (template.element as InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate).medicineUnitName = unitNameList[position] as String
    }

    /**
     * No selection changes nothing, and the last unit stays set.
     */
    override fun onNothingSelected(parentView: AdapterView<*>?) {
    }
}
