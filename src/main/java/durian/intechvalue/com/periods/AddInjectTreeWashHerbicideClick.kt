/*
 * On a click, opens the activity's medicine picker for the herbicide list, passing the herbicide
 * draft, the period's herbicide list, a fixed Thai label and a listener that gets new picks.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class AddInjectTreeWashHerbicideClick (val leaves : InputPeriod1Leaves1, val herbicideRCV : Ref.ObjectRef<RecyclerView>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The RecyclerView is read from the ObjectRef at click time, not at construction;
        // period1!! throws if period1 is null.
        leaves.SelectMedicine(leaves as Activity,
            herbicideRCV.element,
            leaves.mHerbicideDraft,
            leaves.period1!!.herbicideInjectTreeWash,
            "ยากำจัดวัชพืช",
            AddInjectTreeWashHerbicideSelectListener(this))
    }
}
