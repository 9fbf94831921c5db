/*
 * Handles a hormone formula chosen for the pour-base step. It is appended to mHormoneDraft, and
 * the hormone RecyclerView (the same view the click listener gave the picker) gets a new adapter
 * over period1.hormonePourBase and the draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod1Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Main.SelectListener

class PourBaseHormoneSelectListener(private val parent: PourBaseHormoneClickListener) : SelectListener {
    override fun onMyClick(m: DrugFormulaTemplate) {
        // The pick must be in the draft before the adapter below is built from it, or the redrawn
        // list would miss it.
        this@PourBaseHormoneSelectListener.parent.outer.mHormoneDraft.add(m)
        (this@PourBaseHormoneSelectListener.parent.hormoneRCV.element as RecyclerView).adapter =
            this@PourBaseHormoneSelectListener.parent.outer.DrugFormulaAdapter(
                this@PourBaseHormoneSelectListener.parent.outer,
                this@PourBaseHormoneSelectListener.parent.outer,
                true,
                this@PourBaseHormoneSelectListener.parent.outer.period1!!.hormonePourBase,
                this@PourBaseHormoneSelectListener.parent.outer.mHormoneDraft
            )
        (this@PourBaseHormoneSelectListener.parent.hormoneRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(this@PourBaseHormoneSelectListener.parent.outer, 1, 1, false)

    }
}
