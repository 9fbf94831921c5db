/*
 * Opens the medicine picker for the smear-tree herbicide slot. It passes the herbicide draft and
 * the period's herbicideSmearTree value, plus a select listener holding this handler so the pick
 * can reach herbicideRCV.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * Click handler for the smear-tree herbicide button; herbicideRCV is public for its select
 * listener.
 */
class SmearTreeHerbicideClickListenerP4(
		val main: InputPeriod4Main,
		private val hormoneRCV: Ref.ObjectRef<Any?>,
		val herbicideRCV: Ref.ObjectRef<Any?>
) : View.OnClickListener {

	/**
	 * The picker gets the hormone RecyclerView, and a null period4 throws here.
	 */
	override fun onClick(v: View?) {

		main.SelectMedicine(main,
				hormoneRCV.element as RecyclerView,
				main.mHerbicideDraft,
				main.period4!!.herbicideSmearTree,
				"ยากำจัดวัชพืช",
				SmearTreeHerbicideSelectListenerP4(this))

	}
}
