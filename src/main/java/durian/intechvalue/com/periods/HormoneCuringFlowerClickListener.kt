/*
 * Opens the picker for the hormone list under curing flower, passing mHormoneDraft, period3's
 * hormoneInjectCuringFlower, a Thai text and a select listener that wraps this click listener.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class HormoneCuringFlowerClickListener(val bangle: InputPeriod3PhaseBangle, val hormoneRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        bangle.SelectMedicine(bangle, bangle.mHormoneDraft, bangle.period3!!.hormoneInjectCuringFlower, "ฮอร์โมนอาหารเสริม", HormoneCuringFlowerSelectListener(this))
    }

}
