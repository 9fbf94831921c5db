/*
 * Runs the shared FloweringPhaseTest suite against InputPeriod3PhaseSpawnSpike, with phase key
 * phaseSpawnSpike, the stretch-flowers card and list ids, and hormoneInjectStretchFlower.
 */
package durian.intechvalue.com.periods

import durian.intechvalue.com.R
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputPeriod3PhaseSpawnSpikeTest : FloweringPhaseTest<InputPeriod3PhaseSpawnSpike>(InputPeriod3PhaseSpawnSpike::class.java,
    "phaseSpawnSpike", R.id.addInjectionStretchFlowersCV, R.id.injectionStretchFlowersRCV, "hormoneInjectStretchFlower")
