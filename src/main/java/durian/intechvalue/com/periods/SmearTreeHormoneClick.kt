/*
 * Opens the medicine picker for the smear-tree hormone entry of `period2`. Each pick is appended
 * to the hormone draft list, and the same view is re-adapted.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class SmearTreeHormoneClick(
    private val main: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>
): View.OnClickListener {
    /**
     * Only one `Ref` is held here. The view handed to the picker is also the one rebuilt after
     * each pick.
     */
    override fun onClick(view: View) {
        main.SelectMedicine(
            main,
            (hormoneRCV.element) as RecyclerView,
            main.mHormoneDraft,
            main.period2!!.hormoneSmearTree,
            "ฮอร์โมนอาหารเสริม",
            object : InputPeriod2Main.SelectListener {
                override fun onMyClick(m: InputPeriod2Main.DrugFormulaTemplate)  {
                    // A new adapter and a one-column vertical grid replace the old ones on every
                    // pick. They are built from the full draft list, not only the latest item.
                    main.mHormoneDraft.add(m)
                    (hormoneRCV.element as RecyclerView).adapter =
                        main.DrugFormulaAdapter(
                            main,
                            main,
                            true,
                            main.period2!!.hormoneSmearTree,
                            main.mHormoneDraft
                        )
                    (hormoneRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(main, 1, GridLayoutManager.VERTICAL, false)
                }
            }
        )
    }
}
