/*
 * On click, opens the insecticide medicine chooser with the ref's RecyclerView, the insecticide
 * draft and period1's insecticide list; a new InsecticideSelectListener receives each pick.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class InsecticideSelectMedicineClickListener(val leaves: InputPeriod1Leaves2,
                                             val insecticideRCV: Ref.ObjectRef<RecyclerView>): View.OnClickListener {

    override fun onClick(v: View?) {
        leaves.SelectMedicine(leaves, insecticideRCV.element, leaves.mInsecticideDraft, leaves.period1!!.insecticideInjectTreeWash
            , "ยากำจัดแมลง", InsecticideSelectListener(this))
    }

}
