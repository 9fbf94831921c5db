/*
 * Opens the medicine picker for the hormone draft list. The select listener it creates keeps this
 * listener, so both reach the same activity and RecyclerView reference.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class HormoneInjectTreeWashClickListener(
    val leaves: InputPeriod1Leaves3,
    val hormoneRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This throws if period1 is null or the reference does not hold a RecyclerView.
        leaves.SelectMedicine(
            leaves,
            hormoneRCV.element as RecyclerView,
            leaves.mHormoneDraft,
            leaves.period1!!.hormoneInjectTreeWash,
            "ฮอร์โมนอาหารเสริม",
            HormoneInjectTreeWashSelectListener(this)
        )
    }

}
