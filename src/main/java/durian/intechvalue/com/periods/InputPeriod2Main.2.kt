package durian.intechvalue.com.periods

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R.id as ViewId
import java.text.SimpleDateFormat

class InputPeriod2Main : BaseActivity() {
    private var basicData: BasicData? = null
    private var startDateInjection: Timestamp? = null
    private var endDateInjection: Timestamp? = null
    private var projectStartDate: Timestamp? = null
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    /**
     * Holds one of the two companion labels once setOld has run. It stays empty until then.
     */
    private var isInjection: String = ""
    /**
     * These four lists hold master items looked up from basicData, not the raw ids. They are
     * rebuilt from scratch on every successful load.
     */
    private var mDiseaseList = ArrayList<MasterImage>()
    private var mInsectList = ArrayList<MasterImage>()
    private var mWormList = ArrayList<MasterImage>()
    private var mPestOtherList = ArrayList<MasterImage>()
    /**
     * Source of the saved period data that setOld copies into the lists below.
     */
    private var modelP2 = ModelP2()
    /**
     * Working copies used by the adapters. They are filled with new template objects, so editing a
     * row changes these objects and not the entries inside modelP2.
     */
    private var modelFertilizingSoilList = ArrayList<FertilizingSoilTemplate>()
    private var modelGiveWaterList = ArrayList<GiveWaterTemplate>()
    private var modelMaintenancePourBaseList = ArrayList<MaintenancePourBaseTemplate>()
    private var modelMaintenanceAcupunctureList = ArrayList<MaintenanceAcupunctureTemplate>()
    private var modelMaintenanceSmearTreeList = ArrayList<MaintenanceSmearTreeTemplate>()

