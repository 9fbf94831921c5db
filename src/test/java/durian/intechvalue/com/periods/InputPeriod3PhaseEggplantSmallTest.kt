/*
 * Runs the shared FloweringPhaseTest suite against InputPeriod3PhaseEggplantSmall, with phase key
 * phaseEggplantSmall, the maintain-flowers card and list ids, and hormoneInjectMaintainFlower.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.R
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputPeriod3PhaseEggplantSmallTest : FloweringPhaseTest<InputPeriod3PhaseEggplantSmall>(InputPeriod3PhaseEggplantSmall::class.java,
    "phaseEggplantSmall", R.id.addInjectionMaintainFlowersCV, R.id.injectionMaintainFlowersRCV, "hormoneInjectMaintainFlower")
