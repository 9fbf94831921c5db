package durian.intechvalue.com.periods

import android.widget.EditText
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.util.Date

/**
 * Screen for entering period-1 data for one land plot; setModelPeriod turns its in-memory lists
 * and the suggestion field into one ModelP1 and hands it to write.
 */
class InputPeriod1Main : BaseActivity() {

    private var projectStartDate: Timestamp? = null
    /**
     * setModelPeriod dereferences this with !!, so it must stay non-null by the time saving starts
     * or the save throws before anything is written.
     */
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var productionYearId = ""
    private var productionYearName = ""
    private var keyRef = ""
    private var landNo = ""
    private var mDiseaseList = ArrayList<MasterImage>()
    private var mInsectList = ArrayList<MasterImage>()
    private var mWormList = ArrayList<MasterImage>()
    private var mPestOtherList = ArrayList<MasterImage>()
    /**
     * One instance is reused across saves; each call to setModelPeriod replaces every list in it,
     * so a second save never carries over entries from the first.
     */
    private var modelP1 = ModelP1()
    private var modelFertilizingSoilList = ArrayList<FertilizingSoilTemplate>()
    private var modelGiveWaterList = ArrayList<GiveWaterTemplate>()
    private var modelMaintenancePourBaseList = ArrayList<MaintenancePourBaseTemplate>()
    private var modelMaintenanceAcupunctureList = ArrayList<MaintenanceAcupunctureTemplate>()
    private var modelMaintenanceSmearTreeList = ArrayList<MaintenanceSmearTreeTemplate>()

