/*
 * Opens the production year dialog with the activity's year list and current year id, and sends
 * the chosen year to ProductionYearItemClickListener.
 */
package durian.intechvalue.com

import android.view.View
import durian.intechvalue.com.util.DialogConfirmProductionYear

class ProductionYearClickListener(val activity: MainActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        DialogConfirmProductionYear(activity, activity, activity.mProductionYearList, activity.productionYearId,  ProductionYearItemClickListener(this))
    }
}
