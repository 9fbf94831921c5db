/*
 * Records the formula image the user taps by copying its code and description into the shared
 * DrugFormulaTemplate.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import durian.intechvalue.com.periods.InputPeriod1Leaves3.DrugFormulaTemplate
import kotlin.jvm.internal.Ref

class SelectMedicineMasterImageListener(
    private val template: Ref.ObjectRef<*>,
    private val master: Ref.ObjectRef<*>
) : SelectMasterImageAdapter.ItemClickListener {

    /**
     * The master list is read from its Ref at click time, so the position is looked up in whatever
     * list the Ref holds then.
     */
    override fun onMyClick(position: Int) {
        (template.element as DrugFormulaTemplate).drugFormulaId =
            ((master.element as ArrayList<*>)[position] as MasterImage).code
        (template.element as DrugFormulaTemplate).drugFormulaName =
            ((master.element as ArrayList<*>)[position] as MasterImage).desc
    }
}
