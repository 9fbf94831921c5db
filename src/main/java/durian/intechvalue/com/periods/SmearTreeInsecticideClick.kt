/*
 * Opens the medicine picker for the smear-tree insecticide entry of `period2`. Each pick is
 * appended to the insecticide draft list, and then the insecticide view is rebuilt with a fresh
 * adapter.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class SmearTreeInsecticideClick(
    private val main: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>,
    private val insecticideRCV: Ref.ObjectRef<*>
): View.OnClickListener {
    /**
     * The click fails with an exception if `period2` is null, or if the hormone `Ref` holds null
     * or a non-RecyclerView.
     */
    override fun onClick(view: View) {
        main.SelectMedicine(
            main,
            (hormoneRCV.element) as RecyclerView,
            main.mInsecticideDraft,
            main.period2!!.insecticideSmearTree,
            "ยากำจัดแมลง",
            object : InputPeriod2Main.SelectListener {
                override fun onMyClick(m: InputPeriod2Main.DrugFormulaTemplate)  {
                    // The adapter is replaced on every pick rather than notified. Its list is the
                    // whole draft, with the shared `true` flag and this period's insecticide
                    // smear-tree field.
                    main.mInsecticideDraft.add(m)
                    (insecticideRCV.element as RecyclerView).adapter =
                        main.DrugFormulaAdapter(
                            main,
                            main,
                            true,
                            main.period2!!.insecticideSmearTree,
                            main.mInsecticideDraft
                        )
                    (insecticideRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(main, 1, GridLayoutManager.VERTICAL, false)
                }
            }
        )
    }
}
