/*
 * Opens the picker for the disease list: each click passes the bangle's mDiseaseDraft, period3's
 * diseaseInjectCuringFlower, a Thai text and a new select listener wrapping this object to
 * SelectMedicine.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class DiseaseCuringFlowerClickListener(val bangle: InputPeriod3PhaseBangle, val diseaseRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(p0: View?) {
        bangle.SelectMedicine(bangle, bangle.mDiseaseDraft, bangle.period3!!.diseaseInjectCuringFlower, "สารกำจัดโรคพืช", DiseaseCuringFlowerSelectListener(this))
    }

}
