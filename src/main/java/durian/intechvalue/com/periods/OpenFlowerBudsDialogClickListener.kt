/*
 * Opens the medicine picker for disease drugs on the open-flower-buds screen, passing the shared
 * draft list and a select listener that refreshes diseaseRCV.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class OpenFlowerBudsDialogClickListener(val buds: InputPeriod2OpenFlowerBuds,
                                        val diseaseRCV:Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // period2 is force-unwrapped, so it must be set before this click.
        buds.SelectMedicine(buds, buds.mDiseaseDraft,buds.period2!!.diseaseOpenFlowerBuds,"สารกำจัดโรคพืช",
            OpenFlowerBudsDialogSelectListener(this)
        )
    }

}
