/*
 * Fills in the DrugFormulaTemplate held in m when an item is chosen in the master-image selection
 * adapter. The chosen entry's code becomes the formula id and its desc becomes the formula name.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import durian.intechvalue.com.periods.InputPeriod1Leaves2.DrugFormulaTemplate

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class MasterImageItemClickListener(private val m: Ref.ObjectRef<*>,
                                   private val master: Ref.ObjectRef<*>)
    : SelectMasterImageAdapter.ItemClickListener {

    /**
     * position indexes the ArrayList in master directly and must be within its bounds. Both Refs
     * are read at click time, so their current contents are used.
     */
    override fun onMyClick(position: Int) {
        (m.element as DrugFormulaTemplate).drugFormulaId = (master.element as ArrayList<MasterImage>)[position].code
        (m.element as DrugFormulaTemplate).drugFormulaName = (master.element as ArrayList<MasterImage>)[position].desc
    }
}
