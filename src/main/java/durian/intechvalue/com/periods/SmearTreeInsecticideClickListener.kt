/*
 * Opens the medicine picker for period1's smear-tree insecticide entry, with a
 * SmearTreeInsecticideSelectListener that receives each pick.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class SmearTreeInsecticideClickListener(
    val main: InputPeriod1Main,
    val hormoneRCV: Ref.ObjectRef<RecyclerView>,
    val insecticideRCV: Ref.ObjectRef<RecyclerView>,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Both refs are read at click time, so whatever RecyclerView they hold then is used; a
        // null period1 makes !! throw.
        main.SelectMedicine(
            main,
            hormoneRCV.element,
            main.mInsecticideDraft,
            main.period1!!.insecticideSmearTree,
            "ยากำจัดแมลง",
            SmearTreeInsecticideSelectListener(this),
        )
    }
}
