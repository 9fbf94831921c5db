package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod1Leaves2 : BaseActivity() {

    private var keyRef = ""
    /**
     * Built once per screen and mutated in place by setModelPeriod, so fields set elsewhere on it
     * stay as they were and each save sends the whole model, not just the leaves part.
     */
    private var modelP1 = InputPeriod1Main.ModelP1()

    private var productionYearId = ""
    private var productionYearName = ""

    /**
     * Kept as the chosen label text rather than a Boolean; it becomes a Boolean only when the
     * model is built for saving.
     */
    private var isInjection = ""
    /**
     * Stays null until a date is picked and is copied as is, so the saved injection can carry a
     * null start or end date.
     */
    private var startDateInjection: Timestamp? = null
    private var endDateInjection: Timestamp? = null

    /**
     * Six template lists hold the screen entries; they are read only when saving, so their
     * contents at that moment are what gets stored.
     */
    private var modelTrimList = ArrayList<TrimTemplate>()
    private var modelMowList = ArrayList<MowTemplate>()
    private var modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()
    private var modelInjectTreeWashList = ArrayList<InjectTreeWashTemplate>()
    private var modelPullYoungLeavesList = ArrayList<PullYoungLeavesTemplate>()
    private var modelMaintainLeavesList = ArrayList<MaintainLeavesTemplate>()

    // Copies the form state and the template lists into the leaves model, then saves it.
    fun setModelPeriod() {

        modelP1.productionYearId = this.productionYearId
        modelP1.productionYearName = this.productionYearName

        // A fresh Leaves2 on every call replaces modelP1.leaves2 wholesale, so entries removed
        // from the screen lists also disappear from the saved model.
        val leaves = Leaves2()

        // The injection section is always present, even when nothing was entered, because the flag
        // and both dates are set on every save.
        leaves.injection = Injection()
        // Only an exact match with this label sets the flag, so any other text, an empty string or
        // a label with extra spaces is stored as false rather than rejected.
        leaves.injection!!.injection = this.isInjection == "ฉีดแล้ว"
        leaves.injection!!.startDt = startDateInjection
        leaves.injection!!.endDt = endDateInjection

        // Each list starts empty, so an empty template list is saved as an empty list rather than
        // null. The !! on add holds only because the list was assigned just above.
        leaves.trim = ArrayList()
        for (trim in this.modelTrimList) {
            // Each template is copied into a new model object field by field, so any field added
            // to the template has to be added here as well or it will be dropped on save.
            val temp = Trim()
            temp.startDt = trim.startDt
            temp.endDt = trim.endDt
            temp.numberTrees = trim.numberTrees
            temp.suggestion = trim.suggestion
            // Both the local image path and the remote URL are kept, so an entry whose upload has
            // not finished still carries its local path.
            temp.imagePath = trim.imagePath
            temp.imageUrl = trim.imageUrl
            leaves.trim!!.add(temp)
        }

        leaves.mow = ArrayList()
        for (mow in this.modelMowList) {
            val temp = Mow()
            temp.startDt = mow.startDt
            temp.endDt = mow.endDt
            temp.suggestion = mow.suggestion
            temp.imagePath = mow.imagePath
            temp.imageUrl = mow.imageUrl
            leaves.mow!!.add(temp)
        }

        // Each of the three spraying sections, injectionWeed, injectTreeWash and pullYoungLeaves,
        // plus maintainLeaves, holds five drug groups: hormone, insecticide, herbicide, disease
        // and other. All of them are copied the same way, so a change to the drug fields has to be
        // repeated in every block.
        leaves.injectionWeed = ArrayList()
        for (injectionWeed in this.modelInjectionWeedList) {
            val temp = InjectionWeed()
            temp.startDt = injectionWeed.startDt
            temp.endDt = injectionWeed.endDt

            temp.hormone = ArrayList()
            // Entry order is kept, so the saved list matches the order in which items were added
            // on screen. Duplicate formulas are copied as separate items.
            for (hormone in injectionWeed.hormone) {
                // Every drug item is a new DrugFormula, so later edits to the template list do not
                // reach the saved model through shared items.
                val tempHormone = DrugFormula()
                tempHormone.drugFormulaId = hormone.drugFormulaId
                tempHormone.drugFormulaName = hormone.drugFormulaName
                tempHormone.medicineRate = hormone.medicineRate
                tempHormone.medicineUnitId = hormone.medicineUnitId
                tempHormone.medicineUnitName = hormone.medicineUnitName
                // The unit and the divisor unit are each kept as an id and a name pair, so both
                // sides must be set together for the saved rate to read correctly.
                tempHormone.medicineDivUnitId = hormone.medicineDivUnitId
                tempHormone.medicineDivUnitName = hormone.medicineDivUnitName
                temp.hormone!!.add(tempHormone)
            }

            temp.insecticide = ArrayList()
            for (insecticide in injectionWeed.insecticide) {
                val tempInsecticide = DrugFormula()
                tempInsecticide.drugFormulaId = insecticide.drugFormulaId
                tempInsecticide.drugFormulaName = insecticide.drugFormulaName
                tempInsecticide.medicineRate = insecticide.medicineRate
                tempInsecticide.medicineUnitId = insecticide.medicineUnitId
                tempInsecticide.medicineUnitName = insecticide.medicineUnitName
                tempInsecticide.medicineDivUnitId = insecticide.medicineDivUnitId
                tempInsecticide.medicineDivUnitName = insecticide.medicineDivUnitName
                temp.insecticide!!.add(tempInsecticide)
            }

            temp.herbicide = ArrayList()
            for (herbicide in injectionWeed.herbicide) {
                val tempHerbicide = DrugFormula()
                tempHerbicide.drugFormulaId = herbicide.drugFormulaId
                tempHerbicide.drugFormulaName = herbicide.drugFormulaName
                tempHerbicide.medicineRate = herbicide.medicineRate
                tempHerbicide.medicineUnitId = herbicide.medicineUnitId
                tempHerbicide.medicineUnitName = herbicide.medicineUnitName
                tempHerbicide.medicineDivUnitId = herbicide.medicineDivUnitId
                tempHerbicide.medicineDivUnitName = herbicide.medicineDivUnitName
                temp.herbicide!!.add(tempHerbicide)
            }

            temp.disease = ArrayList()
            for (disease in injectionWeed.disease) {
                val tempDisease = DrugFormula()
                tempDisease.drugFormulaId = disease.drugFormulaId
                tempDisease.drugFormulaName = disease.drugFormulaName
                tempDisease.medicineRate = disease.medicineRate
                tempDisease.medicineUnitId = disease.medicineUnitId
                tempDisease.medicineUnitName = disease.medicineUnitName
                tempDisease.medicineDivUnitId = disease.medicineDivUnitId
                tempDisease.medicineDivUnitName = disease.medicineDivUnitName
                temp.disease!!.add(tempDisease)
            }

            temp.other = ArrayList()
            for (other in injectionWeed.other) {
                // Items in the other group use DrugFormulaOther, which carries no drugFormulaId
                // but has its own image fields. Free-text entries are saved by name only.
                val tempOther = DrugFormulaOther()
                tempOther.drugFormulaName = other.drugFormulaName
                tempOther.medicineRate = other.medicineRate
                tempOther.medicineUnitId = other.medicineUnitId
                tempOther.medicineUnitName = other.medicineUnitName
                tempOther.medicineDivUnitId = other.medicineDivUnitId
                tempOther.medicineDivUnitName = other.medicineDivUnitName
                tempOther.imagePath = other.imagePath
                tempOther.imageUrl = other.imageUrl
                temp.other!!.add(tempOther)
            }

            // Water volume, suggestion and image belong to the whole entry, not to any single drug
            // item, so they are copied once after the drug groups.
            temp.waterVolume = injectionWeed.waterVolume
            temp.suggestion = injectionWeed.suggestion
            temp.imagePath = injectionWeed.imagePath
            temp.imageUrl = injectionWeed.imageUrl

            leaves.injectionWeed!!.add(temp)
        }

        leaves.injectTreeWash = ArrayList()
        for (injectTreeWash in this.modelInjectTreeWashList) {
            val temp = InjectTreeWash()
            temp.startDt = injectTreeWash.startDt
            temp.endDt = injectTreeWash.endDt

            temp.hormone = ArrayList()
            for (hormone in injectTreeWash.hormone) {
                val tempHormone = DrugFormula()
                tempHormone.drugFormulaId = hormone.drugFormulaId
                tempHormone.drugFormulaName = hormone.drugFormulaName
                tempHormone.medicineRate = hormone.medicineRate
                tempHormone.medicineUnitId = hormone.medicineUnitId
                tempHormone.medicineUnitName = hormone.medicineUnitName
                tempHormone.medicineDivUnitId = hormone.medicineDivUnitId
                tempHormone.medicineDivUnitName = hormone.medicineDivUnitName
                temp.hormone!!.add(tempHormone)
            }

            temp.insecticide = ArrayList()
            for (insecticide in injectTreeWash.insecticide) {
                val tempInsecticide = DrugFormula()
                tempInsecticide.drugFormulaId = insecticide.drugFormulaId
                tempInsecticide.drugFormulaName = insecticide.drugFormulaName
                tempInsecticide.medicineRate = insecticide.medicineRate
                tempInsecticide.medicineUnitId = insecticide.medicineUnitId
                tempInsecticide.medicineUnitName = insecticide.medicineUnitName
                tempInsecticide.medicineDivUnitId = insecticide.medicineDivUnitId
                tempInsecticide.medicineDivUnitName = insecticide.medicineDivUnitName
                temp.insecticide!!.add(tempInsecticide)
            }

            temp.herbicide = ArrayList()
            for (herbicide in injectTreeWash.herbicide) {
                val tempHerbicide = DrugFormula()
                tempHerbicide.drugFormulaId = herbicide.drugFormulaId
                tempHerbicide.drugFormulaName = herbicide.drugFormulaName
                tempHerbicide.medicineRate = herbicide.medicineRate
                tempHerbicide.medicineUnitId = herbicide.medicineUnitId
                tempHerbicide.medicineUnitName = herbicide.medicineUnitName
                tempHerbicide.medicineDivUnitId = herbicide.medicineDivUnitId
                tempHerbicide.medicineDivUnitName = herbicide.medicineDivUnitName
                temp.herbicide!!.add(tempHerbicide)
            }

            temp.disease = ArrayList()
            for (disease in injectTreeWash.disease) {
                val tempDisease = DrugFormula()
                tempDisease.drugFormulaId = disease.drugFormulaId
                tempDisease.drugFormulaName = disease.drugFormulaName
                tempDisease.medicineRate = disease.medicineRate
                tempDisease.medicineUnitId = disease.medicineUnitId
                tempDisease.medicineUnitName = disease.medicineUnitName
                tempDisease.medicineDivUnitId = disease.medicineDivUnitId
                tempDisease.medicineDivUnitName = disease.medicineDivUnitName
                temp.disease!!.add(tempDisease)
            }

            temp.other = ArrayList()
            for (other in injectTreeWash.other) {
                val tempOther = DrugFormulaOther()
                tempOther.drugFormulaName = other.drugFormulaName
                tempOther.medicineRate = other.medicineRate
                tempOther.medicineUnitId = other.medicineUnitId
                tempOther.medicineUnitName = other.medicineUnitName
                tempOther.medicineDivUnitId = other.medicineDivUnitId
                tempOther.medicineDivUnitName = other.medicineDivUnitName
                tempOther.imagePath = other.imagePath
                tempOther.imageUrl = other.imageUrl
                temp.other!!.add(tempOther)
            }

            temp.waterVolume = injectTreeWash.waterVolume
            temp.suggestion = injectTreeWash.suggestion
            temp.imagePath = injectTreeWash.imagePath
            temp.imageUrl = injectTreeWash.imageUrl

            leaves.injectTreeWash!!.add(temp)
        }

        leaves.pullYoungLeaves = ArrayList()
        for (pullYoungLeaves in this.modelPullYoungLeavesList) {
            val temp = PullYoungLeaves()
            temp.startDt = pullYoungLeaves.startDt
            temp.endDt = pullYoungLeaves.endDt

            temp.hormone = ArrayList()
            for (hormone in pullYoungLeaves.hormone) {
                val tempHormone = DrugFormula()
                tempHormone.drugFormulaId = hormone.drugFormulaId
                tempHormone.drugFormulaName = hormone.drugFormulaName
                tempHormone.medicineRate = hormone.medicineRate
                tempHormone.medicineUnitId = hormone.medicineUnitId
                tempHormone.medicineUnitName = hormone.medicineUnitName
                tempHormone.medicineDivUnitId = hormone.medicineDivUnitId
                tempHormone.medicineDivUnitName = hormone.medicineDivUnitName
                temp.hormone!!.add(tempHormone)
            }

            temp.insecticide = ArrayList()
            for (insecticide in pullYoungLeaves.insecticide) {
                val tempInsecticide = DrugFormula()
                tempInsecticide.drugFormulaId = insecticide.drugFormulaId
                tempInsecticide.drugFormulaName = insecticide.drugFormulaName
                tempInsecticide.medicineRate = insecticide.medicineRate
                tempInsecticide.medicineUnitId = insecticide.medicineUnitId
                tempInsecticide.medicineUnitName = insecticide.medicineUnitName
                tempInsecticide.medicineDivUnitId = insecticide.medicineDivUnitId
                tempInsecticide.medicineDivUnitName = insecticide.medicineDivUnitName
                temp.insecticide!!.add(tempInsecticide)
            }

            temp.herbicide = ArrayList()
            for (herbicide in pullYoungLeaves.herbicide) {
                val tempHerbicide = DrugFormula()
                tempHerbicide.drugFormulaId = herbicide.drugFormulaId
                tempHerbicide.drugFormulaName = herbicide.drugFormulaName
                tempHerbicide.medicineRate = herbicide.medicineRate
                tempHerbicide.medicineUnitId = herbicide.medicineUnitId
                tempHerbicide.medicineUnitName = herbicide.medicineUnitName
                tempHerbicide.medicineDivUnitId = herbicide.medicineDivUnitId
                tempHerbicide.medicineDivUnitName = herbicide.medicineDivUnitName
                temp.herbicide!!.add(tempHerbicide)
            }

            temp.disease = ArrayList()
            for (disease in pullYoungLeaves.disease) {
                val tempDisease = DrugFormula()
                tempDisease.drugFormulaId = disease.drugFormulaId
                tempDisease.drugFormulaName = disease.drugFormulaName
                tempDisease.medicineRate = disease.medicineRate
                tempDisease.medicineUnitId = disease.medicineUnitId
                tempDisease.medicineUnitName = disease.medicineUnitName
                tempDisease.medicineDivUnitId = disease.medicineDivUnitId
                tempDisease.medicineDivUnitName = disease.medicineDivUnitName
                temp.disease!!.add(tempDisease)
            }

            temp.other = ArrayList()
            for (other in pullYoungLeaves.other) {
                val tempOther = DrugFormulaOther()
                tempOther.drugFormulaName = other.drugFormulaName
                tempOther.medicineRate = other.medicineRate
                tempOther.medicineUnitId = other.medicineUnitId
                tempOther.medicineUnitName = other.medicineUnitName
                tempOther.medicineDivUnitId = other.medicineDivUnitId
                tempOther.medicineDivUnitName = other.medicineDivUnitName
                tempOther.imagePath = other.imagePath
                tempOther.imageUrl = other.imageUrl
                temp.other!!.add(tempOther)
            }

            // Only pullYoungLeaves and maintainLeaves carry a leaf style. The id and the name are
            // copied together so both stay in step.
            temp.leafStyleId = pullYoungLeaves.leafStyleId
            temp.leafStyleName = pullYoungLeaves.leafStyleName
            temp.waterVolume = pullYoungLeaves.waterVolume
            temp.suggestion = pullYoungLeaves.suggestion
            temp.imagePath = pullYoungLeaves.imagePath
            temp.imageUrl = pullYoungLeaves.imageUrl

            leaves.pullYoungLeaves!!.add(temp)
        }

        leaves.maintainLeaves = ArrayList()
        for (maintainLeaves in this.modelMaintainLeavesList) {
            val temp = MaintainLeaves()
            temp.startDt = maintainLeaves.startDt
            temp.endDt = maintainLeaves.endDt

            temp.hormone = ArrayList()
            for (hormone in maintainLeaves.hormone) {
                val tempHormone = DrugFormula()
                tempHormone.drugFormulaId = hormone.drugFormulaId
                tempHormone.drugFormulaName = hormone.drugFormulaName
                tempHormone.medicineRate = hormone.medicineRate
                tempHormone.medicineUnitId = hormone.medicineUnitId
                tempHormone.medicineUnitName = hormone.medicineUnitName
                tempHormone.medicineDivUnitId = hormone.medicineDivUnitId
                tempHormone.medicineDivUnitName = hormone.medicineDivUnitName
                temp.hormone!!.add(tempHormone)
            }

            temp.insecticide = ArrayList()
            for (insecticide in maintainLeaves.insecticide) {
                val tempInsecticide = DrugFormula()
                tempInsecticide.drugFormulaId = insecticide.drugFormulaId
                tempInsecticide.drugFormulaName = insecticide.drugFormulaName
                tempInsecticide.medicineRate = insecticide.medicineRate
                tempInsecticide.medicineUnitId = insecticide.medicineUnitId
                tempInsecticide.medicineUnitName = insecticide.medicineUnitName
                tempInsecticide.medicineDivUnitId = insecticide.medicineDivUnitId
                tempInsecticide.medicineDivUnitName = insecticide.medicineDivUnitName
                temp.insecticide!!.add(tempInsecticide)
            }

            temp.herbicide = ArrayList()
            for (herbicide in maintainLeaves.herbicide) {
                val tempHerbicide = DrugFormula()
                tempHerbicide.drugFormulaId = herbicide.drugFormulaId
                tempHerbicide.drugFormulaName = herbicide.drugFormulaName
                tempHerbicide.medicineRate = herbicide.medicineRate
                tempHerbicide.medicineUnitId = herbicide.medicineUnitId
                tempHerbicide.medicineUnitName = herbicide.medicineUnitName
                tempHerbicide.medicineDivUnitId = herbicide.medicineDivUnitId
                tempHerbicide.medicineDivUnitName = herbicide.medicineDivUnitName
                temp.herbicide!!.add(tempHerbicide)
            }

            temp.disease = ArrayList()
            for (disease in maintainLeaves.disease) {
                val tempDisease = DrugFormula()
                tempDisease.drugFormulaId = disease.drugFormulaId
                tempDisease.drugFormulaName = disease.drugFormulaName
                tempDisease.medicineRate = disease.medicineRate
                tempDisease.medicineUnitId = disease.medicineUnitId
                tempDisease.medicineUnitName = disease.medicineUnitName
                tempDisease.medicineDivUnitId = disease.medicineDivUnitId
                tempDisease.medicineDivUnitName = disease.medicineDivUnitName
                temp.disease!!.add(tempDisease)
            }

            temp.other = ArrayList()
            for (other in maintainLeaves.other) {
                val tempOther = DrugFormulaOther()
                tempOther.drugFormulaName = other.drugFormulaName
                tempOther.medicineRate = other.medicineRate
                tempOther.medicineUnitId = other.medicineUnitId
                tempOther.medicineUnitName = other.medicineUnitName
                tempOther.medicineDivUnitId = other.medicineDivUnitId
                tempOther.medicineDivUnitName = other.medicineDivUnitName
                tempOther.imagePath = other.imagePath
                tempOther.imageUrl = other.imageUrl
                temp.other!!.add(tempOther)
            }

            temp.leafStyleId = maintainLeaves.leafStyleId
            temp.leafStyleName = maintainLeaves.leafStyleName
            temp.waterVolume = maintainLeaves.waterVolume
            temp.suggestion = maintainLeaves.suggestion
            temp.imagePath = maintainLeaves.imagePath
            temp.imageUrl = maintainLeaves.imageUrl

            leaves.maintainLeaves!!.add(temp)
        }

        // Attached only after every section is fully built, so the model is never left with a
        // half-filled leaves object if a copy above throws.
        modelP1.leaves2 = leaves

        // Saves under keyRef, which starts empty. Calling this before keyRef is set passes an
        // empty key to write.
        this.write(modelP1, keyRef)
        // The event log is written right after write returns, so it runs whether or not the save
        // has completed by then.
        this.writeEventLog()

    }

}
