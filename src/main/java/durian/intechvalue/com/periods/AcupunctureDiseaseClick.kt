/*
 * Click handler that calls InputPeriod4Main.SelectMedicine for the acupuncture disease list,
 * passing the shared disease draft and an AcupunctureDiseaseSelect that later refreshes
 * diseaseRCV.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class AcupunctureDiseaseClick(
    val main: InputPeriod4Main,
    val hormoneRCV: Ref.ObjectRef<RecyclerView>,
    val diseaseRCV: Ref.ObjectRef<RecyclerView>
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // period4!! throws a NullPointerException if period4 is still null when the click arrives.
        main.SelectMedicine(
            main as Activity,
            hormoneRCV.element as RecyclerView,
            main.mDiseaseDraft,
            main.period4!!.diseaseAcupuncture,
            "สารกำจัดโรคพืช",
            AcupunctureDiseaseSelect(this)
        )

    }
}
