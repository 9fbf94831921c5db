/*
 * Handles a picked drug formula for the pour-base herbicide list. It appends the formula to
 * main.mHerbicideDraft, which is the same list AcupunctureHerbicideSelect appends to, and then
 * redisplays that draft in the owner's herbicideRCV.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager

class PourBaseHerbicideSelect(private val owner: PourBaseHerbicideClickP4) : InputPeriod4Main.SelectListener {
    override fun onMyClick(m: InputPeriod4Main.DrugFormulaTemplate) {
        owner.main.mHerbicideDraft.add(m)
        // The adapter is tied to period4's herbicidePourBase and rebuilt over the whole draft each
        // time.
        owner.herbicideRCV.element.adapter = owner.main.DrugFormulaAdapter(
            owner.main,
            owner.main as Activity,
            true,
            owner.main.period4!!.herbicidePourBase,
            owner.main.mHerbicideDraft
        )
        owner.herbicideRCV.element.layoutManager =
            GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
