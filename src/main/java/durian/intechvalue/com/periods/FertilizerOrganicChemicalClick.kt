/*
 * Handles the tap that adds an organic-chemical fertilizer formula. It opens main's fertilizer
 * picker with the organic-chemical list and its draft list. Each chosen formula is added to that
 * draft. The list view is then rebuilt from period3's organic-chemical data and the updated draft.
 * period3 must be set on main before the tap, or the non-null assertion throws.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class FertilizerOrganicChemicalClick(val main: InputPeriod3Main, val fertilizerOrganicChemicalRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        main.SelectFertilizer(
            main,
            fertilizerOrganicChemicalRCV!!.element,
            main.mFertilizerOrganicChemicalDraft,
            main.period3!!.fertilizerOrganicChemical,
            "สูตรปุ๋ย",
            object : InputPeriod3Main.SelectFertilizerListener {
                override fun onMyClick(m: InputPeriod3Main.FertilizerFormulaTemplate) {
                    // The draft must be non-null here; the adapter below reads it after this
                    // append.
                    main!!.mFertilizerOrganicChemicalDraft!!.add(m)
                    fertilizerOrganicChemicalRCV!!.element.adapter = main.FertilizerFormulaAdapter(
                        main,
                        main,
                        true,
                        main.period3!!.fertilizerOrganicChemical,
                        main.mFertilizerOrganicChemicalDraft
                    )
                    // The layout is replaced on every pick along with the adapter, in a single
                    // vertical column.
                    fertilizerOrganicChemicalRCV!!.element.layoutManager = GridLayoutManager(
                        main,
                        1,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                }

            }
        )
    }
}
