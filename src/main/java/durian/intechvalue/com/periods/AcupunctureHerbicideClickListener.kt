package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Opens the medicine picker for the acupuncture herbicide section. Both Ref holders must hold
 * RecyclerViews by click time or the cast throws, and period1 must be set or the !! throws.
 */
class AcupunctureHerbicideClickListener(val outer: InputPeriod1Main, val hormoneRCV: Ref.ObjectRef<*>, val herbicideRCV: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The picker gets the hormone list view; the picked formula is shown in the herbicide list by the listener.
        outer.SelectMedicine(
            this@AcupunctureHerbicideClickListener.outer, this@AcupunctureHerbicideClickListener.hormoneRCV.element as RecyclerView,
            this@AcupunctureHerbicideClickListener.outer.mHerbicideDraft,
            this@AcupunctureHerbicideClickListener.outer.period1!!.herbicideAcupuncture, "ยากำจัดวัชพืช", AcupunctureHerbicideSelectListener(this)
        )
    }

}
