/*
 * Opens the hormone picker for the weed case; mHormoneDraft is passed with period3's
 * hormoneInjectionWeed, a Thai text and a select listener built from this object.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class HormoneWeedClickListener(val bangle: InputPeriod3PhaseBangle, val hormoneRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        bangle.SelectMedicine(bangle, bangle.mHormoneDraft, bangle.period3!!.hormoneInjectionWeed, "ฮอร์โมนอาหารเสริม", HormoneWeedSelectListener(this))

    }

}
