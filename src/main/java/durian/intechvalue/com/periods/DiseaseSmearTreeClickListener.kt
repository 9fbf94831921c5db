/*
 * Opens the medicine picker for the disease smear-tree list. It uses the same disease draft and
 * label as the pour-base picker, so picks from both end up in one list.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class DiseaseSmearTreeClickListener(val main: InputPeriod3Main, val hormoneRecycler: Ref.ObjectRef<*>, val diseaseRecycler: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both casts and the period3!! throw if their value is missing when the click happens.
        main.SelectMedicine(
            main, hormoneRecycler.element as RecyclerView,
            main.mDiseaseDraft,
            main.period3!!.diseaseSmearTree,
            "สารกำจัดโรคพืช",
            DiseaseSmearTreeSelectListener(this)
        )

    }
}
