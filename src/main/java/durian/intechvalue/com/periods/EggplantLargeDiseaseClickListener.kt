/*
 * On tap, opens InputPeriod3PhaseEggplantLarge's disease picker over period3's maintain-flower
 * disease list. The inline select listener captures large and diseaseRCV, so each pick updates
 * mDiseaseDraft and the RecyclerView in the Ref.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Opens the medicine picker for the plant disease draft list and redraws the list each time an
 * item is chosen.
 */
internal class EggplantLargeDiseaseClickListener(
    private val large: InputPeriod3PhaseEggplantLarge,
    private val diseaseRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * A new anonymous select listener is built on each tap.
     */
    override fun onClick(view: View?) {
        // Throws if period3 or its disease list is null when the button is clicked.
        large.SelectMedicine(large,
            large.mDiseaseDraft,
            large.period3!!.diseaseInjectMaintainFlower!!,
            "สารกำจัดโรคพืช",
            object : InputPeriod3PhaseEggplantLarge.SelectListener {
                // period3 and its list are read again at pick time, so both must still be non-null
                // then. The Ref element is cast to RecyclerView, which throws if it holds
                // something else.
                override fun onMyClick(m: InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate) {
                    // The pick is appended before the adapter is rebuilt, so the new adapter
                    // already shows it; a one-column vertical grid is set again on every pick.
                    large.mDiseaseDraft.add(m)
                    (diseaseRCV.element as RecyclerView).adapter = large.DrugFormulaAdapter(
                        large,
                        large,
                        true,
                        large.period3!!.diseaseInjectMaintainFlower!!,
                        large.mDiseaseDraft
                    )
                    (diseaseRCV.element as RecyclerView).layoutManager = GridLayoutManager(
                        large,
                        1,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                }
            })
    }
}
