package durian.intechvalue.com.periods

import android.widget.EditText
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.util.Date

/**
 * This screen collects the period 3 data for one land plot and production year and saves it as a
 * single ModelP3 record.
 */
class InputPeriod3Main : BaseActivity() {

    private var productionYearId = ""
    private var productionYearName = ""
    private var projectStartDate: Timestamp? = null
    /**
     * This must be assigned before setModelPeriod runs. Otherwise reading it throws
     * UninitializedPropertyAccessException. The five template lists below have the same
     * requirement.
     */
    private lateinit var modelP3: ModelP3

    private var mInsectList = arrayListOf<MasterImage>()
    private var mDiseaseList = arrayListOf<MasterImage>()
    private var mWormList = arrayListOf<MasterImage>()
    private var mPestOtherList = arrayListOf<MasterImage>()
    /**
     * Identifies the record under which this period is saved. An empty string here is passed
     * through unchanged.
     */
    private var keyRef = ""

    /**
     * These hold the templates the user edits. setModelPeriod copies their values field by field
     * into new model objects, so the saved lists on modelP3 are separate objects from the
     * templates.
     */
    private lateinit var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate>
    private lateinit var modelGiveWaterList: ArrayList<GiveWaterTemplate>
    private lateinit var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate>
    private lateinit var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate>
    private lateinit var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate>
    private var landNo = ""

