/*
 * Handles a drug formula confirmed in the hormone dialog. It appends the formula to the activity's
 * hormone draft list, then rebuilds the hormone RecyclerView's adapter from the saved acupuncture
 * data and the updated draft list.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaintenanceAcupunctureSelectListener(private val clickListener: MaintenanceAcupunctureClickListener): InputPeriod1Main.SelectListener{
    override fun onMyClick(m: InputPeriod1Main.DrugFormulaTemplate) {
        clickListener.main.mHormoneDraft.add(m)
        // The adapter is rebuilt from both lists so the new draft row appears beside the saved
        // entries.
        clickListener.hormoneRCV.element!!.adapter = clickListener.main.DrugFormulaAdapter(clickListener.main as Context, clickListener.main as Activity, true, clickListener.main.period1!!.hormoneAcupuncture, clickListener.main.mHormoneDraft)
        // A one-column vertical grid lays the rows out as a plain list.
        val layoutManager1 = GridLayoutManager(clickListener.main as Context, 1, RecyclerView.VERTICAL, false)
        clickListener.hormoneRCV.element!!.layoutManager = layoutManager1
    }
}
