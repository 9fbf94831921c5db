/*
 * Handles clicks on the hormone section by asking the owner to open its medicine picker, then on
 * each pick appends the chosen template to the owner's hormone draft and redraws the list. The
 * RecyclerView is read from a shared reference at click time, so it must be set before the first
 * click.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class AcupunctureHormoneClickListener(
    private val owner: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<RecyclerView>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The owner must be an Activity, and period2 must be non-null here, or the click throws.
        owner.SelectMedicine(
            owner as Activity,
            hormoneRCV.element,
            owner.mHormoneDraft,
            owner.period2!!.hormoneAcupuncture,
            "ฮอร์โมนอาหารเสริม",
            object : InputPeriod2Main.SelectListener {
                override fun onMyClick(m: InputPeriod2Main.DrugFormulaTemplate) {
                    owner.mHormoneDraft.add(m)
                    // A new adapter is built over the whole draft after every pick, so the
                    // appended item shows.
                    hormoneRCV.element.adapter = owner.DrugFormulaAdapter(
                        owner as Context, owner as Activity, true, owner.period2!!.hormoneAcupuncture,
                        owner.mHormoneDraft
                    )
                    hormoneRCV.element.layoutManager =
                        GridLayoutManager(owner as Context, 1, GridLayoutManager.VERTICAL, false)
                }
            })
    }
}