    /**
     * This starts as an empty profile rather than null, so username is whatever that default holds
     * until a real profile is loaded.
     */
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    // Copies the edited template lists and the selected pests into modelP3, then saves it.
    private fun setModelPeriod() {
        // Both the creation and update stamps are overwritten with the current user and time on
        // every call, so saving an existing record again also resets creBy and creDt. userProfile
        // is nullable, so if it has been set to null the !! throws before anything is written.
        modelP3.creBy = userProfile!!.username
        modelP3.creDt = Timestamp(Date())
        modelP3.updBy = userProfile!!.username
        modelP3.updDt = Timestamp(Date())

        modelP3.landNo = landNo
        modelP3.keyRefArea = keyRef
        modelP3.productionYearId = productionYearId
        modelP3.productionYearName = productionYearName
        modelP3.projectStartDate = projectStartDate

        // Each output list is replaced with a new empty list before it is filled, so calling this
        // method again rebuilds the lists instead of appending duplicate entries to the ones
        // already on modelP3.
        modelP3.fertilizingSoil = arrayListOf()
        modelFertilizingSoilList.forEach { item ->
            val soil = FertilizingSoil()
            soil.startDt= item.startDt
            soil.endDt= item.endDt
            soil.fertilizerOrganic = arrayListOf()
            item.fertilizerOrganic.forEach {
                val formula = FertilizerFormula()
                formula.fertilizerFormulaId = it.fertilizerFormulaId
                formula.fertilizerFormulaName = it.fertilizerFormulaName
                formula.ratePerTree = it.ratePerTree
                // This !! cannot fail, because fertilizerOrganic was set to a new list just above.
                // The same holds for every !! on a list that was assigned earlier in this method.
                soil.fertilizerOrganic!!.add(formula)
            }
            soil.fertilizerChemical = arrayListOf()
            item.fertilizerChemical.forEach {
                val formula = FertilizerFormula()
                formula.fertilizerFormulaId = it.fertilizerFormulaId
                formula.fertilizerFormulaName = it.fertilizerFormulaName
                formula.ratePerTree = it.ratePerTree
                soil.fertilizerChemical!!.add(formula)
            }
            soil.fertilizerOrganicChemical = arrayListOf()
            item.fertilizerOrganicChemical.forEach {
                val formula = FertilizerFormula()
                formula.fertilizerFormulaId = it.fertilizerFormulaId
                formula.fertilizerFormulaName = it.fertilizerFormulaName
                formula.ratePerTree = it.ratePerTree
                soil.fertilizerOrganicChemical!!.add(formula)
            }
            soil.other = arrayListOf()
            item.other.forEach {
                // Formulas in "other" carry only a name and a rate, with no fertilizerFormulaId.
                // They are typed by the user rather than picked from a list with an id.
                val formula = FertilizerFormulaOther()
                formula.fertilizerFormulaName = it.fertilizerFormulaName
                formula.ratePerTree = it.ratePerTree
                soil.other!!.add(formula)
            }
            soil.suggestion = item.suggestion
            // Both imagePath and imageUrl are copied as they are. This method does not upload
            // anything or turn the path into a URL.
            soil.imagePath = item.imagePath
            soil.imageUrl = item.imageUrl
            modelP3.fertilizingSoil!!.add(soil)
        }

        modelP3.giveWater = arrayListOf()
        modelGiveWaterList.forEach { item ->
            val water = GiveWater()
            water.startDt= item.startDt
            water.endDt= item.endDt
            // Only the dates and time are copied for watering. No drug or fertilizer lists belong
            // to GiveWater.
            water.time= item.time
            modelP3.giveWater!!.add(water)
        }

        modelP3.maintenancePourBase = arrayListOf()
        // Pour-base, acupuncture and smear-tree entries are copied the same way: dates, tree
        // count, water volume, then the five drug groups, then suggestion and images. A field
        // added to one of these blocks needs adding to the other two to keep the records
        // consistent.
        modelMaintenancePourBaseList.forEach { item ->
            val maintenance = MaintenancePourBase()
            maintenance.startDt = item.startDt
            maintenance.endDt = item.endDt
            maintenance.numberTrees = item.numberTrees
            maintenance.waterVolume = item.waterVolume

            maintenance.hormone = arrayListOf()
            item.hormone.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.hormone!!.add(formula)
            }

            maintenance.insecticide = arrayListOf()
            item.insecticide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.insecticide!!.add(formula)
            }
            maintenance.herbicide = arrayListOf()
            item.herbicide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.herbicide!!.add(formula)
            }
            maintenance.disease = arrayListOf()
            item.disease.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.disease!!.add(formula)
            }
            maintenance.other = arrayListOf()
            item.other.forEach {
                // DrugFormulaOther has no drugFormulaId, so only the name, rate and unit fields
                // are copied for these entries.
                val formula = DrugFormulaOther().apply {
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.other!!.add(formula)
            }
            maintenance.suggestion = item.suggestion
            maintenance.imagePath = item.imagePath
            maintenance.imageUrl = item.imageUrl

            modelP3.maintenancePourBase!!.add(maintenance)
        }

        modelP3.maintenanceAcupuncture = arrayListOf()
        modelMaintenanceAcupunctureList.forEach { item ->
            val maintenance = MaintenanceAcupuncture()
            maintenance.startDt = item.startDt
            maintenance.endDt = item.endDt
            maintenance.numberTrees = item.numberTrees
            maintenance.waterVolume = item.waterVolume
            maintenance.hormone = arrayListOf()
            item.hormone.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.hormone!!.add(formula)
            }

            maintenance.insecticide = arrayListOf()
            item.insecticide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.insecticide!!.add(formula)
            }
            maintenance.herbicide = arrayListOf()
            item.herbicide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.herbicide!!.add(formula)
            }
            maintenance.disease = arrayListOf()
            item.disease.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.disease!!.add(formula)
            }
            maintenance.other = arrayListOf()
            item.other.forEach {
                val formula = DrugFormulaOther().apply {
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.other!!.add(formula)
            }
            maintenance.suggestion = item.suggestion
            maintenance.imagePath = item.imagePath
            maintenance.imageUrl = item.imageUrl

            modelP3.maintenanceAcupuncture!!.add(maintenance)
        }

        modelP3.maintenanceSmearTree = arrayListOf()
        modelMaintenanceSmearTreeList.forEach { item ->
            val maintenance = MaintenanceSmearTree()
            maintenance.startDt = item.startDt
            maintenance.endDt = item.endDt
            maintenance.numberTrees = item.numberTrees
            maintenance.waterVolume = item.waterVolume
            maintenance.hormone = arrayListOf()
            item.hormone.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.hormone!!.add(formula)
            }
            maintenance.insecticide = arrayListOf()
            item.insecticide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.insecticide!!.add(formula)
            }
            maintenance.herbicide = arrayListOf()
            item.herbicide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.herbicide!!.add(formula)
            }
            maintenance.disease = arrayListOf()
            item.disease.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.disease!!.add(formula)
            }
            maintenance.other = arrayListOf()
            item.other.forEach {
                val formula = DrugFormulaOther().apply {
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.other!!.add(formula)
            }
            maintenance.suggestion = item.suggestion
            maintenance.imagePath = item.imagePath
            maintenance.imageUrl = item.imageUrl

            modelP3.maintenanceSmearTree!!.add(maintenance)
        }

        // The id and name lists are filled in the same loop, so index i in insectId and index i in
        // insectName describe the same MasterImage. The disease, worm and other-pest pairs below
        // follow the same rule. If you change one list of a pair, change the other at the same
        // time. An empty selection leaves both lists empty, not null.
        modelP3.insectId = arrayListOf()
        modelP3.insectName = arrayListOf()
        mInsectList.forEach { item ->
            modelP3.insectId!!.add(item.code)
            modelP3.insectName!!.add(item.desc)
        }

        modelP3.diseaseId = arrayListOf()
        modelP3.diseaseName = arrayListOf()
        mDiseaseList.forEach { item ->
            modelP3.diseaseId!!.add(item.code)
            modelP3.diseaseName!!.add(item.desc)
        }

        modelP3.wormId = arrayListOf()
        modelP3.wormName = arrayListOf()
        mWormList.forEach { item ->
            modelP3.wormId!!.add(item.code)
            modelP3.wormName!!.add(item.desc)
        }

        modelP3.pestOtherId = arrayListOf()
        modelP3.pestOtherName = arrayListOf()
        mPestOtherList.forEach { item ->
            modelP3.pestOtherId!!.add(item.code)
            modelP3.pestOtherName!!.add(item.desc)
        }

        // The suggestion is read straight from the EditText each time this method runs, so it
        // reflects what is on screen when saving. The edit text must exist in the current layout,
        // or findViewById returns null and this line fails.
        modelP3.suggestion = findViewById<EditText>(R.id.suggestionEdt).text.toString()

        // keyRef is both the key passed to write and the keyRefArea stored inside the record, so
        // the two always match for a given save. The event log call runs only after write has been
        // called, because it comes after it.
        write(modelP3, keyRef)
        writeEventLog()
    }

}
