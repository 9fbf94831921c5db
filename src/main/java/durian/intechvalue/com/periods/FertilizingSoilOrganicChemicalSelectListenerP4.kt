/*
 * Called when the period 4 organic-chemical fertilizer picker returns a formula; it reaches the
 * screen and the RecyclerView holder through the FertilizingSoilOrganicChemicalClick that created
 * it.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Receives a formula chosen in the organic-chemical picker and shows it in that list.
 */
class FertilizingSoilOrganicChemicalSelectListenerP4 internal constructor(private val click:FertilizingSoilOrganicChemicalClick) : InputPeriod4Main.SelectFertilizerListener {
    /**
     * period4 must be non-null and the holder must hold a RecyclerView when the pick returns;
     * otherwise the !! or the cast throws.
     */
    override fun onMyClick(m: InputPeriod4Main.FertilizerFormulaTemplate) {
        // Appends the pick to the draft list, then rebuilds the adapter over the saved and draft
        // lists in one column.
        click.main.mFertilizerOrganicChemicalDraft.add(m)
        (click.fertilizerOrganicChemicalRCV.element as RecyclerView).adapter = click.main.FertilizerFormulaAdapter(
            click.main as Context, click.main as Activity, true,
            click.main.period4!!.fertilizerOrganicChemical, click.main.mFertilizerOrganicChemicalDraft
        )
        (click.fertilizerOrganicChemicalRCV.element as RecyclerView).layoutManager = GridLayoutManager(click.main as Context, 1, RecyclerView.VERTICAL, false)
    }
}
