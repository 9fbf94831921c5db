/*
 * Handles a picked drug formula for the acupuncture disease list: it appends the formula to main's
 * disease draft and shows the whole draft again in diseaseRCV.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager

class AcupunctureDiseaseSelect(private val owner: AcupunctureDiseaseClick) : InputPeriod4Main.SelectListener {
    override fun onMyClick(m: InputPeriod4Main.DrugFormulaTemplate) {
        owner.main.mDiseaseDraft.add(m)
        // Builds a new adapter over the full draft on each pick; the ObjectRef's element is read
        // now, so the RecyclerView held at pick time is used.
        owner.diseaseRCV.element.adapter = owner.main.DrugFormulaAdapter(
            owner.main,
            owner.main as Activity,
            true,
            owner.main.period4!!.diseaseAcupuncture,
            owner.main.mDiseaseDraft
        )
        owner.diseaseRCV.element.layoutManager =
            GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
