/*
 * Declares an activity whose companion object holds four nullable TextView references, shared
 * statically and null until assigned.
 */
package durian.intechvalue.com.LandMeasure

import android.widget.TextView
import durian.intechvalue.com.BaseActivity

class InputLandMeasure : BaseActivity() {

    companion object{
        /**
         * JvmField makes each a plain static field, reachable from Java without getters.
         */
        @JvmField
        var TreeTotalTV: TextView? = null
        @JvmField
        var YieldPercentTV: TextView? = null
        @JvmField
        var NoYieldPercentTV: TextView? = null
        @JvmField
        var waterPumpTotalTV: TextView? = null
    }
}
