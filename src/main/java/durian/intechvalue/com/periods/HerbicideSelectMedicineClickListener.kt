/*
 * On click, opens the medicine chooser for herbicides with the RecyclerView held in the ref, the
 * herbicide draft and period1's herbicide list; HerbicideSelectListener handles the chosen item.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class HerbicideSelectMedicineClickListener(val leaves: InputPeriod1Leaves2,
                                             val herbicideRCV: Ref.ObjectRef<RecyclerView>): View.OnClickListener {

    override fun onClick(v: View?) {
        leaves.SelectMedicine(leaves, herbicideRCV.element, leaves.mHerbicideDraft, leaves.period1!!.herbicideInjectTreeWash
            , "ยากำจัดวัชพืช", HerbicideSelectListener(this))
    }

}
