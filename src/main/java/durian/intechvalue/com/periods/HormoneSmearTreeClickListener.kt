/*
 * Opens the medicine picker for the hormone smear-tree list. It passes the hormone draft, the
 * period's list and a Thai label, and one RecyclerView reference is used throughout.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class HormoneSmearTreeClickListener(val main: InputPeriod3Main, val hormoneRecycler: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // period3!! throws if no period record is loaded when the click happens.
        main.SelectMedicine(
            main, hormoneRecycler.element as RecyclerView,
            main.mHormoneDraft,
            main.period3!!.hormoneSmearTree,
            "ฮอร์โมนอาหารเสริม",
            HormoneSmearTreeSelectListener(this)
        )

    }
}
