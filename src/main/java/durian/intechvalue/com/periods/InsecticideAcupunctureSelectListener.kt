/*
 * Adds a chosen formula template to the insecticide draft and redraws the insecticide list with
 * it.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

internal class InsecticideAcupunctureSelectListener(val owner: InsecticideAcupunctureClickListenerP3) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        // Appending comes first, so the adapter built next already holds the new item.
        owner.main.mInsecticideDraft.add(m)
        owner.insecticideRCV.element.setAdapter(owner.main.DrugFormulaAdapter(owner.main, owner.main, true, owner.main.period3!!.insecticideAcupuncture, owner.main.mInsecticideDraft))
        owner.insecticideRCV.element.setLayoutManager(GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false))
    }
}
