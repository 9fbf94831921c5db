/*
 * Copies the tapped master image's code and desc into the DrugFormulaTemplate as its formula id
 * and name.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import kotlin.jvm.internal.Ref

class EggplantLargeMasterImageClickListener(private val template: Ref.ObjectRef<*>, private val master: Ref.ObjectRef<*>): SelectMasterImageAdapter.ItemClickListener {
    /**
     * This sets drugFormulaId, the field that AddHormoneConfirmListener requires to be non-empty
     * before it accepts the dialog.
     */
    override fun onMyClick(position: Int) {
        (template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate).drugFormulaId = (master.element as ArrayList<MasterImage>)[position].code
        (template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate).drugFormulaName = (master.element as ArrayList<MasterImage>)[position].desc
    }
}
