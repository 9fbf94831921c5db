/*
 * When an entry in the master image list is picked, copies its code and description into the drug
 * formula held by the shared reference, as that formula's id and name.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class MasterImageClickListener(private val m: Ref.ObjectRef<InputPeriod1Leaves1.DrugFormulaTemplate?>, private val master: Ref.ObjectRef<ArrayList<MasterImage>?>) : SelectMasterImageAdapter.ItemClickListener
{
	override fun onMyClick(position: Int)
	{
		// Both references must hold values before any click, since either being null throws here.
		m.element!!.drugFormulaId = (master.element!![position].code)
		m.element!!.drugFormulaName = (master.element!![position].desc)
	}
}
