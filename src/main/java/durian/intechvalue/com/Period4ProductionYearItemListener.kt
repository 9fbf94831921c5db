/*
 * Stores the chosen production-year code and name on MainActivity and then starts InputPeriod4Main
 * with the plot's keyRef, land number, areaPre and durian type lists. Storing first means the next
 * dialog opened from Period4ProductionYearClickListener starts from the new id.
 */
package durian.intechvalue.com

import android.content.Intent

import durian.intechvalue.com.periods.InputPeriod4Main
import durian.intechvalue.com.util.DialogConfirmProductionYear

import java.io.Serializable

internal class Period4ProductionYearItemListener(private val listener: Period4ProductionYearClickListener) :
    DialogConfirmProductionYear.ItemClickListener {

    override fun onMyClick(code: String, name: String) {
        listener.activity.productionYearId = code
        listener.activity.productionYearName = name
        val intent = Intent(listener.activity.applicationContext, InputPeriod4Main::class.java)
        // Every !! needs modelPlantOnClick to be non-null, or it throws NullPointerException.
        intent.putExtra("keyRef", listener.activity.modelPlantOnClick!!.keyRef)
        intent.putExtra("productionYearId", listener.activity.productionYearId)
        intent.putExtra("productionYearName", listener.activity.productionYearName)
        intent.putExtra("landNo", listener.activity.modelPlantOnClick!!.landNo)
        intent.putExtra("area", listener.activity.modelPlantOnClick!!.areaPre)
        // The casts select the Serializable overload of putExtra, so each type list is sent as one
        // serialized extra.
        intent.putExtra("durianTypeId", listener.activity.modelPlantOnClick!!.durianTypeId as Serializable)
        intent.putExtra("durianTypeName", listener.activity.modelPlantOnClick!!.durianTypeName as Serializable)
        listener.activity.startActivity(intent)
    }
}
