package durian.intechvalue.com.periods

import android.widget.EditText
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod1Main : BaseActivity() {
    private var projectStartDate: Timestamp? = null

    private var modelP1 = ModelP1()
    private var modelFertilizingSoilList = ArrayList<FertilizingSoilTemplate>()
    private var modelGiveWaterList = ArrayList<GiveWaterTemplate>()
    private var modelMaintenancePourBaseList = ArrayList<MaintenancePourBaseTemplate>()
    private var modelMaintenanceAcupunctureList = ArrayList<MaintenanceAcupunctureTemplate>()
    private var modelMaintenanceSmearTreeList = ArrayList<MaintenanceSmearTreeTemplate>()

    private var mDiseaseList = ArrayList<MasterImage>()
    private var mInsectList = ArrayList<MasterImage>()
    private var mWormList = ArrayList<MasterImage>()
    private var mPestOtherList = ArrayList<MasterImage>()

    private var basicData: BasicData? = null

    // Loads the period-1 model into the screen: fills the editors, builds the per-treatment
    // template lists and maps the master-data codes to their images.
    private fun setOld(): Boolean {
        // A model with no start date counts as not yet saved. Nothing on the screen is changed and
        // false tells the caller there was no old data to show.
        if (modelP1.projectStartDate == null) {
            return false
        }
        projectStartDate = modelP1.projectStartDate
        val dt = SimpleDateFormat("d MMM yyyy")
        // Shows the start date as day, short month and year, for example "5 Mar 2021". The month
        // name follows the device's default locale.
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setText(dt.format(projectStartDate!!.toDate().time))

        findViewById<EditText>(R.id.suggestionEdt).setText(modelP1.suggestion)

        // Each list is cleared before it is refilled, so calling setOld again replaces the earlier
        // entries instead of appending to them. A null section in the model leaves its list empty.
        modelFertilizingSoilList.clear()

        modelP1?.fertilizingSoil?.let {
            for (i in 0 until it.size) {
                // Each stored entry is copied field by field into a new template object, so the
                // screen edits the template lists and not modelP1's own objects. Nested lists are
                // copied the same way.
                val ds = FertilizingSoilTemplate()
                ds.startDt = it[i].startDt
                ds.endDt = it[i].endDt
                ds.suggestion = it[i].suggestion
                ds.imagePath = it[i].imagePath
                ds.imageUrl = it[i].imageUrl

                // The nested list is always created, even when the stored one is null. Code that
                // reads the template can therefore use fertilizerOrganic without a null check, and
                // it ends up empty when there was nothing stored.
                ds.fertilizerOrganic = arrayListOf()
                it[i].fertilizerOrganic?.let { s ->
                    for (j in 0 until s.size) {
                        val fof = FertilizerFormulaTemplate()
                        fof.fertilizerFormulaId = s[j].fertilizerFormulaId
                        fof.fertilizerFormulaName = s[j].fertilizerFormulaName
                        fof.ratePerTree = s[j].ratePerTree
                        ds.fertilizerOrganic!!.add(fof)
                    }
                }

                ds.fertilizerChemical = arrayListOf()
                it[i].fertilizerChemical?.let { s ->
                    for (j in 0 until s.size) {
                        val fof = FertilizerFormulaTemplate()
                        fof.fertilizerFormulaId = s[j].fertilizerFormulaId
                        fof.fertilizerFormulaName = s[j].fertilizerFormulaName
                        fof.ratePerTree = s[j].ratePerTree
                        ds.fertilizerChemical!!.add(fof)
                    }
                }

                ds.fertilizerOrganicChemical = arrayListOf()
                it[i].fertilizerOrganicChemical?.let { s ->
                    for (j in 0 until s.size) {
                        val fof = FertilizerFormulaTemplate()
                        fof.fertilizerFormulaId = s[j].fertilizerFormulaId
                        fof.fertilizerFormulaName = s[j].fertilizerFormulaName
                        fof.ratePerTree = s[j].ratePerTree
                        ds.fertilizerOrganicChemical!!.add(fof)
                    }
                }

                // "other" entries have no formula id, only a name, a rate and an image, so they
                // use the separate FertilizerFormulaOtherTemplate type.
                ds.other = arrayListOf()
                it[i].other?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = FertilizerFormulaOtherTemplate()
                        dfo.fertilizerFormulaName = s[j].fertilizerFormulaName
                        dfo.ratePerTree = s[j].ratePerTree
                        dfo.imagePath = s[j].imagePath
                        dfo.imageUrl = s[j].imageUrl
                        ds.other!!.add(dfo)
                    }
                }
                modelFertilizingSoilList.add(ds)
            }
        }

        modelGiveWaterList.clear()

        modelP1?.giveWater?.let {
            for (i in 0 until it.size) {
                // Watering entries carry only their dates and time, with no nested lists.
                val pb = GiveWaterTemplate()
                pb.startDt = it[i].startDt
                pb.endDt = it[i].endDt
                pb.time = it[i].time

                modelGiveWaterList.add(pb)
            }
        }

        modelMaintenancePourBaseList.clear()

        modelP1.maintenancePourBase?.let {
            for (i in 0 until it.size) {
                val pb = MaintenancePourBaseTemplate()
                pb.startDt = it[i].startDt
                pb.endDt = it[i].endDt
                pb.numberTrees = it[i].numberTrees
                pb.waterVolume = it[i].waterVolume
                pb.suggestion = it[i].suggestion
                pb.imagePath = it[i].imagePath
                pb.imageUrl = it[i].imageUrl
                // hormone, insecticide, herbicide and disease share the DrugFormulaTemplate shape.
                // Each one is given a non-null list before it is filled, so an absent category
                // becomes an empty list.
                pb.hormone = arrayListOf()
                it[i].hormone?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.hormone!!.add(dfo)
                    }
                }

                pb.insecticide = arrayListOf()
                it[i].insecticide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.insecticide!!.add(dfo)
                    }
                }

                pb.herbicide = arrayListOf()
                it[i].herbicide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.herbicide!!.add(dfo)
                    }
                }

                pb.disease = arrayListOf()
                it[i].disease?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.disease!!.add(dfo)
                    }
                }

                // Drug "other" entries have no drugFormulaId and add an image, which is why they
                // use DrugFormulaOtherTemplate.
                pb.other = arrayListOf()
                it[i].other?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaOtherTemplate()
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        dfo.imagePath = s[j].imagePath
                        dfo.imageUrl = s[j].imageUrl
                        pb.other!!.add(dfo)
                    }
                }
                modelMaintenancePourBaseList.add(pb)
            }
        }

        modelMaintenanceAcupunctureList.clear()

        modelP1.maintenanceAcupuncture?.let {
            for (i in 0 until it.size) {
                // Acupuncture uses the same fields and nested drug categories as pour-base, and is
                // copied the same way.
                val pb = MaintenanceAcupunctureTemplate()
                pb.startDt = it[i].startDt
                pb.endDt = it[i].endDt
                pb.numberTrees = it[i].numberTrees
                pb.waterVolume = it[i].waterVolume
                pb.suggestion = it[i].suggestion
                pb.imagePath = it[i].imagePath
                pb.imageUrl = it[i].imageUrl
                pb.hormone = arrayListOf()
                it[i].hormone?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.hormone!!.add(dfo)
                    }
                }

                pb.insecticide = arrayListOf()
                it[i].insecticide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.insecticide!!.add(dfo)
                    }
                }

                pb.herbicide = arrayListOf()
                it[i].herbicide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.herbicide!!.add(dfo)
                    }
                }

                pb.disease = arrayListOf()
                it[i].disease?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.disease!!.add(dfo)
                    }
                }

                pb.other = arrayListOf()
                it[i].other?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaOtherTemplate()
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        dfo.imagePath = s[j].imagePath
                        dfo.imageUrl = s[j].imageUrl
                        pb.other!!.add(dfo)
                    }
                }
                modelMaintenanceAcupunctureList.add(pb)
            }
        }

        modelMaintenanceSmearTreeList.clear()

        modelP1.maintenanceSmearTree?.let {
            for (i in 0 until it.size) {
                // Smear-tree uses the same fields and nested drug categories as pour-base, and is
                // copied the same way.
                val pb = MaintenanceSmearTreeTemplate()
                pb.startDt = it[i].startDt
                pb.endDt = it[i].endDt
                pb.numberTrees = it[i].numberTrees
                pb.waterVolume = it[i].waterVolume
                pb.suggestion = it[i].suggestion
                pb.imagePath = it[i].imagePath
                pb.imageUrl = it[i].imageUrl
                pb.hormone = arrayListOf()
                it[i].hormone?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.hormone!!.add(dfo)
                    }
                }

                pb.insecticide = arrayListOf()
                it[i].insecticide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.insecticide!!.add(dfo)
                    }
                }

                pb.herbicide = arrayListOf()
                it[i].herbicide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.herbicide!!.add(dfo)
                    }
                }

                pb.disease = arrayListOf()
                it[i].disease?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.disease!!.add(dfo)
                    }
                }

                pb.other = arrayListOf()
                it[i].other?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaOtherTemplate()
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        dfo.imagePath = s[j].imagePath
                        dfo.imageUrl = s[j].imageUrl
                        pb.other!!.add(dfo)
                    }
                }
                modelMaintenanceSmearTreeList.add(pb)
            }
        }

        // Each stored code must match exactly one master-data entry
        mInsectList.clear()
        // Precondition: insectId must be non-null and basicData must already be loaded, or the !!
        // throws. single() throws if a stored code matches no insect entry or more than one, so a
        // code missing from master data aborts the whole load. The images are added in the same
        // order as the stored codes.
        modelP1.insectId!!.let {
            for (i in 0 until it.size) {
                mInsectList.add(
                    basicData!!.insect.single { model ->
                        model.code == it[i]
                    },
                )
            }
        }

        mDiseaseList.clear()
        // Same rule as insects: diseaseId must be non-null and each code must match exactly one
        // entry in basicData.disease, otherwise single() throws and the rest of the screen is
        // never filled.
        modelP1.diseaseId!!.let {
            for (i in 0 until it.size) {
                mDiseaseList.add(
                    basicData!!.disease.single { model ->
                        model.code == it[i]
                    },
                )
            }
        }

        mWormList.clear()
        // wormId must be non-null and each code must appear exactly once in basicData.worm. A
        // duplicated code in wormId is allowed and adds the same image twice.
        modelP1.wormId!!.let {
            for (i in 0 until it.size) {
                mWormList.add(
                    basicData!!.worm.single { model ->
                        model.code == it[i]
                    },
                )
            }
        }
        mPestOtherList.clear()
        // pestOtherId follows the same rules. An empty id list leaves mPestOtherList empty without
        // touching basicData.
        modelP1.pestOtherId!!.let {
            for (i in 0 until it.size) {
                mPestOtherList.add(
                    basicData!!.pestOther.single { model ->
                        model.code == it[i]
                    },
                )
            }
        }

        // The adapters are bound only after every list has been rebuilt, so each one sees the
        // complete data for this model. If any lookup above throws, none of them are bound.
        setAdapFertilizingSoil()
        setAdapGiveWater()
        setAdapMaintenancePourBase()
        setAdapMaintenanceAcupuncture()
        setAdapMaintenanceSmearTree()
        setAdapMasterImageDisease()
        setAdapMasterImageInsect()
        setAdapMasterImageWorm()
        setAdapMasterImagePestOther()
        return true
    }
}
