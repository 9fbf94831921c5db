/*
 * Opens the medicine picker for the pour-base disease slot. A tap hands SelectMedicine the disease
 * draft, the period's diseasePourBase value, a heading and a select listener that holds this
 * handler, so a later pick can reach diseaseRCV.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * Click handler for the pour-base disease button; diseaseRCV is public so the select listener can
 * reach it.
 */
class PourBaseDiseaseClickListenerP4(
		val main: InputPeriod4Main,
		private val hormoneRCV: Ref.ObjectRef<Any?>,
		val diseaseRCV: Ref.ObjectRef<Any?>
) : View.OnClickListener {

	override fun onClick(v: View?) {

		// The picker is given the hormone RecyclerView, and period4 must be non-null here.
		main.SelectMedicine(main,
				hormoneRCV.element as RecyclerView,
				main.mDiseaseDraft,
				main.period4!!.diseasePourBase,
				"สารกำจัดโรคพืช",
				PourBaseDiseaseSelectListenerP4(this))

	}
}
