/*
 * Opens the medicine picker for the hormone list on click, passing the activity, that list's
 * RecyclerView, the hormone draft list, the saved acupuncture data and a matching select listener.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class MaintenanceAcupunctureClickListener(val main: InputPeriod1Main, val hormoneRCV: Ref.ObjectRef<RecyclerView?>): View.OnClickListener{
    override fun onClick(view: View?) {
        // Unlike the fertilizer listeners, this one calls SelectMedicine and uses a drug formula
        // listener type.
        main.SelectMedicine(main as Activity, hormoneRCV.element!!, main.mHormoneDraft, main.period1!!.hormoneAcupuncture, "ฮอร์โมนอาหารเสริม",  MaintenanceAcupunctureSelectListener(this))
    }
}
