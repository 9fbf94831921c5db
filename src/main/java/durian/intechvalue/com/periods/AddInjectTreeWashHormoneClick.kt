/*
 * On a click, opens the activity's medicine picker for the hormone list, passing the hormone
 * draft, the period's hormone list, a fixed Thai label and a listener that gets new picks.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class AddInjectTreeWashHormoneClick (val leaves : InputPeriod1Leaves1, val hormoneRCV : Ref.ObjectRef<RecyclerView>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Both casts of leaves require it to be an Activity, and period1!! throws if period1 is
        // null.
        leaves.SelectMedicine(leaves as Activity,
            hormoneRCV.element,
            leaves.mHormoneDraft,
            leaves.period1!!.hormoneInjectTreeWash,
            "ฮอร์โมนอาหารเสริม",
            AddInjectTreeWashHormoneSelectListener(this))
    }
}
