/*
 * Lets the user pick a disease-control formula for the third period's injection list. Each pick is
 * appended to the shared draft, and the RecyclerView held in the ref gets a new adapter over it.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class AddInjectionWeedClickListener internal constructor(private val bangle: InputPeriod3PhaseBangle, private val diseaseRCV: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // period3 must already be set, because the non-null assertion throws when it is null.
        bangle.SelectMedicine(bangle, bangle.mDiseaseDraft, bangle.period3!!.diseaseInjectionWeed, "สารกำจัดโรคพืช", object : InputPeriod3PhaseBangle.SelectListener {
            override fun onMyClick(m: InputPeriod3PhaseBangle.DrugFormulaTemplate) {
                bangle.mDiseaseDraft.add(m)
                (diseaseRCV.element as RecyclerView).adapter = bangle.DrugFormulaAdapter(bangle, bangle, true, bangle.period3!!.diseaseInjectionWeed, bangle.mDiseaseDraft)
                val linearLayoutManager = GridLayoutManager(bangle, 1, GridLayoutManager.VERTICAL, false)
                (diseaseRCV.element as RecyclerView).layoutManager = linearLayoutManager
            }
        })
    }
}
