/*
 * Lets the user pick a disease formula for the injection-weed step. A click opens
 * buds.SelectMedicine, and each pick is appended to buds.mDiseaseDraft before the list is redrawn.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class InjectionWeedDiseaseClickListener(val buds: InputPeriod2OpenFlowerBuds, val diseaseRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        buds.SelectMedicine(buds, buds.mDiseaseDraft, buds.period2!!.diseaseInjectionWeed, "สารกำจัดโรคพืช", object : InputPeriod2OpenFlowerBuds.SelectListener {
            override fun onMyClick(m: InputPeriod2OpenFlowerBuds.DrugFormulaTemplate) {
                buds.mDiseaseDraft.add(m)
                // Every pick replaces the old adapter with a new one built over the whole draft.
                // The ObjectRef element is read only now, so it must be set by then.
                diseaseRCV.element!!.adapter = buds.DrugFormulaAdapter(buds, buds, true, buds.period2!!.diseaseInjectionWeed, buds.mDiseaseDraft)
                diseaseRCV.element!!.layoutManager = GridLayoutManager(buds, 1, GridLayoutManager.VERTICAL, false)
            }

        })
    }

}
