/*
 * Opens the medicine picker of InputPeriod3Main for the insecticidePourBase leaflet of period3. It
 * hands the picker the shared mInsecticideDraft and an InsecticidePourBaseSelectListener built
 * around this listener. That callback can reach this listener's public main and insecticideRCV
 * fields.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Shares mInsecticideDraft with the acupuncture variant, so picks from either source land in one
 * list.
 */
internal class InsecticidePourBaseClickListenerP3( val main :InputPeriod3Main, private val hormoneRCV :Ref.ObjectRef<RecyclerView>, val insecticideRCV :Ref.ObjectRef<RecyclerView> ) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Differs from the acupuncture listener only in passing insecticidePourBase; it requires
        // non-null period3.
        main.SelectMedicine(
            main,
            hormoneRCV.element,
            main.mInsecticideDraft,
            main.period3!!.insecticidePourBase,
            "ยากำจัดแมลง",
            InsecticidePourBaseSelectListener(this)
        )
    }
}
