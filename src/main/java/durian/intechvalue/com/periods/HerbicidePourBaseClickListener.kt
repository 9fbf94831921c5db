/*
 * Opens the medicine picker for the herbicide pour-base list. It passes the herbicide draft, the
 * period's pour-base list, a Thai label and HerbicidePourBaseSelectListenerP3, which gets the
 * pick.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class HerbicidePourBaseClickListener(val main: InputPeriod3Main, val hormoneRecycler: Ref.ObjectRef<*>, val herbicideRecycler: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The RecyclerView cast and period3!! throw if their value is not ready at click time.
        main.SelectMedicine(
            main, hormoneRecycler.element as RecyclerView,
            main.mHerbicideDraft,
            main.period3!!.herbicidePourBase,
            "ยากำจัดวัชพืช",
            HerbicidePourBaseSelectListenerP3(this)
        )
    }
}
