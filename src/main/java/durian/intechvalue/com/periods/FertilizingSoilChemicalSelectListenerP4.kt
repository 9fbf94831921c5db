/*
 * Called when the period 4 chemical fertilizer picker returns a formula; it reaches the screen and
 * the RecyclerView holder through the FertilizingSoilChemicalClick that created it.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Receives a formula chosen in the chemical picker and shows it in the chemical list.
 */
class FertilizingSoilChemicalSelectListenerP4 internal constructor(private val click:FertilizingSoilChemicalClick) : InputPeriod4Main.SelectFertilizerListener {
    /**
     * click.main is cast to Context and Activity for the adapter and layout manager. period4 must
     * be non-null and the holder must hold a RecyclerView, or the !! or the cast throws.
     */
    override fun onMyClick(m: InputPeriod4Main.FertilizerFormulaTemplate) {
        // Each pick appends to the draft list, then a new adapter and one-column vertical layout
        // replace the old ones.
        click.main.mFertilizerChemicalDraft.add(m)
        (click.fertilizerChemicalRCV.element as RecyclerView).adapter = click.main.FertilizerFormulaAdapter(
            click.main as Context, click.main as Activity, true,
            click.main.period4!!.fertilizerChemical, click.main.mFertilizerChemicalDraft
        )
        (click.fertilizerChemicalRCV.element as RecyclerView).layoutManager = GridLayoutManager(click.main as Context, 1, RecyclerView.VERTICAL, false)
    }
}
