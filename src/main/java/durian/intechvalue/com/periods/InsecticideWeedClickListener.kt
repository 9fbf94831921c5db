/*
 * Opens the insecticide picker for the weed case; period3 is unwrapped with !!, so a click before
 * period3 is set throws before the picker opens.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class InsecticideWeedClickListener(val bangle: InputPeriod3PhaseBangle, val insecticideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        bangle.SelectMedicine(bangle, bangle.mInsecticideDraft, bangle.period3!!.insecticideInjectionWeed, "ยากำจัดแมลง", InsecticideWeedSelectListener(this))

    }

}
