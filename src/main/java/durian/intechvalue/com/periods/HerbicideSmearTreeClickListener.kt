/*
 * Opens the medicine picker for the herbicide smear-tree list. It shares the herbicide draft and
 * label with the pour-base picker and hands picks to HerbicideSmearTreeSelectListener.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class HerbicideSmearTreeClickListener(val main: InputPeriod3Main, val hormoneRecycler: Ref.ObjectRef<*>, val herbicideRecycler: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both the cast and period3!! fail with an exception if the value is still missing.
        main.SelectMedicine(
            main, hormoneRecycler.element as RecyclerView,
            main.mHerbicideDraft,
            main.period3!!.herbicideSmearTree,
            "ยากำจัดวัชพืช",
            HerbicideSmearTreeSelectListener(this)
        )
    }
}
