/*
 * Opens the disease medicine picker of InputPeriod1Leaves2. On each pick it appends the formula to
 * mDiseaseDraft and rebuilds the RecyclerView held in diseaseRCV with a fresh DrugFormulaAdapter
 * and a one-column grid. The ref is star-typed, so every use casts its element to RecyclerView,
 * and the cast throws if the ref is empty or holds another type. The ref is read at click time and
 * at pick time, not at construction.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Same flow as the herbicide listener, but over the disease draft and the disease leaflet.
 */
class Leaves2DiseaseClickListener(val leaves: InputPeriod1Leaves2, val diseaseRCV: Ref.ObjectRef<*>) : View.OnClickListener {
   override fun onClick(view: View?) {
      leaves.SelectMedicine(leaves as Activity, diseaseRCV.element as RecyclerView, leaves.mDiseaseDraft, leaves.period1!!.diseaseLeaflet,
         "สารกำจัดโรคพืช",
         object : InputPeriod1Leaves2.SelectListener {
            override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
               // Append before rebuilding, so the new adapter already shows the picked formula;
               // period1 must be non-null here or this throws.
               leaves.mDiseaseDraft.add(m)
               (diseaseRCV.element as RecyclerView).adapter =
                  leaves.DrugFormulaAdapter(leaves as Context, leaves as Activity, true, leaves.period1!!.diseaseLeaflet, leaves.mDiseaseDraft)
               (diseaseRCV.element as RecyclerView).layoutManager = GridLayoutManager(leaves as Context, 1, 1, false)
            }
         })
   }
}
