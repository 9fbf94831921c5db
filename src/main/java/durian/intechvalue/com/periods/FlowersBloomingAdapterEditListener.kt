/*
 * On click, takes the list entry at the stored position from the blooming screen and opens its
 * edit dialog, passing the position along with the entry.
 */
package durian.intechvalue.com.periods

import android.view.View

internal class FlowersBloomingAdapterEditListener(private val adapter: InputPeriod3PhaseFlowersBlooming.FlowersBloomingAdapter,
                                                  private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val blooming = adapter.blooming
        blooming.editFlowersBloomingDialog(blooming.modelFlowersBloomingList[position] as InputPeriod3PhaseFlowersBlooming.FlowersBloomingTemplate, position)
    }

}
