/*
 * Turns the form state held by this activity into a single ModelP4 record and passes it on to be
 * stored. The activity keeps editable template lists, such as FertilizingSoilTemplate or
 * MaintenancePourBaseTemplate, along with four lists of selected pest items. setModelPeriod fills
 * the header fields from activity state and the user profile, converts each template entry into
 * its plain record type, and flattens each pest list into parallel id and name lists. It then
 * reads the suggestion text from the screen and calls write and writeEventLog in that order. Every
 * template list and modelP4 are lateinit, so all of them must be assigned before setModelPeriod
 * runs.
 */
package durian.intechvalue.com.periods

import android.widget.EditText
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.util.ArrayList
import java.util.Date

/**
 * Holds the collected input for one record, and in setModelPeriod assembles it into modelP4. That
 * method mutates the existing modelP4 instance in place rather than creating a new one.
 */
class InputPeriod4Main : BaseActivity() {
    /**
     * Starts as an empty profile but is nullable. setModelPeriod dereferences it with !! twice, so
     * it must be non-null when that method runs. Its username becomes both creBy and updBy.
     */
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    /**
     * Both production-year values reach modelP4 only through its setters, because the matching
     * fields in ModelP4 are private. They stay empty strings if nothing assigns them first.
     */
    private var productionYearId = ""
    private var productionYearName = ""
    /**
     * Used twice in setModelPeriod: copied into modelP4.keyRefArea and also passed as the second
     * argument to write.
     */
    private var keyRef = ""
    private var landNo = ""
    /**
     * Passed through unchanged. If it is still null here, modelP4.projectStartDate is also null.
     */
    private var projectStartDate: Timestamp? = null
    /**
     * Each pest list must be assigned before setModelPeriod, or Kotlin throws
     * UninitializedPropertyAccessException. Every item adds its code to one id list and its desc
     * to one name list in modelP4.
     */
    private lateinit var mInsectList: ArrayList<MasterImage>
    private lateinit var mDiseaseList: ArrayList<MasterImage>
    private lateinit var mWormList: ArrayList<MasterImage>
    private lateinit var mPestOtherList: ArrayList<MasterImage>

    /**
     * setModelPeriod writes into this one instance and does not replace it. Any field it does not
     * set keeps whatever value it already held.
     */
    private lateinit var modelP4: ModelP4
    /**
     * Source lists for the nested records. Each entry becomes exactly one record of the matching
     * non-template type, in the same order.
     */
    private lateinit var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate>
    private lateinit var modelGiveWaterList: ArrayList<GiveWaterTemplate>
    private lateinit var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate>

    /**
     * Converted the same way as modelMaintenancePourBaseList, but by separate loops and into
     * separate ModelP4 lists.
     */
    private lateinit var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate>
    private lateinit var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate>

    /**
     * The record that setModelPeriod fills and hands to write. It holds header fields, one list
     * per activity kind, and four pairs of parallel id and name lists. Fields declared private can
     * be changed from outside only through the two production-year setters.
     */
    class ModelP4 {
        private var keyRefPeriod = ""
        var keyRefArea = ""
        private var keyRefAreaRecord = ""
        // setModelPeriod sets creBy and updBy to the same username, so on a first save the two are
        // always equal.
        var creBy: String? = ""
        var creDt: Timestamp? = null
        var updBy: String? = ""
        var updDt: Timestamp? = null
        var landNo = ""
        private var productionYearId = ""
        private var productionYearName = ""
        private var periodNo = ""
        private var startDate: Timestamp? = null
        private var endDate: Timestamp? = null
        var projectStartDate: Timestamp? = null

        // These lists are nullable but start out empty. setModelPeriod replaces each one with a
        // fresh list before filling it, so earlier contents are never carried over.
        var fertilizingSoil: ArrayList<FertilizingSoil>? = ArrayList()
        var giveWater: ArrayList<GiveWater>? = ArrayList()
        var maintenancePourBase: ArrayList<MaintenancePourBase>? = ArrayList()

        var maintenanceAcupuncture: ArrayList<MaintenanceAcupuncture>? = ArrayList()
        var maintenanceSmearTree: ArrayList<MaintenanceSmearTree>? = ArrayList()

        // insectId and insectName stay aligned by index. Position i in both lists comes from the
        // same MasterImage, because both adds happen in the same loop step. The same holds for the
        // disease, worm and pestOther pairs.
        var insectId: ArrayList<String>? = ArrayList()
        var insectName: ArrayList<String>? = ArrayList()

        var diseaseId: ArrayList<String>? = ArrayList()
        var diseaseName: ArrayList<String>? = ArrayList()

        var wormId: ArrayList<String>? = ArrayList()
        var wormName: ArrayList<String>? = ArrayList()

        var pestOtherId: ArrayList<String>? = ArrayList()
        var pestOtherName: ArrayList<String>? = ArrayList()

        // Filled from the suggestionEdt text field at the end of setModelPeriod. A blank field
        // gives an empty string, not null.
        var suggestion: String? = null

