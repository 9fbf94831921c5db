/*
 * Opens the medicine picker for the smear-tree insecticide slot. It passes the insecticide draft
 * and the period's insecticideSmearTree value, plus a select listener holding this handler so the
 * pick can update insecticideRCV.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * Click handler for the smear-tree insecticide button; insecticideRCV is public for its select
 * listener.
 */
class SmearTreeInsecticideClickListenerP4(
		val main: InputPeriod4Main,
		private val hormoneRCV: Ref.ObjectRef<Any?>,
		val insecticideRCV: Ref.ObjectRef<Any?>
) : View.OnClickListener {

	/**
	 * The picker gets the hormone RecyclerView, not insecticideRCV, and period4 must be set.
	 */
	override fun onClick(v: View?) {

		main.SelectMedicine(main,
				hormoneRCV.element as RecyclerView,
				main.mInsecticideDraft,
				main.period4!!.insecticideSmearTree,
				"ยากำจัดแมลง",
				SmearTreeInsecticideSelectListenerP4(this))

	}
}
