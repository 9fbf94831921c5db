/*
 * Declares an activity, a subclass of BaseActivity, along with the record types it works with.
 * Each record is a Kotlin data class whose Firebase PropertyName annotations set every stored key
 * to the property's own name. ModelP4 is the top-level record: it holds audit fields, land and
 * production-year identifiers, and the other record types as single objects or lists. The activity
 * body itself declares only nullable fields for identifiers and timestamps.
 */
package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod4Main : BaseActivity() {

    /**
     * The three identifier strings start as empty strings, not null, so a read before assignment
     * gets "" even though the type still allows null to be stored later.
     */
    private var productionYearId: String? = ""
    private var productionYearName: String? = ""
    private var landNo: String? = ""

    /**
     * The three timestamps start as null and are not given a value at declaration, so any reader
     * must handle null.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    private var projectStartDate: Timestamp? = null

    data class ModelP4 (
        @get:PropertyName("creBy") @set:PropertyName("creBy") var creBy: String? = null,
        @get:PropertyName("creDt") @set:PropertyName("creDt") var creDt: Timestamp? = null,
        @get:PropertyName("updBy") @set:PropertyName("updBy") var updBy: String? = null,
        @get:PropertyName("updDt") @set:PropertyName("updDt") var updDt: Timestamp? = null,
        @get:PropertyName("keyRefArea") @set:PropertyName("keyRefArea") var keyRefArea: String? = null,
        @get:PropertyName("landNo") @set:PropertyName("landNo") var landNo: String? = null,
        @get:PropertyName("productionYearId") @set:PropertyName("productionYearId") var productionYearId: String? = null,
        @get:PropertyName("productionYearName") @set:PropertyName("productionYearName") var productionYearName: String? = null,
        @get:PropertyName("projectStartDate") @set:PropertyName("projectStartDate") var projectStartDate: Timestamp? = null,
        @get:PropertyName("maintainFruit") @set:PropertyName("maintainFruit") var maintainFruit: InputPeriod4MaintainFruit.MaintainFruit? = null,
        @get:PropertyName("trimFruit") @set:PropertyName("trimFruit") var trimFruit: ArrayList<InputPeriod4TrimFruit.TrimFruit>? = null,
        @get:PropertyName("fruitNumberSale") @set:PropertyName("fruitNumberSale") var fruitNumberSale: ArrayList<InputPeriod4FruitNumberSale.FruitNumberSale>? = null,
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

    /**
     * One fertilizing entry spans startDt to endDt. The numbered comments run in field order:
     * organic, chemical, organic-chemical and other fertilizer lists, then the suggestion and the
     * image URL. imagePath is unnumbered beside imageUrl.
     */
    data class FertilizingSoil (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("fertilizerOrganic") @set:PropertyName("fertilizerOrganic") var fertilizerOrganic: ArrayList<FertilizerFormula>? = null, // 1.  ปุ๋ยอินทรีย์
        @get:PropertyName("fertilizerChemical") @set:PropertyName("fertilizerChemical") var fertilizerChemical: ArrayList<FertilizerFormula>? = null, // 2.  ปุ๋ยเคมี
        @get:PropertyName("fertilizerOrganicChemical") @set:PropertyName("fertilizerOrganicChemical") var fertilizerOrganicChemical: ArrayList<FertilizerFormula>? = null, // 3.  ปุ๋ยอินทรีย์เคมี
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<FertilizerFormulaOther>? = null, // 4.  อื่น ๆ
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null, // 5.  คำแนะนำ
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null, // 6.  ไฟล์รูป
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Kotlin names the getter of isInjection isInjection and its setter setInjection, and
     * Firebase's bean-style mapping would turn both into the key "injection". The explicit
     * annotations keep the stored key as "isInjection" for both writing and reading.
     */
    data class Injection (
        @get:PropertyName("isInjection") @set:PropertyName("isInjection") var isInjection: Boolean? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null
    )

}
