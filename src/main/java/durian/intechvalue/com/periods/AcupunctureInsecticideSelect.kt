/*
 * Handles a picked drug formula for the acupuncture insecticide list: it appends the formula to
 * main.mInsecticideDraft and shows the whole draft again in insecticideRCV.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager

class AcupunctureInsecticideSelect(private val owner: AcupunctureInsecticideClick) :
    InputPeriod4Main.SelectListener {
    override fun onMyClick(m: InputPeriod4Main.DrugFormulaTemplate) {
        owner.main.mInsecticideDraft.add(m)
        // Builds a new adapter over the full draft on each pick; period4!! throws if period4 has
        // become null.
        owner.insecticideRCV.element.adapter = owner.main.DrugFormulaAdapter(
            owner.main,
            owner.main as Activity,
            true,
            owner.main.period4!!.insecticideAcupuncture,
            owner.main.mInsecticideDraft
        )
        owner.insecticideRCV.element.layoutManager =
            GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
