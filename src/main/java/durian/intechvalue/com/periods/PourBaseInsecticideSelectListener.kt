/*
 * Takes the insecticide formula chosen in the picker opened by PourBaseInsecticideClickListener
 * and appends it to mInsecticideDraft on the activity. It then swaps in a new adapter and a
 * single-column vertical GridLayoutManager on the insecticide RecyclerView.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod1Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Main.SelectListener

class PourBaseInsecticideSelectListener(private val parent: PourBaseInsecticideClickListener) : SelectListener {
    override fun onMyClick(m: DrugFormulaTemplate) {
        // Both casts of insecticideRCV.element read the ref at this moment. If the ref still holds
        // null or another view type, the cast throws after the draft has already been changed.
        this@PourBaseInsecticideSelectListener.parent.outer.mInsecticideDraft.add(m)
        (this@PourBaseInsecticideSelectListener.parent.insecticideRCV.element as RecyclerView).adapter =
            this@PourBaseInsecticideSelectListener.parent.outer.DrugFormulaAdapter(
                this@PourBaseInsecticideSelectListener.parent.outer,
                this@PourBaseInsecticideSelectListener.parent.outer,
                true,
                this@PourBaseInsecticideSelectListener.parent.outer.period1!!.insecticidePourBase,
                this@PourBaseInsecticideSelectListener.parent.outer.mInsecticideDraft
            )
        (this@PourBaseInsecticideSelectListener.parent.insecticideRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(this@PourBaseInsecticideSelectListener.parent.outer, 1, 1, false)

    }
}
