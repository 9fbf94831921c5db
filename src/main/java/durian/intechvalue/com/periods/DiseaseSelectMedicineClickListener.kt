/*
 * On click, opens leaves.SelectMedicine for the disease category, passing the current RecyclerView
 * from the ref, the disease draft, period1's disease list and a DiseaseSelectListener that
 * receives the pick.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class DiseaseSelectMedicineClickListener(val leaves: InputPeriod1Leaves2,
                                             val diseaseRCV: Ref.ObjectRef<RecyclerView>): View.OnClickListener {

    override fun onClick(v: View?) {
        leaves.SelectMedicine(leaves, diseaseRCV.element, leaves.mDiseaseDraft, leaves.period1!!.diseaseInjectTreeWash
            , "สารกำจัดโรคพืช", DiseaseSelectListener(this))
    }

}
