/*
 * Opens period3's disease picker from InputPeriod3Main and hands it a
 * DiseaseAcupunctureSelectListener, which receives this object and through it diseaseRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Same pattern as the other click listeners, but it writes disease picks into the disease draft
 * list.
 */
internal class DiseaseAcupunctureClickListenerP3( val main :InputPeriod3Main, private val hormoneRCV :Ref.ObjectRef<RecyclerView>, val diseaseRCV :Ref.ObjectRef<RecyclerView>) :  View.OnClickListener {

    /**
     * hormoneRCV.element is read at tap time, so the picker gets whatever RecyclerView the Ref
     * holds at that moment.
     */
    override fun onClick(v: View?) {
        // Requires period3 to be non-null; the picker receives the disease draft and the
        // diseaseAcupuncture value from it.
        main.SelectMedicine(
            main,
            hormoneRCV.element,
            main.mDiseaseDraft,
            main.period3!!.diseaseAcupuncture,
            "สารกำจัดโรคพืช",
            DiseaseAcupunctureSelectListener(this))
    }

}
