/*
 * Click listener for the period 3 hormone pour-base button; picks come back through a
 * HormonePourBaseSelectListener built around this object.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Here the hormone holder is both the picker anchor and the target of the chosen results.
 */
internal class HormonePourBaseClickListenerP3( val main :InputPeriod3Main, val hormoneRCV :Ref.ObjectRef<RecyclerView> ) : View.OnClickListener {

    /**
     * hormoneRCV.element is read at click time, so the Ref must be filled before the button can be
     * used.
     */
    override fun onClick(v: View?) {
        // Throws when period3 is null; the draft list is passed so the picker can work from
        // current entries.
        main.SelectMedicine(
            main,
            hormoneRCV.element,
            main.mHormoneDraft,
            main.period3!!.hormonePourBase,
            "ฮอร์โมนอาหารเสริม",
            HormonePourBaseSelectListener(this)
        )
    }
}
