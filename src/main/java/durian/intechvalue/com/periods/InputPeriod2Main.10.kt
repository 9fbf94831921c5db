package durian.intechvalue.com.periods

import android.widget.EditText
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.util.ArrayList
import java.util.Date

class InputPeriod2Main: BaseActivity() {

    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    private var projectStartDate: Timestamp? = null

    private var productionYearId: String? = ""
    private var productionYearName: String? = ""

    private var keyRef: String = ""
    private var landNo: String? = ""

    private var isInjection: String = ""
    private var startDateInjection: Timestamp? = null
    private var endDateInjection: Timestamp? = null

    private var mDiseaseList: ArrayList<MasterImage> = arrayListOf()
    private var mInsectList: ArrayList<MasterImage> = arrayListOf()
    private var mWormList: ArrayList<MasterImage> = arrayListOf()
    private var mPestOtherList: ArrayList<MasterImage> = arrayListOf()

    private var modelP2 = ModelP2()
    private var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate> = arrayListOf()
    private var modelGiveWaterList: ArrayList<GiveWaterTemplate> = arrayListOf()
    private var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate> = arrayListOf()
    private var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate> = arrayListOf()
    private var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate> = arrayListOf()

    fun setModelPeriod() {
        // userProfile must be non-null before this method runs, or the !! here throws before
        // anything is copied. The same username is written as both creator and updater, so every
        // call stamps the record as freshly created.
        modelP2.creBy = userProfile!!.username
        // creDt and updDt come from two separate Date() calls, so they can differ by a few
        // milliseconds. Code that compares them for equality should not rely on them matching.
        modelP2.creDt = Timestamp(Date())
        modelP2.updBy = userProfile!!.username
        modelP2.updDt = Timestamp(Date())

        // landNo, productionYearId and productionYearName may still hold their empty-string
        // defaults, or be null, and are copied as they are without checks.
        modelP2.landNo = landNo
        modelP2.keyRefArea = keyRef
        modelP2.productionYearId = productionYearId
        modelP2.productionYearName = productionYearName
        modelP2.projectStartDate = projectStartDate

        // A new Injection object is built on each call instead of the earlier one being updated,
        // so no flag or date from a previous save carries over.
        modelP2.injection = Injection()
        // The injection flag is true only when isInjection equals this exact literal, character
        // for character. An empty string, any other wording or a trailing space all give false, so
        // the displayed option text and this literal must change together.
        modelP2.injection!!.injection = isInjection == "ฉีดแล้ว"
        // The start and end dates are passed through even when the flag is false. Nothing here
        // checks that they are present or that the start comes before the end.
        modelP2.injection!!.startDt = startDateInjection
        modelP2.injection!!.endDt = endDateInjection

        // Each template is copied field by field into a new FertilizingSoil, so later edits to a
        // template do not change the saved object's own fields or lists. Nested values that are
        // themselves objects, such as timestamps, are assigned as they are, not copied.
        modelP2.fertilizingSoil = arrayListOf()
        modelFertilizingSoilList.forEach {
            val fertilizingSoil = FertilizingSoil()
            fertilizingSoil.startDt = it.startDt
            fertilizingSoil.endDt = it.endDt

            // The organic, chemical and organic-chemical formula lists share the same three fields
            // and the same copy steps. A field added to FertilizerFormula has to be added in all
            // three blocks, or it will be dropped from some groups only.
            fertilizingSoil.fertilizerOrganic = arrayListOf()
            it.fertilizerOrganic.forEach { floop ->
                val fertilizerFormula = FertilizerFormula()
                fertilizerFormula.fertilizerFormulaId = floop.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = floop.fertilizerFormulaName
                fertilizerFormula.ratePerTree = floop.ratePerTree
                fertilizingSoil.fertilizerOrganic!!.add(fertilizerFormula)
            }

            fertilizingSoil.fertilizerChemical = arrayListOf()
            it.fertilizerChemical.forEach { floop ->
                val fertilizerFormula = FertilizerFormula()
                fertilizerFormula.fertilizerFormulaId = floop.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = floop.fertilizerFormulaName
                fertilizerFormula.ratePerTree = floop.ratePerTree
                fertilizingSoil.fertilizerChemical!!.add(fertilizerFormula)
            }

            fertilizingSoil.fertilizerOrganicChemical = arrayListOf()
            it.fertilizerOrganicChemical.forEach { floop ->
                val fertilizerFormula = FertilizerFormula()
                fertilizerFormula.fertilizerFormulaId = floop.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = floop.fertilizerFormulaName
                fertilizerFormula.ratePerTree = floop.ratePerTree
                fertilizingSoil.fertilizerOrganicChemical!!.add(fertilizerFormula)
            }

            // Entries in other carry only a name and a rate, with no formula id, because
            // FertilizerFormulaOther is filled from those two fields alone.
            fertilizingSoil.other = arrayListOf()
            it.other.forEach { floop ->
                val fertilizerFormulaOther = FertilizerFormulaOther()
                fertilizerFormulaOther.fertilizerFormulaName = floop.fertilizerFormulaName
                fertilizerFormulaOther.ratePerTree = floop.ratePerTree
                fertilizingSoil.other!!.add(fertilizerFormulaOther)
            }

            fertilizingSoil.suggestion = it.suggestion
            // imagePath and imageUrl are copied together as they stand. Nothing here checks that
            // they refer to the same image or that either one is set.
            fertilizingSoil.imagePath = it.imagePath
            fertilizingSoil.imageUrl = it.imageUrl

            modelP2.fertilizingSoil!!.add(fertilizingSoil)

        }

        // Water records copy only the start date, end date and time. An empty template list still
        // sets an empty list, so this section is never missing from the saved model.
        modelP2.giveWater = arrayListOf()
        modelGiveWaterList.forEach {
            val giveWater = GiveWater()
            giveWater.startDt = it.startDt
            giveWater.endDt = it.endDt
            giveWater.time = it.time
            modelP2.giveWater!!.add(giveWater)
        }

        // Pour-base, acupuncture and smear-tree records are copied in the same shape: dates, tree
        // count, water volume, four DrugFormula groups, one DrugFormulaOther group, then
        // suggestion and image data. A field change in one of these blocks usually has to be made
        // in the other two as well.
        modelP2.maintenancePourBase = arrayListOf()
        modelMaintenancePourBaseList.forEach {
            val maintenancePourBase = MaintenancePourBase()
            maintenancePourBase.startDt = it.startDt
            maintenancePourBase.endDt = it.endDt
            maintenancePourBase.numberTrees = it.numberTrees
            maintenancePourBase.waterVolume = it.waterVolume

            maintenancePourBase.hormone = arrayListOf()
            // Each DrugFormula takes both the unit and the divisor unit as id and name pairs.
            // Copying an id without its name leaves the saved record showing a unit name that does
            // not match its id.
            it.hormone.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenancePourBase.hormone!!.add(drugFormula)
            }

            maintenancePourBase.insecticide = arrayListOf()
            it.insecticide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenancePourBase.insecticide!!.add(drugFormula)
            }

