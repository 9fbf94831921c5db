/*
 * Handles a picked drug formula for the pour-base insecticide list. It appends the formula to
 * main.mInsecticideDraft, the same list AcupunctureInsecticideSelect appends to, then redisplays
 * the draft in insecticideRCV.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager

class PourBaseInsecticideSelect(private val owner: PourBaseInsecticideClick) : InputPeriod4Main.SelectListener {
    override fun onMyClick(m: InputPeriod4Main.DrugFormulaTemplate) {
        owner.main.mInsecticideDraft.add(m)
        // The adapter is tied to period4's insecticidePourBase and is rebuilt over the whole draft
        // on every pick.
        owner.insecticideRCV.element.adapter = owner.main.DrugFormulaAdapter(
            owner.main,
            owner.main as Activity,
            true,
            owner.main.period4!!.insecticidePourBase,
            owner.main.mInsecticideDraft
        )
        owner.insecticideRCV.element.layoutManager =
            GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