    // Loads the saved period data from the model into the input fields and the adapter lists.
    private fun setOld(): Boolean {
        // Returns false without touching any field or list when no project start date is saved, so
        // the screen keeps whatever it already showed. Every later step assumes a saved record and
        // reads it with non-null assertions.
        if (modelP2.projectStartDate == null) return false
        projectStartDate = modelP2.projectStartDate
        // The pattern gives the day without a leading zero, the abbreviated month name in the
        // device's default locale and a four-digit year. The text shown depends on that locale.
        val formatter = SimpleDateFormat("d MMM yyyy")
        // projectStartDate was copied from the model on the line above and checked non-null at the
        // top, so the assertion holds.
        val dt1 = formatter.format(projectStartDate!!.toDate().time)
        findViewById<EditText>(ViewId.projectStartDateEdt)!!.setText(dt1)
        findViewById<EditText>(ViewId.suggestionEdt).setText(modelP2.suggestion)
        // When a start date is saved, the injection object and its flag must also be present, or
        // this line throws. The branch decides both the label in isInjection and whether the
        // injection date block is visible.
        if (modelP2?.injection?.isInjection!!) {
            isInjection = THAI_INJECTED_LABEL
            findViewById<LinearLayout>(ViewId.layoutInjectionLL).visibility = View.VISIBLE
            startDateInjection = modelP2?.injection?.startDt
            endDateInjection = modelP2?.injection?.endDt

            val formatter1 = SimpleDateFormat("d MMM yyyy")
            // If the flag says injected, both injection dates must be saved. A missing start or
            // end date throws here after the label and visibility are already set.
            val dt2 = formatter1.format(startDateInjection!!.toDate().time)
            val dt3 = formatter1.format(endDateInjection!!.toDate().time)
            findViewById<EditText>(ViewId.startDateInjectionEdt).setText(dt2)
            findViewById<EditText>(ViewId.endDateInjectionEdt).setText(dt3)
        } else {
            // Hiding the block with GONE also removes its space from the layout. The injection
            // date fields keep any earlier text, and the date fields in this class are left as
            // they were.
            isInjection = THAI_NO_INJECTION_LABEL
            findViewById<LinearLayout>(ViewId.layoutInjectionLL).visibility = View.GONE
        }

        // Each list is cleared before it is refilled, so calling setOld again does not stack
        // duplicate rows.
        modelFertilizingSoilList.clear()
        // A null fertilizing list leaves this list empty rather than null.
        modelP2?.fertilizingSoil?.forEach model@{ modelResponse ->
            val modelDb = FertilizingSoilTemplate()
            modelDb.startDt = modelResponse.startDt
            modelDb.endDt = modelResponse.endDt
            modelDb.suggestion = modelResponse.suggestion
            modelDb.imagePath = modelResponse.imagePath
            modelDb.imageUrl = modelResponse.imageUrl

            // Each sub-list starts as a new empty list even when the saved one is null, so the
            // adapters always get a list. Only the id, name and rate are copied per formula.
            modelDb.fertilizerOrganic = ArrayList()
            modelResponse.fertilizerOrganic?.forEach list@{ listResponse ->
                val listDb = FertilizerFormulaTemplate()
                listDb.fertilizerFormulaId = listResponse.fertilizerFormulaId
                listDb.fertilizerFormulaName = listResponse.fertilizerFormulaName
                listDb.ratePerTree = listResponse.ratePerTree
                modelDb.fertilizerOrganic.add(listDb)
            }

            modelDb.fertilizerChemical = ArrayList()
            modelResponse.fertilizerChemical?.forEach list@{ listResponse ->
                val listDb = FertilizerFormulaTemplate()
                listDb.fertilizerFormulaId = listResponse.fertilizerFormulaId
                listDb.fertilizerFormulaName = listResponse.fertilizerFormulaName
                listDb.ratePerTree = listResponse.ratePerTree
                modelDb.fertilizerChemical.add(listDb)
            }

            modelDb.fertilizerOrganicChemical = ArrayList()
            modelResponse.fertilizerOrganicChemical?.forEach list@{ listResponse ->
                val listDb = FertilizerFormulaTemplate()
                listDb.fertilizerFormulaId = listResponse.fertilizerFormulaId
                listDb.fertilizerFormulaName = listResponse.fertilizerFormulaName
                listDb.ratePerTree = listResponse.ratePerTree
                modelDb.fertilizerOrganicChemical.add(listDb)
            }

            // Other fertilizers carry no formula id but do carry their own image path and URL.
            modelDb.other = ArrayList()
            modelResponse.other?.forEach list@{ listResponse ->
                val listDb = FertilizerFormulaOtherTemplate()
                listDb.fertilizerFormulaName = listResponse.fertilizerFormulaName
                listDb.ratePerTree = listResponse.ratePerTree
                listDb.imagePath = listResponse.imagePath
                listDb.imageUrl = listResponse.imageUrl
                // `other` was assigned a new list just above, so the assertion cannot fail here.
                modelDb.other!!.add(listDb)
            }
            // The row is added only after all its sub-lists are filled.
            modelFertilizingSoilList.add(modelDb)
        }

        modelGiveWaterList.clear()
        // Only the start date, end date and time are copied for watering entries.
        modelP2?.giveWater?.forEach model@{ modelResponse ->
            val modelDb = GiveWaterTemplate()
            modelDb.startDt = modelResponse.startDt
            modelDb.endDt = modelResponse.endDt
            modelDb.time = modelResponse.time

            modelGiveWaterList.add(modelDb)
        }

        modelMaintenancePourBaseList.clear()
        // Pour-base, acupuncture and smear-tree entries share the same shape. Each has a tree
        // count, water volume, suggestion, image, and five drug lists rebuilt as empty lists when
        // missing.
        modelP2.maintenancePourBase?.forEach model@{ modelResponse ->
            val modelDb = MaintenancePourBaseTemplate()
            modelDb.startDt = modelResponse.startDt
            modelDb.endDt = modelResponse.endDt
            modelDb.numberTrees = modelResponse.numberTrees
            modelDb.waterVolume = modelResponse.waterVolume
            modelDb.suggestion = modelResponse.suggestion
            modelDb.imagePath = modelResponse.imagePath
            modelDb.imageUrl = modelResponse.imageUrl

            // Each drug entry copies its id, name, rate, and both the unit and divided-unit ids
            // and names.
            modelDb.hormone = ArrayList()
            modelResponse.hormone?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.hormone.add(listDb)
            }

            modelDb.insecticide = ArrayList()
            modelResponse.insecticide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.insecticide.add(listDb)
            }

