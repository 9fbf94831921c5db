/*
 * Click handler that calls InputPeriod4Main.SelectMedicine for the pour-base insecticide list. It
 * passes main.mInsecticideDraft and a PourBaseInsecticideSelect that refills insecticideRCV.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class PourBaseInsecticideClick(
    val main: InputPeriod4Main,
    val hormoneRCV: Ref.ObjectRef<RecyclerView>,
    val insecticideRCV: Ref.ObjectRef<RecyclerView>
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // period4!! throws if period4 is null when the click arrives.
        main.SelectMedicine(
            main as Activity,
            hormoneRCV.element as RecyclerView,
            main.mInsecticideDraft,
            main.period4!!.insecticidePourBase,
            "ยากำจัดแมลง",
            PourBaseInsecticideSelect(this)
        )


    }
}
