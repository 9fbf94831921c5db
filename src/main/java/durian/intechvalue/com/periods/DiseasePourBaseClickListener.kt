/*
 * Opens the medicine picker for the disease pour-base list. A click passes SelectMedicine the
 * disease draft, the matching period list, a Thai label and a callback that refreshes the disease
 * list.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class DiseasePourBaseClickListener(val main: InputPeriod3Main, val hormoneRecycler: Ref.ObjectRef<*>, val diseaseRecycler: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // period3 must be set before any click, or the !! throws.
        main.SelectMedicine(
            main, hormoneRecycler.element as RecyclerView,
            main.mDiseaseDraft,
            main.period3!!.diseasePourBase,
            "สารกำจัดโรคพืช",
            DiseasePourBaseSelectListener(this)
        )
    }
}
