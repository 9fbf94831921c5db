/*
 * Opens the medicine picker for the smear-tree disease entry of `period2`. Each pick is appended
 * to the disease draft list, and the disease view is rebuilt with a new adapter.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class SmearTreeDiseaseClick(
    private val main: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>,
    private val diseaseRCV: Ref.ObjectRef<*>
): View.OnClickListener {
    /**
     * `period2!!` throws if `period2` is null at click time. Nothing is shown in that case.
     */
    override fun onClick(view: View) {
        main.SelectMedicine(
            main,
            (hormoneRCV.element) as RecyclerView,
            main.mDiseaseDraft,
            main.period2!!.diseaseSmearTree,
            "สารกำจัดโรคพืช",
            object : InputPeriod2Main.SelectListener {
                override fun onMyClick(m: InputPeriod2Main.DrugFormulaTemplate) {
                    // `PourBaseDiseaseClick` appends to this same list, so smear-tree and
                    // pour-base picks end up in one draft. The new adapter is always built from
                    // that shared list.
                    main.mDiseaseDraft.add(m)
                    (diseaseRCV.element as RecyclerView).adapter =
                        main.DrugFormulaAdapter(
                            main,
                            main,
                            true,
                            main.period2!!.diseaseSmearTree,
                            main.mDiseaseDraft
                        )
                    (diseaseRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(main, 1, GridLayoutManager.VERTICAL, false)
                }
            }
        )
    }
}
