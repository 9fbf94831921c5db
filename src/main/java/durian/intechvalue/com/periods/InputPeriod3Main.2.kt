package durian.intechvalue.com.periods

import android.widget.EditText
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod3Main : BaseActivity() {

    private lateinit var modelP3 : ModelP3
    private lateinit var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate>
    private lateinit var modelGiveWaterList: ArrayList<GiveWaterTemplate>
    private lateinit var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate>
    private lateinit var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate>
    private lateinit var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate>
    private lateinit var mDiseaseList:  ArrayList<MasterImage>
    private lateinit var mInsectList:  ArrayList<MasterImage>
    private lateinit var mWormList:  ArrayList<MasterImage>
    private lateinit var mPestOtherList:  ArrayList<MasterImage>

    private var basicData : BasicData? = null
    private var projectStartDate : Timestamp? = null

    // Fills the screen and its lists from the saved ModelP3; returns false when no project start date is saved.
    private fun setOld(): Boolean{
        // With no saved start date nothing is shown and the lists are left untouched. The caller
        // gets false and can treat the record as not yet filled.
        if(modelP3.projectStartDate == null) return false
        // The field is copied so later code can use it without reading modelP3 again. The !! below
        // relies on the null check above.
        projectStartDate = modelP3.projectStartDate

        // โชว์ projectStartDate, suggestion
        var dtf = SimpleDateFormat("d MMM yyyy")
        // The pattern uses the device's default locale for the month name, and the day is not
        // zero-padded. So day 5 shows as "5", not "05".
        var dateShow = dtf.format(projectStartDate!!.toDate().time)
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setText(dateShow)
        findViewById<EditText>(R.id.suggestionEdt).setText(modelP3.suggestion)

        // setAdapFertilizingSoil
        modelFertilizingSoilList.clear()
        // Each saved row is copied into a new template instead of being reused. A null
        // fertilizingSoil list simply leaves the screen list empty.
        modelP3.fertilizingSoil?.forEach{
            var modelFs = FertilizingSoilTemplate()
            modelFs.startDt = it.startDt
            modelFs.endDt = it.endDt
            modelFs.suggestion = it.suggestion
            modelFs.imagePath = it.imagePath
            modelFs.imageUrl = it.imageUrl

            // fertilizerOrganic
            modelFs.fertilizerOrganic = ArrayList<FertilizerFormulaTemplate>()
            it.fertilizerOrganic?.forEach{
                var fertilizerFormula = FertilizerFormulaTemplate()
                fertilizerFormula.fertilizerFormulaId = it.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = it.fertilizerFormulaName
                fertilizerFormula.ratePerTree = it.ratePerTree
                modelFs.fertilizerOrganic!!.add(fertilizerFormula)
            }

            // fertilizerChemical
            modelFs.fertilizerChemical = ArrayList<FertilizerFormulaTemplate>()
            it.fertilizerChemical?.forEach{
                var fertilizerFormula = FertilizerFormulaTemplate()
                fertilizerFormula.fertilizerFormulaId = it.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = it.fertilizerFormulaName
                fertilizerFormula.ratePerTree = it.ratePerTree
                modelFs.fertilizerChemical!!.add(fertilizerFormula)
            }

            // fertilizerOrganicChemical
            modelFs.fertilizerOrganicChemical = ArrayList<FertilizerFormulaTemplate>()
            it.fertilizerOrganicChemical?.forEach{
                var fertilizerFormula = FertilizerFormulaTemplate()
                fertilizerFormula.fertilizerFormulaId = it.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = it.fertilizerFormulaName
                fertilizerFormula.ratePerTree = it.ratePerTree
                modelFs.fertilizerOrganicChemical!!.add(fertilizerFormula)
            }

            // other
            modelFs.other = ArrayList<FertilizerFormulaOtherTemplate>()
            it.other?.forEach{
                var fertilizerFormulaOther = FertilizerFormulaOtherTemplate()
                fertilizerFormulaOther.fertilizerFormulaName = it.fertilizerFormulaName
                fertilizerFormulaOther.ratePerTree = it.ratePerTree
                fertilizerFormulaOther.imagePath = it.imagePath
                fertilizerFormulaOther.imageUrl = it.imageUrl
                modelFs.other!!.add(fertilizerFormulaOther)
            }

            // Rows are added in saved order, so the adapter keeps the order of the stored record.
            modelFertilizingSoilList.add(modelFs)
        }

        // ------------------------- setAdapGiveWater ---------------------
        modelGiveWaterList.clear()
        // Only startDt, endDt and time are copied for watering rows. Any other field on the
        // template keeps its default value.
        modelP3.giveWater?.forEach{
            var modelGw = GiveWaterTemplate()
            modelGw.startDt = it.startDt
            modelGw.endDt = it.startDt
            modelGw.time = it.time

            modelGiveWaterList.add(modelGw)
        }

        // ------------------------setAdapMaintenancePourBase ---------------------
        modelMaintenancePourBaseList.clear()
        // Pour-base rows are rebuilt the same way as fertilizing rows. Every drug sub-list is
        // created fresh, so a missing saved list becomes an empty one.
        modelP3.maintenancePourBase?.forEach{
            var modelMpb = MaintenancePourBaseTemplate()
            modelMpb.startDt = it.startDt
            modelMpb.endDt = it.endDt
            modelMpb.numberTrees = it.numberTrees
            modelMpb.waterVolume = it.waterVolume
            modelMpb.suggestion = it.suggestion
            modelMpb.imagePath = it.imagePath
            modelMpb.imageUrl = it.imageUrl

            // hormone
            modelMpb.hormone = ArrayList<DrugFormulaTemplate>()
            it.hormone?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMpb.hormone!!.add(drugFormula)
            }

            // insecticide
            modelMpb.insecticide = ArrayList<DrugFormulaTemplate>()
            it.insecticide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMpb.insecticide!!.add(drugFormula)
            }

            // herbicide
            modelMpb.herbicide = ArrayList<DrugFormulaTemplate>()
            it.herbicide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMpb.herbicide!!.add(drugFormula)
            }

            // disease
            modelMpb.disease = ArrayList<DrugFormulaTemplate>()
            it.disease?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMpb.disease!!.add(drugFormula)
            }

            // other
            modelMpb.other = ArrayList<DrugFormulaOtherTemplate>()
            it.other?.forEach{
                var drugFormulaOther = DrugFormulaOtherTemplate()
                drugFormulaOther.drugFormulaName = it.drugFormulaName
                drugFormulaOther.medicineRate = it.medicineRate
                drugFormulaOther.medicineUnitId = it.medicineUnitId
                drugFormulaOther.medicineUnitName = it.medicineUnitName
                drugFormulaOther.medicineDivUnitId = it.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = it.medicineDivUnitName
                drugFormulaOther.imagePath = it.imagePath
                drugFormulaOther.imageUrl = it.imageUrl
                modelMpb.other!!.add(drugFormulaOther)
            }

            modelMaintenancePourBaseList.add(modelMpb)
        }

        // ------------------------- setAdapMaintenanceAcupuncture ---------------------
        modelMaintenanceAcupunctureList.clear()
        // Acupuncture rows have the same shape as pour-base rows and are copied field by field in
        // the same way.
        modelP3.maintenanceAcupuncture?.forEach{
            var modelMa = MaintenanceAcupunctureTemplate()
            modelMa.startDt = it.startDt
            modelMa.endDt = it.endDt
            modelMa.numberTrees = it.numberTrees
            modelMa.waterVolume = it.waterVolume
            modelMa.suggestion = it.suggestion
            modelMa.imagePath = it.imagePath
            modelMa.imageUrl = it.imageUrl

            // hormone
            modelMa.hormone = ArrayList<DrugFormulaTemplate>()
            it.hormone?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMa.hormone!!.add(drugFormula)
            }

            // insecticide
            modelMa.insecticide = ArrayList<DrugFormulaTemplate>()
            it.insecticide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMa.insecticide!!.add(drugFormula)
            }

            // herbicide
            modelMa.herbicide = ArrayList<DrugFormulaTemplate>()
            it.herbicide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMa.herbicide!!.add(drugFormula)
            }

            // disease
            modelMa.disease = ArrayList<DrugFormulaTemplate>()
            it.disease?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMa.disease!!.add(drugFormula)
            }

            // other
            modelMa.other = ArrayList<DrugFormulaOtherTemplate>()
            it.other?.forEach{
                var drugFormulaOther = DrugFormulaOtherTemplate()
                drugFormulaOther.drugFormulaName = it.drugFormulaName
                drugFormulaOther.medicineRate = it.medicineRate
                drugFormulaOther.medicineUnitId = it.medicineUnitId
                drugFormulaOther.medicineUnitName = it.medicineUnitName
                drugFormulaOther.medicineDivUnitId = it.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = it.medicineDivUnitName
                drugFormulaOther.imagePath = it.imagePath
                drugFormulaOther.imageUrl = it.imageUrl
                modelMa.other!!.add(drugFormulaOther)
            }

            modelMaintenanceAcupunctureList.add(modelMa)
        }

        // ------------------------setAdapMaintenanceSmearTree ---------------------
        modelMaintenanceSmearTreeList.clear()
        // Smear-tree rows have the same shape as pour-base rows. A null saved list leaves the
        // screen list empty.
        modelP3.maintenanceSmearTree?.forEach{
            var modelMs = MaintenanceSmearTreeTemplate()
            modelMs.startDt = it.startDt
            modelMs.endDt = it.endDt
            modelMs.numberTrees = it.numberTrees
            modelMs.waterVolume = it.waterVolume
            modelMs.suggestion = it.suggestion
            modelMs.imagePath = it.imagePath
            modelMs.imageUrl = it.imageUrl

            // hormone
            modelMs.hormone = ArrayList<DrugFormulaTemplate>()
            it.hormone?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMs.hormone!!.add(drugFormula)
            }

            // insecticide
            modelMs.insecticide = ArrayList<DrugFormulaTemplate>()
            it.insecticide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMs.insecticide!!.add(drugFormula)
            }

            // herbicide
            modelMs.herbicide = ArrayList<DrugFormulaTemplate>()
            it.herbicide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMs.herbicide!!.add(drugFormula)
            }

            // disease
            modelMs.disease = ArrayList<DrugFormulaTemplate>()
            it.disease?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMs.disease!!.add(drugFormula)
            }

            // other
            modelMs.other = ArrayList<DrugFormulaOtherTemplate>()
            it.other?.forEach{
                var drugFormulaOther = DrugFormulaOtherTemplate()
                drugFormulaOther.drugFormulaName = it.drugFormulaName
                drugFormulaOther.medicineRate = it.medicineRate
                drugFormulaOther.medicineUnitId = it.medicineUnitId
                drugFormulaOther.medicineUnitName = it.medicineUnitName
                drugFormulaOther.medicineDivUnitId = it.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = it.medicineDivUnitName
                drugFormulaOther.imagePath = it.imagePath
                drugFormulaOther.imageUrl = it.imageUrl
                modelMs.other!!.add(drugFormulaOther)
            }

            modelMaintenanceSmearTreeList.add(modelMs)
        }

        // ------------------------setAdapMasterImageInsect ---------------------
        mInsectList.clear()
        // Each stored insect code must match exactly one entry in basicData.insect. single throws
        // if there is no match or more than one, and basicData must already be loaded here. A null
        // insectId list also throws rather than being treated as empty.
        modelP3.insectId!!.forEachIndexed{
                index: Int, s: String -> mInsectList!!.add(basicData!!.insect.single{
            it.code == modelP3.insectId!![index]
        })
        }

        // ------------------------setAdapMasterImageDisease ---------------------
        mDiseaseList.clear()
        // Same rule as the insect lookup: every disease code must occur exactly once in
        // basicData.disease. The entries are dereferenced with !!, so a null element in that
        // master list throws.
        modelP3.diseaseId!!.forEachIndexed{
                index: Int, s: String -> mDiseaseList!!.add(basicData!!.disease.single{
            it!!.code == modelP3.diseaseId!![index]
        })
        }

        // ------------------------setAdapMasterImageWorm ---------------------
        mWormList.clear()
        // Every worm code must map to exactly one entry in basicData.worm, or single throws. A
        // null wormId list throws.
        modelP3.wormId!!.forEachIndexed{
                index: Int, s: String -> mWormList!!.add(basicData!!.worm.single{
            it.code == modelP3.wormId!![index]
        })
        }

        // ------------------------setAdapMasterImagePestOther ---------------------
        mPestOtherList.clear()
        // Every pestOther code must map to exactly one entry in basicData.pestOther, or single
        // throws. A null pestOtherId list throws.
        modelP3.pestOtherId!!.forEachIndexed{
                index: Int, s: String -> mPestOtherList!!.add(basicData!!.pestOther.single{
            it.code == modelP3.pestOtherId!![index]
        })
        }

        // Setadapter
        setAdapFertilizingSoil()
        setAdapGiveWater()
        setAdapMaintenancePourBase()
        setAdapMaintenanceAcupuncture()
        setAdapMaintenanceSmearTree()
        setAdapMasterImageDisease()
        setAdapMasterImageInsect()
        setAdapMasterImageWorm()
        setAdapMasterImagePestOther()

        // True means the saved record was shown and every adapter has been bound.
        return true
    }

}
