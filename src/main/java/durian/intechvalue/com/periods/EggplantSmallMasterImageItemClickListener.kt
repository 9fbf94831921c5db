/*
 * Item click handler for the master image picker on the small eggplant screen; both Refs are read
 * at click time, so they must hold the template and the master list by then.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import kotlin.jvm.internal.Ref

/**
 * Writes the picked master image's code and desc into the shared template as the formula id and
 * name.
 */
class EggplantSmallMasterImageItemClickListener(
    private val template: Ref.ObjectRef<Any?>,
    private val master: Ref.ObjectRef<Any?>
) : SelectMasterImageAdapter.ItemClickListener {
    /**
     * position must index the master list the adapter shows; an out-of-range position throws.
     */
    override fun onMyClick(position: Int) {
        (template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate).drugFormulaId = (master.element as ArrayList<MasterImage>)[position].code
        (template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate).drugFormulaName = (master.element as ArrayList<MasterImage>)[position].desc
    }
}
