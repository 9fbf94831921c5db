/*
 * On a click, opens the activity's medicine picker for the disease list, passing the disease
 * draft, the period's disease list, a fixed Thai label and a listener that gets new picks.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class AddInjectTreeWashDiseaseClick (val leaves : InputPeriod1Leaves1, val diseaseRCV : Ref.ObjectRef<RecyclerView>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The cast requires leaves to be an Activity, and period1!! throws if period1 is null; the
        // listener keeps this click object so it can reach the same draft and RecyclerView.
        leaves.SelectMedicine(leaves as Activity,
            diseaseRCV.element,
            leaves.mDiseaseDraft,
            leaves.period1!!.diseaseInjectTreeWash,
            "สารกำจัดโรคพืช",
            AddInjectTreeWashDiseaseSelectListener(this))
    }
}
