/*
 * Opens the insecticide picker for curing flower, passing mInsecticideDraft, period3's
 * insecticideInjectCuringFlower, a Thai text and a select listener that holds this click listener.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class InsecticideCuringFlowerClickListener(val bangle: InputPeriod3PhaseBangle, val insecticideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        bangle.SelectMedicine(bangle, bangle.mInsecticideDraft, bangle.period3!!.insecticideInjectCuringFlower, "ยากำจัดแมลง", InsecticideCuringFlowerSelectListener(this))
    }

}
