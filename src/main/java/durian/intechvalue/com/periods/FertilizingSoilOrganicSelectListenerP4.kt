/*
 * Called when the period 4 organic fertilizer picker returns a formula; it reaches the screen and
 * the RecyclerView holder through the FertilizingSoilOrganicClick that created it.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Receives a formula chosen in the organic picker and shows it in the organic list.
 */
class FertilizingSoilOrganicSelectListenerP4 internal constructor(private val click:FertilizingSoilOrganicClick) : InputPeriod4Main.SelectFertilizerListener {
    /**
     * The adapter is built over period4.fertilizerOrganic and the draft; period4 must be non-null
     * and the holder must hold a RecyclerView, or this throws.
     */
    override fun onMyClick(m: InputPeriod4Main.FertilizerFormulaTemplate) {
        // The draft list grows by one on each pick; the adapter is rebuilt so the new item
        // appears.
        click.main.mFertilizerOrganicDraft.add(m)
        (click.fertilizerOrganicRCV.element as RecyclerView).adapter = click.main.FertilizerFormulaAdapter(
            click.main as Context, click.main as Activity, true,
            click.main.period4!!.fertilizerOrganic, click.main.mFertilizerOrganicDraft
        )
        (click.fertilizerOrganicRCV.element as RecyclerView).layoutManager = GridLayoutManager(click.main as Context, 1, RecyclerView.VERTICAL, false)
    }
}
