/*
 * Handles a tap in SelectMasterImageAdapter by copying the chosen MasterImage's code into
 * drugFormulaId and its desc into drugFormulaName of the DrugFormulaTemplate in the Ref. A
 * non-empty code is what AddHormoneConfirmClickListener checks for when both share the template
 * Ref.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class MasterImageItemClickListener(
    private val template: Ref.ObjectRef<*>,
    private val masters: Ref.ObjectRef<*>
) : SelectMasterImageAdapter.ItemClickListener {
    /**
     * The masters Ref must hold a list of MasterImage whose indexes match the adapter positions.
     */
    override fun onMyClick(position: Int) {
        (template.element as InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate).drugFormulaId =
            (masters.element?.let { it as ArrayList<*> }?.get(position) as MasterImage).code
        (template.element as InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate).drugFormulaName =
            (masters.element?.let { it as ArrayList<*> }?.get(position) as MasterImage).desc
    }
}
