/*
 * Records which master image was tapped: the clicked position indexes the shared list of
 * MasterImage entries, and that entry's code and desc become the template's drugFormulaId and
 * drugFormulaName.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import kotlin.jvm.internal.Ref

class SelectMedicineItemClickListener(private val template: Ref.ObjectRef<Any?>, private val master: Ref.ObjectRef<Any?>) : SelectMasterImageAdapter.ItemClickListener {
    /**
     * The drugFormulaId set here is what SelectMedicineConfirmListener checks before it accepts
     * the dialog.
     */
    override fun onMyClick(position: Int) {
        (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaTemplate).drugFormulaId =
                (master.element as java.util.ArrayList<MasterImage>)[position].code
        (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaTemplate).drugFormulaName =
                (master.element as java.util.ArrayList<MasterImage>)[position].desc
    }
}
