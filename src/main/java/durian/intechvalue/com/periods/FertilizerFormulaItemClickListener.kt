/*
 * Handles a click on an image list item by copying that list entry's code and desc into the shared
 * fertilizer formula template as its id and name.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import kotlin.jvm.internal.Ref

class FertilizerFormulaItemClickListener(
    private val m: Ref.ObjectRef<*>,
    private val master: Ref.ObjectRef<*>
) : SelectMasterImageAdapter.ItemClickListener {

    /**
     * Both the template and the list are read from their refs on each click, so later
     * reassignments are seen; a position outside the list throws.
     */
    override fun onMyClick(position: Int) {
        (m.element as InputPeriod4Main.FertilizerFormulaTemplate).fertilizerFormulaId = (master.element as ArrayList<*>)[position].let { (it as MasterImage).code }
        (m.element as InputPeriod4Main.FertilizerFormulaTemplate).fertilizerFormulaName = (master.element as ArrayList<*>)[position].let { (it as MasterImage).desc }
    }
}
