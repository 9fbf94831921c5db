/*
 * Records which master image the user tapped by writing its code and description into the drug
 * formula template shared through a Ref.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class AddHormoneAdapterItemClickListener(
    private val m: Ref.ObjectRef<InputPeriod1Main.DrugFormulaTemplate?>,
    private val master: Ref.ObjectRef<ArrayList<MasterImage?>>
): SelectMasterImageAdapter.ItemClickListener {
    override fun onMyClick(position: Int) {
        // The position indexes the Ref's list directly, so a null entry or an out-of-range
        // position throws here.
        m.element!!.drugFormulaId = master.element!![position]!!.code
        m.element!!.drugFormulaName = master.element!![position]!!.desc
    }

}
