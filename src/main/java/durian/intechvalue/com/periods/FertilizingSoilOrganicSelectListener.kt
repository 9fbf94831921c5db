/*
 * Handles a fertilizer formula picked for the organic list. It appends the formula to the
 * activity's organic draft list, then sets a fresh adapter built from the saved period data and
 * the updated draft list.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FertilizingSoilOrganicSelectListener(private val clickListener: FertilizingSoilOrganicClickListener): InputPeriod1Main.SelectFertilizerListener{
    override fun onMyClick(m: InputPeriod1Main.FertilizerFormulaTemplate) {
        clickListener.main.mFertilizerOrganicDraft.add(m)
        // The adapter's true flag and both lists are the same ones passed by the other fertilizer
        // select listeners.
        clickListener.fertilizerOrganicRCV.element!!.adapter = clickListener.main.FertilizerFormulaAdapter(clickListener.main as Context, clickListener.main as Activity, true, clickListener.main.period1!!.fertilizerOrganic, clickListener.main.mFertilizerOrganicDraft)
        // A one-column vertical grid lays the rows out as a plain list.
        val layoutManager1 = GridLayoutManager(clickListener.main as Context, 1, RecyclerView.VERTICAL, false)
        clickListener.fertilizerOrganicRCV.element!!.layoutManager = layoutManager1
    }
}
