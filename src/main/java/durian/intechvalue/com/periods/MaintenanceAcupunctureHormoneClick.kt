/*
 * Tapping the hormone add button opens the medicine picker. The picker works on the hormone draft
 * and the acupuncture hormone list of period4.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

//ปุ่ม + ยาฮอร์โมน
//---------------------------------------------------------------------------
internal class MaintenanceAcupunctureHormoneClick(val main:InputPeriod4Main, val hormoneRCV:Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // This click is passed to the listener so that a confirmed template can be added back to
        // the same draft and RecyclerView.
        main.SelectMedicine(
            main,
            hormoneRCV.element as RecyclerView,
            main.mHormoneDraft,
            main.period4!!.hormoneAcupuncture,
            "ฮอร์โมนอาหารเสริม",
            MaintenanceAcupunctureHormoneSelectListener(this)
        )
    }
}
