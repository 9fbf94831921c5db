/*
 * Opens the picker for the herbicide list; each click hands SelectMedicine the mHerbicideDraft
 * list, period3's herbicideInjectionWeed, a Thai text and a select listener bound to this object.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class HerbicideWeedClickListener(val bangle: InputPeriod3PhaseBangle, val herbicideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        bangle.SelectMedicine(bangle, bangle.mHerbicideDraft, bangle.period3!!.herbicideInjectionWeed, "ยากำจัดวัชพืช", HerbicideWeedSelectListener(this))


    }

}
