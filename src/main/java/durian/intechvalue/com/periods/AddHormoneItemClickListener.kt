/*
 * Fills the shared drug formula template with the code and description of the tapped entry in the
 * shared master image list.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter

import kotlin.jvm.internal.Ref

class AddHormoneItemClickListener(val m: Ref.ObjectRef<InputPeriod3Main.DrugFormulaTemplate>, val master: Ref.ObjectRef<ArrayList<MasterImage>>) : SelectMasterImageAdapter.ItemClickListener {
    override fun onMyClick(position: Int) {
        // Both refs are read at click time, so a list or template swapped in later is the one
        // written; position must be a valid index.
        m.element!!.drugFormulaId =master.element!![position].code
        m.element!!.drugFormulaName =master.element!![position].desc
    }
}
