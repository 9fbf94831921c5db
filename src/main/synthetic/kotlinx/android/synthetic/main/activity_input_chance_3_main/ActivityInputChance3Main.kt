// Stands in for the kotlin-android-extensions view accessors of activity_input_chance_3_main (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_input_chance_3_main

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.R

/**
 * Every accessor below runs a new findViewById on each read. A caller that touches one view many
 * times pays for one search per touch.
 */
val Activity.wormRCV: RecyclerView get() = findViewById(R.id.wormRCV)
val Activity.pestOtherRCV: RecyclerView get() = findViewById(R.id.pestOtherRCV)
val Activity.fertilizingSoilRCV: RecyclerView get() = findViewById(R.id.fertilizingSoilRCV)
val Activity.giveWaterRCV: RecyclerView get() = findViewById(R.id.giveWaterRCV)
val Activity.maintenancePourBaseRCV: RecyclerView get() = findViewById(R.id.maintenancePourBaseRCV)
val Activity.maintenanceAcupunctureRCV: RecyclerView get() = findViewById(R.id.maintenanceAcupunctureRCV)
val Activity.maintenanceSmearTreeRCV: RecyclerView get() = findViewById(R.id.maintenanceSmearTreeRCV)
/**
 * The three TextViews and the EditText are plain lookups and set no text.
 */
val Activity.durianTypeNumberTV: TextView get() = findViewById(R.id.durianTypeNumberTV)
val Activity.landNoTV: TextView get() = findViewById(R.id.landNoTV)
val Activity.areaTV: TextView get() = findViewById(R.id.areaTV)
/**
 * This is typed EditText, so its text reads back as Editable, not String.
 */
val Activity.projectStartDateEdt: EditText get() = findViewById(R.id.projectStartDateEdt)
/**
 * The four phase layouts have separate ids. If a layout is missing one of them, only the read of
 * that one throws.
 */
val Activity.phaseSpawnSpikeLL: LinearLayout get() = findViewById(R.id.phaseSpawnSpikeLL)
val Activity.phaseEggplantSmallLL: LinearLayout get() = findViewById(R.id.phaseEggplantSmallLL)
val Activity.phaseEggplantLargeLL: LinearLayout get() = findViewById(R.id.phaseEggplantLargeLL)
val Activity.phaseBangleLL: LinearLayout get() = findViewById(R.id.phaseBangleLL)
/**
 * The add cards are androidx CardView. If a layout uses another view class for these ids, the cast
 * fails on read.
 */
val Activity.addFertilizingSoilCV: CardView get() = findViewById(R.id.addFertilizingSoilCV)
val Activity.addGiveWaterCV: CardView get() = findViewById(R.id.addGiveWaterCV)
val Activity.addMaintenancePourBaseCV: CardView get() = findViewById(R.id.addMaintenancePourBaseCV)
val Activity.addMaintenanceAcupunctureCV: CardView get() = findViewById(R.id.addMaintenanceAcupunctureCV)
val Activity.addMaintenanceSmearTreeCV: CardView get() = findViewById(R.id.addMaintenanceSmearTreeCV)
/**
 * The saveLL here and the one in the chance_2 package are separate declarations for the same id
 * name.
 */
val Activity.saveLL: LinearLayout get() = findViewById(R.id.saveLL)
/**
 * startProjectDateCV and projectStartDateEdt are separate ids, one a CardView and one an EditText.
 */
val Activity.startProjectDateCV: CardView get() = findViewById(R.id.startProjectDateCV)
