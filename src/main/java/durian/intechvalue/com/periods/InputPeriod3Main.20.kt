/*
 * Declares an activity, built on BaseActivity, whose body holds private state and nested data
 * classes that map one stored record to Kotlin objects. ModelP3 is the top-level record. It nests
 * phase objects from sibling classes, lists of task entries such as FertilizingSoil, and string
 * lists of pest ids and names. Every model property is nullable, defaults to null, and carries
 * matching get and set PropertyName annotations. Firebase therefore reads and writes each property
 * under the exact key given, and each class gets the no-argument constructor that Firebase mapping
 * needs.
 */
package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName

import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

/**
 * The data classes are nested, not inner, so they cannot touch this activity's private fields.
 * They can be created and mapped without any activity instance.
 */
class InputPeriod3Main : BaseActivity() {

   /**
    * Non-null strings that start empty, unlike the nullable model fields. A reader cannot tell an
    * unset value from one set to an empty string.
    */
   private var productionYearId: String = ""
   private var productionYearName: String = ""
   /**
    * Stays null until assigned, so code that reads it has to handle null first.
    */
   private var projectStartDate: Timestamp? = null
   private var landNo: String = ""
   /**
    * The two ends of a range are separate nullable timestamps, and either one can be null on its
    * own.
    */
   private var endDt: Timestamp? = null
   private var startDt: Timestamp? = null

   /**
    * A Kotlin property whose name starts with "is" gets a getter with that same name. The
    * annotations keep the stored key as isInjection on both read and write, so the bean name does
    * not fall back to "injection". Because the value is Boolean?, a record without the key maps to
    * null rather than false.
    */
   data class Injection(
      @get:PropertyName("isInjection") @set:PropertyName("isInjection") var isInjection: Boolean? = null,
      @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
      @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
      @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null
   )

   /**
    * creBy/creDt and updBy/updDt pair a user string with a timestamp for creation and for the last
    * update. Each pest category keeps its ids and its names in two separate lists, and nothing in
    * this class ties their lengths or order together. Phase and task fields stay null when a
    * record lacks them.
    */
   data class ModelP3(
      @get:PropertyName("creBy") @set:PropertyName("creBy") var creBy: String? = null,
      @get:PropertyName("creDt") @set:PropertyName("creDt") var creDt: Timestamp? = null,
      @get:PropertyName("updBy") @set:PropertyName("updBy") var updBy: String? = null,
      @get:PropertyName("updDt") @set:PropertyName("updDt") var updDt: Timestamp? = null,
      @get:PropertyName("keyRefArea") @set:PropertyName("keyRefArea") var keyRefArea: String? = null,
      @get:PropertyName("landNo") @set:PropertyName("landNo") var landNo: String? = null,
      @get:PropertyName("productionYearId") @set:PropertyName("productionYearId") var productionYearId: String? = null,
      @get:PropertyName("productionYearName") @set:PropertyName("productionYearName") var productionYearName: String? = null,

      @get:PropertyName("projectStartDate") @set:PropertyName("projectStartDate") var projectStartDate: Timestamp? = null,

      @get:PropertyName("phaseSpawnSpike") @set:PropertyName("phaseSpawnSpike") var phaseSpawnSpike: InputPeriod3PhaseSpawnSpike.PhaseSpawnSpike? = null,
      @get:PropertyName("phaseEggplantSmall") @set:PropertyName("phaseEggplantSmall") var phaseEggplantSmall: InputPeriod3PhaseEggplantSmall.PhaseEggplantSmall? = null,
      @get:PropertyName("phaseEggplantLarge") @set:PropertyName("phaseEggplantLarge") var phaseEggplantLarge: InputPeriod3PhaseEggplantLarge.PhaseEggplantLarge? = null,
      @get:PropertyName("phaseBangle") @set:PropertyName("phaseBangle") var phaseBangle: InputPeriod3PhaseBangle.PhaseBangle? = null,
      @get:PropertyName("phaseFlowersBlooming") @set:PropertyName("phaseFlowersBlooming") var phaseFlowersBlooming: ArrayList<InputPeriod3PhaseFlowersBlooming.PhaseFlowersBlooming>? = null,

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
    * Fertilizer entries are split into three FertilizerFormula lists and one
    * FertilizerFormulaOther list, and each list may be null on its own. imageUrl and imagePath are
    * two independent strings, and nothing here derives one from the other.
    */
   data class FertilizingSoil(
      @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
      @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
      @get:PropertyName("fertilizerOrganic") @set:PropertyName("fertilizerOrganic") var fertilizerOrganic: ArrayList<FertilizerFormula>? = null,
      @get:PropertyName("fertilizerChemical") @set:PropertyName("fertilizerChemical") var fertilizerChemical: ArrayList<FertilizerFormula>? = null,
      @get:PropertyName("fertilizerOrganicChemical") @set:PropertyName("fertilizerOrganicChemical") var fertilizerOrganicChemical: ArrayList<FertilizerFormula>? = null,
      @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<FertilizerFormulaOther>? = null,
      @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
      @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
      @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
   )

}
