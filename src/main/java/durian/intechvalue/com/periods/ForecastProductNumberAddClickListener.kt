/*
 * Forwards each click to the adapter's addFruitNumber, using the row position fixed when the
 * listener was built.
 */
package durian.intechvalue.com.periods

import android.view.View

class ForecastProductNumberAddClickListener(
    private val adapter: InputPeriod4TrimFruit.ForecastProductNumberAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(p0: View?) {
        adapter.addFruitNumber(position)
    }

}