            modelDb.herbicide = ArrayList()
            modelResponse.herbicide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.herbicide.add(listDb)
            }

            modelDb.disease = ArrayList()
            modelResponse.disease?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.disease.add(listDb)
            }

            // Other drugs have no formula id but keep their own image path and URL, unlike the
            // four named drug lists.
            modelDb.other = ArrayList()
            modelResponse.other?.forEach list@{ listResponse ->
                val listDb = DrugFormulaOtherTemplate()
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                listDb.imagePath = listResponse.imagePath
                listDb.imageUrl = listResponse.imageUrl
                modelDb.other!!.add(listDb)
            }
            modelMaintenancePourBaseList.add(modelDb)
        }

        modelMaintenanceAcupunctureList.clear()
        // Same copying as the pour-base entries, into acupuncture templates.
        modelP2.maintenanceAcupuncture?.forEach model@{ modelResponse ->
            val modelDb = MaintenanceAcupunctureTemplate()
            modelDb.startDt = modelResponse.startDt
            modelDb.endDt = modelResponse.endDt
            modelDb.numberTrees = modelResponse.numberTrees
            modelDb.waterVolume = modelResponse.waterVolume
            modelDb.suggestion = modelResponse.suggestion
            modelDb.imagePath = modelResponse.imagePath
            modelDb.imageUrl = modelResponse.imageUrl

            modelDb.hormone = ArrayList()
            modelResponse.hormone?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.hormone.add(listDb)
            }

            modelDb.insecticide = ArrayList()
            modelResponse.insecticide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.insecticide.add(listDb)
            }

            modelDb.herbicide = ArrayList()
            modelResponse.herbicide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.herbicide.add(listDb)
            }

            modelDb.disease = ArrayList()
            modelResponse.disease?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.disease.add(listDb)
            }

            modelDb.other = ArrayList()
            modelResponse.other?.forEach list@{ listResponse ->
                val listDb = DrugFormulaOtherTemplate()
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                listDb.imagePath = listResponse.imagePath
                listDb.imageUrl = listResponse.imageUrl
                modelDb.other!!.add(listDb)
            }
            modelMaintenanceAcupunctureList.add(modelDb)
        }

        modelMaintenanceSmearTreeList.clear()
        // Same copying as the pour-base entries, into smear-tree templates.
        modelP2.maintenanceSmearTree?.forEach model@{ modelResponse ->
            val modelDb = MaintenanceSmearTreeTemplate()
            modelDb.startDt = modelResponse.startDt
            modelDb.endDt = modelResponse.endDt
            modelDb.numberTrees = modelResponse.numberTrees
            modelDb.waterVolume = modelResponse.waterVolume
            modelDb.suggestion = modelResponse.suggestion
            modelDb.imagePath = modelResponse.imagePath
            modelDb.imageUrl = modelResponse.imageUrl

            modelDb.hormone = ArrayList()
            modelResponse.hormone?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.hormone.add(listDb)
            }

            modelDb.insecticide = ArrayList()
            modelResponse.insecticide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.insecticide.add(listDb)
            }

            modelDb.herbicide = ArrayList()
            modelResponse.herbicide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.herbicide.add(listDb)
            }

            modelDb.disease = ArrayList()
            modelResponse.disease?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.disease.add(listDb)
            }

            modelDb.other = ArrayList()
            modelResponse.other?.forEach list@{ listResponse ->
                val listDb = DrugFormulaOtherTemplate()
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                listDb.imagePath = listResponse.imagePath
                listDb.imageUrl = listResponse.imageUrl
                modelDb.other!!.add(listDb)
            }
            modelMaintenanceSmearTreeList.add(modelDb)
        }

        mInsectList.clear()
        // Each insect id must match exactly one code in basicData.insect. `single` throws when
        // there is no match and when there are several, so a stale or duplicated master code stops
        // the whole load. The list keeps the order of the saved ids, and an id saved twice is
        // added twice.
        modelP2.insectId!!.forEachIndexed { index, insectId ->
            val asd =
                basicData!!.insect.single {
                    // modelP2.insectId!![index] is the same value as the loop's insectId. The
                    // lookup compares against the code field of each master item.
                    it.code == modelP2.insectId!![index]
                }
            mInsectList.add(asd)
        }

        mDiseaseList.clear()
        // Same rule as the insect ids: each disease id must match exactly one code in
        // basicData.disease. diseaseId and basicData must both be non-null here.
        modelP2.diseaseId!!.forEachIndexed { index, diseaseId ->
            val asd =
                basicData!!.disease.single() {
                    it.code == modelP2.diseaseId!![index]
                }
            mDiseaseList.add(asd)
        }

        mWormList.clear()
        // Same rule for worm ids against basicData.worm. One unmatched or ambiguous code throws.
        modelP2.wormId!!.forEachIndexed { index, wormId ->
            val asd =
                basicData!!.worm.single {
                    it.code == modelP2.wormId!![index]
                }
            mWormList.add(asd)
        }

        mPestOtherList.clear()
        // Same rule for other-pest ids against basicData.pestOther. The order of the saved ids is
        // kept.
        modelP2.pestOtherId!!.forEachIndexed { index, pestOtherId ->
            val asd =
                basicData!!.pestOther.single {
                    it.code == modelP2.pestOtherId!![index]
                }
            mPestOtherList.add(asd)
        }

        // Adapters are bound only after every list is rebuilt, so no adapter shows a half-filled
        // list. The order of these calls does not affect the data.
        setAdapFertilizingSoil()
        setAdapGiveWater()
        setAdapMaintenancePourBase()
        setAdapMaintenanceAcupuncture()
        setAdapMaintenanceSmearTree()
        setAdapMasterImageDisease()
        setAdapMasterImageInsect()
        setAdapMasterImageWorm()
        setAdapMasterImagePestOther()
        // True means the saved data was found and bound to the views.
        return true
    }

    companion object {
        /**
         * These are the only two values setOld puts into isInjection. Code that compares
         * isInjection must use these constants so the text matches exactly.
         */
        const val THAI_INJECTED_LABEL = "ฉีดแล้ว"
        const val THAI_NO_INJECTION_LABEL = "ยังไม่ได้ฉีด"
    }
}
