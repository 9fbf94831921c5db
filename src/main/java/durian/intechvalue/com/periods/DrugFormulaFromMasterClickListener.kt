/*
 * Copies the code and desc of the master image chosen at the clicked position into the template's
 * drug formula id and name.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter

class DrugFormulaFromMasterClickListener(private val m: InputPeriod4MaintainFruit.DrugFormulaTemplate, private val master: ArrayList<MasterImage>) : SelectMasterImageAdapter.ItemClickListener {
    override fun onMyClick(position: Int) {
        // Position must index into master, or this throws before either field changes.
        m.drugFormulaId = master[position].code
        m.drugFormulaName = master[position].desc
    }
}
