/*
 * Click handler that calls InputPeriod4Main.SelectMedicine for the pour-base hormone list, passing
 * main.mHormoneDraft and a PourBaseHormoneSelect.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class PourBaseHormoneClick(val main: InputPeriod4Main, val hormoneRCV: Ref.ObjectRef<RecyclerView>) :
    View.OnClickListener {
    override fun onClick(view: View?) {

        // hormoneRCV is passed here, and the same RecyclerView is the one PourBaseHormoneSelect
        // refills; period4!! throws if period4 is null.
        main.SelectMedicine(
            main as Activity,
            hormoneRCV.element as RecyclerView,
            main.mHormoneDraft,
            main.period4!!.hormonePourBase,
            "ฮอร์โมนอาหารเสริม",
            PourBaseHormoneSelect(this)
        )


    }
}
