/*
 * Opens the medicine picker for period1's smear-tree herbicide entry, with a
 * SmearTreeHerbicideSelectListener that receives each pick.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class SmearTreeHerbicideClickListener(
    val main: InputPeriod1Main,
    val hormoneRCV: Ref.ObjectRef<RecyclerView>,
    val herbicideRCV: Ref.ObjectRef<RecyclerView>,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Both refs are read at click time, so whatever RecyclerView they hold then is used; a
        // null period1 makes !! throw.
        main.SelectMedicine(
            main,
            hormoneRCV.element,
            main.mHerbicideDraft,
            main.period1!!.herbicideSmearTree,
            "ยากำจัดวัชพืช",
            SmearTreeHerbicideSelectListener(this),
        )
    }
}
