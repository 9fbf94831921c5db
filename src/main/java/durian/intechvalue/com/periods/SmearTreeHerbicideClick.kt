/*
 * Opens the medicine picker for the smear-tree herbicide entry of `period2`. Each pick is appended
 * to the herbicide draft list, and then the herbicide view is redrawn with a new adapter.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class SmearTreeHerbicideClick(
    private val main: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>,
    private val herbicideRCV: Ref.ObjectRef<*>
): View.OnClickListener {
    /**
     * The hormone view passed to the picker is read from its `Ref` holder at click time. The
     * herbicide view is read only inside the callback.
     */
    override fun onClick(view: View) {
        main.SelectMedicine(
            main,
            (hormoneRCV.element) as RecyclerView,
            main.mHerbicideDraft,
            main.period2!!.herbicideSmearTree,
            "ยากำจัดวัชพืช",
            object : InputPeriod2Main.SelectListener {
                override fun onMyClick(m: InputPeriod2Main.DrugFormulaTemplate)  {
                    // `PourBaseHerbicideClick` appends to this same list. The new adapter
                    // therefore lists the picks of both listeners, with a one-column vertical
                    // grid.
                    main.mHerbicideDraft.add(m)
                    (herbicideRCV.element as RecyclerView).adapter =
                        main.DrugFormulaAdapter(
                            main,
                            main,
                            true,
                            main.period2!!.herbicideSmearTree,
                            main.mHerbicideDraft
                        )
                    (herbicideRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(main, 1, GridLayoutManager.VERTICAL, false)
                }
            }
        )
    }
}
