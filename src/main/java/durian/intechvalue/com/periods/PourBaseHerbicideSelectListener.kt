/*
 * Adds a herbicide formula picked for the pour-base step to mHerbicideDraft on the parent's main
 * activity and redisplays the herbicide RecyclerView using period1.herbicidePourBase with that
 * draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod1Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Main.SelectListener

class PourBaseHerbicideSelectListener(private val parent: PourBaseHerbicideClickListener) : SelectListener {
    override fun onMyClick(m: DrugFormulaTemplate) {
        // Order matters here: the draft gains the item before the adapter below is constructed
        // from it. A null period1 makes the !! throw only after this add has happened.
        this@PourBaseHerbicideSelectListener.parent.main.mHerbicideDraft.add(m)
        (this@PourBaseHerbicideSelectListener.parent.herbicideRCV.element as RecyclerView).adapter =
            this@PourBaseHerbicideSelectListener.parent.main.DrugFormulaAdapter(
                this@PourBaseHerbicideSelectListener.parent.main,
                this@PourBaseHerbicideSelectListener.parent.main,
                true,
                this@PourBaseHerbicideSelectListener.parent.main.period1!!.herbicidePourBase,
                this@PourBaseHerbicideSelectListener.parent.main.mHerbicideDraft
            )
        (this@PourBaseHerbicideSelectListener.parent.herbicideRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(this@PourBaseHerbicideSelectListener.parent.main, 1, 1, false)

    }
}
