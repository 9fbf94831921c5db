package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod1Main : BaseActivity() {

    /**
     * Null until a start date is known, matching the nullable projectStartDate in ModelP1.
     */
    private var projectStartDate: Timestamp? = null

    /**
     * Kept with productionYearName so a record carries both the id and its display name. An empty
     * string stands for "not chosen".
     */
    private var productionYearId = ""
    private var productionYearName = ""

    /**
     * Empty until a land is chosen. ModelP1 stores it as nullable, so empty and null are different
     * values once saved.
     */
    private var landNo = ""

    // Stored record of the period-1 input values
    data class ModelP1(
        @get:PropertyName("creBy") @set:PropertyName("creBy") var creBy: String? = null,
        @get:PropertyName("creDt") @set:PropertyName("creDt") var creDt: Timestamp? = null,
        @get:PropertyName("updBy") @set:PropertyName("updBy") var updBy: String? = null,
        @get:PropertyName("updDt") @set:PropertyName("updDt") var updDt: Timestamp? = null,
        @get:PropertyName("keyRefArea") @set:PropertyName("keyRefArea") var keyRefArea: String? = null,
        @get:PropertyName("landNo") @set:PropertyName("landNo") var landNo: String? = null,
        @get:PropertyName("productionYearId") @set:PropertyName("productionYearId") var productionYearId: String? = null,
        @get:PropertyName("productionYearName") @set:PropertyName("productionYearName") var productionYearName: String? = null,
        @get:PropertyName("projectStartDate") @set:PropertyName("projectStartDate") var projectStartDate: Timestamp? = null,
        @get:PropertyName("leaves1") @set:PropertyName("leaves1") var leaves1: InputPeriod1Leaves1.Leaves1? = null,
        @get:PropertyName("leaves2") @set:PropertyName("leaves2") var leaves2: InputPeriod1Leaves2.Leaves2? = null,
        @get:PropertyName("leaves3") @set:PropertyName("leaves3") var leaves3: InputPeriod1Leaves3.Leaves3? = null,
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
