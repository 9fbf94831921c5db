/*
 * On tap, opens InputPeriod3PhaseEggplantLarge's insecticide picker over period3's maintain-flower
 * insecticide list. The inline select listener captures large and insecticideRCV, so each pick
 * grows mInsecticideDraft and rebinds the RecyclerView in the Ref.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Opens the medicine picker for the insecticide draft list and redraws the list each time an item
 * is chosen.
 */
internal class EggplantLargeInsecticideClickListener(
    private val large: InputPeriod3PhaseEggplantLarge,
    private val insecticideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * A new anonymous select listener is built on each tap.
     */
    override fun onClick(view: View?) {
        // Throws if period3 or its insecticide list is null when the button is clicked.
        large.SelectMedicine(large,
            large.mInsecticideDraft,
            large.period3!!.insecticideInjectMaintainFlower!!,
            "ยากำจัดแมลง",
            object : InputPeriod3PhaseEggplantLarge.SelectListener {
                // period3 and its insecticide list are read again at pick time and must still be
                // non-null. The draft is appended without a duplicate check, and the Ref element
                // must be a RecyclerView or the cast throws.
                override fun onMyClick(m: InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate) {
                    // The pick is appended before the adapter is rebuilt, so the new adapter
                    // already shows it; a fresh adapter is made on every pick instead of notifying
                    // the old one.
                    large.mInsecticideDraft.add(m)
                    (insecticideRCV.element as RecyclerView).adapter = large.DrugFormulaAdapter(
                        large,
                        large,
                        true,
                        large.period3!!.insecticideInjectMaintainFlower!!,
                        large.mInsecticideDraft
                    )
                    (insecticideRCV.element as RecyclerView).layoutManager = GridLayoutManager(
                        large,
                        1,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                }
            })
    }
}
