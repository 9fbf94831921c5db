/*
 * Opens a medicine picker on click; each pick is appended to the owner's hormone draft, and the
 * RecyclerView gets a new adapter over the whole draft.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * The RecyclerView is read through the Ref's element when a pick arrives, so the currently held
 * one is used.
 */
internal class InjectionWeedHormoneClickListener(owner: InputPeriod3PhaseEggplantSmall, hormoneRCV: Ref.ObjectRef<RecyclerView>) :
    View.OnClickListener {
    private val owner = owner
    private val hormoneRCV = hormoneRCV

    override fun onClick(v: View?) {
        owner.SelectMedicine(
            owner,
            owner.mHormoneDraft,
            owner.period3!!.hormoneInjectionWeed,
            "ฮอร์โมนอาหารเสริม",
            object : InputPeriod3PhaseEggplantSmall.SelectListener {

                override fun onMyClick(m: InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate) {
                    owner.mHormoneDraft.add(m)


                    hormoneRCV.element.adapter = owner.DrugFormulaAdapter(
                        owner, owner, true, owner.period3!!.hormoneInjectionWeed,
                        owner.mHormoneDraft
                    )

                    hormoneRCV.element.layoutManager = GridLayoutManager(owner, 1, RecyclerView.VERTICAL, false)
                }
            })
    }

}
