package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Opens the picker for the pour-base insecticide section. It uses the same mInsecticideDraft as
 * the acupuncture insecticide listener, so both sections add to one shared list.
 */
class PourBaseInsecticideClickListener(val outer: InputPeriod1Main, val hormoneRCV: Ref.ObjectRef<*>, val insecticideRCV: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The picker gets the hormone list view; the picked formula is shown in the insecticide list by the listener.
        outer.SelectMedicine(
            this@PourBaseInsecticideClickListener.outer, this@PourBaseInsecticideClickListener.hormoneRCV.element as RecyclerView,
            this@PourBaseInsecticideClickListener.outer.mInsecticideDraft,
            this@PourBaseInsecticideClickListener.outer.period1!!.insecticidePourBase, "ยากำจัดแมลง", PourBaseInsecticideSelectListener(this)
        )
    }

}
