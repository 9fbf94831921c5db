/*
 * Handles a picked drug formula for the acupuncture herbicide list by adding it to
 * main.mHerbicideDraft and redisplaying that draft in herbicideRCV.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager

class AcupunctureHerbicideSelect(private val owner: AcupunctureHerbicideClick) :
    InputPeriod4Main.SelectListener {
    override fun onMyClick(m: InputPeriod4Main.DrugFormulaTemplate) {
        owner.main.mHerbicideDraft.add(m)
        // Replaces the adapter with one over the whole draft each time, rather than notifying the
        // old adapter of one insert.
        owner.herbicideRCV.element.adapter = owner.main.DrugFormulaAdapter(
            owner.main,
            owner.main as Activity,
            true,
            owner.main.period4!!.herbicideAcupuncture,
            owner.main.mHerbicideDraft
        )
        // One column in vertical orientation, so the grid shows the items as a single vertical
        // list.
        owner.herbicideRCV.element.layoutManager =
            GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
