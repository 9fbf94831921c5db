/*
 * Click handler that opens InputPeriod3Main's medicine picker for insecticides, passing the
 * RecyclerView held in hormoneRCV at click time, the insecticide draft list and period3's
 * insecticideAcupuncture options; the chosen items go to an InsecticideAcupunctureSelectListener
 * built around this handler.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Fields are Ref.ObjectRef holders, so the RecyclerView read on each click is whatever the holder
 * points to at that moment, not at construction.
 */
internal class InsecticideAcupunctureClickListenerP3( val main :InputPeriod3Main, private val hormoneRCV :Ref.ObjectRef<RecyclerView>, val insecticideRCV :Ref.ObjectRef<RecyclerView> ) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Fails with a null-pointer error when period3 is still null; the Thai string is the
        // dialog title passed through unchanged.
        main.SelectMedicine(
            main,
            hormoneRCV.element,
            main.mInsecticideDraft,
            main.period3!!.insecticideAcupuncture,
            "ยากำจัดแมลง",
            InsecticideAcupunctureSelectListener(this)
        )
    }
}
