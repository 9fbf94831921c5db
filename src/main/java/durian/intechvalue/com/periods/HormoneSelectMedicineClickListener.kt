/*
 * On click, opens the hormone medicine chooser, wiring the ref's current RecyclerView, the hormone
 * draft and period1's hormone list to a new HormoneSelectListener for the result.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class HormoneSelectMedicineClickListener(val leaves: InputPeriod1Leaves2,
                                         val hormoneRCV: Ref.ObjectRef<RecyclerView>): View.OnClickListener {

    override fun onClick(v: View?) {
        leaves.SelectMedicine(leaves, hormoneRCV.element, leaves.mHormoneDraft, leaves.period1!!.hormoneInjectTreeWash
        , "ฮอร์โมนอาหารเสริม", HormoneSelectListener(this))
    }

}
