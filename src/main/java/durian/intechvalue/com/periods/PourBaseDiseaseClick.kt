/*
 * Opens the medicine picker for the pour-base disease entry of `period2`. Each pick is appended to
 * the disease draft list, and then the disease list view is rebuilt from scratch.
 * `SmearTreeDiseaseClick` also uses this draft list.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class PourBaseDiseaseClick(
    private val main: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>,
    private val diseaseRCV: Ref.ObjectRef<*>
): View.OnClickListener {
    /**
     * Each RecyclerView is read from its `Ref` holder only when it is used, so a view stored there
     * after construction is still found. A null element, or one that is not a RecyclerView, throws
     * here.
     */
    override fun onClick(view: View) {
        main.SelectMedicine(
            main,
            (hormoneRCV.element) as RecyclerView,
            main.mDiseaseDraft,
            main.period2!!.diseasePourBase,
            "สารกำจัดโรคพืช",
            object : InputPeriod2Main.SelectListener {
                // Runs once per pick. It replaces the adapter and layout manager rather than
                // notifying the old adapter, so the whole list is rebuilt from the draft list.
                // `period2!!` throws if `period2` has been cleared since the click.
                override fun onMyClick(m: InputPeriod2Main.DrugFormulaTemplate) {
                    main.mDiseaseDraft.add(m)
                    (diseaseRCV.element as RecyclerView).adapter =
                        main.DrugFormulaAdapter(
                            main,
                            main,
                            true,
                            main.period2!!.diseasePourBase,
                            main.mDiseaseDraft
                        )
                    (diseaseRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(main, 1, GridLayoutManager.VERTICAL, false)
                }
            }
        )
    }
}
