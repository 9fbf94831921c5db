/*
 * Copies the code and description of the tapped master image into a general injection substance
 * entry, as its id and name.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * Both refs are read when the click happens, so a later change to either element changes which
 * entry or list is used. The master element must be a list of MasterImage, and position must fall
 * within it.
 */
class SubstanceGeneralClickListener(private val m: Ref.ObjectRef<*>, private val master: Ref.ObjectRef<*>) : SelectMasterImageAdapter.ItemClickListener {
    override fun onMyClick(position: Int) {
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).substanceGeneralId =  ((master.element as ArrayList<*>)[position] as MasterImage).code
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).substanceGeneralName = ((master.element as ArrayList<*>)[position] as MasterImage).desc
    }


}
