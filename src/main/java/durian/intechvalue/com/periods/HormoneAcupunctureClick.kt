/*
 * Handles the tap that adds a hormone entry. It uses main's medicine picker rather than the
 * fertilizer one, over period3's hormoneAcupuncture list. Each chosen drug formula template is
 * appended to the hormone draft. The RecyclerView is then rebound to a new drug formula adapter
 * over that list and draft.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class HormoneAcupunctureClick(val main: InputPeriod3Main, val hormoneRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        main.SelectMedicine(
            main,
            hormoneRCV!!.element,
            main.mHormoneDraft,
            main.period3!!.hormoneAcupuncture,
            "ฮอร์โมนอาหารเสริม",
            object : InputPeriod3Main.SelectListener {
                override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
                    // The append comes first so the adapter built next includes the newly chosen
                    // template.
                    main!!.mHormoneDraft!!.add(m)
                    hormoneRCV!!.element.adapter = main.DrugFormulaAdapter(
                        main,
                        main,
                        true,
                        main.period3!!.hormoneAcupuncture,
                        main.mHormoneDraft
                    )
                    // A single vertical column, set again on each pick together with the new
                    // adapter.
                    hormoneRCV!!.element.layoutManager = GridLayoutManager(
                        main,
                        1,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                }

            }
        )
    }
}
