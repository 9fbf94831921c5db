/*
 * Opens the medicine picker for period1's pour-base disease entry, with a
 * PourBaseDiseaseSelectListener that receives each pick.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class PourBaseDiseaseClickListener(
    val main: InputPeriod1Main,
    val hormoneRCV: Ref.ObjectRef<RecyclerView>,
    val diseaseRCV: Ref.ObjectRef<RecyclerView>,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Both refs are read at click time, so whatever RecyclerView they hold then is used; a
        // null period1 makes !! throw.
        main.SelectMedicine(
            main,
            hormoneRCV.element,
            main.mDiseaseDraft,
            main.period1!!.diseasePourBase,
            "สารกำจัดโรคพืช",
            PourBaseDiseaseSelectListener(this),
        )
    }
}
