/*
 * Runs on each tap in the master image grid. Every tap overwrites both fields, so after taps on
 * the 2nd and then the 4th image, the template holds the 4th image's code and desc.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * Copies the picked image's code and desc into the shared template, which the hormone dialog later
 * checks for a formula id.
 */
class InputPeriod2MainMasterImageItemClickListener(
    private val m: Ref.ObjectRef<InputPeriod2Main.DrugFormulaTemplate>,
    private val master: Ref.ObjectRef<ArrayList<MasterImage>>
) : SelectMasterImageAdapter.ItemClickListener {

    override fun onMyClick(position: Int) {
        // Position indexes the list held by the ref at click time, so the ref must hold the list
        // the adapter shows.
        m.element.drugFormulaId = master.element[position].code
        // The name is read by the same position, so code and desc always come from one image.
        m.element.drugFormulaName = master.element[position].desc
    }

}
