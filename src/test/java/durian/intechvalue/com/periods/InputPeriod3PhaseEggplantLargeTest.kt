/*
 * Runs the shared FloweringPhaseTest suite against InputPeriod3PhaseEggplantLarge, with phase key
 * phaseEggplantLarge, the maintain-flowers card and list ids, and hormoneInjectMaintainFlower.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.R
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputPeriod3PhaseEggplantLargeTest : FloweringPhaseTest<InputPeriod3PhaseEggplantLarge>(InputPeriod3PhaseEggplantLarge::class.java,
    "phaseEggplantLarge", R.id.addInjectionMaintainFlowersCV, R.id.injectionMaintainFlowersRCV, "hormoneInjectMaintainFlower")
