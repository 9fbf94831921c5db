/*
 * Callback for the insecticide picker that AcupunctureInsecticideClickListener opens. The picked
 * formula joins the activity's mInsecticideDraft, which the click listener also hands to the
 * picker, and the insecticide list is rebuilt to show it.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod1Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Main.SelectListener

class AcupunctureInsecticideSelectListener(private val parent: AcupunctureInsecticideClickListener) : SelectListener {
    override fun onMyClick(m: DrugFormulaTemplate) {
        // insecticideRCV.element is cast to RecyclerView when the pick arrives, so the ref must
        // already hold the list view by then or the cast throws.
        this@AcupunctureInsecticideSelectListener.parent.outer.mInsecticideDraft.add(m)
        (this@AcupunctureInsecticideSelectListener.parent.insecticideRCV.element as RecyclerView).adapter =
            this@AcupunctureInsecticideSelectListener.parent.outer.DrugFormulaAdapter(
                this@AcupunctureInsecticideSelectListener.parent.outer,
                this@AcupunctureInsecticideSelectListener.parent.outer,
                true,
                this@AcupunctureInsecticideSelectListener.parent.outer.period1!!.insecticideAcupuncture,
                this@AcupunctureInsecticideSelectListener.parent.outer.mInsecticideDraft
            )
        (this@AcupunctureInsecticideSelectListener.parent.insecticideRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(this@AcupunctureInsecticideSelectListener.parent.outer, 1, 1, false)

    }
}
