/*
 * Handles a production year picked in the dialog. It stores the code and name on the activity,
 * then starts InputPeriod1Main for the last clicked plant, passing the year and the plant's plot
 * details as extras.
 */
package durian.intechvalue.com

import android.content.Intent
import android.util.Log
import durian.intechvalue.com.periods.InputPeriod1Main
import durian.intechvalue.com.util.DialogConfirmProductionYear

class ProductionYearItemClickListener(private val clickListener: ProductionYearClickListener) : DialogConfirmProductionYear.ItemClickListener{

    override fun onMyClick(code: String, name: String) {

        // The year is stored before the extras are read, so the intent carries the new choice.
        clickListener.activity.productionYearId = code
        clickListener.activity.productionYearName = name
        Log.i("Jfkjdjfkdfdf",clickListener.activity.productionYearId)
        Log.i("Jfkjdjfkdfdf",clickListener.activity.productionYearName)
        val i = Intent(clickListener.activity.applicationContext, InputPeriod1Main::class.java)
        // modelPlantOnClick must be set before the dialog is used; if it is null, this line
        // throws.
        i.putExtra("keyRef", clickListener.activity.modelPlantOnClick!!.keyRef)
        i.putExtra("productionYearId", clickListener.activity.productionYearId)
        i.putExtra("productionYearName", clickListener.activity.productionYearName)
        i.putExtra("landNo", clickListener.activity.modelPlantOnClick!!.landNo)
        i.putExtra("area", clickListener.activity.modelPlantOnClick!!.areaPre)
        // Only the number of durian type ids is passed, not the ids themselves.
        i.putExtra("durianTypeNumber", clickListener.activity.modelPlantOnClick!!.durianTypeId.size)
        clickListener.activity.startActivity(i)
    }
}
