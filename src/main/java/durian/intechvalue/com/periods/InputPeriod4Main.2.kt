package durian.intechvalue.com.periods

import android.widget.EditText
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod4Main: BaseActivity() {

    private lateinit var modelP4: ModelP4

    private var projectStartDate: Timestamp? = null
    private lateinit var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate>
    private lateinit var modelGiveWaterList: ArrayList<GiveWaterTemplate>
    private lateinit var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate>
    private lateinit var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate>
    private lateinit var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate>
    private lateinit var mDiseaseList: ArrayList<MasterImage>
    private lateinit var mInsectList: ArrayList<MasterImage>
    private lateinit var mWormList: ArrayList<MasterImage>
    private lateinit var mPestOtherList: ArrayList<MasterImage>

    private var basicData: BasicData? = null

    // Fills the form from modelP4 and resolves the stored ids against basicData;
    // returns false when no project start date is set.
    private fun setOld() : Boolean {

        // Nothing in the form or lists is touched when the start date is missing, so a false
        // result leaves the screen as it was.
        if(modelP4.projectStartDate == null) {
            return false
        }

        // The start date is kept in the field as well, so the rest of the activity can read it
        // without going back to modelP4.
        projectStartDate = modelP4.projectStartDate
        // The date is shown as day, short month and four-digit year, e.g. "5 Mar 2021". The
        // pattern has no explicit locale, so month names follow the device default. This line only
        // displays the date; the value itself stays in projectStartDate.
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setText(SimpleDateFormat("d MMM yyyy").format(projectStartDate!!.toDate().time))
        findViewById<EditText>(R.id.suggestionEdt).setText(modelP4.suggestion)

        // Each list is cleared before it is refilled, so calling setOld again replaces rows
        // instead of appending duplicates.
        modelFertilizingSoilList.clear()
        // Stored entries are copied into fresh template objects, and every nested list is a new
        // ArrayList. Editing the form therefore changes the templates and not the objects held by
        // modelP4. A null source list simply yields an empty list here.
        modelP4.fertilizingSoil?.forEach {
            val template = FertilizingSoilTemplate()
            template.startDt = it.startDt
            template.endDt = it.endDt
            template.suggestion = it.suggestion
            template.imagePath = it.imagePath
            template.imageUrl = it.imageUrl
            // The nested list is created even when the source has none, so the !! on the add below
            // always holds, and later code always sees a list, possibly empty, never null.
            template.fertilizerOrganic = ArrayList()
            it.fertilizerOrganic?.forEach { fertilizerOrganic ->
                val temp = FertilizerFormulaTemplate()
                temp.fertilizerFormulaId = fertilizerOrganic.fertilizerFormulaId
                temp.fertilizerFormulaName = fertilizerOrganic.fertilizerFormulaName
                temp.ratePerTree = fertilizerOrganic.ratePerTree
                template.fertilizerOrganic!!.add(temp)
            }

            template.fertilizerChemical = ArrayList()
            it.fertilizerChemical?.forEach { fertilizerChemical ->
                val temp = FertilizerFormulaTemplate()
                temp.fertilizerFormulaId = fertilizerChemical.fertilizerFormulaId
                temp.fertilizerFormulaName = fertilizerChemical.fertilizerFormulaName
                temp.ratePerTree = fertilizerChemical.ratePerTree
                template.fertilizerChemical!!.add(temp)
            }

            template.fertilizerOrganicChemical = ArrayList()
            it.fertilizerOrganicChemical?.forEach { fertilizerOrganicChemical ->
                val temp = FertilizerFormulaTemplate()
                temp.fertilizerFormulaId = fertilizerOrganicChemical.fertilizerFormulaId
                temp.fertilizerFormulaName = fertilizerOrganicChemical.fertilizerFormulaName
                temp.ratePerTree = fertilizerOrganicChemical.ratePerTree
                template.fertilizerOrganicChemical!!.add(temp)
            }

            // Entries in "other" carry only a name, a rate and an image, with no formula id. They
            // use FertilizerFormulaOtherTemplate rather than FertilizerFormulaTemplate.
            template.other = ArrayList()
            it.other?.forEach { other ->
                val temp = FertilizerFormulaOtherTemplate()
                temp.fertilizerFormulaName = other.fertilizerFormulaName
                temp.ratePerTree = other.ratePerTree
                temp.imagePath = other.imagePath
                temp.imageUrl = other.imageUrl
                template.other!!.add(temp)
            }

            modelFertilizingSoilList.add(template)
        }

        // Watering rows carry only the period and a time value, with no nested lists.
        modelGiveWaterList.clear()
        modelP4.giveWater?.forEach {
            val template = GiveWaterTemplate()
            template.startDt = it.startDt
            template.endDt = it.endDt
            template.time = it.time
            modelGiveWaterList.add(template)
        }

        // Pour-base, acupuncture and smear-tree rows share one shape: period, tree count, water
        // volume, suggestion, image, and five drug lists. Keep the three copies in step when a
        // field is added.
        modelMaintenancePourBaseList.clear()
        modelP4.maintenancePourBase?.forEach {
            val template = MaintenancePourBaseTemplate()
            template.startDt = it.startDt
            template.endDt = it.endDt
            template.numberTrees = it.numberTrees
            template.waterVolume = it.waterVolume
            template.suggestion = it.suggestion
            template.imagePath = it.imagePath
            template.imageUrl = it.imageUrl

            // Each drug entry keeps both the id and the display name of its unit and its divided
            // unit, so the row can be shown without a lookup and saved back with its ids.
            template.hormone = ArrayList()
            it.hormone?.forEach { hormone ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = hormone.drugFormulaId
                temp.drugFormulaName = hormone.drugFormulaName
                temp.medicineRate = hormone.medicineRate
                temp.medicineUnitId = hormone.medicineUnitId
                temp.medicineUnitName = hormone.medicineUnitName
                temp.medicineDivUnitId = hormone.medicineDivUnitId
                temp.medicineDivUnitName = hormone.medicineDivUnitName
                template.hormone!!.add(temp)
            }

            template.insecticide = ArrayList()
            it.insecticide?.forEach { insecticide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = insecticide.drugFormulaId
                temp.drugFormulaName = insecticide.drugFormulaName
                temp.medicineRate = insecticide.medicineRate
                temp.medicineUnitId = insecticide.medicineUnitId
                temp.medicineUnitName = insecticide.medicineUnitName
                temp.medicineDivUnitId = insecticide.medicineDivUnitId
                temp.medicineDivUnitName = insecticide.medicineDivUnitName
                template.insecticide!!.add(temp)
            }

            template.herbicide = ArrayList()
            it.herbicide?.forEach { herbicide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = herbicide.drugFormulaId
                temp.drugFormulaName = herbicide.drugFormulaName
                temp.medicineRate = herbicide.medicineRate
                temp.medicineUnitId = herbicide.medicineUnitId
                temp.medicineUnitName = herbicide.medicineUnitName
                temp.medicineDivUnitId = herbicide.medicineDivUnitId
                temp.medicineDivUnitName = herbicide.medicineDivUnitName
                template.herbicide!!.add(temp)
            }

            template.disease = ArrayList()
            it.disease?.forEach { disease ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = disease.drugFormulaId
                temp.drugFormulaName = disease.drugFormulaName
                temp.medicineRate = disease.medicineRate
                temp.medicineUnitId = disease.medicineUnitId
                temp.medicineUnitName = disease.medicineUnitName
                temp.medicineDivUnitId = disease.medicineDivUnitId
                temp.medicineDivUnitName = disease.medicineDivUnitName
                template.disease!!.add(temp)
            }

            // "other" drug entries have no drugFormulaId, only a name, and they add an image path
            // and URL. That is why they use DrugFormulaOtherTemplate.
            template.other = ArrayList()
            it.other?.forEach { other ->
                val temp = DrugFormulaOtherTemplate()
                temp.drugFormulaName = other.drugFormulaName
                temp.medicineRate = other.medicineRate
                temp.medicineUnitId = other.medicineUnitId
                temp.medicineUnitName = other.medicineUnitName
                temp.medicineDivUnitId = other.medicineDivUnitId
                temp.medicineDivUnitName = other.medicineDivUnitName
                temp.imagePath = other.imagePath
                temp.imageUrl = other.imageUrl
                template.other!!.add(temp)
            }

            modelMaintenancePourBaseList.add(template)
        }

        modelMaintenanceAcupunctureList.clear()
        modelP4.maintenanceAcupuncture?.forEach {
            val template = MaintenanceAcupunctureTemplate()
            template.startDt = it.startDt
            template.endDt = it.endDt
            template.numberTrees = it.numberTrees
            template.waterVolume = it.waterVolume
            template.suggestion = it.suggestion
            template.imagePath = it.imagePath
            template.imageUrl = it.imageUrl

            template.hormone = ArrayList()
            it.hormone?.forEach { hormone ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = hormone.drugFormulaId
                temp.drugFormulaName = hormone.drugFormulaName
                temp.medicineRate = hormone.medicineRate
                temp.medicineUnitId = hormone.medicineUnitId
                temp.medicineUnitName = hormone.medicineUnitName
                temp.medicineDivUnitId = hormone.medicineDivUnitId
                temp.medicineDivUnitName = hormone.medicineDivUnitName
                template.hormone!!.add(temp)
            }

            template.insecticide = ArrayList()
            it.insecticide?.forEach { insecticide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = insecticide.drugFormulaId
                temp.drugFormulaName = insecticide.drugFormulaName
                temp.medicineRate = insecticide.medicineRate
                temp.medicineUnitId = insecticide.medicineUnitId
                temp.medicineUnitName = insecticide.medicineUnitName
                temp.medicineDivUnitId = insecticide.medicineDivUnitId
                temp.medicineDivUnitName = insecticide.medicineDivUnitName
                template.insecticide!!.add(temp)
            }

            template.herbicide = ArrayList()
            it.herbicide?.forEach { herbicide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = herbicide.drugFormulaId
                temp.drugFormulaName = herbicide.drugFormulaName
                temp.medicineRate = herbicide.medicineRate
                temp.medicineUnitId = herbicide.medicineUnitId
                temp.medicineUnitName = herbicide.medicineUnitName
                temp.medicineDivUnitId = herbicide.medicineDivUnitId
                temp.medicineDivUnitName = herbicide.medicineDivUnitName
                template.herbicide!!.add(temp)
            }

            template.disease = ArrayList()
            it.disease?.forEach { disease ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = disease.drugFormulaId
                temp.drugFormulaName = disease.drugFormulaName
                temp.medicineRate = disease.medicineRate
                temp.medicineUnitId = disease.medicineUnitId
                temp.medicineUnitName = disease.medicineUnitName
                temp.medicineDivUnitId = disease.medicineDivUnitId
                temp.medicineDivUnitName = disease.medicineDivUnitName
                template.disease!!.add(temp)
            }

            template.other = ArrayList()
            it.other?.forEach { other ->
                val temp = DrugFormulaOtherTemplate()
                temp.drugFormulaName = other.drugFormulaName
                temp.medicineRate = other.medicineRate
                temp.medicineUnitId = other.medicineUnitId
                temp.medicineUnitName = other.medicineUnitName
                temp.medicineDivUnitId = other.medicineDivUnitId
                temp.medicineDivUnitName = other.medicineDivUnitName
                temp.imagePath = other.imagePath
                temp.imageUrl = other.imageUrl
                template.other!!.add(temp)
            }

            modelMaintenanceAcupunctureList.add(template)
        }

        modelMaintenanceSmearTreeList.clear()
        modelP4.maintenanceSmearTree?.forEach {
            val template = MaintenanceSmearTreeTemplate()
            template.startDt = it.startDt
            template.endDt = it.endDt
            template.numberTrees = it.numberTrees
            template.waterVolume = it.waterVolume
            template.suggestion = it.suggestion
            template.imagePath = it.imagePath
            template.imageUrl = it.imageUrl

            template.hormone = ArrayList()
            it.hormone?.forEach { hormone ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = hormone.drugFormulaId
                temp.drugFormulaName = hormone.drugFormulaName
                temp.medicineRate = hormone.medicineRate
                temp.medicineUnitId = hormone.medicineUnitId
                temp.medicineUnitName = hormone.medicineUnitName
                temp.medicineDivUnitId = hormone.medicineDivUnitId
                temp.medicineDivUnitName = hormone.medicineDivUnitName
                template.hormone!!.add(temp)
            }

            template.insecticide = ArrayList()
            it.insecticide?.forEach { insecticide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = insecticide.drugFormulaId
                temp.drugFormulaName = insecticide.drugFormulaName
                temp.medicineRate = insecticide.medicineRate
                temp.medicineUnitId = insecticide.medicineUnitId
                temp.medicineUnitName = insecticide.medicineUnitName
                temp.medicineDivUnitId = insecticide.medicineDivUnitId
                temp.medicineDivUnitName = insecticide.medicineDivUnitName
                template.insecticide!!.add(temp)
            }

            template.herbicide = ArrayList()
            it.herbicide?.forEach { herbicide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = herbicide.drugFormulaId
                temp.drugFormulaName = herbicide.drugFormulaName
                temp.medicineRate = herbicide.medicineRate
                temp.medicineUnitId = herbicide.medicineUnitId
                temp.medicineUnitName = herbicide.medicineUnitName
                temp.medicineDivUnitId = herbicide.medicineDivUnitId
                temp.medicineDivUnitName = herbicide.medicineDivUnitName
                template.herbicide!!.add(temp)
            }

            template.disease = ArrayList()
            it.disease?.forEach { disease ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = disease.drugFormulaId
                temp.drugFormulaName = disease.drugFormulaName
                temp.medicineRate = disease.medicineRate
                temp.medicineUnitId = disease.medicineUnitId
                temp.medicineUnitName = disease.medicineUnitName
                temp.medicineDivUnitId = disease.medicineDivUnitId
                temp.medicineDivUnitName = disease.medicineDivUnitName
                template.disease!!.add(temp)
            }

            template.other = ArrayList()
            it.other?.forEach { other ->
                val temp = DrugFormulaOtherTemplate()
                temp.drugFormulaName = other.drugFormulaName
                temp.medicineRate = other.medicineRate
                temp.medicineUnitId = other.medicineUnitId
                temp.medicineUnitName = other.medicineUnitName
                temp.medicineDivUnitId = other.medicineDivUnitId
                temp.medicineDivUnitName = other.medicineDivUnitName
                temp.imagePath = other.imagePath
                temp.imageUrl = other.imageUrl
                template.other!!.add(temp)
            }

            modelMaintenanceSmearTreeList.add(template)
        }

        // From here on, modelP4.insectId and basicData must both be non-null, so basicData has to
        // be loaded before setOld runs. Every stored code must match exactly one entry in
        // basicData.insect. With no match, or with two entries sharing a code, single throws and
        // the form is left partly filled. The list keeps the order of the stored ids, and a
        // duplicated id gives a duplicated row.
        mInsectList.clear()
        modelP4.insectId!!.forEach { code ->
            mInsectList.add(
                basicData!!.insect.single { it.code == code }
            )
        }

        // The same one-match rule applies to disease codes against basicData.disease.
        mDiseaseList.clear()
        modelP4.diseaseId!!.forEach { code ->
            mDiseaseList.add(
                basicData!!.disease.single { it.code == code }
            )
        }

        // The same one-match rule applies to worm codes against basicData.worm.
        mWormList.clear()
        modelP4.wormId!!.forEach { code ->
            mWormList.add(
                basicData!!.worm.single { it.code == code }
            )
        }

        // The same one-match rule applies to pestOther codes against basicData.pestOther.
        mPestOtherList.clear()
        modelP4.pestOtherId!!.forEach { code ->
            mPestOtherList.add(
                basicData!!.pestOther.single { it.code == code }
            )
        }

        // Adapters are attached only after every list has been rebuilt, so each one is bound to
        // fully populated data.
        setAdapFertilizingSoil()
        setAdapGiveWater()
        setAdapMaintenancePourBase()
        setAdapMaintenanceAcupuncture()
        setAdapMaintenanceSmearTree()

        setAdapMasterImageDisease()
        setAdapMasterImageInsect()
        setAdapMasterImageWorm()
        setAdapMasterImagePestOther()

        // True means the form now reflects modelP4 in full: the date, the suggestion, the five
        // period lists and the four lookup lists.
        return true
    }

}