        // Needed because productionYearId is private. It assigns the value without any check, so
        // an empty string is accepted.
        fun setProductionYearId(new_productionYearId: String ) {
            productionYearId = new_productionYearId
        }

        fun setProductionYearName(new_productionYearName: String ) {
            productionYearName = new_productionYearName
        }
    }

    /**
     * Stored form of one drug line. It has the fields of DrugFormulaTemplate minus
     * specialDescription and isCheckList, and setModelPeriod copies the remaining seven fields one
     * by one.
     */
    data class DrugFormula(
        var drugFormulaId: String? = "",
        var drugFormulaName: String? = "",
        var medicineRate: String? = "",
        var medicineUnitId: String? = "",
        var medicineUnitName: String? = "",
        var medicineDivUnitId: String? = "",
        var medicineDivUnitName: String? = ""
    )

    /**
     * Stored form of an "other" drug line. It carries no drugFormulaId, and it is filled from
     * DrugFormulaOtherTemplate with every field except specialDescription and isCheckList.
     */
    data class DrugFormulaOther(
        var drugFormulaName: String? = "",
        var medicineRate: String? = "",
        var medicineUnitId: String? = "",
        var medicineUnitName: String? = "",
        var medicineDivUnitId: String? = "",
        var medicineDivUnitName: String? = ""
    )

    /**
     * Editable form of a drug line. When setModelPeriod converts it, specialDescription and
     * isCheckList are dropped, and every entry is converted whether isCheckList is true or false.
     */
    data class DrugFormulaTemplate(
        var drugFormulaId: String? = "",
        var drugFormulaName: String? = "",
        var medicineRate: String? = "",
        var medicineUnitId: String? = "",
        var medicineUnitName: String? = "",
        var medicineDivUnitId: String? = "",
        var medicineDivUnitName: String? = "",
        var specialDescription: String? = "",
        var isCheckList: Boolean = false
    )

    /**
     * Editable form of an "other" drug line. Conversion drops specialDescription and isCheckList
     * and keeps the name, the rate and all four unit fields.
     */
    data class DrugFormulaOtherTemplate(
        var drugFormulaName: String? = "",
        var medicineRate: String? = "",
        var medicineUnitId: String? = "",
        var medicineUnitName: String? = "",
        var medicineDivUnitId: String? = "",
        var medicineDivUnitName: String? = "",
        var specialDescription: String? = "",
        var isCheckList: Boolean = false
    )

    /**
     * Stored fertilizer line. ratePerTree stays a String and is never parsed here, so any text the
     * template held is saved as is.
     */
    data class FertilizerFormula(
        var fertilizerFormulaId: String? = "",
        var fertilizerFormulaName: String? = "",
        var ratePerTree: String? = ""
    )

    /**
     * Editable fertilizer line. For example, an entry with id "F1", rate "2" and isCheckList =
     * true becomes FertilizerFormula("F1", name, "2"). Its suggestion, specialDescription and the
     * flag are all lost, because FertilizerFormula has no fields for them.
     */
    data class FertilizerFormulaTemplate(
        var fertilizerFormulaId: String? = "",
        var fertilizerFormulaName: String? = "",
        var ratePerTree: String? = "",
        var suggestion: String? = "",
        var specialDescription: String? = "",
        var isCheckList: Boolean = false
    )

    /**
     * Unlike FertilizerFormula, this type keeps a per-line suggestion, which setModelPeriod copies
     * across from FertilizerFormulaOtherTemplate.
     */
    data class FertilizerFormulaOther(
        var fertilizerFormulaName: String? = "",
        var ratePerTree: String? = "",
        var suggestion: String? = ""
    )

    /**
     * Editable "other" fertilizer line. Only specialDescription and isCheckList are left behind
     * when it is converted.
     */
    data class FertilizerFormulaOtherTemplate(
        var fertilizerFormulaName: String? = "",
        var ratePerTree: String? = "",
        var suggestion: String? = "",
        var specialDescription: String? = "",
        var isCheckList: Boolean = false
    )

    /**
     * One stored soil-fertilizing entry. It has three categorised fertilizer lists plus other.
     * imagePath and imageUrl receive the template's list objects themselves, not new lists.
     */
    data class FertilizingSoil(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var fertilizerOrganic: ArrayList<FertilizerFormula>? = ArrayList(),
        var fertilizerChemical: ArrayList<FertilizerFormula>? = ArrayList(),
        var fertilizerOrganicChemical: ArrayList<FertilizerFormula>? = ArrayList(),
        var other: ArrayList<FertilizerFormulaOther>? = ArrayList(),
        var suggestion: String? = null,
        var imagePath: ArrayList<String>? = ArrayList(),
        var imageUrl: ArrayList<String>? = ArrayList()
    )

