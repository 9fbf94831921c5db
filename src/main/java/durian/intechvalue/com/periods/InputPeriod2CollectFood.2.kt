package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList
import java.util.Date

class InputPeriod2CollectFood : BaseActivity() {

    private var productionYearId = ""

    private var keyRef = ""


    // Loads the latest period-2 record of the production year and copies its collect-food
    // items into the template lists; without a record a fresh model is started.
    private fun getPeriod() {

        val db = FirebaseFirestore.getInstance()
        // Records live under the area document that keyRef names, so keyRef must be set before
        // this runs.
        val refColRecord = db.collection("inst1/tx/areas").document(keyRef).collection("periods2")

        // Filtering by productionYearId and sorting by creDt in one query needs a matching
        // composite index in Firestore. Sorting newest first with limit(1) means only the most
        // recently created record of the year is read.
        refColRecord.whereEqualTo("productionYearId",productionYearId).orderBy("creDt",
            Query.Direction.DESCENDING).limit(1)
            .get().addOnSuccessListener { queryDocumentSnapshots ->

                if (queryDocumentSnapshots.size() > 0) {
                    // Because of limit(1), this loop runs at most once, and the return below
                    // cannot skip any other record.
                    for (d in queryDocumentSnapshots) {
                        // modelP2 is replaced by the fetched record before collectFood is checked.
                        // It therefore holds that record even on the early-return path.
                        modelP2 = d.toObject(InputPeriod2Main.ModelP2::class.java)


                        // A record without collectFood is treated differently from one with empty
                        // lists. Here the permission check gets false, and no template list or
                        // adapter is touched.
                        if (modelP2.collectFood == null) {

                            // This is the only outcome that passes false. The fresh-model branch
                            // below never calls checkUserPermission.
                            checkUserPermission(false)

                            return@addOnSuccessListener

                        } else {

                            // Permission is checked with true before the lists are filled. The
                            // adapters are set only after all five copies finish.
                            checkUserPermission(true)

                            // Each section is copied only when the stored list is non-null. A
                            // missing section leaves its template list as it was, and the adapter
                            // still shows it.
                            modelP2.collectFood?.trim?.let { list ->

                                for (item in list) {

                                    // Only these fields are copied into the trim template. Any
                                    // other field of the stored item does not reach the screen
                                    // model.
                                    val p = TrimTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        numberTrees = item.numberTrees
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl
                                    }

                                    // Items are appended, so entries already in modelTrimList
                                    // stay. Their order follows the stored array.
                                    modelTrimList.add(p)
                                }
                            }

                            modelP2.collectFood?.mow?.let { list ->

                                for (item in list) {

                                    // Mow items carry no tree count or water volume. Only dates,
                                    // suggestion and image fields are copied.
                                    val p = MowTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl
                                    }

                                    // Items are appended in stored order to whatever modelMowList
                                    // already holds.
                                    modelMowList.add(p)
                                }
                            }

                            modelP2.collectFood?.injectionWeed?.let { list ->

                                for (item in list) {

                                    // Injection-weed items carry a water volume and five medicine
                                    // groups. Each group is copied into its own fresh list.
                                    val p = InjectionWeedTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        waterVolume = item.waterVolume
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl

                                        // The list is set to an empty ArrayList before copying.
                                        // The template then never has a null hormone list, even
                                        // when the stored item has none.
                                        hormone = ArrayList()
                                        item.hormone?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                // Each stored formula becomes a new
                                                // DrugFormulaTemplate. Editing the template does not
                                                // change the object read from Firestore.
                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                // Inside apply, hormone refers to the template's own
                                                // list, which was just set to a new ArrayList.
                                                hormone?.add(m)
                                            }
                                        }

                                        // The same empty-then-fill rule applies to insecticide. A
                                        // null stored list becomes an empty one.
                                        insecticide = ArrayList()
                                        item.insecticide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                insecticide?.add(m)
                                            }
                                        }

                                        // The same empty-then-fill rule applies to herbicide.
                                        herbicide = ArrayList()
                                        item.herbicide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                herbicide?.add(m)
                                            }
                                        }

                                        // The same empty-then-fill rule applies to disease.
                                        disease = ArrayList()
                                        item.disease?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                disease?.add(m)
                                            }
                                        }

                                        // Here "other" uses DrugFormulaOtherTemplate. It has no
                                        // drugFormulaId, so these entries are matched by name
                                        // only, and they carry their own image fields.
                                        other = ArrayList()
                                        item.other?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaOtherTemplate().apply {
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                    imagePath = drugFormula.imagePath
                                                    imageUrl = drugFormula.imageUrl
                                                }

                                                // other was assigned a new ArrayList just above, so
                                                // it is non-null here.
                                                other!!.add(m)
                                            }
                                        }
                                    }

                                    // The template is added only after all five medicine groups
                                    // are filled.
                                    modelInjectionWeedList.add(p)
                                }
                            }


                            modelP2.collectFood?.injectTreeWash?.let { list ->

                                for (item in list) {

                                    // Tree-wash items follow the same layout as injection-weed
                                    // items: water volume plus five medicine groups.
                                    val p = InjectTreeWashTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        waterVolume = item.waterVolume
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl

                                        // An empty list is set first so the template never has a
                                        // null hormone list.
                                        hormone = ArrayList()
                                        item.hormone?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                hormone?.add(m)
                                            }
                                        }

                                        // The same empty-then-fill rule applies to insecticide.
                                        insecticide = ArrayList()
                                        item.insecticide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                insecticide?.add(m)
                                            }
                                        }

                                        // The same empty-then-fill rule applies to herbicide.
                                        herbicide = ArrayList()
                                        item.herbicide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                herbicide?.add(m)
                                            }
                                        }

                                        // The same empty-then-fill rule applies to disease.
                                        disease = ArrayList()
                                        item.disease?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                disease?.add(m)
                                            }
                                        }

                                        // Entries in "other" use DrugFormulaOtherTemplate, with no
                                        // drugFormulaId but with image fields.
                                        other = ArrayList()
                                        item.other?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaOtherTemplate().apply {
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                    imagePath = drugFormula.imagePath
                                                    imageUrl = drugFormula.imageUrl
                                                }

                                                // other was assigned just above, so it is non-null
                                                // here.
                                                other!!.add(m)
                                            }
                                        }
                                    }

                                    // Items are appended in stored order to whatever
                                    // modelInjectTreeWashList already holds.
                                    modelInjectTreeWashList.add(p)
                                }
                            }

                            modelP2.collectFood?.collectFoodForm?.let { list ->

                                for (item in list) {

                                    // Collect-food form items add a leaf style, stored as both id
                                    // and name, on top of the tree-wash layout.
                                    val p = CollectFoodFormTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        waterVolume = item.waterVolume
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl

                                        // The id and name are copied as a pair. Both come from the
                                        // same stored item, so they stay consistent with each
                                        // other.
                                        leafStyleId = item.leafStyleId
                                        leafStyleName = item.leafStyleName

                                        // An empty list is set first so the template never has a
                                        // null hormone list.
                                        hormone = ArrayList()
                                        item.hormone?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                hormone?.add(m)
                                            }
                                        }

                                        // The same empty-then-fill rule applies to insecticide.
                                        insecticide = ArrayList()
                                        item.insecticide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                insecticide?.add(m)
                                            }
                                        }

                                        // The same empty-then-fill rule applies to herbicide.
                                        herbicide = ArrayList()
                                        item.herbicide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                herbicide?.add(m)
                                            }
                                        }

                                        // The same empty-then-fill rule applies to disease.
                                        disease = ArrayList()
                                        item.disease?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                disease?.add(m)
                                            }
                                        }

                                        // Entries in "other" use DrugFormulaOtherTemplate, with no
                                        // drugFormulaId but with image fields.
                                        other = ArrayList()
                                        item.other?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaOtherTemplate().apply {
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                    imagePath = drugFormula.imagePath
                                                    imageUrl = drugFormula.imageUrl
                                                }

                                                // other was assigned just above, so it is non-null
                                                // here.
                                                other!!.add(m)
                                            }
                                        }
                                    }

                                    // This list is shown through setAdapTemplatePullYoungLeaves1,
                                    // not through an adapter named after the form.
                                    modelCollectFoodFormList.add(p)
                                }
                            }

                            // Adapters are set only after every list is filled, so each view is
                            // bound to its complete data. Sections that were null are still bound,
                            // using their existing lists.
                            setAdapTrim()
                            setAdapMow()
                            setAdapInjectTreeWash()
                            setAdapInjectionWeed()

                            // This adapter serves modelCollectFoodFormList.
                            setAdapTemplatePullYoungLeaves1()
                        }
                    }

                } else {
                    // When the year has no record yet, a new model is started. None of the
                    // template lists or adapters are touched in this case.
                    modelP2 = InputPeriod2Main.ModelP2().apply {
                        // creDt is taken from the device clock at load time. Once saved, this
                        // value decides the newest-first order used by the query above.
                        creDt = Timestamp(Date())
                    }
                }

            }.addOnFailureListener { }
    }

}
