/*
 * Receives a template confirmed in the hormone dialog and appends it to the hormone draft. It then
 * rebuilds the RecyclerView over the saved and draft lists as a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaintenanceAcupunctureHormoneSelectListener internal constructor(private val click:MaintenanceAcupunctureHormoneClick) : InputPeriod4Main.SelectListener {
    override fun onMyClick(m: InputPeriod4Main.DrugFormulaTemplate) {
        // The draft is changed first so the new adapter already includes the template. A fresh
        // adapter and layout manager are set on each selection.
        click.main.mHormoneDraft.add(m)
        (click.hormoneRCV.element as RecyclerView).adapter = click.main.DrugFormulaAdapter(
            click.main as Context, click.main as Activity, true,
            click.main.period4!!.hormoneAcupuncture, click.main.mHormoneDraft
        )
        (click.hormoneRCV.element as RecyclerView).layoutManager = GridLayoutManager(click.main as Context, 1, RecyclerView.VERTICAL, false)
    }
}
