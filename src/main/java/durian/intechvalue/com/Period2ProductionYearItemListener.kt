/*
 * Reacts to a production-year pick by saving code and name on MainActivity and then starting
 * InputPeriod2Main for the selected plot. Saving first means that the next dialog opened from
 * Period2ProductionYearClickListener receives the newly chosen id.
 */
package durian.intechvalue.com

import android.content.Intent

import durian.intechvalue.com.periods.InputPeriod2Main
import durian.intechvalue.com.util.DialogConfirmProductionYear

internal class Period2ProductionYearItemListener(private val listener: Period2ProductionYearClickListener) :
    DialogConfirmProductionYear.ItemClickListener {

    override fun onMyClick(code: String, name: String) {
        listener.activity.productionYearId = code
        listener.activity.productionYearName = name
        val intent = Intent(listener.activity.applicationContext, InputPeriod2Main::class.java)
        intent.putExtra("keyRef", listener.activity.modelPlantOnClick!!.keyRef)
        intent.putExtra("productionYearId", listener.activity.productionYearId)
        intent.putExtra("productionYearName", listener.activity.productionYearName)
        intent.putExtra("landNo", listener.activity.modelPlantOnClick!!.landNo)
        intent.putExtra("area", listener.activity.modelPlantOnClick!!.areaPre)
        // Only the count of durian types is sent here, not the id list. For example, a plot with
        // three type ids sends 3.
        intent.putExtra("durianTypeNumber", listener.activity.modelPlantOnClick!!.durianTypeId.size)
        listener.activity.startActivity(intent)
    }
}
