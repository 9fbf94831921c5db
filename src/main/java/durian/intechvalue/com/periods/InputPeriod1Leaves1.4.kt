package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

class InputPeriod1Leaves1 : BaseActivity() {
    private var productionYearId = ""
    private var productionYearName = ""
    private var keyRef = ""
    /**
     * modelP1 is the model saved under keyRef. setModelPeriod overwrites its productionYearId,
     * productionYearName and leaves1 fields on each call.
     */
    private var modelP1 = InputPeriod1Main.ModelP1()

    /**
     * Each template list is read by setModelPeriod and copied item by item into Leaves1. The lists
     * themselves are never put into the saved model.
     */
    private var modelTrimList: ArrayList<TrimTemplate> = arrayListOf()
    private var modelInjectTreeWashList: ArrayList<InjectTreeWashTemplate> = arrayListOf()
    private var modelMowList: ArrayList<MowTemplate> = arrayListOf()
    private var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = arrayListOf()
    private var modelPullYoungLeavesList: ArrayList<PullYoungLeavesTemplate> = arrayListOf()
    private var modelMaintainLeavesList: ArrayList<MaintainLeavesTemplate> = arrayListOf()

    // Copies the template lists into the leaves model and saves it.
    fun setModelPeriod() {
        // The production year is written onto the shared model before leaves1 is attached, so the
        // saved record always carries the year held by this screen, even when every list below is
        // empty.
        modelP1.productionYearId = productionYearId
        modelP1.productionYearName = productionYearName

        // A fresh Leaves1 is built on every call, so entries removed from the template lists since
        // the last save do not survive into the new record.
        var leaves1 = Leaves1()

        // Each list is set to a new empty ArrayList before its loop, so the later add calls never
        // see null. An empty template list still produces an empty list here, never a missing one.
        leaves1.trim = arrayListOf()
        for (trim in modelTrimList) {
            val itemTrim = Trim()
            itemTrim.startDt = trim.startDt
            itemTrim.endDt = trim.endDt
            itemTrim.numberTrees = trim.numberTrees
            itemTrim.suggestion = trim.suggestion
            itemTrim.imagePath = trim.imagePath
            itemTrim.imageUrl = trim.imageUrl
            // Each template row becomes a new Trim object, so editing the template list after
            // saving does not change the items held by leaves1.
            leaves1.trim!!.add(itemTrim)
        }
        // Mow rows copy only dates, suggestion and images. They carry no tree count and no
        // formulas.
        leaves1.mow = arrayListOf()
        for (mow in modelMowList) {
            val itemMow = Mow()
            itemMow.startDt = mow.startDt
            itemMow.endDt = mow.endDt
            itemMow.suggestion = mow.suggestion
            itemMow.imagePath = mow.imagePath
            itemMow.imageUrl = mow.imageUrl
            leaves1.mow!!.add(itemMow)
        }
        // Each injection entry copies its five formula groups separately. The hormone,
        // insecticide, herbicide and disease groups map to DrugFormula, while other maps to
        // DrugFormulaOther.
        leaves1.injectionWeed = arrayListOf()
        for (injectionWeed in modelInjectionWeedList) {
            val itemInjectionWeed = InjectionWeed()
            itemInjectionWeed.startDt = injectionWeed.startDt
            itemInjectionWeed.endDt = injectionWeed.endDt
            // The hormone list is created before its loop so the add below has a list to write to.
            // An entry with no hormones keeps an empty list.
            itemInjectionWeed.hormone = arrayListOf()
            for (hormone in injectionWeed.hormone) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = hormone.drugFormulaId
                itemDrugFormula.drugFormulaName = hormone.drugFormulaName
                itemDrugFormula.medicineRate = hormone.medicineRate
                itemDrugFormula.medicineUnitId = hormone.medicineUnitId
                itemDrugFormula.medicineUnitName = hormone.medicineUnitName
                itemDrugFormula.medicineDivUnitId = hormone.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = hormone.medicineDivUnitName
                // Rows are appended in the order of the source list, so saved formulas keep the
                // order in which they appear in the template.
                itemInjectionWeed.hormone!!.add(itemDrugFormula)
            }
            itemInjectionWeed.insecticide = arrayListOf()
            for (insecticide in injectionWeed.insecticide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = insecticide.drugFormulaId
                itemDrugFormula.drugFormulaName = insecticide.drugFormulaName
                itemDrugFormula.medicineRate = insecticide.medicineRate
                itemDrugFormula.medicineUnitId = insecticide.medicineUnitId
                itemDrugFormula.medicineUnitName = insecticide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = insecticide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = insecticide.medicineDivUnitName
                itemInjectionWeed.insecticide!!.add(itemDrugFormula)
            }
            itemInjectionWeed.herbicide = arrayListOf()
            for (herbicide in injectionWeed.herbicide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = herbicide.drugFormulaId
                itemDrugFormula.drugFormulaName = herbicide.drugFormulaName
                itemDrugFormula.medicineRate = herbicide.medicineRate
                itemDrugFormula.medicineUnitId = herbicide.medicineUnitId
                itemDrugFormula.medicineUnitName = herbicide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = herbicide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = herbicide.medicineDivUnitName
                itemInjectionWeed.herbicide!!.add(itemDrugFormula)
            }
            itemInjectionWeed.disease = arrayListOf()
            for (disease in injectionWeed.disease) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = disease.drugFormulaId
                itemDrugFormula.drugFormulaName = disease.drugFormulaName
                itemDrugFormula.medicineRate = disease.medicineRate
                itemDrugFormula.medicineUnitId = disease.medicineUnitId
                itemDrugFormula.medicineUnitName = disease.medicineUnitName
                itemDrugFormula.medicineDivUnitId = disease.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = disease.medicineDivUnitName
                itemInjectionWeed.disease!!.add(itemDrugFormula)
            }
            // Entries in other use DrugFormulaOther. They copy no drugFormulaId, but they do copy
            // imagePath and imageUrl, which the DrugFormula groups do not.
            itemInjectionWeed.other = arrayListOf()
            for (other in injectionWeed.other) {
                val itemDrugFormula = DrugFormulaOther()
                itemDrugFormula.drugFormulaName = other.drugFormulaName
                itemDrugFormula.medicineRate = other.medicineRate
                itemDrugFormula.medicineUnitId = other.medicineUnitId
                itemDrugFormula.medicineUnitName = other.medicineUnitName
                itemDrugFormula.medicineDivUnitId = other.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = other.medicineDivUnitName
                itemDrugFormula.imagePath = other.imagePath
                itemDrugFormula.imageUrl = other.imageUrl
                itemInjectionWeed.other!!.add(itemDrugFormula)
            }
            // Water volume, suggestion and images are set after the formula lists. No field here
            // depends on the lists, so this order does not matter.
            itemInjectionWeed.waterVolume = injectionWeed.waterVolume
            itemInjectionWeed.suggestion = injectionWeed.suggestion
            itemInjectionWeed.imagePath = injectionWeed.imagePath
            itemInjectionWeed.imageUrl = injectionWeed.imageUrl
            leaves1.injectionWeed!!.add(itemInjectionWeed)
        }
        // The tree wash entries follow the same pattern as the injection entries, with the same
        // five formula groups and the same scalar fields.
        leaves1.injectTreeWash = arrayListOf()
        for (injectTreeWash in modelInjectTreeWashList) {
            val itemInjectTreeWash = InjectTreeWash()
            itemInjectTreeWash.startDt = injectTreeWash.startDt
            itemInjectTreeWash.endDt = injectTreeWash.endDt
            itemInjectTreeWash.hormone = arrayListOf()
            for (hormone in injectTreeWash.hormone) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = hormone.drugFormulaId
                itemDrugFormula.drugFormulaName = hormone.drugFormulaName
                itemDrugFormula.medicineRate = hormone.medicineRate
                itemDrugFormula.medicineUnitId = hormone.medicineUnitId
                itemDrugFormula.medicineUnitName = hormone.medicineUnitName
                itemDrugFormula.medicineDivUnitId = hormone.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = hormone.medicineDivUnitName
                itemInjectTreeWash.hormone!!.add(itemDrugFormula)
            }
            itemInjectTreeWash.insecticide = arrayListOf()
            for (insecticide in injectTreeWash.insecticide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = insecticide.drugFormulaId
                itemDrugFormula.drugFormulaName = insecticide.drugFormulaName
                itemDrugFormula.medicineRate = insecticide.medicineRate
                itemDrugFormula.medicineUnitId = insecticide.medicineUnitId
                itemDrugFormula.medicineUnitName = insecticide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = insecticide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = insecticide.medicineDivUnitName
                itemInjectTreeWash.insecticide!!.add(itemDrugFormula)
            }
            itemInjectTreeWash.herbicide = arrayListOf()
            for (herbicide in injectTreeWash.herbicide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = herbicide.drugFormulaId
                itemDrugFormula.drugFormulaName = herbicide.drugFormulaName
                itemDrugFormula.medicineRate = herbicide.medicineRate
                itemDrugFormula.medicineUnitId = herbicide.medicineUnitId
                itemDrugFormula.medicineUnitName = herbicide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = herbicide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = herbicide.medicineDivUnitName
                itemInjectTreeWash.herbicide!!.add(itemDrugFormula)
            }
            itemInjectTreeWash.disease = arrayListOf()
            for (disease in injectTreeWash.disease) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = disease.drugFormulaId
                itemDrugFormula.drugFormulaName = disease.drugFormulaName
                itemDrugFormula.medicineRate = disease.medicineRate
                itemDrugFormula.medicineUnitId = disease.medicineUnitId
                itemDrugFormula.medicineUnitName = disease.medicineUnitName
                itemDrugFormula.medicineDivUnitId = disease.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = disease.medicineDivUnitName
                itemInjectTreeWash.disease!!.add(itemDrugFormula)
            }
            itemInjectTreeWash.other = arrayListOf()
            for (other in injectTreeWash.other) {
                val itemDrugFormula = DrugFormulaOther()
                itemDrugFormula.drugFormulaName = other.drugFormulaName
                itemDrugFormula.medicineRate = other.medicineRate
                itemDrugFormula.medicineUnitId = other.medicineUnitId
                itemDrugFormula.medicineUnitName = other.medicineUnitName
                itemDrugFormula.medicineDivUnitId = other.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = other.medicineDivUnitName
                itemDrugFormula.imagePath = other.imagePath
                itemDrugFormula.imageUrl = other.imageUrl
                itemInjectTreeWash.other!!.add(itemDrugFormula)
            }
            itemInjectTreeWash.waterVolume = injectTreeWash.waterVolume
            itemInjectTreeWash.suggestion = injectTreeWash.suggestion
            itemInjectTreeWash.imagePath = injectTreeWash.imagePath
            itemInjectTreeWash.imageUrl = injectTreeWash.imageUrl
            leaves1.injectTreeWash!!.add(itemInjectTreeWash)
        }
        // Young leaf entries carry leafStyleId and leafStyleName in addition to the fields used by
        // the injection and tree wash entries.
        leaves1.pullYoungLeaves = arrayListOf()
        for (pullYoungLeaves in modelPullYoungLeavesList) {
            val itemPullYoungLeaves = PullYoungLeaves()
            itemPullYoungLeaves.startDt = pullYoungLeaves.startDt
            itemPullYoungLeaves.endDt = pullYoungLeaves.endDt
            itemPullYoungLeaves.hormone = arrayListOf()
            for (hormone in pullYoungLeaves.hormone) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = hormone.drugFormulaId
                itemDrugFormula.drugFormulaName = hormone.drugFormulaName
                itemDrugFormula.medicineRate = hormone.medicineRate
                itemDrugFormula.medicineUnitId = hormone.medicineUnitId
                itemDrugFormula.medicineUnitName = hormone.medicineUnitName
                itemDrugFormula.medicineDivUnitId = hormone.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = hormone.medicineDivUnitName
                itemPullYoungLeaves.hormone!!.add(itemDrugFormula)
            }
            itemPullYoungLeaves.insecticide = arrayListOf()
            for (insecticide in pullYoungLeaves.insecticide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = insecticide.drugFormulaId
                itemDrugFormula.drugFormulaName = insecticide.drugFormulaName
                itemDrugFormula.medicineRate = insecticide.medicineRate
                itemDrugFormula.medicineUnitId = insecticide.medicineUnitId
                itemDrugFormula.medicineUnitName = insecticide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = insecticide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = insecticide.medicineDivUnitName
                itemPullYoungLeaves.insecticide!!.add(itemDrugFormula)
            }
            itemPullYoungLeaves.herbicide = arrayListOf()
            for (herbicide in pullYoungLeaves.herbicide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = herbicide.drugFormulaId
                itemDrugFormula.drugFormulaName = herbicide.drugFormulaName
                itemDrugFormula.medicineRate = herbicide.medicineRate
                itemDrugFormula.medicineUnitId = herbicide.medicineUnitId
                itemDrugFormula.medicineUnitName = herbicide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = herbicide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = herbicide.medicineDivUnitName
                itemPullYoungLeaves.herbicide!!.add(itemDrugFormula)
            }
            itemPullYoungLeaves.disease = arrayListOf()
            for (disease in pullYoungLeaves.disease) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = disease.drugFormulaId
                itemDrugFormula.drugFormulaName = disease.drugFormulaName
                itemDrugFormula.medicineRate = disease.medicineRate
                itemDrugFormula.medicineUnitId = disease.medicineUnitId
                itemDrugFormula.medicineUnitName = disease.medicineUnitName
                itemDrugFormula.medicineDivUnitId = disease.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = disease.medicineDivUnitName
                itemPullYoungLeaves.disease!!.add(itemDrugFormula)
            }
            itemPullYoungLeaves.other = arrayListOf()
            for (other in pullYoungLeaves.other) {
                val itemDrugFormula = DrugFormulaOther()
                itemDrugFormula.drugFormulaName = other.drugFormulaName
                itemDrugFormula.medicineRate = other.medicineRate
                itemDrugFormula.medicineUnitId = other.medicineUnitId
                itemDrugFormula.medicineUnitName = other.medicineUnitName
                itemDrugFormula.medicineDivUnitId = other.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = other.medicineDivUnitName
                itemDrugFormula.imagePath = other.imagePath
                itemDrugFormula.imageUrl = other.imageUrl
                itemPullYoungLeaves.other!!.add(itemDrugFormula)
            }
            // The leaf style id and its name are copied as a pair, so the saved name always
            // matches the saved id from the same template row.
            itemPullYoungLeaves.leafStyleId = pullYoungLeaves.leafStyleId
            itemPullYoungLeaves.leafStyleName = pullYoungLeaves.leafStyleName
            itemPullYoungLeaves.waterVolume = pullYoungLeaves.waterVolume
            itemPullYoungLeaves.suggestion = pullYoungLeaves.suggestion
            itemPullYoungLeaves.imagePath = pullYoungLeaves.imagePath
            itemPullYoungLeaves.imageUrl = pullYoungLeaves.imageUrl
            leaves1.pullYoungLeaves!!.add(itemPullYoungLeaves)
        }
        // Maintain leaves entries use the same fields as pull young leaves, including the leaf
        // style pair.
        leaves1.maintainLeaves = arrayListOf()
        for (maintainLeaves in modelMaintainLeavesList) {
            val itemMaintainLeaves = MaintainLeaves()
            itemMaintainLeaves.startDt = maintainLeaves.startDt
            itemMaintainLeaves.endDt = maintainLeaves.endDt
            itemMaintainLeaves.hormone = arrayListOf()
            for (hormone in maintainLeaves.hormone) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = hormone.drugFormulaId
                itemDrugFormula.drugFormulaName = hormone.drugFormulaName
                itemDrugFormula.medicineRate = hormone.medicineRate
                itemDrugFormula.medicineUnitId = hormone.medicineUnitId
                itemDrugFormula.medicineUnitName = hormone.medicineUnitName
                itemDrugFormula.medicineDivUnitId = hormone.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = hormone.medicineDivUnitName
                itemMaintainLeaves.hormone!!.add(itemDrugFormula)
            }
            itemMaintainLeaves.insecticide = arrayListOf()
            for (insecticide in maintainLeaves.insecticide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = insecticide.drugFormulaId
                itemDrugFormula.drugFormulaName = insecticide.drugFormulaName
                itemDrugFormula.medicineRate = insecticide.medicineRate
                itemDrugFormula.medicineUnitId = insecticide.medicineUnitId
                itemDrugFormula.medicineUnitName = insecticide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = insecticide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = insecticide.medicineDivUnitName
                itemMaintainLeaves.insecticide!!.add(itemDrugFormula)
            }
            itemMaintainLeaves.herbicide = arrayListOf()
            for (herbicide in maintainLeaves.herbicide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = herbicide.drugFormulaId
                itemDrugFormula.drugFormulaName = herbicide.drugFormulaName
                itemDrugFormula.medicineRate = herbicide.medicineRate
                itemDrugFormula.medicineUnitId = herbicide.medicineUnitId
                itemDrugFormula.medicineUnitName = herbicide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = herbicide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = herbicide.medicineDivUnitName
                itemMaintainLeaves.herbicide!!.add(itemDrugFormula)
            }
            itemMaintainLeaves.disease = arrayListOf()
            for (disease in maintainLeaves.disease) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = disease.drugFormulaId
                itemDrugFormula.drugFormulaName = disease.drugFormulaName
                itemDrugFormula.medicineRate = disease.medicineRate
                itemDrugFormula.medicineUnitId = disease.medicineUnitId
                itemDrugFormula.medicineUnitName = disease.medicineUnitName
                itemDrugFormula.medicineDivUnitId = disease.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = disease.medicineDivUnitName
                itemMaintainLeaves.disease!!.add(itemDrugFormula)
            }
            itemMaintainLeaves.other = arrayListOf()
            for (other in maintainLeaves.other) {
                val itemDrugFormula = DrugFormulaOther()
                itemDrugFormula.drugFormulaName = other.drugFormulaName
                itemDrugFormula.medicineRate = other.medicineRate
                itemDrugFormula.medicineUnitId = other.medicineUnitId
                itemDrugFormula.medicineUnitName = other.medicineUnitName
                itemDrugFormula.medicineDivUnitId = other.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = other.medicineDivUnitName
                itemDrugFormula.imagePath = other.imagePath
                itemDrugFormula.imageUrl = other.imageUrl
                itemMaintainLeaves.other!!.add(itemDrugFormula)
            }
            itemMaintainLeaves.leafStyleId = maintainLeaves.leafStyleId
            itemMaintainLeaves.leafStyleName = maintainLeaves.leafStyleName
            itemMaintainLeaves.waterVolume = maintainLeaves.waterVolume
            itemMaintainLeaves.suggestion = maintainLeaves.suggestion
            itemMaintainLeaves.imagePath = maintainLeaves.imagePath
            itemMaintainLeaves.imageUrl = maintainLeaves.imageUrl
            leaves1.maintainLeaves!!.add(itemMaintainLeaves)
        }
        // leaves1 is attached only once every list has been filled, so modelP1 never holds a
        // partly built leaves record when write runs.
        modelP1.leaves1 = leaves1

        // The write runs only after modelP1.leaves1 has been replaced, so the stored entry under
        // keyRef always holds the lists as they are at this call. Calling setModelPeriod again
        // rebuilds them from scratch rather than merging.
        write(modelP1, keyRef)
        // The event log is written after the model is saved, so it follows the same call order
        // every time setModelPeriod runs.
        writeEventLog()
    }

}
