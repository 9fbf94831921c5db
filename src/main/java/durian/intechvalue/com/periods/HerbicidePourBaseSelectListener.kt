/*
 * Callback used by HerbicidePourBaseClickListener. Given a picked formula, it appends it to the
 * owner's mHerbicideDraft and binds the herbicide RecyclerView to a new one-column vertical
 * adapter over that draft and period2's herbicidePourBase.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod2Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod2Main.SelectListener

class HerbicidePourBaseSelectListener internal constructor(
    private val outer: HerbicidePourBaseClickListener
) : SelectListener {

    override fun onMyClick(m: DrugFormulaTemplate) {
        // Everything is reached through outer at call time, so period2 must be non-null then.
        outer.owner.mHerbicideDraft.add(m)

        (outer.herbicideRCV.element as RecyclerView).adapter =
            outer.owner.DrugFormulaAdapter(
                outer.owner as Context,
                outer.owner as Activity,
                true,
                outer.owner.period2!!.herbicidePourBase,
                outer.owner.mHerbicideDraft
            )
        (outer.herbicideRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(outer.owner as Context, 1, GridLayoutManager.VERTICAL, false)
    }
}
