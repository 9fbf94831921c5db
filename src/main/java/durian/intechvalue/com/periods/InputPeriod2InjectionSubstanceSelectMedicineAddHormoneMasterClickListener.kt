/*
 * Click listener for a master image list that stores the clicked item's code and desc as the drug
 * formula template's drugFormulaId and drugFormulaName.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import kotlin.jvm.internal.Ref

internal class InputPeriod2InjectionSubstanceSelectMedicineAddHormoneMasterClickListener(private val m: Ref.ObjectRef<Any?>, private val master: Ref.ObjectRef<Any?>) : SelectMasterImageAdapter.ItemClickListener {
    /**
     * Position must index the list that the master ref holds at click time.
     */
    override fun onMyClick(position: Int) {
        (m.element as InputPeriod2InjectionSubstance.DrugFormulaTemplate).drugFormulaId = (master.element as ArrayList<MasterImage>)[position].code
        (m.element as InputPeriod2InjectionSubstance.DrugFormulaTemplate).drugFormulaName = (master.element as ArrayList<MasterImage>)[position].desc
    }
}
