/*
 * Item-click listener that copies the picked MasterImage's code and desc into the captured
 * FertilizerFormulaTemplate's formula id and name.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter

class SelectFertilizerAdapterItemClick(
    private val m: Any?,
    private val master: Any?
) : SelectMasterImageAdapter.ItemClickListener {
    override fun onMyClick(position: Int) {
        val m = this@SelectFertilizerAdapterItemClick.m as InputPeriod3Main.FertilizerFormulaTemplate
        // position indexes master directly, so master must match the adapter's item order; an
        // out-of-range position throws.
        val value = (master as ArrayList<MasterImage>)[position]
        m.fertilizerFormulaId = value.code
        m.fertilizerFormulaName = value.desc
    }

}
