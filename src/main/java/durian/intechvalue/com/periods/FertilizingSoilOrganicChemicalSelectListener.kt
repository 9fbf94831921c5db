/*
 * Handles a fertilizer formula picked for the organic-chemical list. It appends the formula to the
 * activity's matching draft list, then replaces the RecyclerView's adapter with one built from the
 * saved period data and the updated draft list.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FertilizingSoilOrganicChemicalSelectListener(private val clickListener: FertilizingSoilOrganicChemicalClickListener): InputPeriod1Main.SelectFertilizerListener{
    override fun onMyClick(m: InputPeriod1Main.FertilizerFormulaTemplate) {
        // Picking the same formula twice adds it twice, because nothing here checks for
        // duplicates.
        clickListener.main.mFertilizerOrganicChemicalDraft.add(m)
        clickListener.fertilizerOrganicChemicalRCV.element!!.adapter = clickListener.main.FertilizerFormulaAdapter(clickListener.main as Context, clickListener.main as Activity, true, clickListener.main.period1!!.fertilizerOrganicChemical, clickListener.main.mFertilizerOrganicChemicalDraft)
        // A one-column vertical grid lays the rows out as a plain list.
        val layoutManager1 = GridLayoutManager(clickListener.main as Context, 1, RecyclerView.VERTICAL, false)
        clickListener.fertilizerOrganicChemicalRCV.element!!.layoutManager = layoutManager1
    }
}
