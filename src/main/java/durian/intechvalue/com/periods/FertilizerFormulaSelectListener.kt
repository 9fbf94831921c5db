/*
 * When an entry is tapped in a SelectMasterImageAdapter list, copies that MasterImage's code and
 * desc into the FertilizerFormulaTemplate held in m as its id and name.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import kotlin.jvm.internal.Ref

class FertilizerFormulaSelectListener(private val m: Ref.ObjectRef<Any?>, private val master: Ref.ObjectRef<Any?>) : SelectMasterImageAdapter.ItemClickListener {
    /**
     * Both refs are read on each tap, so a later change to their element is picked up. A position
     * outside the master list throws.
     */
    override fun onMyClick(position: Int) {
        (m.element as InputPeriod2Main.FertilizerFormulaTemplate).fertilizerFormulaId = (master.element as ArrayList<MasterImage>).get(position).code
        (m.element as InputPeriod2Main.FertilizerFormulaTemplate).fertilizerFormulaName = (master.element as ArrayList<MasterImage>).get(position).desc
    }
}
