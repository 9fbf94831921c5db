/*
 * Opens the medicine picker for period1's smear-tree hormone entry, with a
 * SmearTreeHormoneSelectListener that receives each pick.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class SmearTreeHormoneClickListener(
    val main: InputPeriod1Main,
    val hormoneRCV: Ref.ObjectRef<RecyclerView>,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The ref is read at click time, so whatever RecyclerView it holds then is used; a null
        // period1 makes !! throw.
        main.SelectMedicine(
            main,
            hormoneRCV.element,
            main.mHormoneDraft,
            main.period1!!.hormoneSmearTree,
            "ฮอร์โมนอาหารเสริม",
            SmearTreeHormoneSelectListener(this),
        )
    }
}
