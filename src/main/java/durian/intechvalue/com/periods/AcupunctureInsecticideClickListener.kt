package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Opens the medicine picker for the acupuncture insecticide section. The two Ref.ObjectRef holders
 * are read at click time, so they must hold RecyclerViews by then or the cast throws; period1 must
 * be set or the !! throws.
 */
class AcupunctureInsecticideClickListener(val outer: InputPeriod1Main, val hormoneRCV: Ref.ObjectRef<*>, val insecticideRCV: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The picker gets the hormone list view; the picked formula is shown in the insecticide list by the listener.
        outer.SelectMedicine(
            this@AcupunctureInsecticideClickListener.outer, this@AcupunctureInsecticideClickListener.hormoneRCV.element as RecyclerView,
            this@AcupunctureInsecticideClickListener.outer.mInsecticideDraft,
            this@AcupunctureInsecticideClickListener.outer.period1!!.insecticideAcupuncture, "ยากำจัดแมลง", AcupunctureInsecticideSelectListener(this)
        )
    }

}
