package durian.intechvalue.com

import android.view.View

import durian.intechvalue.com.util.DialogConfirmProductionYear

/**
 * Opens the production-year dialog with the activity, its year list and its current
 * productionYearId. Period4ProductionYearItemListener receives the chosen year.
 */
internal class Period4ProductionYearClickListener(val activity: MainActivity) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        DialogConfirmProductionYear(
            activity,
            activity,
            activity.mProductionYearList,
            activity.productionYearId,
            Period4ProductionYearItemListener(this)
        )
    }
}
