/*
 * Item click handler for the master-image picker that stores the chosen image's code and desc as
 * the formula id and name on the DrugFormulaTemplate in the Ref holder.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import durian.intechvalue.com.periods.InputPeriod3PhaseBangle.DrugFormulaTemplate
import kotlin.jvm.internal.Ref

class AddHormoneMasterItemClickListener (private val m: Ref.ObjectRef<DrugFormulaTemplate>,
                                         private val master: Ref.ObjectRef<ArrayList<MasterImage>?>) : SelectMasterImageAdapter.ItemClickListener {
    override fun onMyClick(position: Int) {
        // master.element is read on every click, so the list may be filled after construction but
        // must be non-null by then. Example: position 0 copies the first image's code and desc.
        m.element.drugFormulaId = master.element!![position].code
        m.element.drugFormulaName = master.element!![position].desc
    }
}
