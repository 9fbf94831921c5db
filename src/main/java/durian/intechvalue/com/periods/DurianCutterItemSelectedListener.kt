/*
 * Copies the spinner's chosen position into the shared template held in the Ref, so every holder
 * of that same Ref sees the new rating id and name.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class DurianCutterItemSelectedListener(private val m:Ref.ObjectRef<InputPeriod5SumDurianCutResults.DurianCutterTemplate>,
                                       private val unitIdList: ArrayList<String>,
                                       private val unitNameList: ArrayList<String>
): AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Both lists are read at the same position, so they must run parallel to the spinner's
        // items, or this throws IndexOutOfBoundsException.
        m.element.satisfactionRatingId = unitIdList[position]
        m.element.satisfactionRatingName = unitNameList[position]
    }

    /**
     * The template keeps its previous id and name when the selection is cleared.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
