/*
 * Selection listener for the master image picker. The tapped position indexes the master list, and
 * that entry's code and desc become the fertilizer formula template's id and name.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class InputPeriod1MainSelectFertilizerAddAdapter1 (val m : Ref.ObjectRef<Any?>, val master : Ref.ObjectRef<Any?>) : SelectMasterImageAdapter.ItemClickListener{
    /**
     * Both references are read at click time, and a position outside the master list throws
     * IndexOutOfBoundsException.
     */
    override fun onMyClick(position: Int) {
        (m.element as InputPeriod1Main.FertilizerFormulaTemplate).fertilizerFormulaId = (master.element as ArrayList<MasterImage> )[position].code
        (m.element as InputPeriod1Main.FertilizerFormulaTemplate).fertilizerFormulaName =  (master.element as ArrayList<MasterImage> )[position].desc
    }
}
