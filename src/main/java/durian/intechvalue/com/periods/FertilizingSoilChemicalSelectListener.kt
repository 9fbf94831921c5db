/*
 * Handles a fertilizer formula picked for the chemical list. It appends the formula to the
 * activity's draft list, then rebuilds the RecyclerView's adapter from the saved period data and
 * the enlarged draft list so the new row shows.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FertilizingSoilChemicalSelectListener(private val clickListener: FertilizingSoilChemicalClickListener): InputPeriod1Main.SelectFertilizerListener{
    override fun onMyClick(m: InputPeriod1Main.FertilizerFormulaTemplate) {
        clickListener.main.mFertilizerChemicalDraft.add(m)
        // A new adapter is built on every pick instead of notifying the old one.
        clickListener.fertilizerChemicalRCV.element!!.adapter = clickListener.main.FertilizerFormulaAdapter(clickListener.main as Context, clickListener.main as Activity, true, clickListener.main.period1!!.fertilizerChemical, clickListener.main.mFertilizerChemicalDraft)
        // A one-column vertical grid lays the rows out as a plain list.
        val layoutManager1 = GridLayoutManager(clickListener.main as Context, 1, RecyclerView.VERTICAL, false)
        clickListener.fertilizerChemicalRCV.element!!.layoutManager = layoutManager1
    }
}
