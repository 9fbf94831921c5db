/*
 * Adds a chosen formula template to the hormone draft, then shows the grown draft in the hormone
 * list.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

internal class HormonePourBaseSelectListener(val owner: HormonePourBaseClickListenerP3) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        owner.main.mHormoneDraft.add(m)
        owner.hormoneRCV.element.setAdapter(owner.main.DrugFormulaAdapter(owner.main, owner.main, true, owner.main.period3!!.hormonePourBase, owner.main.mHormoneDraft))
        // One span with vertical orientation lays the items out as a single column.
        owner.hormoneRCV.element.setLayoutManager(GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false))
    }
}
