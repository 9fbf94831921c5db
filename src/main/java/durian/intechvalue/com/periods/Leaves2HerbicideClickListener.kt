/*
 * Opens the herbicide medicine picker of InputPeriod1Leaves2 and, for each pick, appends the
 * formula to mHerbicideDraft and rebuilds the list. One draft list object is handed to
 * SelectMedicine, appended to by the callback and wrapped by the new adapter, so all three work on
 * the same list. period1 is dereferenced at click time and again in the callback, so it must stay
 * non-null from the click until the pick arrives.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Both the activity and the list view arrive wrapped: leaves is cast to Activity and Context, and
 * the RecyclerView is read from the reference only when clicked, so it must be set before then.
 */
class Leaves2HerbicideClickListener(val leaves: InputPeriod1Leaves2, val herbicideRCV: Ref.ObjectRef<*>) : View.OnClickListener {
   override fun onClick(view: View?) {
      leaves.SelectMedicine(leaves as Activity, herbicideRCV.element as RecyclerView,
         leaves.mHerbicideDraft, leaves.period1!!.herbicideLeaflet, "ยากำจัดวัชพืช",

         object : InputPeriod1Leaves2.SelectListener {
            override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
               // The pick is appended to the draft first, then a fresh adapter is built over that
               // list and set with a one-column vertical grid.
               leaves.mHerbicideDraft.add(m)
               (herbicideRCV.element as RecyclerView).adapter =
                  leaves.DrugFormulaAdapter(leaves as Context, leaves as Activity, true,
                     leaves.period1!!.herbicideLeaflet, leaves.mHerbicideDraft)
               (herbicideRCV.element as RecyclerView).layoutManager = GridLayoutManager(leaves as Context, 1, 1, false)
            }
         })
   }
}
