/*
 * Opens the medicine picker for the pour-base herbicide entry of `period2`. Each pick is appended
 * to the herbicide draft list, and then the herbicide list view is rebuilt with a fresh adapter.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class PourBaseHerbicideClick(
    private val main: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>,
    private val herbicideRCV: Ref.ObjectRef<*>
): View.OnClickListener {
    /**
     * The hormone view is cast when the click happens, and the herbicide view only when a pick
     * arrives. Either cast throws if its `Ref` holds null or a non-RecyclerView.
     */
    override fun onClick(view: View) {
        main.SelectMedicine(
            main,
            (hormoneRCV.element) as RecyclerView,
            main.mHerbicideDraft,
            main.period2!!.herbicidePourBase,
            "ยากำจัดวัชพืช",
            object : InputPeriod2Main.SelectListener {
                override fun onMyClick(m: InputPeriod2Main.DrugFormulaTemplate) {
                    // `SmearTreeHerbicideClick` appends to this same list, so picks made through
                    // either listener accumulate together in one draft. The adapter is then built
                    // from that combined list.
                    main.mHerbicideDraft.add(m)
                    (herbicideRCV.element as RecyclerView).adapter =
                        main.DrugFormulaAdapter(
                            main,
                            main,
                            true,
                            main.period2!!.herbicidePourBase,
                            main.mHerbicideDraft
                        )
                    (herbicideRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(main, 1, GridLayoutManager.VERTICAL, false)
                }
            }
        )
    }
}
