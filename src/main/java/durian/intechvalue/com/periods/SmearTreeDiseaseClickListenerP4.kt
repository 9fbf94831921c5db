/*
 * Opens the medicine picker for the smear-tree disease slot. It passes the disease draft and the
 * period's diseaseSmearTree value, and a select listener that holds this handler so the pick can
 * update diseaseRCV.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * Click handler for the smear-tree disease button; diseaseRCV is public for its select listener.
 */
class SmearTreeDiseaseClickListenerP4(
		val main: InputPeriod4Main,
		private val hormoneRCV: Ref.ObjectRef<Any?>,
		val diseaseRCV: Ref.ObjectRef<Any?>
) : View.OnClickListener {

	/**
	 * The picker gets the hormone RecyclerView, and period4 must be non-null.
	 */
	override fun onClick(v: View?) {

		main.SelectMedicine(main,
				hormoneRCV.element as RecyclerView,
				main.mDiseaseDraft,
				main.period4!!.diseaseSmearTree,
				"สารกำจัดโรคพืช",
				SmearTreeDiseaseSelectListenerP4(this))

	}
}
