package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

/**
 * Screen for period 2 of a production year; the fields below hold the selected land and year until
 * a ModelP2 is written with them.
 */
class InputPeriod2Main : BaseActivity() {

    // ---------------------------------------------------------------------------------------------
    //  region 1. Data Fields
    // ---------------------------------------------------------------------------------------------

    // ID
    private var productionYearId: String? = ""

    // Name
    private var landNo: String? = ""
    /**
     * Defaults are empty strings rather than null, so reads before selection give "" unless null
     * is assigned later.
     */
    private var productionYearName: String? = ""

    /**
     * Stays null until a start date is chosen; ModelP2 keeps the same nullable Timestamp type, so
     * it can be copied across unchanged.
     */
    private var projectStartDate: Timestamp? = null
    // endregion

    data class ModelP2(
        @get:PropertyName("creBy") @set:PropertyName("creBy") var creBy: String? = null,
        @get:PropertyName("creDt") @set:PropertyName("creDt") var creDt: Timestamp? = null,
        @get:PropertyName("updBy") @set:PropertyName("updBy") var updBy: String? = null,
        @get:PropertyName("updDt") @set:PropertyName("updDt") var updDt: Timestamp? = null,

        @get:PropertyName("keyRefArea") @set:PropertyName("keyRefArea") var keyRefArea: String? = null,

        @get:PropertyName("landNo") @set:PropertyName("landNo") var landNo: String? = null,

        @get:PropertyName("productionYearId") @set:PropertyName("productionYearId") var productionYearId: String? = null,
        @get:PropertyName("productionYearName") @set:PropertyName("productionYearName") var productionYearName: String? = null,

        @get:PropertyName("projectStartDate") @set:PropertyName("projectStartDate") var projectStartDate: Timestamp? = null,

        @get:PropertyName("collectFood") @set:PropertyName("collectFood") var collectFood: InputPeriod2CollectFood.CollectFood? = null,
        @get:PropertyName("openFlowerBuds") @set:PropertyName("openFlowerBuds") var openFlowerBuds: InputPeriod2OpenFlowerBuds.OpenFlowerBuds? = null,
        @get:PropertyName("injectionSubstance") @set:PropertyName("injectionSubstance") var injectionSubstance: InputPeriod2InjectionSubstance.InjectionSubstance? = null,
        @get:PropertyName("injection") @set:PropertyName("injection") var injection: Injection? = null,
        @get:PropertyName("fertilizingSoil") @set:PropertyName("fertilizingSoil") var fertilizingSoil: ArrayList<FertilizingSoil>? = null,
        @get:PropertyName("giveWater") @set:PropertyName("giveWater") var giveWater: ArrayList<GiveWater>? = null,
        @get:PropertyName("maintenancePourBase") @set:PropertyName("maintenancePourBase") var maintenancePourBase: ArrayList<MaintenancePourBase>? = null,
        @get:PropertyName("maintenanceAcupuncture") @set:PropertyName("maintenanceAcupuncture") var maintenanceAcupuncture: ArrayList<MaintenanceAcupuncture>? = null,
        @get:PropertyName("maintenanceSmearTree") @set:PropertyName("maintenanceSmearTree") var maintenanceSmearTree: ArrayList<MaintenanceSmearTree>? = null,

        @get:PropertyName("insectId") @set:PropertyName("insectId") var insectId: ArrayList<String>? = null,
        @get:PropertyName("insectName") @set:PropertyName("insectName") var insectName: ArrayList<String>? = null,

        @get:PropertyName("diseaseId") @set:PropertyName("diseaseId") var diseaseId: ArrayList<String>? = null,
        @get:PropertyName("diseaseName") @set:PropertyName("diseaseName") var diseaseName: ArrayList<String>? = null,

        @get:PropertyName("wormId") @set:PropertyName("wormId") var wormId: ArrayList<String>? = null,
        @get:PropertyName("wormName") @set:PropertyName("wormName") var wormName: ArrayList<String>? = null,

        @get:PropertyName("pestOtherId") @set:PropertyName("pestOtherId") var pestOtherId: ArrayList<String>? = null,
        @get:PropertyName("pestOtherName") @set:PropertyName("pestOtherName") var pestOtherName: ArrayList<String>? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null
    )
}
