/*
 * Adds disease-control picks to the draft in the InputPeriod1Leaves2 weed-injection form. A click
 * opens the owner's SelectMedicine picker for the disease list. Each chosen formula is appended to
 * mDiseaseDraft, and the list view is rebuilt. The RecyclerView sits in a shared Ref box that is
 * read and cast on every click.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class AddDiseaseWeedClickListener(
    private val owner: InputPeriod1Leaves2,
    private val diseaseRcv: Ref.ObjectRef<Any?>,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View?) {

        owner.SelectMedicine(owner, diseaseRcv.element as RecyclerView,
            owner.mDiseaseDraft, owner.period1!!.diseaseInjectionWeed, "สารกำจัดโรคพืช",
            object : InputPeriod1Leaves2.SelectListener {
                override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
                    // The pick is added before the new adapter is built, so the rebuilt list shows
                    // it.
                    owner.mDiseaseDraft.add(m)
                    (diseaseRcv.element as RecyclerView).adapter = owner.DrugFormulaAdapter(
                        owner, owner, true,
                        owner.period1!!.diseaseInjectionWeed, owner.mDiseaseDraft
                    )
                    (diseaseRcv.element as RecyclerView).layoutManager =
                        GridLayoutManager(owner, 1, GridLayoutManager.VERTICAL, false)
                }
            })
    }

}