            maintenancePourBase.herbicide = arrayListOf()
            it.herbicide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenancePourBase.herbicide!!.add(drugFormula)
            }

            maintenancePourBase.disease = arrayListOf()
            it.disease.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenancePourBase.disease!!.add(drugFormula)
            }

            // The other group keeps the unit fields but no drugFormulaId, so these entries can be
            // told apart only by name.
            maintenancePourBase.other = arrayListOf()
            it.other.forEach { floop ->
                val drugFormulaOther = DrugFormulaOther()
                drugFormulaOther.drugFormulaName = floop.drugFormulaName
                drugFormulaOther.medicineRate = floop.medicineRate
                drugFormulaOther.medicineUnitId = floop.medicineUnitId
                drugFormulaOther.medicineUnitName = floop.medicineUnitName
                drugFormulaOther.medicineDivUnitId = floop.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = floop.medicineDivUnitName
                maintenancePourBase.other!!.add(drugFormulaOther)
            }

            maintenancePourBase.suggestion = it.suggestion
            maintenancePourBase.imagePath = it.imagePath
            maintenancePourBase.imageUrl = it.imageUrl

            modelP2.maintenancePourBase!!.add(maintenancePourBase)
        }

        modelP2.maintenanceAcupuncture = arrayListOf()
        modelMaintenanceAcupunctureList.forEach {
            val maintenanceAcupuncture = MaintenanceAcupuncture()
            maintenanceAcupuncture.startDt = it.startDt
            maintenanceAcupuncture.endDt = it.endDt
            maintenanceAcupuncture.numberTrees = it.numberTrees
            maintenanceAcupuncture.waterVolume = it.waterVolume

            maintenanceAcupuncture.hormone = arrayListOf()
            it.hormone.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceAcupuncture.hormone!!.add(drugFormula)
            }

            maintenanceAcupuncture.insecticide = arrayListOf()
            it.insecticide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceAcupuncture.insecticide!!.add(drugFormula)
            }

            maintenanceAcupuncture.herbicide = arrayListOf()
            it.herbicide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceAcupuncture.herbicide!!.add(drugFormula)
            }

            maintenanceAcupuncture.disease = arrayListOf()
            it.disease.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceAcupuncture.disease!!.add(drugFormula)
            }

            maintenanceAcupuncture.other = arrayListOf()
            it.other.forEach { floop ->
                val drugFormulaOther = DrugFormulaOther()
                drugFormulaOther.drugFormulaName = floop.drugFormulaName
                drugFormulaOther.medicineRate = floop.medicineRate
                drugFormulaOther.medicineUnitId = floop.medicineUnitId
                drugFormulaOther.medicineUnitName = floop.medicineUnitName
                drugFormulaOther.medicineDivUnitId = floop.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceAcupuncture.other!!.add(drugFormulaOther)
            }

            maintenanceAcupuncture.suggestion = it.suggestion
            maintenanceAcupuncture.imagePath = it.imagePath
            maintenanceAcupuncture.imageUrl = it.imageUrl

            modelP2.maintenanceAcupuncture!!.add(maintenanceAcupuncture)
        }

        modelP2.maintenanceSmearTree = arrayListOf()
        modelMaintenanceSmearTreeList.forEach {
            val maintenanceSmearTree = MaintenanceSmearTree()
            maintenanceSmearTree.startDt = it.startDt
            maintenanceSmearTree.endDt = it.endDt
            maintenanceSmearTree.numberTrees = it.numberTrees
            maintenanceSmearTree.waterVolume = it.waterVolume

            maintenanceSmearTree.hormone = arrayListOf()
            it.hormone.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceSmearTree.hormone!!.add(drugFormula)
            }

            maintenanceSmearTree.insecticide = arrayListOf()
            it.insecticide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceSmearTree.insecticide!!.add(drugFormula)
            }

            maintenanceSmearTree.herbicide = arrayListOf()
            it.herbicide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceSmearTree.herbicide!!.add(drugFormula)
            }

            maintenanceSmearTree.disease = arrayListOf()
            it.disease.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceSmearTree.disease!!.add(drugFormula)
            }

            maintenanceSmearTree.other = arrayListOf()
            it.other.forEach { floop ->
                val drugFormulaOther = DrugFormulaOther()
                drugFormulaOther.drugFormulaName = floop.drugFormulaName
                drugFormulaOther.medicineRate = floop.medicineRate
                drugFormulaOther.medicineUnitId = floop.medicineUnitId
                drugFormulaOther.medicineUnitName = floop.medicineUnitName
                drugFormulaOther.medicineDivUnitId = floop.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceSmearTree.other!!.add(drugFormulaOther)
            }

            maintenanceSmearTree.suggestion = it.suggestion
            maintenanceSmearTree.imagePath = it.imagePath
            maintenanceSmearTree.imageUrl = it.imageUrl

            modelP2.maintenanceSmearTree!!.add(maintenanceSmearTree)
        }

        // The id and name lists are filled in one pass, so index i of insectId and index i of
        // insectName always describe the same MasterImage entry. Keep them paired, and never sort
        // or filter one without the other; the same holds for the disease, worm and pest lists
        // below.
        modelP2.insectId = arrayListOf()
        modelP2.insectName = arrayListOf()
        mInsectList.forEach {
            modelP2.insectId!!.add(it.code)
            modelP2.insectName!!.add(it.desc)
        }

        // An empty mDiseaseList still leaves empty lists here rather than null, so readers of
        // modelP2 can iterate without null checks. A duplicate entry in the source list is copied
        // twice, since nothing here removes repeats.
        modelP2.diseaseId = arrayListOf()
        modelP2.diseaseName = arrayListOf()
        mDiseaseList.forEach {
            modelP2.diseaseId!!.add(it.code)
            modelP2.diseaseName!!.add(it.desc)
        }

        modelP2.wormId = arrayListOf()
        modelP2.wormName = arrayListOf()
        mWormList.forEach {
            modelP2.wormId!!.add(it.code)
            modelP2.wormName!!.add(it.desc)
        }

        modelP2.pestOtherId = arrayListOf()
        modelP2.pestOtherName = arrayListOf()
        mPestOtherList.forEach {
            modelP2.pestOtherId!!.add(it.code)
            modelP2.pestOtherName!!.add(it.desc)
        }

        // The suggestion is read from the view at save time rather than held in a field, so this
        // method must run while the layout containing suggestionEdt is set. Otherwise findViewById
        // returns null and reading its text throws.
        modelP2.suggestion = findViewById<EditText>(R.id.suggestionEdt).text.toString()

        // Every list on modelP2 is rebuilt from scratch above before this write, so the data sent
        // under keyRef reflects only the current screen lists and never keeps entries from an
        // earlier call. If keyRef is still the empty default, the write runs with an empty key.
        write(modelP2, keyRef)

        // The event log is written after write is called, not after it completes. The log entry
        // does not show whether the save succeeded.
        writeEventLog()
    }
}
