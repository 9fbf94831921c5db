/*
 * Keeps a formula's unit id and name in step with a spinner. On each selection it copies the
 * entries at the chosen position from two parallel lists into the template held in the ref.
 */
package durian.intechvalue.com.periods

import java.util.ArrayList
import kotlin.jvm.internal.Ref

class UnitItemSelectedListener(
    private val m: Ref.ObjectRef<InputPeriod1Leaves2.DrugFormulaOtherTemplate>,
    private val unitIdList: ArrayList<String>,
    private val unitNameList: ArrayList<String>
) : android.widget.AdapterView.OnItemSelectedListener {

        override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
        }

        override fun onItemSelected(
            parentView: android.widget.AdapterView<*>?,
            selectedItemView: android.view.View?,
            position: Int,
            id: Long
        ) {
            // Both lists must follow the spinner's item order; for example, position 2 stores
            // unitIdList[2] together with unitNameList[2].
            m.element.medicineUnitId = unitIdList[position]
            m.element.medicineUnitName = unitNameList[position]
        }
    }
