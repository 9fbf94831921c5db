/*
 * Handles a formula returned by the small eggplant maintain-flower insecticide picker, reaching
 * the screen and the RecyclerView holder through the click listener that created it.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The Ref is untyped, so each access casts element to RecyclerView; the cast throws if the holder
 * is empty or holds another type.
 */
class EggplantSmallInsecticideSelectListener internal constructor(private val owner: EggplantSmallInsecticideClickListener) : InputPeriod3PhaseEggplantSmall.SelectListener {
    override fun onMyClick(m: InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate) {

        // Appends the chosen formula to the insecticide draft, then rebuilds the adapter over the
        // whole draft so the list shows every pick in one vertical column.
        owner.small.mInsecticideDraft.add(m)
        (owner.insecticideRCV.element as RecyclerView).adapter = owner.small.DrugFormulaAdapter(owner.small,
                owner.small,
                true, owner.small.period3!!.insecticideInjectMaintainFlower
                , owner.small.mInsecticideDraft)
        (owner.insecticideRCV.element as RecyclerView).layoutManager = GridLayoutManager(owner.small, 1,
                androidx.recyclerview.widget.RecyclerView.VERTICAL,
                false)
    }
}
