/*
 * Adds a chosen formula template to the insecticide draft and redraws the insecticide list, paired
 * here with the pour-base data.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

internal class InsecticidePourBaseSelectListener(val owner: InsecticidePourBaseClickListenerP3) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        // This is the same draft list that the acupuncture insecticide listener fills.
        owner.main.mInsecticideDraft.add(m)
        owner.insecticideRCV.element.setAdapter(owner.main.DrugFormulaAdapter(owner.main, owner.main, true, owner.main.period3!!.insecticidePourBase, owner.main.mInsecticideDraft))
        owner.insecticideRCV.element.setLayoutManager(GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false))
    }
}
