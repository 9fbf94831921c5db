package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

/**
 * Holds the area key, land number, production year and project start date that the screen works
 * with. keyRefArea and projectStartDate are lateinit and throw if read before they are assigned.
 * The other three fields start as empty strings.
 */
class InputPeriod3Main : BaseActivity() {

    /**
     * Any read before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var keyRefArea: String
    private var landNo: String = ""
    private var productionYearId: String = ""
    private var productionYearName: String = ""
    /**
     * Timestamp has no useful empty value, so this stays unset until a real start date is
     * assigned.
     */
    private lateinit var projectStartDate: Timestamp

    /**
     * Every property has a default value, so Kotlin generates a no-argument constructor, which the
     * Firebase mappers need to build the object before filling it through the setters. Each getter
     * and setter is pinned to the same key with PropertyName, so a renamed property still reads
     * and writes the same stored field.
     */
    data class ModelP3(
        @get: PropertyName("creBy")
        @set: PropertyName("creBy")
        var creBy: String? = null,

        @get: PropertyName("creDt")
        @set: PropertyName("creDt")
        var creDt: Timestamp? = null,

        @get: PropertyName("updBy")
        @set: PropertyName("updBy")
        var updBy: String? = null,

        @get: PropertyName("updDt")
        @set: PropertyName("updDt")
        var updDt: Timestamp? = null,

        @get: PropertyName("keyRefArea")
        @set: PropertyName("keyRefArea")
        var keyRefArea: String? = null,

        @get: PropertyName("landNo")
        @set: PropertyName("landNo")
        var landNo: String? = null,

        @get: PropertyName("productionYearId")
        @set: PropertyName("productionYearId")
        var productionYearId: String? = null,

        @get: PropertyName("productionYearName")
        @set: PropertyName("productionYearName")
        var productionYearName: String? = null,

        @get: PropertyName("projectStartDate")
        @set: PropertyName("projectStartDate")
        var projectStartDate: Timestamp? = null,

        @get: PropertyName("phaseSpawnSpike")
        @set: PropertyName("phaseSpawnSpike")
        var phaseSpawnSpike: InputPeriod3PhaseSpawnSpike.PhaseSpawnSpike? = null,

        @get: PropertyName("phaseEggplantSmall")
        @set: PropertyName("phaseEggplantSmall")
        var phaseEggplantSmall: InputPeriod3PhaseEggplantSmall.PhaseEggplantSmall? = null,

        @get: PropertyName("phaseEggplantLarge")
        @set: PropertyName("phaseEggplantLarge")
        var phaseEggplantLarge: InputPeriod3PhaseEggplantLarge.PhaseEggplantLarge? = null,

        @get: PropertyName("phaseBangle")
        @set: PropertyName("phaseBangle")
        var phaseBangle: InputPeriod3PhaseBangle.PhaseBangle? = null,

        @get: PropertyName("phaseFlowersBlooming")
        @set: PropertyName("phaseFlowersBlooming")
        var phaseFlowersBlooming: ArrayList<InputPeriod3PhaseFlowersBlooming.PhaseFlowersBlooming> = arrayListOf(),

        @get: PropertyName("fertilizingSoil")
        @set: PropertyName("fertilizingSoil")
        var fertilizingSoil: ArrayList<FertilizingSoil>? = null,

        @get: PropertyName("giveWater")
        @set: PropertyName("giveWater")
        var giveWater: ArrayList<GiveWater>? = null,

        @get: PropertyName("maintenancePourBase")
        @set: PropertyName("maintenancePourBase")
        var maintenancePourBase: ArrayList<MaintenancePourBase>? = null,

        @get: PropertyName("maintenanceAcupuncture")
        @set: PropertyName("maintenanceAcupuncture")
        var maintenanceAcupuncture: ArrayList<MaintenanceAcupuncture>? = null,

        @get: PropertyName("maintenanceSmearTree")
        @set: PropertyName("maintenanceSmearTree")
        var maintenanceSmearTree: ArrayList<MaintenanceSmearTree>? = null,

        @get: PropertyName("insectId")
        @set: PropertyName("insectId")
        var insectId: ArrayList<String>? = null,

        @get: PropertyName("insectName")
        @set: PropertyName("insectName")
        var insectName: ArrayList<String>? = null,

        @get: PropertyName("diseaseId")
        @set: PropertyName("diseaseId")
        var diseaseId: ArrayList<String>? = null,

        @get: PropertyName("diseaseName")
        @set: PropertyName("diseaseName")
        var diseaseName: ArrayList<String>? = null,

        @get: PropertyName("wormId")
        @set: PropertyName("wormId")
        var wormId: ArrayList<String>? = null,

        @get: PropertyName("wormName")
        @set: PropertyName("wormName")
        var wormName: ArrayList<String>? = null,

        @get: PropertyName("pestOtherId")
        @set: PropertyName("pestOtherId")
        var pestOtherId: ArrayList<String>? = null,

        @get: PropertyName("pestOtherName")
        @set: PropertyName("pestOtherName")
        var pestOtherName: ArrayList<String>? = null,

        @get: PropertyName("suggestion")
        @set: PropertyName("suggestion")
        var suggestion: String? = null
    )
}
