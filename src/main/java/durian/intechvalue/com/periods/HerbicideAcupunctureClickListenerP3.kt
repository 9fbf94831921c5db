/*
 * Click listener for the period 3 herbicide acupuncture button. It opens the picker with
 * mHerbicideDraft and period3.herbicideAcupuncture and returns picks through a select listener
 * built around this object.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * The hormone holder only feeds the picker; results go to the herbicide holder's RecyclerView.
 */
internal class HerbicideAcupunctureClickListenerP3( val main :InputPeriod3Main, private val hormoneRCV :Ref.ObjectRef<RecyclerView>, val herbicideRCV :Ref.ObjectRef<RecyclerView> ) : View.OnClickListener {

    /**
     * hormoneRCV.element is read now and must already be set.
     */
    override fun onClick(v: View?) {
        // Requires period3 to be non-null at click time, otherwise the non-null assertion throws
        // before the picker opens.
        main.SelectMedicine(
            main,
            hormoneRCV.element,
            main.mHerbicideDraft,
            main.period3!!.herbicideAcupuncture,
            "ยากำจัดวัชพืช",
            HerbicideAcupunctureSelectListener(this)
        )
    }
}
