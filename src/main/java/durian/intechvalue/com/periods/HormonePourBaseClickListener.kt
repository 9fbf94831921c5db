/*
 * Wires the hormone pour-base add button. A click opens SelectMedicine for mHormoneDraft and
 * period2's hormonePourBase, and each picked formula is appended to that draft before the hormone
 * RecyclerView is rebound. Unlike the other listeners, one RecyclerView serves both as
 * SelectMedicine's argument and as the list being redrawn.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod2Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod2Main.SelectListener
import kotlin.jvm.internal.Ref

class HormonePourBaseClickListener(
    private val owner: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.SelectMedicine(
            owner as Activity,
            hormoneRCV.element as RecyclerView,
            owner.mHormoneDraft,
            owner.period2!!.hormonePourBase,
            "ฮอร์โมนอาหารเสริม",
            /* listener = */ object : SelectListener {
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // Replacing the adapter, rather than notifying the old one, redraws every row
                    // from the draft; the draft itself is never cleared here.
                    owner.mHormoneDraft.add(m)

                    (hormoneRCV.element as RecyclerView).adapter =
                        owner.DrugFormulaAdapter(
                            owner as Context,
                            owner as Activity,
                            true,
                            owner.period2!!.hormonePourBase,
                            owner.mHormoneDraft
                        )
                    (hormoneRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(owner as Context, 1, GridLayoutManager.VERTICAL, false)

                }
            }
        )
    }
}
