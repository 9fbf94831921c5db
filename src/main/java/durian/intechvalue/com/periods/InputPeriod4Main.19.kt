package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

/**
 * Holds the context for a period-4 entry: production year, land number and project start date. The
 * strings start empty, not null, so they are never null while the activity lives.
 */
class InputPeriod4Main : BaseActivity() {

    /**
     * The year is kept both as an id and as a display name, the same way ModelP4 stores
     * productionYearId and productionYearName.
     */
    private var productionYearId = ""
    private var productionYearName = ""
    private var landNo = ""

    /**
     * Stays null until a start date is assigned. It uses the Firebase Timestamp type, the same
     * type as the date fields in ModelP4.
     */
    private var projectStartDate : Timestamp? = null


    // Period-4 record; trimFruit and fruitNumberSale are never null, the other fields may be.
    data class ModelP4(

        @get: PropertyName("creBy") @set: PropertyName("creBy") var creBy: String?= null,
        @get: PropertyName("creDt") @set: PropertyName("creDt") var creDt: Timestamp?= null,
        @get: PropertyName("updBy") @set: PropertyName("updBy") var updBy: String ?= null,
        @get: PropertyName("updDt") @set: PropertyName("updDt") var updDt: Timestamp?= null,

        @get: PropertyName("keyRefArea") @set: PropertyName("keyRefArea") var keyRefArea: String?= null,
        @get: PropertyName("landNo") @set: PropertyName("landNo") var landNo: String?= null,
        @get: PropertyName("productionYearId") @set: PropertyName("productionYearId") var productionYearId: String?= null,
        @get: PropertyName("productionYearName") @set: PropertyName("productionYearName") var productionYearName: String ?= null,
        @get: PropertyName("projectStartDate") @set: PropertyName("projectStartDate") var projectStartDate: Timestamp?= null,

        @get: PropertyName("maintainFruit") @set: PropertyName("maintainFruit") var maintainFruit : InputPeriod4MaintainFruit.MaintainFruit ?= null,
        @get: PropertyName("trimFruit") @set: PropertyName("trimFruit") var trimFruit: ArrayList<InputPeriod4TrimFruit.TrimFruit> = ArrayList(),
        @get: PropertyName("fruitNumberSale") @set: PropertyName("fruitNumberSale") var fruitNumberSale: ArrayList<InputPeriod4FruitNumberSale.FruitNumberSale> = ArrayList(),
        @get: PropertyName("fertilizingSoil") @set: PropertyName("fertilizingSoil") var fertilizingSoil : ArrayList<FertilizingSoil>?= null,
        @get: PropertyName("giveWater") @set: PropertyName("giveWater") var giveWater:ArrayList<GiveWater>?= null,
        @get: PropertyName("maintenancePourBase") @set: PropertyName("maintenancePourBase") var maintenancePourBase: ArrayList<MaintenancePourBase>?= null,

        @get: PropertyName("maintenanceAcupuncture") @set: PropertyName("maintenanceAcupuncture") var maintenanceAcupuncture: ArrayList<MaintenanceAcupuncture>?= null,
        @get: PropertyName("maintenanceSmearTree") @set: PropertyName("maintenanceSmearTree") var maintenanceSmearTree: ArrayList<MaintenanceSmearTree>?= null,
        @get: PropertyName("insectId") @set: PropertyName("insectId") var insectId : ArrayList<String>? = null,
        @get: PropertyName("insectName") @set: PropertyName("insectName") var insectName : ArrayList<String>? = null,
        @get: PropertyName("diseaseId") @set: PropertyName("diseaseId") var diseaseId : ArrayList<String>? = null,

        @get: PropertyName("diseaseName") @set: PropertyName("diseaseName") var diseaseName : ArrayList<String>? = null,
        @get: PropertyName("wormId") @set: PropertyName("wormId") var wormId : ArrayList<String>? = null,
        @get: PropertyName("wormName") @set: PropertyName("wormName") var wormName : ArrayList<String>? = null,
        @get: PropertyName("pestOtherId") @set: PropertyName("pestOtherId") var pestOtherId : ArrayList<String>? = null,
        @get: PropertyName("pestOtherName") @set: PropertyName("pestOtherName") var pestOtherName : ArrayList<String>? = null,

        @get: PropertyName("suggestion") @set: PropertyName("suggestion") var suggestion: String ?= null


    )

}
