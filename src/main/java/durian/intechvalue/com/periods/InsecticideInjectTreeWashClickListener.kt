/*
 * When clicked, opens the medicine picker for the insecticide draft list, passing the period's
 * insecticide data, a fixed label and a select listener bound back to this listener.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class InsecticideInjectTreeWashClickListener(
    val leaves: InputPeriod1Leaves3,
    val insecticideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The reference is read and cast on each click, so it only needs to hold the RecyclerView
        // by then.
        leaves.SelectMedicine(
            leaves,
            insecticideRCV.element as RecyclerView,
            leaves.mInsecticideDraft,
            leaves.period1!!.insecticideInjectTreeWash,
            "ยากำจัดแมลง",
            InsecticideInjectTreeWashSelectListener(this)
        )
    }

}
