/*
 * Opens the medicine picker for the insecticide smear-tree list. It passes the insecticide draft,
 * the period's list, a Thai label and a callback that refreshes the insecticide list.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class InsecticideSmearTreeClickListener(val main: InputPeriod3Main, val hormoneRecycler: Ref.ObjectRef<*>, val insecticideRecycler: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The picker receives the view held in hormoneRecycler, and the cast throws if that
        // reference is not a RecyclerView.
        main.SelectMedicine(
            main, hormoneRecycler.element as RecyclerView,
            main.mInsecticideDraft,
            main.period3!!.insecticideSmearTree,
            "ยากำจัดแมลง",
            InsecticideSmearTreeSelectListener(this)
        )
    }
}