    /**
     * Editable soil-fertilizing entry. Its three categorised lists and other must be non-null when
     * setModelPeriod runs, because each one is read with !!.
     */
    data class FertilizingSoilTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var fertilizerOrganic: ArrayList<FertilizerFormulaTemplate>? = ArrayList(),
        var fertilizerChemical: ArrayList<FertilizerFormulaTemplate>? = ArrayList(),
        var fertilizerOrganicChemical: ArrayList<FertilizerFormulaTemplate>? = ArrayList(),
        var other: ArrayList<FertilizerFormulaOtherTemplate>? = ArrayList(),
        var suggestion: String? = null,
        var imagePath: ArrayList<String>? = ArrayList(),
        var imageUrl: ArrayList<String>? = ArrayList()
    )

    /**
     * Stored watering entry. It has the same three fields as GiveWaterTemplate, so conversion is a
     * plain field-for-field copy.
     */
    data class GiveWater(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var time: String? = ""
    )

    data class GiveWaterTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var time: String? = ""
    )

    /**
     * Stored pour-base entry. numberTrees and waterVolume are kept as Strings without validation.
     * Four DrugFormula lists sit next to one DrugFormulaOther list.
     */
    data class MaintenancePourBase(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: String? = "",
        var waterVolume: String? = "",
        var hormone: ArrayList<DrugFormula>? = ArrayList(),
        var insecticide: ArrayList<DrugFormula>? = ArrayList(),
        var herbicide: ArrayList<DrugFormula>? = ArrayList(),
        var disease: ArrayList<DrugFormula>? = ArrayList(),
        var other: ArrayList<DrugFormulaOther>? = ArrayList(),

        var suggestion: String? = "",
        var imagePath: ArrayList<String>? = ArrayList(),
        var imageUrl: ArrayList<String>? = ArrayList()
    )

    /**
     * Editable pour-base entry. All five drug lists are read with !! during conversion, so none of
     * them may be null, although any of them may be empty.
     */
    data class MaintenancePourBaseTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: String? = "",
        var waterVolume: String? = "",
        var hormone: ArrayList<DrugFormulaTemplate>? = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate>? = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate>? = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate>? = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate>? = ArrayList(),

        var suggestion: String? = "",
        var imagePath: ArrayList<String>? = ArrayList(),
        var imageUrl: ArrayList<String>? = ArrayList()
    )

    /**
     * Same fields as MaintenancePourBase but a separate type, filled by its own loop in
     * setModelPeriod that repeats the same steps.
     */
    data class MaintenanceAcupuncture(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var numberTrees: String? = "",
            var waterVolume: String? = "",
            var hormone: ArrayList<DrugFormula>? = ArrayList(),
            var insecticide: ArrayList<DrugFormula>? = ArrayList(),
            var herbicide: ArrayList<DrugFormula>? = ArrayList(),
            var disease: ArrayList<DrugFormula>? = ArrayList(),
            var other: ArrayList<DrugFormulaOther>? = ArrayList(),

            var suggestion: String? = "",
            var imagePath: ArrayList<String>? = ArrayList(),
            var imageUrl: ArrayList<String>? = ArrayList()
    )

    /**
     * Editable acupuncture entry, with the same rules as MaintenancePourBaseTemplate: its five
     * drug lists must be non-null, and its checklist flags and special descriptions are dropped.
     */
    data class MaintenanceAcupunctureTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var numberTrees: String? = "",
            var waterVolume: String? = "",
            var hormone: ArrayList<DrugFormulaTemplate>? = ArrayList(),
            var insecticide: ArrayList<DrugFormulaTemplate>? = ArrayList(),
            var herbicide: ArrayList<DrugFormulaTemplate>? = ArrayList(),
            var disease: ArrayList<DrugFormulaTemplate>? = ArrayList(),
            var other: ArrayList<DrugFormulaOtherTemplate>? = ArrayList(),

            var suggestion: String? = "",
            var imagePath: ArrayList<String>? = ArrayList(),
            var imageUrl: ArrayList<String>? = ArrayList()
    )

    /**
     * Same fields as MaintenancePourBase, kept in modelP4.maintenanceSmearTree.
     */
    data class MaintenanceSmearTree(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var numberTrees: String? = "",
            var waterVolume: String? = "",
            var hormone: ArrayList<DrugFormula>? = ArrayList(),
            var insecticide: ArrayList<DrugFormula>? = ArrayList(),
            var herbicide: ArrayList<DrugFormula>? = ArrayList(),
            var disease: ArrayList<DrugFormula>? = ArrayList(),
            var other: ArrayList<DrugFormulaOther>? = ArrayList(),

            var suggestion: String? = "",
            var imagePath: ArrayList<String>? = ArrayList(),
            var imageUrl: ArrayList<String>? = ArrayList()
    )

    /**
     * Editable smear-tree entry. It is converted by the last of the three drug-based loops, with
     * identical field handling.
     */
    data class MaintenanceSmearTreeTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var numberTrees: String? = "",
            var waterVolume: String? = "",
            var hormone: ArrayList<DrugFormulaTemplate>? = ArrayList(),
            var insecticide: ArrayList<DrugFormulaTemplate>? = ArrayList(),
            var herbicide: ArrayList<DrugFormulaTemplate>? = ArrayList(),
            var disease: ArrayList<DrugFormulaTemplate>? = ArrayList(),
            var other: ArrayList<DrugFormulaOtherTemplate>? = ArrayList(),

            var suggestion: String? = "",
            var imagePath: ArrayList<String>? = ArrayList(),
            var imageUrl: ArrayList<String>? = ArrayList()
    )

    /**
     * Builds modelP4 from the activity state and then hands it to write and writeEventLog. Every
     * list in the model is rebuilt from scratch, so calling it again gives the same list contents
     * instead of doubled ones. The timestamps, however, change on each call. It throws if
     * userProfile is null, if any lateinit list or modelP4 is unassigned, or if any nested
     * template list is null.
     */
    fun setModelPeriod() {
        // These setters are the only way this code can reach the private production-year fields in
        // ModelP4.
        modelP4.setProductionYearId(productionYearId)
        modelP4.setProductionYearName(productionYearName)

        // !! throws NullPointerException if userProfile was set to null. The same username is
        // written as both creator and updater.
        modelP4.creBy = userProfile!!.username
        // creDt and updDt each come from their own Date() call, so they can differ by a few
        // milliseconds. Both are overwritten on every call, so an earlier creation time is not
        // kept.
        modelP4.creDt = Timestamp(Date())
        modelP4.updBy = userProfile!!.username
        modelP4.updDt = Timestamp(Date())

        modelP4.landNo = landNo
        // keyRefArea gets the same key that is later passed to write.
        modelP4.keyRefArea = keyRef

        modelP4.setProductionYearId(productionYearId)
        modelP4.setProductionYearName(productionYearName)
        // The start date goes in as a reference to the same Timestamp object the activity holds.
        modelP4.projectStartDate = projectStartDate

        // Starting from a new list means a second call does not append to the first call's result.
        // With two templates, two calls still leave two entries, not four.
        modelP4.fertilizingSoil = ArrayList()
        // Each template entry yields one FertilizingSoil, appended in the template's order.
        modelFertilizingSoilList.forEach { it ->
            val modelP41FertilizingSoil = InputPeriod4Main.FertilizingSoil()
            modelP41FertilizingSoil.startDt = it.startDt
            modelP41FertilizingSoil.endDt = it.endDt

            // Each category gets a new list first, so the record never shares a formula list with
            // its template. An empty template list gives an empty list here, and a null one throws
            // at the !! below.
            modelP41FertilizingSoil.fertilizerOrganic = ArrayList()
            // Example: three organic entries, only one of them with isCheckList true, give three
            // FertilizerFormula objects in the same order. No entry is filtered out.
            it.fertilizerOrganic!!.forEach { it ->
                val modelP41FertilizingSoilFertilizerOrganic = InputPeriod4Main.FertilizerFormula()
                modelP41FertilizingSoilFertilizerOrganic.fertilizerFormulaId = it.fertilizerFormulaId
                modelP41FertilizingSoilFertilizerOrganic.fertilizerFormulaName = it.fertilizerFormulaName
                modelP41FertilizingSoilFertilizerOrganic.ratePerTree = it.ratePerTree

                modelP41FertilizingSoil.fertilizerOrganic!!.add(modelP41FertilizingSoilFertilizerOrganic)
            }

            // Chemical fertilizers go through the same id, name and rate copy as the organic ones.
            modelP41FertilizingSoil.fertilizerChemical = ArrayList()
            it.fertilizerChemical!!.forEach { it ->
                val modelP41FertilizingSoilFertilizerChemical = InputPeriod4Main.FertilizerFormula()
                modelP41FertilizingSoilFertilizerChemical.fertilizerFormulaId = it.fertilizerFormulaId
                modelP41FertilizingSoilFertilizerChemical.fertilizerFormulaName = it.fertilizerFormulaName
                modelP41FertilizingSoilFertilizerChemical.ratePerTree = it.ratePerTree

                modelP41FertilizingSoil.fertilizerChemical!!.add(modelP41FertilizingSoilFertilizerChemical)
            }

            // Mixed organic-chemical fertilizers use the same three-field copy.
            modelP41FertilizingSoil.fertilizerOrganicChemical = ArrayList()
            it.fertilizerOrganicChemical!!.forEach { it ->
                val modelP41FertilizingSoilFertilizerOrganicChemical = InputPeriod4Main.FertilizerFormula()
                modelP41FertilizingSoilFertilizerOrganicChemical.fertilizerFormulaId = it.fertilizerFormulaId
                modelP41FertilizingSoilFertilizerOrganicChemical.fertilizerFormulaName = it.fertilizerFormulaName
                modelP41FertilizingSoilFertilizerOrganicChemical.ratePerTree = it.ratePerTree

                modelP41FertilizingSoil.fertilizerOrganicChemical!!.add(modelP41FertilizingSoilFertilizerOrganicChemical)
            }

            modelP41FertilizingSoil.other = ArrayList()
            // Only the name, rate and suggestion are copied for these free-text formulas. Entries
            // keep the order they had in the template list.
            it.other!!.forEach { it ->
                val modelP41FertilizingSoilOther = InputPeriod4Main.FertilizerFormulaOther()
                modelP41FertilizingSoilOther.fertilizerFormulaName = it.fertilizerFormulaName
                modelP41FertilizingSoilOther.ratePerTree = it.ratePerTree
                modelP41FertilizingSoilOther.suggestion = it.suggestion

                modelP41FertilizingSoil.other!!.add(modelP41FertilizingSoilOther)
            }

            // The section-level suggestion is copied as is, and may be null.
            modelP41FertilizingSoil.suggestion = it.suggestion
            // Both image lists are assigned by reference. Adding to the template's imagePath or
            // imageUrl after this call also changes the saved record's lists.
            modelP41FertilizingSoil.imagePath = it.imagePath
            modelP41FertilizingSoil.imageUrl = it.imageUrl


            // Added only after all four sub-lists are built, so every stored entry is complete.
            modelP4.fertilizingSoil!!.add(modelP41FertilizingSoil)
        }

        // Watering entries are rebuilt with a plain copy of the start, end and time fields, with
        // no nested lists.
        modelP4.giveWater = ArrayList()
        modelGiveWaterList.forEach { it ->
            val modelP41GiveWater = InputPeriod4Main.GiveWater()
            modelP41GiveWater.startDt = it.startDt
            modelP41GiveWater.endDt = it.endDt

            modelP41GiveWater.time = it.time

            modelP4.giveWater!!.add(modelP41GiveWater)
        }

        // Pour-base entries are rebuilt fresh, with the same per-entry steps as the acupuncture
        // and smear-tree loops that follow.
        modelP4.maintenancePourBase = ArrayList()
        modelMaintenancePourBaseList.forEach { it ->
            val modelP41MaintenancePourBase = InputPeriod4Main.MaintenancePourBase()
            modelP41MaintenancePourBase.startDt = it.startDt
            modelP41MaintenancePourBase.endDt = it.endDt
            // Tree count and water volume are copied as Strings without parsing, so non-numeric
            // text passes through unchanged.
            modelP41MaintenancePourBase.numberTrees = it.numberTrees
            modelP41MaintenancePourBase.waterVolume = it.waterVolume

            // Each of the four DrugFormula categories is rebuilt by copying all seven fields from
            // its template entry, keeping the order.
            modelP41MaintenancePourBase.hormone = ArrayList()
            it.hormone!!.forEach { it ->
                val modelP41MaintenancePourBaseHormone = InputPeriod4Main.DrugFormula()
                modelP41MaintenancePourBaseHormone.drugFormulaId = it.drugFormulaId
                modelP41MaintenancePourBaseHormone.drugFormulaName = it.drugFormulaName
                modelP41MaintenancePourBaseHormone.medicineRate = it.medicineRate
                modelP41MaintenancePourBaseHormone.medicineUnitId = it.medicineUnitId
                modelP41MaintenancePourBaseHormone.medicineUnitName = it.medicineUnitName
                modelP41MaintenancePourBaseHormone.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenancePourBaseHormone.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenancePourBase.hormone!!.add(modelP41MaintenancePourBaseHormone)
            }

            modelP41MaintenancePourBase.insecticide = ArrayList()
            it.insecticide!!.forEach { it ->
                val modelP41MaintenancePourBaseInsecticide = InputPeriod4Main.DrugFormula()
                modelP41MaintenancePourBaseInsecticide.drugFormulaId = it.drugFormulaId
                modelP41MaintenancePourBaseInsecticide.drugFormulaName = it.drugFormulaName
                modelP41MaintenancePourBaseInsecticide.medicineRate = it.medicineRate
                modelP41MaintenancePourBaseInsecticide.medicineUnitId = it.medicineUnitId
                modelP41MaintenancePourBaseInsecticide.medicineUnitName = it.medicineUnitName
                modelP41MaintenancePourBaseInsecticide.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenancePourBaseInsecticide.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenancePourBase.insecticide!!.add(modelP41MaintenancePourBaseInsecticide)
            }

            modelP41MaintenancePourBase.herbicide = ArrayList()
            it.herbicide!!.forEach { it ->
                val modelP41MaintenancePourBaseHerbicide = InputPeriod4Main.DrugFormula()
                modelP41MaintenancePourBaseHerbicide.drugFormulaId = it.drugFormulaId
                modelP41MaintenancePourBaseHerbicide.drugFormulaName = it.drugFormulaName
                modelP41MaintenancePourBaseHerbicide.medicineRate = it.medicineRate
                modelP41MaintenancePourBaseHerbicide.medicineUnitId = it.medicineUnitId
                modelP41MaintenancePourBaseHerbicide.medicineUnitName = it.medicineUnitName
                modelP41MaintenancePourBaseHerbicide.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenancePourBaseHerbicide.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenancePourBase.herbicide!!.add(modelP41MaintenancePourBaseHerbicide)
            }

            modelP41MaintenancePourBase.disease = ArrayList()
            it.disease!!.forEach { it ->
                val modelP41MaintenancePourBaseDisease = InputPeriod4Main.DrugFormula()
                modelP41MaintenancePourBaseDisease.drugFormulaId = it.drugFormulaId
                modelP41MaintenancePourBaseDisease.drugFormulaName = it.drugFormulaName
                modelP41MaintenancePourBaseDisease.medicineRate = it.medicineRate
                modelP41MaintenancePourBaseDisease.medicineUnitId = it.medicineUnitId
                modelP41MaintenancePourBaseDisease.medicineUnitName = it.medicineUnitName
                modelP41MaintenancePourBaseDisease.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenancePourBaseDisease.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenancePourBase.disease!!.add(modelP41MaintenancePourBaseDisease)
            }

            // "Other" drugs copy the name, the rate and all four unit fields, but have no id to
            // copy.
            modelP41MaintenancePourBase.other = ArrayList()
            it.other!!.forEach { it ->
                val modelP41MaintenancePourBaseOther = InputPeriod4Main.DrugFormulaOther()
                modelP41MaintenancePourBaseOther.drugFormulaName = it.drugFormulaName
                modelP41MaintenancePourBaseOther.medicineRate = it.medicineRate
                modelP41MaintenancePourBaseOther.medicineUnitId = it.medicineUnitId
                modelP41MaintenancePourBaseOther.medicineUnitName = it.medicineUnitName
                modelP41MaintenancePourBaseOther.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenancePourBaseOther.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenancePourBase.other!!.add(modelP41MaintenancePourBaseOther)
            }

            modelP41MaintenancePourBase.suggestion = it.suggestion
            // As with fertilizing, the image lists are shared with the template rather than
            // copied.
            modelP41MaintenancePourBase.imagePath = it.imagePath
            modelP41MaintenancePourBase.imageUrl = it.imageUrl

            modelP4.maintenancePourBase!!.add(modelP41MaintenancePourBase)
        }

        // Acupuncture entries follow the pour-base steps exactly. A field added to one of these
        // three drug-based conversions has to be added to all three for the stored records to stay
        // alike.
        modelP4.maintenanceAcupuncture = ArrayList()
        modelMaintenanceAcupunctureList.forEach { it ->
            val modelP41MaintenanceAcupuncture = InputPeriod4Main.MaintenanceAcupuncture()
            modelP41MaintenanceAcupuncture.startDt = it.startDt
            modelP41MaintenanceAcupuncture.endDt = it.endDt
            modelP41MaintenanceAcupuncture.numberTrees = it.numberTrees
            modelP41MaintenanceAcupuncture.waterVolume = it.waterVolume

            // Hormone, insecticide, herbicide and disease lists are rebuilt one DrugFormula at a
            // time, and a null template list throws at its !!.
            modelP41MaintenanceAcupuncture.hormone = ArrayList()
            it.hormone!!.forEach { it ->
                val modelP41MaintenanceAcupunctureHormone = InputPeriod4Main.DrugFormula()
                modelP41MaintenanceAcupunctureHormone.drugFormulaId = it.drugFormulaId
                modelP41MaintenanceAcupunctureHormone.drugFormulaName = it.drugFormulaName
                modelP41MaintenanceAcupunctureHormone.medicineRate = it.medicineRate
                modelP41MaintenanceAcupunctureHormone.medicineUnitId = it.medicineUnitId
                modelP41MaintenanceAcupunctureHormone.medicineUnitName = it.medicineUnitName
                modelP41MaintenanceAcupunctureHormone.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenanceAcupunctureHormone.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenanceAcupuncture.hormone!!.add(modelP41MaintenanceAcupunctureHormone)
            }

            modelP41MaintenanceAcupuncture.insecticide = ArrayList()
            it.insecticide!!.forEach { it ->
                val modelP41MaintenanceAcupunctureInsecticide = InputPeriod4Main.DrugFormula()
                modelP41MaintenanceAcupunctureInsecticide.drugFormulaId = it.drugFormulaId
                modelP41MaintenanceAcupunctureInsecticide.drugFormulaName = it.drugFormulaName
                modelP41MaintenanceAcupunctureInsecticide.medicineRate = it.medicineRate
                modelP41MaintenanceAcupunctureInsecticide.medicineUnitId = it.medicineUnitId
                modelP41MaintenanceAcupunctureInsecticide.medicineUnitName = it.medicineUnitName
                modelP41MaintenanceAcupunctureInsecticide.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenanceAcupunctureInsecticide.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenanceAcupuncture.insecticide!!.add(modelP41MaintenanceAcupunctureInsecticide)
            }

            modelP41MaintenanceAcupuncture.herbicide = ArrayList()
            it.herbicide!!.forEach { it ->
                val modelP41MaintenanceAcupunctureHerbicide = InputPeriod4Main.DrugFormula()
                modelP41MaintenanceAcupunctureHerbicide.drugFormulaId = it.drugFormulaId
                modelP41MaintenanceAcupunctureHerbicide.drugFormulaName = it.drugFormulaName
                modelP41MaintenanceAcupunctureHerbicide.medicineRate = it.medicineRate
                modelP41MaintenanceAcupunctureHerbicide.medicineUnitId = it.medicineUnitId
                modelP41MaintenanceAcupunctureHerbicide.medicineUnitName = it.medicineUnitName
                modelP41MaintenanceAcupunctureHerbicide.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenanceAcupunctureHerbicide.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenanceAcupuncture.herbicide!!.add(modelP41MaintenanceAcupunctureHerbicide)
            }

            modelP41MaintenanceAcupuncture.disease = ArrayList()
            it.disease!!.forEach { it ->
                val modelP41MaintenanceAcupunctureDisease = InputPeriod4Main.DrugFormula()
                modelP41MaintenanceAcupunctureDisease.drugFormulaId = it.drugFormulaId
                modelP41MaintenanceAcupunctureDisease.drugFormulaName = it.drugFormulaName
                modelP41MaintenanceAcupunctureDisease.medicineRate = it.medicineRate
                modelP41MaintenanceAcupunctureDisease.medicineUnitId = it.medicineUnitId
                modelP41MaintenanceAcupunctureDisease.medicineUnitName = it.medicineUnitName
                modelP41MaintenanceAcupunctureDisease.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenanceAcupunctureDisease.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenanceAcupuncture.disease!!.add(modelP41MaintenanceAcupunctureDisease)
            }

            modelP41MaintenanceAcupuncture.other = ArrayList()
            it.other!!.forEach { it ->
                val modelP41MaintenanceAcupunctureOther = InputPeriod4Main.DrugFormulaOther()
                modelP41MaintenanceAcupunctureOther.drugFormulaName = it.drugFormulaName
                modelP41MaintenanceAcupunctureOther.medicineRate = it.medicineRate
                modelP41MaintenanceAcupunctureOther.medicineUnitId = it.medicineUnitId
                modelP41MaintenanceAcupunctureOther.medicineUnitName = it.medicineUnitName
                modelP41MaintenanceAcupunctureOther.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenanceAcupunctureOther.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenanceAcupuncture.other!!.add(modelP41MaintenanceAcupunctureOther)
            }

            // The suggestion and both image lists are taken from the template the same way as in
            // the pour-base loop.
            modelP41MaintenanceAcupuncture.suggestion = it.suggestion
            modelP41MaintenanceAcupuncture.imagePath = it.imagePath
            modelP41MaintenanceAcupuncture.imageUrl = it.imageUrl

            modelP4.maintenanceAcupuncture!!.add(modelP41MaintenanceAcupuncture)
        }

        // The smear-tree loop is the last of the three drug-based conversions and fills
        // modelP4.maintenanceSmearTree.
        modelP4.maintenanceSmearTree = ArrayList()
        modelMaintenanceSmearTreeList.forEach { it ->
            val modelP4MaintenanceSmearTree = InputPeriod4Main.MaintenanceSmearTree()
            modelP4MaintenanceSmearTree.startDt = it.startDt
            modelP4MaintenanceSmearTree.endDt = it.endDt
            modelP4MaintenanceSmearTree.numberTrees = it.numberTrees
            modelP4MaintenanceSmearTree.waterVolume = it.waterVolume

            // Same seven-field DrugFormula copy, in the order hormone, insecticide, herbicide,
            // disease.
            modelP4MaintenanceSmearTree.hormone = ArrayList()
            it.hormone!!.forEach { it ->
                val modelP4MaintenanceSmearTreeHormone = InputPeriod4Main.DrugFormula()
                modelP4MaintenanceSmearTreeHormone.drugFormulaId = it.drugFormulaId
                modelP4MaintenanceSmearTreeHormone.drugFormulaName = it.drugFormulaName
                modelP4MaintenanceSmearTreeHormone.medicineRate = it.medicineRate
                modelP4MaintenanceSmearTreeHormone.medicineUnitId = it.medicineUnitId
                modelP4MaintenanceSmearTreeHormone.medicineUnitName = it.medicineUnitName
                modelP4MaintenanceSmearTreeHormone.medicineDivUnitId = it.medicineDivUnitId
                modelP4MaintenanceSmearTreeHormone.medicineDivUnitName = it.medicineDivUnitName

                modelP4MaintenanceSmearTree.hormone!!.add(modelP4MaintenanceSmearTreeHormone)
            }

            modelP4MaintenanceSmearTree.insecticide = ArrayList()
            it.insecticide!!.forEach { it ->
                val modelP4MaintenanceSmearTreeInsecticide = InputPeriod4Main.DrugFormula()
                modelP4MaintenanceSmearTreeInsecticide.drugFormulaId = it.drugFormulaId
                modelP4MaintenanceSmearTreeInsecticide.drugFormulaName = it.drugFormulaName
                modelP4MaintenanceSmearTreeInsecticide.medicineRate = it.medicineRate
                modelP4MaintenanceSmearTreeInsecticide.medicineUnitId = it.medicineUnitId
                modelP4MaintenanceSmearTreeInsecticide.medicineUnitName = it.medicineUnitName
                modelP4MaintenanceSmearTreeInsecticide.medicineDivUnitId = it.medicineDivUnitId
                modelP4MaintenanceSmearTreeInsecticide.medicineDivUnitName = it.medicineDivUnitName

                modelP4MaintenanceSmearTree.insecticide!!.add(modelP4MaintenanceSmearTreeInsecticide)
            }

            modelP4MaintenanceSmearTree.herbicide = ArrayList()
            it.herbicide!!.forEach { it ->
                val modelP4MaintenanceSmearTreeHerbicide = InputPeriod4Main.DrugFormula()
                modelP4MaintenanceSmearTreeHerbicide.drugFormulaId = it.drugFormulaId
                modelP4MaintenanceSmearTreeHerbicide.drugFormulaName = it.drugFormulaName
                modelP4MaintenanceSmearTreeHerbicide.medicineRate = it.medicineRate
                modelP4MaintenanceSmearTreeHerbicide.medicineUnitId = it.medicineUnitId
                modelP4MaintenanceSmearTreeHerbicide.medicineUnitName = it.medicineUnitName
                modelP4MaintenanceSmearTreeHerbicide.medicineDivUnitId = it.medicineDivUnitId
                modelP4MaintenanceSmearTreeHerbicide.medicineDivUnitName = it.medicineDivUnitName

                modelP4MaintenanceSmearTree.herbicide!!.add(modelP4MaintenanceSmearTreeHerbicide)
            }

            modelP4MaintenanceSmearTree.disease = ArrayList()
            it.disease!!.forEach { it ->
                val modelP4MaintenanceSmearTreeDisease = InputPeriod4Main.DrugFormula()
                modelP4MaintenanceSmearTreeDisease.drugFormulaId = it.drugFormulaId
                modelP4MaintenanceSmearTreeDisease.drugFormulaName = it.drugFormulaName
                modelP4MaintenanceSmearTreeDisease.medicineRate = it.medicineRate
                modelP4MaintenanceSmearTreeDisease.medicineUnitId = it.medicineUnitId
                modelP4MaintenanceSmearTreeDisease.medicineUnitName = it.medicineUnitName
                modelP4MaintenanceSmearTreeDisease.medicineDivUnitId = it.medicineDivUnitId
                modelP4MaintenanceSmearTreeDisease.medicineDivUnitName = it.medicineDivUnitName

                modelP4MaintenanceSmearTree.disease!!.add(modelP4MaintenanceSmearTreeDisease)
            }

            modelP4MaintenanceSmearTree.other = ArrayList()
            it.other!!.forEach { it ->
                val modelP4MaintenanceSmearTreeOther = InputPeriod4Main.DrugFormulaOther()
                modelP4MaintenanceSmearTreeOther.drugFormulaName = it.drugFormulaName
                modelP4MaintenanceSmearTreeOther.medicineRate = it.medicineRate
                modelP4MaintenanceSmearTreeOther.medicineUnitId = it.medicineUnitId
                modelP4MaintenanceSmearTreeOther.medicineUnitName = it.medicineUnitName
                modelP4MaintenanceSmearTreeOther.medicineDivUnitId = it.medicineDivUnitId
                modelP4MaintenanceSmearTreeOther.medicineDivUnitName = it.medicineDivUnitName

                modelP4MaintenanceSmearTree.other!!.add(modelP4MaintenanceSmearTreeOther)
            }

            // The image lists are again assigned by reference.
            modelP4MaintenanceSmearTree.suggestion = it.suggestion
            modelP4MaintenanceSmearTree.imagePath = it.imagePath
            modelP4MaintenanceSmearTree.imageUrl = it.imageUrl

            modelP4.maintenanceSmearTree!!.add(modelP4MaintenanceSmearTree)
        }

        // The insect selection is flattened into two aligned lists. For example, items with codes
        // "01" and "02" and descs "a" and "b" give insectId ["01","02"] and insectName ["a","b"].
        // Duplicates are kept, and an empty list leaves both lists empty.
        modelP4.insectId = ArrayList()
        modelP4.insectName = ArrayList()
        mInsectList.forEach { it ->
            modelP4.insectId!!.add(it.code)
            modelP4.insectName!!.add(it.desc)
        }

        // Disease selections are flattened the same way, one code and one desc per item.
        modelP4.diseaseId = ArrayList()
        modelP4.diseaseName = ArrayList()
        mDiseaseList.forEach { it ->
            modelP4.diseaseId!!.add(it.code)
            modelP4.diseaseName!!.add(it.desc)
        }

        // Worm selections become the wormId and wormName pair, kept aligned by index.
        modelP4.wormId = ArrayList()
        modelP4.wormName = ArrayList()
        mWormList.forEach { it ->
            modelP4.wormId!!.add(it.code)
            modelP4.wormName!!.add(it.desc)
        }

        // Other pests fill pestOtherId and pestOtherName with the same pairing rule.
        modelP4.pestOtherId = ArrayList()
        modelP4.pestOtherName = ArrayList()
        mPestOtherList.forEach { it ->
            modelP4.pestOtherId!!.add(it.code)
            modelP4.pestOtherName!!.add(it.desc)
        }

        // Read from the screen at call time, not from a stored field, so the saved text is
        // whatever the view shows at that moment.
        modelP4.suggestion = findViewById<EditText>(R.id.suggestionEdt).text.toString()

        // Runs only after every field and list of modelP4 has been filled. The same keyRef that
        // went into keyRefArea is passed alongside the model, and writeEventLog follows once write
        // returns.
        write(modelP4, keyRef)
        writeEventLog()
    }
}
