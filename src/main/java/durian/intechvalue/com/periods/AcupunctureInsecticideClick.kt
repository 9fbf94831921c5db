/*
 * Click handler that calls InputPeriod4Main.SelectMedicine for the acupuncture insecticide list,
 * with the shared insecticide draft and an AcupunctureInsecticideSelect that refills
 * insecticideRCV once a formula is picked.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class AcupunctureInsecticideClick(
    val main: InputPeriod4Main,
    val hormoneRCV: Ref.ObjectRef<RecyclerView>,
    val insecticideRCV: Ref.ObjectRef<RecyclerView>
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // period4!! throws a NullPointerException if period4 is still null when the click arrives.
        main.SelectMedicine(
            main as Activity,
            hormoneRCV.element as RecyclerView,
            main.mInsecticideDraft,
            main.period4!!.insecticideAcupuncture,
            "ยากำจัดแมลง",
            AcupunctureInsecticideSelect(this)
        )
    }
}
