/*
 * Handles a tap on a master image list item by copying that item's code and desc into the drug
 * formula template held in the shared reference.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter

import kotlin.jvm.internal.Ref

//ยาฮอร์โมน เลือกสูตรยา
//---------------------------------------------------------------------------
//สูตรยา
class AddHormoneAdapterItemClick(
    private val m: Ref.ObjectRef<*>,
    private val master: Ref.ObjectRef<*>
) : SelectMasterImageAdapter.ItemClickListener{
    /**
     * The position indexes the list in master, so an out-of-range position throws. Both references
     * are read on each call, so a list or template swapped in later is the one used.
     */
    override fun onMyClick(position: Int) {
        (m.element as InputPeriod4Main.DrugFormulaTemplate).drugFormulaId = ((master.element as ArrayList<*>)[position] as MasterImage).code
        (m.element as InputPeriod4Main.DrugFormulaTemplate).drugFormulaName = ((master.element as ArrayList<*>)[position] as MasterImage).desc
    }
}
