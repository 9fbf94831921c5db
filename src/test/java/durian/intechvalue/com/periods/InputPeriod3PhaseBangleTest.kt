/*
 * Runs the shared FloweringPhaseTest suite against InputPeriod3PhaseBangle, with phase key
 * phaseBangle, the curing-flowers card and list ids, and hormoneInjectCuringFlower.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.R
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputPeriod3PhaseBangleTest : FloweringPhaseTest<InputPeriod3PhaseBangle>(InputPeriod3PhaseBangle::class.java,
    "phaseBangle", R.id.addInjectionCuringFlowersCV, R.id.injectionCuringFlowersRCV, "hormoneInjectCuringFlower")
