/*
 * Opens the medicine picker for the disease list when clicked, and passes it a select listener
 * that holds this listener so it can reach the same activity and RecyclerView.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class DiseaseInjectTreeWashClickListener(
    val leaves: InputPeriod1Leaves3,
    val diseaseRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The reference must already hold a RecyclerView, and period1 must be set, or this call
        // throws.
        leaves.SelectMedicine(
            leaves,
            diseaseRCV.element as RecyclerView,
            leaves.mDiseaseDraft,
            leaves.period1!!.diseaseInjectTreeWash,
            "สารกำจัดโรคพืช",
            DiseaseInjectTreeWashSelectListener(this)
        )
    }

}
