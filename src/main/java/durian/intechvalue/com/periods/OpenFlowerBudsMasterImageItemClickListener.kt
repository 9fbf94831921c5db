/*
 * Handles a tap in the master-image picker by writing the tapped entry's code and description into
 * the formula template held in a shared ObjectRef. Any other holder of that same ref then sees the
 * picked formula.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter

import kotlin.jvm.internal.Ref

    // stores the picked master entry as the drug formula
    class OpenFlowerBudsMasterImageItemClickListener(private val m: Ref.ObjectRef<InputPeriod2OpenFlowerBuds.DrugFormulaTemplate>, private val master: Ref.ObjectRef<out ArrayList<*>>): SelectMasterImageAdapter.ItemClickListener{
        /**
         * Copies code and desc of the picked entry; the list must hold MasterImage items.
         */
        override fun onMyClick(position: Int) {
            m.element.drugFormulaId = (master.element[position] as MasterImage).code
            m.element.drugFormulaName = (master.element[position] as MasterImage).desc
        }
    }