    // Copies the entered templates and lists into modelP1, then saves it.
    internal fun setModelPeriod() {

        modelP1.apply {
            // Creator and updater are both set to the current user on every save, so a re-save
            // overwrites creBy and creDt as well as the update fields.
            modelP1.creBy = userProfile!!.username
            // creDt and updDt come from two separate Date() calls, so they can differ by a few
            // milliseconds.
            creDt = Timestamp(Date())
            updBy = userProfile!!.username
            updDt = Timestamp(Date())

            // The qualified this@InputPeriod1Main is needed because ModelP1 has properties with
            // the same names; an unqualified landNo here would assign the field to itself.
            this.landNo = this@InputPeriod1Main.landNo
            this.keyRefArea = this@InputPeriod1Main.keyRef
            this.productionYearId = this@InputPeriod1Main.productionYearId
            this.productionYearName = this@InputPeriod1Main.productionYearName
            this.projectStartDate = this@InputPeriod1Main.projectStartDate

            //fertilizingSoil
            fertilizingSoil = ArrayList()
            // Each template is copied into a fresh FertilizingSoil rather than stored directly, so
            // the saved model holds FertilizingSoil objects, not the template type. An empty
            // template list saves an empty list, not null.
            modelFertilizingSoilList.forEach { modelTemplate ->
                FertilizingSoil().apply {
                    startDt = modelTemplate.startDt
                    endDt = modelTemplate.endDt

                    // The fresh list must be assigned before the loop below, because the inner
                    // apply adds to it through the !! access.
                    fertilizerOrganic = ArrayList()
                    modelTemplate.fertilizerOrganic.forEach {
                        // Inside this apply, fertilizerFormulaId and the other names resolve to
                        // the new FertilizerFormula first, and `it` is the template's formula;
                        // this is why the copy reads as name = it.name.
                        FertilizerFormula().apply {
                            fertilizerFormulaId = it.fertilizerFormulaId
                            fertilizerFormulaName = it.fertilizerFormulaName
                            ratePerTree = it.ratePerTree

                            // fertilizerOrganic is not a member of FertilizerFormula, so it
                            // resolves outward to the enclosing FertilizingSoil's list assigned
                            // just above.
                            fertilizerOrganic!!.add(this)
                        }
                    }

                    fertilizerChemical = ArrayList()
                    modelTemplate.fertilizerChemical.forEach {
                        FertilizerFormula().apply {
                            fertilizerFormulaId = it.fertilizerFormulaId
                            fertilizerFormulaName = it.fertilizerFormulaName
                            ratePerTree = it.ratePerTree

                            fertilizerChemical!!.add(this)
                        }
                    }

                    fertilizerOrganicChemical = ArrayList()
                    modelTemplate.fertilizerOrganicChemical.forEach {
                        FertilizerFormula().apply {
                            fertilizerFormulaId = it.fertilizerFormulaId
                            fertilizerFormulaName = it.fertilizerFormulaName
                            ratePerTree = it.ratePerTree

                            fertilizerOrganicChemical!!.add(this)
                        }
                    }

                    // Other fertilizers use FertilizerFormulaOther, which has no formula id; only
                    // the name and per-tree rate are kept.
                    other = ArrayList()
                    modelTemplate.other.forEach {
                        FertilizerFormulaOther().apply {
                            fertilizerFormulaName = it.fertilizerFormulaName
                            ratePerTree = it.ratePerTree

                            other!!.add(this)
                        }
                    }

                    // These three come from the template, so this per-entry suggestion is separate
                    // from the screen-wide suggestion set at the end.
                    suggestion = modelTemplate.suggestion
                    imagePath = modelTemplate.imagePath
                    imageUrl = modelTemplate.imageUrl

                    // Adds to modelP1.fertilizingSoil, resolved outward from the FertilizingSoil
                    // receiver; it must follow all the nested list copies so the entry is complete
                    // when added.
                    fertilizingSoil!!.add(this)
                }
            }

            //giveWater
            giveWater = ArrayList()
            // Watering entries only carry a date range and a time value, with no nested lists.
            modelGiveWaterList.forEach { modelTemplate ->
                GiveWater().apply {
                    startDt = modelTemplate.startDt
                    endDt = modelTemplate.endDt
                    time = modelTemplate.time
                    giveWater!!.add(this)
                }
            }

            //MaintenancePourBase
            maintenancePourBase = ArrayList()
            // Pour-base, acupuncture and smear-tree entries share the same shape: a date range,
            // tree count, water volume, four DrugFormula lists and one DrugFormulaOther list. A
            // change to one copy block likely needs the same change in the other two.
            modelMaintenancePourBaseList.forEach { modelTemplate ->
                MaintenancePourBase().apply {
                    startDt = modelTemplate.startDt
                    endDt = modelTemplate.endDt
                    numberTrees = modelTemplate.numberTrees
                    waterVolume = modelTemplate.waterVolume

                    hormone = ArrayList()
                    modelTemplate.hormone.forEach {
                        // All seven drug fields are copied, including both the unit and the
                        // divided-unit id and name pairs, so the rate keeps its unit on save.
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            // hormone here is the enclosing MaintenancePourBase's list, since
                            // DrugFormula has no such member.
                            hormone!!.add(this)
                        }
                    }

                    insecticide = ArrayList()
                    modelTemplate.insecticide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            insecticide!!.add(this)
                        }
                    }


                    herbicide = ArrayList()
                    modelTemplate.herbicide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            herbicide!!.add(this)
                        }
                    }


                    disease = ArrayList()
                    modelTemplate.disease.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            disease!!.add(this)
                        }
                    }


                    other = ArrayList()
                    modelTemplate.other.forEach {
                        // DrugFormulaOther has no drugFormulaId, so free-entry drugs are saved by
                        // name and unit only.
                        DrugFormulaOther().apply {
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            other!!.add(this)
                        }
                    }


                    suggestion = modelTemplate.suggestion
                    imagePath = modelTemplate.imagePath
                    imageUrl = modelTemplate.imageUrl

                    // Appends to modelP1.maintenancePourBase after the nested lists are filled.
                    maintenancePourBase!!.add(this)
                }
            }

            //MaintenanceAcupuncture
            maintenanceAcupuncture = ArrayList()
            modelMaintenanceAcupunctureList.forEach { modelTemplate ->
                MaintenanceAcupuncture().apply {
                    startDt = modelTemplate.startDt
                    endDt = modelTemplate.endDt
                    numberTrees = modelTemplate.numberTrees
                    waterVolume = modelTemplate.waterVolume

                    hormone = ArrayList()
                    modelTemplate.hormone.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            hormone!!.add(this)
                        }
                    }

                    insecticide = ArrayList()
                    modelTemplate.insecticide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            insecticide!!.add(this)
                        }
                    }


                    herbicide = ArrayList()
                    modelTemplate.herbicide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            herbicide!!.add(this)
                        }
                    }


                    disease = ArrayList()
                    modelTemplate.disease.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            disease!!.add(this)
                        }
                    }


                    other = ArrayList()
                    modelTemplate.other.forEach {
                        DrugFormulaOther().apply {
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            other!!.add(this)
                        }
                    }


                    suggestion = modelTemplate.suggestion
                    imagePath = modelTemplate.imagePath
                    imageUrl = modelTemplate.imageUrl

                    // Appends to modelP1.maintenanceAcupuncture after its nested lists are filled.
                    maintenanceAcupuncture!!.add(this)
                }
            }

            //MaintenanceSmearTree
            maintenanceSmearTree = ArrayList()
            modelMaintenanceSmearTreeList.forEach { modelTemplate ->
                MaintenanceSmearTree().apply {
                    startDt = modelTemplate.startDt
                    endDt = modelTemplate.endDt
                    numberTrees = modelTemplate.numberTrees
                    waterVolume = modelTemplate.waterVolume

                    hormone = ArrayList()
                    modelTemplate.hormone.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            hormone!!.add(this)
                        }
                    }

                    insecticide = ArrayList()
                    modelTemplate.insecticide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            insecticide!!.add(this)
                        }
                    }


                    herbicide = ArrayList()
                    modelTemplate.herbicide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            herbicide!!.add(this)
                        }
                    }


                    disease = ArrayList()
                    modelTemplate.disease.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            disease!!.add(this)
                        }
                    }


                    other = ArrayList()
                    modelTemplate.other.forEach {
                        DrugFormulaOther().apply {
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            other!!.add(this)
                        }
                    }


                    suggestion = modelTemplate.suggestion
                    imagePath = modelTemplate.imagePath
                    imageUrl = modelTemplate.imageUrl

                    // Appends to modelP1.maintenanceSmearTree after its nested lists are filled.
                    maintenanceSmearTree!!.add(this)
                }
            }




            //insection
            insectId = ArrayList()
            // The id and name lists are filled in the same loop, so index i of insectId and
            // insectName always refers to the same MasterImage. Keep them paired if either is
            // changed.
            insectName = ArrayList()
            mInsectList.forEach {
                insectId!!.add(it.code)
                insectName!!.add(it.desc)
            }

            //disease
            diseaseId = ArrayList()
            // diseaseId and diseaseName stay aligned by index, as with insects.
            diseaseName = ArrayList()
            mDiseaseList.forEach {
                diseaseId!!.add(it.code)
                diseaseName!!.add(it.desc)
            }

            //worm
            wormId = ArrayList()
            // wormId and wormName stay aligned by index, as with insects.
            wormName = ArrayList()
            mWormList.forEach {
                wormId!!.add(it.code)
                wormName!!.add(it.desc)
            }

            //pestOther
            pestOtherId = ArrayList()
            // pestOtherId and pestOtherName stay aligned by index, as with insects.
            pestOtherName = ArrayList()
            mPestOtherList.forEach {
                pestOtherId!!.add(it.code)
                pestOtherName!!.add(it.desc)
            }

            // Read from the view at save time rather than kept in a field, so it reflects whatever
            // is in the box when saving; an empty box saves an empty string.
            suggestion = findViewById<EditText>(R.id.suggestionEdt).text.toString()
        }

        // keyRef is both stored on the model as keyRefArea and passed here as the write key, so
        // the saved record and its key refer to the same area.
        write(modelP1, keyRef)
        // The event log is written right after write is called, whether or not the write later
        // succeeds.
        writeEventLog()
    }
}
