/*
 * Opens the medicine picker for the smear-tree hormone slot. It passes the hormone draft and the
 * period's hormoneSmearTree value, along with a select listener that holds this handler for the
 * later pick.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * Click handler for the smear-tree hormone button; here one RecyclerView serves both the picker
 * and the result list.
 */
class SmearTreeHormoneClickListenerP4(val main: InputPeriod4Main,
                                    val hormoneRCV: Ref.ObjectRef<Any?>) : View.OnClickListener {

	override fun onClick(v: View?) {

		// This throws if period4 is still null when the button is tapped.
		main.SelectMedicine(main,
				hormoneRCV.element as RecyclerView,
				main.mHormoneDraft,
				main.period4!!.hormoneSmearTree,
				"ฮอร์โมนอาหารเสริม",
				SmearTreeHormoneSelectListenerP4(this))

	}
}
