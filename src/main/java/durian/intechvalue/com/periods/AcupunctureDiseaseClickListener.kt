package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Opens the medicine picker for the acupuncture disease section. Both Ref holders must hold
 * RecyclerViews when clicked, and period1 must be non-null, or this throws.
 */
class AcupunctureDiseaseClickListener(val outer: InputPeriod1Main, val hormoneRCV: Ref.ObjectRef<*>, val diseaseRCV: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The picker gets the hormone list view; the picked formula is shown in the disease list by the listener.
        outer.SelectMedicine(
            this@AcupunctureDiseaseClickListener.outer, this@AcupunctureDiseaseClickListener.hormoneRCV.element as RecyclerView,
            this@AcupunctureDiseaseClickListener.outer.mDiseaseDraft,
            this@AcupunctureDiseaseClickListener.outer.period1!!.diseaseAcupuncture, "สารกำจัดโรคพืช", AcupunctureDiseaseSelectListener(this)
        )
    }

}
