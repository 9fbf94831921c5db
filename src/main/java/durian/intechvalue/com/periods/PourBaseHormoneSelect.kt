/*
 * Handles a picked drug formula for the pour-base hormone list: it appends the formula to
 * main.mHormoneDraft and shows the whole draft again in hormoneRCV.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager

class PourBaseHormoneSelect(private val owner: PourBaseHormoneClick) : InputPeriod4Main.SelectListener {
    override fun onMyClick(m: InputPeriod4Main.DrugFormulaTemplate) {
        owner.main.mHormoneDraft.add(m)
        // Builds a new adapter over the full draft on each pick, reading the RecyclerView from the
        // ObjectRef at this moment.
        owner.hormoneRCV.element.adapter = owner.main.DrugFormulaAdapter(
            owner.main,
            owner.main as Activity,
            true,
            owner.main.period4!!.hormonePourBase,
            owner.main.mHormoneDraft
        )
        owner.hormoneRCV.element.layoutManager =
            GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
