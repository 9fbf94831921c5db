/*
 * Handles the tap that adds a chemical fertilizer formula by opening main's fertilizer picker on
 * the chemical list. Each pick is appended to main's chemical draft list. The RecyclerView is then
 * given a fresh adapter and layout so the new row shows. The RecyclerView is taken from the ref
 * when the tap happens, and main's draft list and period3 are read then too.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class FertilizerChemicalClick(val main: InputPeriod3Main, val fertilizerChemicalRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        main.SelectFertilizer(
                main,
                fertilizerChemicalRCV!!.element,
                main.mFertilizerChemicalDraft,
                main.period3!!.fertilizerChemical,
                "สูตรปุ๋ย",
                object : InputPeriod3Main.SelectFertilizerListener {
                    override fun onMyClick(m: InputPeriod3Main.FertilizerFormulaTemplate) {
                        // Appending before the adapter is built means the new adapter already
                        // includes this pick.
                        main!!.mFertilizerChemicalDraft!!.add(m)
                        fertilizerChemicalRCV!!.element.adapter = main.FertilizerFormulaAdapter(
                                main,
                                main,
                                true,
                                main.period3!!.fertilizerChemical,
                                main.mFertilizerChemicalDraft
                        )
                        // A one-column vertical grid, so each formula takes a full-width row.
                        fertilizerChemicalRCV!!.element.layoutManager = GridLayoutManager(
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
