/*
 * On a click, opens the activity's medicine picker for the insecticide list, passing the
 * insecticide draft, the period's insecticide list, a fixed Thai label and a listener that gets
 * new picks.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class AddInjectTreeWashInsecticideClick (val leaves : InputPeriod1Leaves1, val insecticideRCV : Ref.ObjectRef<RecyclerView>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The RecyclerView is read from the ObjectRef when the click happens; period1!! throws if
        // period1 is null.
        leaves.SelectMedicine(leaves as Activity,
            insecticideRCV.element,
            leaves.mInsecticideDraft,
            leaves.period1!!.insecticideInjectTreeWash,
            "ยากำจัดแมลง",
            AddInjectTreeWashInsecticideSelectListener(this))
    }
}
