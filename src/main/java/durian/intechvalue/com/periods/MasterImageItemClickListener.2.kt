/*
 * Copies a picked master image entry into the current drug formula template: the item at the
 * clicked position in the master list supplies its code as the formula id and its description as
 * the formula name.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class MasterImageItemClickListener : SelectMasterImageAdapter.ItemClickListener {
    private var m: Ref.ObjectRef<*>
    private var master: Ref.ObjectRef<*>

    constructor(m: Ref.ObjectRef<*>, master: Ref.ObjectRef<*>) {
        this.m = m
        this.master = master
    }

    /**
     * master.element must hold an ArrayList of MasterImage and position must be in range, else the
     * cast or the indexing throws.
     */
    override fun onMyClick(position: Int) {
        (m.element as InputPeriod2CollectFood.DrugFormulaTemplate)
            .apply { drugFormulaId = ((master.element as ArrayList<*>)[position] as MasterImage).code }
        (m.element as InputPeriod2CollectFood.DrugFormulaTemplate)
            .apply { drugFormulaName = ((master.element as ArrayList<*>)[position] as MasterImage).desc }

    }
}
