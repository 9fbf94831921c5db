/*
 * Receives the formula chosen in the herbicide picker opened by AcupunctureHerbicideClickListener,
 * stores it in the activity's mHerbicideDraft and redraws the herbicide RecyclerView from
 * period1.herbicideAcupuncture plus that draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod1Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Main.SelectListener

class AcupunctureHerbicideSelectListener(private val parent: AcupunctureHerbicideClickListener) : SelectListener {
    override fun onMyClick(m: DrugFormulaTemplate) {
        // Each pick builds a new DrugFormulaAdapter instead of notifying the old one. It also
        // builds a GridLayoutManager with span count 1 and orientation 1 (vertical), so the view
        // shows one formula per row.
        this@AcupunctureHerbicideSelectListener.parent.outer.mHerbicideDraft.add(m)
        (this@AcupunctureHerbicideSelectListener.parent.herbicideRCV.element as RecyclerView).adapter =
            this@AcupunctureHerbicideSelectListener.parent.outer.DrugFormulaAdapter(
                this@AcupunctureHerbicideSelectListener.parent.outer,
                this@AcupunctureHerbicideSelectListener.parent.outer,
                true,
                this@AcupunctureHerbicideSelectListener.parent.outer.period1!!.herbicideAcupuncture,
                this@AcupunctureHerbicideSelectListener.parent.outer.mHerbicideDraft
            )
        (this@AcupunctureHerbicideSelectListener.parent.herbicideRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(this@AcupunctureHerbicideSelectListener.parent.outer, 1, 1, false)

    }
}
