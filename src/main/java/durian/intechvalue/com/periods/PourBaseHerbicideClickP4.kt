/*
 * Opens the herbicide picker for the pour-base slot using RecyclerView-typed refs, and hands the
 * result to a PourBaseHerbicideSelect built around this handler.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class PourBaseHerbicideClickP4(
    val main: InputPeriod4Main,
    val hormoneRCV: Ref.ObjectRef<RecyclerView>,
    val herbicideRCV: Ref.ObjectRef<RecyclerView>
) :
    View.OnClickListener {
    /**
     * period4 must be set before tapping, because the double-bang throws otherwise. Each tap
     * builds a new select listener that keeps this click as owner.
     */
    override fun onClick(view: View?) {
        // main is passed as an Activity for the first argument, and the hormone ref's element is
        // cast to RecyclerView before the call.
        main.SelectMedicine(
            main as Activity,
            hormoneRCV.element as RecyclerView,
            main.mHerbicideDraft,
            main.period4!!.herbicidePourBase,
            "ยาฉีดวัชพืช",
            PourBaseHerbicideSelect(this)
        )


    }
}
