package durian.intechvalue.com.periods

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Activity that shows the leaves2 stage of a periods1 record. State is held in mutable fields
 * filled by the asynchronous Firestore callback, so they are only meaningful after that callback
 * has run.
 */
class InputPeriod1Leaves2 : BaseActivity(){

    private var startDt: Timestamp? = null
    /**
     * Set only when the loaded record reports an injection. It stays null otherwise, so readers
     * must not assume a value when the injection layout is hidden.
     */
    private var startDateInjection: Timestamp? = null
    private var endDateInjection: Timestamp? = null

    /**
     * Starts as an empty model so code reading it before the query finishes never sees null. It is
     * replaced by the fetched document, or by a fresh model stamped with the current time when no
     * record exists.
     */
    private var modelP1: InputPeriod1Main.ModelP1 = InputPeriod1Main.ModelP1()

    /**
     * Empty until assigned. With an empty id the whereEqualTo filter matches only documents whose
     * productionYearId is stored as an empty string.
     */
    private var productionYearId: String = ""
    /**
     * Used as a document id in the areas path, so it must be non-empty before getPeriod runs.
     * Firestore rejects an empty document path segment and throws.
     */
    private var keyRef: String = ""

    /**
     * Holds one of the two Thai status strings passed to setInjection. The exact text is compared
     * elsewhere, so it must not be reworded here alone.
     */
    private var isInjection: String = ""

    // Loads the latest periods1 record of the production year, fills the injection fields,
    // copies the leaves2 entries into their template lists and then refreshes the adapters.
    private fun getPeriod() {
        val dbx= FirebaseFirestore.getInstance()
        // The period collection sits under each area document, so a wrong keyRef reads an
        // unrelated area rather than failing.
        val periodsRef = dbx.collection("inst1/tx/areas").document(keyRef).collection("periods1")
        // Filtering on one field and ordering on another needs a composite Firestore index.
        // Without it the query fails and, because only a success listener is attached, nothing on
        // screen changes.
        val query = periodsRef.whereEqualTo("productionYearId",productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)

        // Runs on the main thread after the network or cache answers. Views are touched directly
        // here, and the activity may already be finishing by then.
        query.get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
            override fun onSuccess(snapshots: QuerySnapshot) {
                // With limit 1 this loop body runs at most once, so the return below ends the
                // whole callback.
                if (snapshots.size() > 0) {
                    for (document in snapshots) {
                        // Mapping needs ModelP1 to have a no-argument constructor and settable
                        // properties matching the stored field names. Unknown fields are dropped,
                        // and fields missing from the document keep their defaults.
                        modelP1 = document.toObject(InputPeriod1Main.ModelP1::class.java)

                        // A record without leaves2 means this stage has not been entered.
                        // Permission is checked with false and nothing else is filled, so the
                        // injection layout and the adapters keep their initial state.
                        if(modelP1.leaves2 == null){
                            checkUserPermission(false)
                            return
                        }else{
                            // Called before any list is filled, so whatever it enables or disables
                            // happens while the lists are still empty.
                            checkUserPermission(true)
                        }

                        // The !! throws a NullPointerException when injection or its isInjection
                        // flag is absent even though leaves2 exists. A leaves2 stored without an
                        // injection block crashes here.
                        if(modelP1.leaves2?.injection?.isInjection!!){
                            // Thai status text for the injected state. It is written before the
                            // dates are formatted, so a crash during formatting still leaves the
                            // status set.
                            setInjection("ฉีดแล้ว")
                            findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.VISIBLE
                            // The dates are copied into the fields before formatting because the
                            // getters read those fields. Swapping the order formats stale or null
                            // values.
                            startDateInjection = modelP1.leaves2?.injection?.startDt
                            endDateInjection = modelP1.leaves2?.injection?.endDt
                            // Uses the device default locale and time zone. The same stored
                            // instant can show a different day or month name on phones set to
                            // other regions. For example, "d MMM yyyy" renders as "5 Mar 2021" in
                            // an English locale.
                            val sdf = SimpleDateFormat("d MMM yyyy")
                            // The !! throws when isInjection is true but startDt was never saved.
                            // The end date on the next line has the same requirement.
                            val currentDateTimeString1 = sdf.format(getStartDateInjection()!!.toDate().getTime())
                            val currentDateTimeString2 = sdf.format(getEndDateInjection()!!.toDate().getTime())

                            findViewById<EditText>(R.id.startDateInjectionEdt).setText(currentDateTimeString1)
                            findViewById<EditText>(R.id.endDateInjectionEdt).setText(currentDateTimeString2)

                        }else{
                            // The dates are not cleared on this branch. Fields from an earlier
                            // load keep their old values while the layout is hidden.
                            setInjection("ยังไม่ได้ฉีด")
                            // GONE rather than INVISIBLE, so the hidden block takes no space in
                            // the layout.
                            findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.GONE
                        }

                        // The list getters are appended to and never cleared here. Running
                        // getPeriod twice on the same activity shows every entry twice.
                        if((modelP1.leaves2?.trim) != null){
                            for(data in (modelP1.leaves2?.trim) ?: ArrayList()){
                                // Each stored entry is copied field by field into a new template
                                // object, so adapter edits do not change modelP1 directly. Any
                                // field added to the stored type must also be copied here or it is
                                // lost on screen. The same rule applies to every copy loop below.
                                val trimTemp = TrimTemplate()
                                trimTemp.startDt = data.startDt
                                trimTemp.endDt = data.endDt
                                trimTemp.numberTrees = data.numberTrees
                                trimTemp.suggestion = data.suggestion
                                trimTemp.imagePath = data.imagePath
                                trimTemp.imageUrl = data.imageUrl

                                getModelTrimList().add(trimTemp)
                            }
                        }

                        if((modelP1.leaves2?.mow) != null){
                            for(data in (modelP1.leaves2?.mow) ?: ArrayList()){
                                val mowTemp = MowTemplate()
                                mowTemp.startDt = data.startDt
                                mowTemp.endDt = data.endDt
                                mowTemp.suggestion = data.suggestion
                                mowTemp.imagePath = data.imagePath
                                mowTemp.imageUrl = data.imageUrl

                                getModelMowList().add(mowTemp)
                            }
                        }

                        if((modelP1.leaves2?.injectionWeed) != null){
                            for(data in (modelP1.leaves2?.injectionWeed) ?: ArrayList()){

                                // Each nested drug list is set to a new empty list before copying.
                                // Adapters can then add to it without null checks even when the
                                // stored entry had no such list.
                                val injectionWeedTemp = InjectionWeedTemplate()
                                injectionWeedTemp.startDt = data.startDt
                                injectionWeedTemp.endDt = data.endDt
                                injectionWeedTemp.waterVolume = data.waterVolume
                                injectionWeedTemp.suggestion = data.suggestion
                                injectionWeedTemp.imagePath = data.imagePath
                                injectionWeedTemp.imageUrl = data.imageUrl
                                // hormone, insecticide, herbicide and disease share
                                // DrugFormulaTemplate and copy the same seven fields. The "other"
                                // list uses a separate type that has no drugFormulaId but carries
                                // images.
                                injectionWeedTemp.hormone = ArrayList<DrugFormulaTemplate>()

                                if((data.hormone) != null){
                                    for(data1 in (data.hormone) ?: ArrayList()){
                                        val hormoneTemp = DrugFormulaTemplate()
                                        hormoneTemp.drugFormulaId = data1.drugFormulaId
                                        hormoneTemp.drugFormulaName = data1.drugFormulaName
                                        hormoneTemp.medicineRate = data1.medicineRate
                                        hormoneTemp.medicineUnitId = data1.medicineUnitId
                                        hormoneTemp.medicineUnitName = data1.medicineUnitName
                                        hormoneTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        hormoneTemp.medicineDivUnitName = data1.medicineDivUnitName

                                        injectionWeedTemp.hormone?.add(hormoneTemp)
                                    }
                                }

                                injectionWeedTemp.insecticide = ArrayList<DrugFormulaTemplate>()

                                if((data.insecticide) != null){
                                    for(data1 in (data.insecticide) ?: ArrayList()){
                                        val insecticideTemp = DrugFormulaTemplate()
                                        insecticideTemp.drugFormulaId = data1.drugFormulaId
                                        insecticideTemp.drugFormulaName = data1.drugFormulaName
                                        insecticideTemp.medicineRate = data1.medicineRate
                                        insecticideTemp.medicineUnitId = data1.medicineUnitId
                                        insecticideTemp.medicineUnitName = data1.medicineUnitName
                                        insecticideTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        insecticideTemp.medicineDivUnitName = data1.medicineDivUnitName

                                        injectionWeedTemp.insecticide?.add(insecticideTemp)
                                    }
                                }

                                injectionWeedTemp.herbicide = ArrayList<DrugFormulaTemplate>()

                                if((data.herbicide) != null){
                                    for(data1 in (data.herbicide) ?: ArrayList()){
                                        val herbicideTemp = DrugFormulaTemplate()
                                        herbicideTemp.drugFormulaId = data1.drugFormulaId
                                        herbicideTemp.drugFormulaName = data1.drugFormulaName
                                        herbicideTemp.medicineRate = data1.medicineRate
                                        herbicideTemp.medicineUnitId = data1.medicineUnitId
                                        herbicideTemp.medicineUnitName = data1.medicineUnitName
                                        herbicideTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        herbicideTemp.medicineDivUnitName = data1.medicineDivUnitName

                                        injectionWeedTemp.herbicide?.add(herbicideTemp)
                                    }
                                }

                                injectionWeedTemp.disease = ArrayList<DrugFormulaTemplate>()

                                if((data.disease) != null){
                                    for(data1 in (data.disease) ?: ArrayList()){
                                        val diseaseTemp = DrugFormulaTemplate()
                                        diseaseTemp.drugFormulaId = data1.drugFormulaId
                                        diseaseTemp.drugFormulaName = data1.drugFormulaName
                                        diseaseTemp.medicineRate = data1.medicineRate
                                        diseaseTemp.medicineUnitId = data1.medicineUnitId
                                        diseaseTemp.medicineUnitName = data1.medicineUnitName
                                        diseaseTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        diseaseTemp.medicineDivUnitName = data1.medicineDivUnitName

                                        injectionWeedTemp.disease?.add(diseaseTemp)
                                    }
                                }

                                injectionWeedTemp.other = ArrayList<DrugFormulaOtherTemplate>()

                                if((data.other) != null){
                                    for(data1 in (data.other) ?: ArrayList()){
                                        val otherTemp = DrugFormulaOtherTemplate()
                                        otherTemp.drugFormulaName = data1.drugFormulaName
                                        otherTemp.medicineRate = data1.medicineRate
                                        otherTemp.medicineUnitId = data1.medicineUnitId
                                        otherTemp.medicineUnitName = data1.medicineUnitName
                                        otherTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        otherTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        otherTemp.imagePath = data1.imagePath
                                        otherTemp.imageUrl = data1.imageUrl

                                        // The !! cannot fail because the list was assigned just
                                        // above on this same object.
                                        injectionWeedTemp.other!!.add(otherTemp)
                                    }
                                }
                                // Added after all nested lists are filled, so the adapter never
                                // sees a half-built entry.
                                getModelInjectionWeedList().add(injectionWeedTemp)
                            }
                        }
                        //Leaves2
                        if((modelP1.leaves2?.injectTreeWash) != null){
                            for(data in (modelP1.leaves2?.injectTreeWash) ?: ArrayList()){
                                val injectTreeWashTemp = InjectTreeWashTemplate()
                                injectTreeWashTemp.startDt = data.startDt
                                injectTreeWashTemp.endDt = data.endDt
                                injectTreeWashTemp.waterVolume = data.waterVolume
                                injectTreeWashTemp.suggestion = data.suggestion
                                injectTreeWashTemp.imagePath = data.imagePath
                                injectTreeWashTemp.imageUrl = data.imageUrl
                                injectTreeWashTemp.hormone = ArrayList<DrugFormulaTemplate>()
                                if((data.hormone) != null){
                                    for(data1 in (data.hormone) ?: ArrayList()){
                                        val hormoneTemp = DrugFormulaTemplate()
                                        hormoneTemp.drugFormulaId = data1.drugFormulaId
                                        hormoneTemp.drugFormulaName = data1.drugFormulaName
                                        hormoneTemp.medicineRate = data1.medicineRate
                                        hormoneTemp.medicineUnitId = data1.medicineUnitId
                                        hormoneTemp.medicineUnitName = data1.medicineUnitName
                                        hormoneTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        hormoneTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        injectTreeWashTemp.hormone?.add(hormoneTemp)
                                    }
                                }
                                injectTreeWashTemp.insecticide = ArrayList<DrugFormulaTemplate>()
                                if((data.insecticide) != null){
                                    for(data1 in (data.insecticide) ?: ArrayList()){
                                        val insecticideTemp = DrugFormulaTemplate()
                                        insecticideTemp.drugFormulaId = data1.drugFormulaId
                                        insecticideTemp.drugFormulaName = data1.drugFormulaName
                                        insecticideTemp.medicineRate = data1.medicineRate
                                        insecticideTemp.medicineUnitId = data1.medicineUnitId
                                        insecticideTemp.medicineUnitName = data1.medicineUnitName
                                        insecticideTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        insecticideTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        injectTreeWashTemp.insecticide?.add(insecticideTemp)
                                    }
                                }

                                injectTreeWashTemp.herbicide = ArrayList<DrugFormulaTemplate>()
                                if((data.herbicide) != null){
                                    for(data1 in (data.herbicide) ?: ArrayList()){
                                        val herbicideTemp = DrugFormulaTemplate()
                                        herbicideTemp.drugFormulaId = data1.drugFormulaId
                                        herbicideTemp.drugFormulaName = data1.drugFormulaName
                                        herbicideTemp.medicineRate = data1.medicineRate
                                        herbicideTemp.medicineUnitId = data1.medicineUnitId
                                        herbicideTemp.medicineUnitName = data1.medicineUnitName
                                        herbicideTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        herbicideTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        injectTreeWashTemp.herbicide?.add(herbicideTemp)
                                    }
                                }

                                injectTreeWashTemp.disease = ArrayList<DrugFormulaTemplate>()
                                if((data.disease) != null){
                                    for(data1 in (data.disease) ?: ArrayList()){
                                        val diseaseTemp = DrugFormulaTemplate()
                                        diseaseTemp.drugFormulaId = data1.drugFormulaId
                                        diseaseTemp.drugFormulaName = data1.drugFormulaName
                                        diseaseTemp.medicineRate = data1.medicineRate
                                        diseaseTemp.medicineUnitId = data1.medicineUnitId
                                        diseaseTemp.medicineUnitName = data1.medicineUnitName
                                        diseaseTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        diseaseTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        injectTreeWashTemp.disease?.add(diseaseTemp)
                                    }
                                }

                                injectTreeWashTemp.other = ArrayList<DrugFormulaOtherTemplate>()
                                if((data.other) != null){
                                    for(data1 in (data.other) ?: ArrayList()){
                                        val otherTemp = DrugFormulaOtherTemplate()
                                        otherTemp.drugFormulaName = data1.drugFormulaName
                                        otherTemp.medicineRate = data1.medicineRate
                                        otherTemp.medicineUnitId = data1.medicineUnitId
                                        otherTemp.medicineUnitName = data1.medicineUnitName
                                        otherTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        otherTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        otherTemp.imagePath = data1.imagePath
                                        otherTemp.imageUrl = data1.imageUrl
                                        injectTreeWashTemp.other!!.add(otherTemp)
                                    }
                                }

                                getModelInjectTreeWashList().add(injectTreeWashTemp)
                            }
                        }
                        // pullYoungLeaves and maintainLeaves also carry leafStyleId and
                        // leafStyleName, which the other activity types lack.
                        if((modelP1.leaves2?.pullYoungLeaves) != null){
                            for(data in (modelP1.leaves2?.pullYoungLeaves) ?: ArrayList()){
                                val pullYoungLeavesTemp = PullYoungLeavesTemplate()
                                pullYoungLeavesTemp.startDt = data.startDt
                                pullYoungLeavesTemp.endDt = data.endDt
                                pullYoungLeavesTemp.waterVolume = data.waterVolume
                                pullYoungLeavesTemp.suggestion = data.suggestion
                                pullYoungLeavesTemp.imagePath = data.imagePath
                                pullYoungLeavesTemp.imageUrl = data.imageUrl
                                pullYoungLeavesTemp.leafStyleId = data.leafStyleId
                                pullYoungLeavesTemp.leafStyleName = data.leafStyleName
                                pullYoungLeavesTemp.hormone = ArrayList<DrugFormulaTemplate>()
                                if((data.hormone) != null){
                                    for(data1 in (data.hormone) ?: ArrayList()){
                                        val hormoneTemp = DrugFormulaTemplate()
                                        hormoneTemp.drugFormulaId = data1.drugFormulaId
                                        hormoneTemp.drugFormulaName = data1.drugFormulaName
                                        hormoneTemp.medicineRate = data1.medicineRate
                                        hormoneTemp.medicineUnitId = data1.medicineUnitId
                                        hormoneTemp.medicineUnitName = data1.medicineUnitName
                                        hormoneTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        hormoneTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        pullYoungLeavesTemp.hormone?.add(hormoneTemp)
                                    }
                                }

                                pullYoungLeavesTemp.insecticide = ArrayList<DrugFormulaTemplate>()
                                if((data.insecticide) != null){
                                    for(data1 in (data.insecticide) ?: ArrayList()){
                                        val insecticideTemp = DrugFormulaTemplate()
                                        insecticideTemp.drugFormulaId = data1.drugFormulaId
                                        insecticideTemp.drugFormulaName = data1.drugFormulaName
                                        insecticideTemp.medicineRate = data1.medicineRate
                                        insecticideTemp.medicineUnitId = data1.medicineUnitId
                                        insecticideTemp.medicineUnitName = data1.medicineUnitName
                                        insecticideTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        insecticideTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        pullYoungLeavesTemp.insecticide?.add(insecticideTemp)
                                    }
                                }

                                pullYoungLeavesTemp.herbicide = ArrayList<DrugFormulaTemplate>()
                                if((data.herbicide) != null){
                                    for(data1 in (data.herbicide) ?: ArrayList()){
                                        val herbicideTemp = DrugFormulaTemplate()
                                        herbicideTemp.drugFormulaId = data1.drugFormulaId
                                        herbicideTemp.drugFormulaName = data1.drugFormulaName
                                        herbicideTemp.medicineRate = data1.medicineRate
                                        herbicideTemp.medicineUnitId = data1.medicineUnitId
                                        herbicideTemp.medicineUnitName = data1.medicineUnitName
                                        herbicideTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        herbicideTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        pullYoungLeavesTemp.herbicide?.add(herbicideTemp)
                                    }
                                }

                                pullYoungLeavesTemp.disease = ArrayList<DrugFormulaTemplate>()
                                if((data.disease) != null){
                                    for(data1 in (data.disease) ?: ArrayList()){
                                        val diseaseTemp = DrugFormulaTemplate()
                                        diseaseTemp.drugFormulaId = data1.drugFormulaId
                                        diseaseTemp.drugFormulaName = data1.drugFormulaName
                                        diseaseTemp.medicineRate = data1.medicineRate
                                        diseaseTemp.medicineUnitId = data1.medicineUnitId
                                        diseaseTemp.medicineUnitName = data1.medicineUnitName
                                        diseaseTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        diseaseTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        pullYoungLeavesTemp.disease?.add(diseaseTemp)
                                    }
                                }

                                pullYoungLeavesTemp.other = ArrayList<DrugFormulaOtherTemplate>()
                                if((data.other) != null){
                                    for(data1 in (data.other) ?: ArrayList()){
                                        val otherTemp = DrugFormulaOtherTemplate()
                                        otherTemp.drugFormulaName = data1.drugFormulaName
                                        otherTemp.medicineRate = data1.medicineRate
                                        otherTemp.medicineUnitId = data1.medicineUnitId
                                        otherTemp.medicineUnitName = data1.medicineUnitName
                                        otherTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        otherTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        otherTemp.imagePath = data1.imagePath
                                        otherTemp.imageUrl = data1.imageUrl
                                        pullYoungLeavesTemp.other!!.add(otherTemp)
                                    }
                                }

                                getModelPullYoungLeavesList().add(pullYoungLeavesTemp)
                            }
                        }
                        if((modelP1.leaves2?.maintainLeaves) != null){
                            for(data in (modelP1.leaves2?.maintainLeaves) ?: ArrayList()){
                                val maintainLeavesTemp = MaintainLeavesTemplate()
                                maintainLeavesTemp.startDt = data.startDt
                                maintainLeavesTemp.endDt = data.endDt
                                maintainLeavesTemp.waterVolume = data.waterVolume
                                maintainLeavesTemp.suggestion = data.suggestion
                                maintainLeavesTemp.imagePath = data.imagePath
                                maintainLeavesTemp.imageUrl = data.imageUrl
                                maintainLeavesTemp.leafStyleId = data.leafStyleId
                                maintainLeavesTemp.leafStyleName = data.leafStyleName
                                maintainLeavesTemp.hormone = ArrayList<DrugFormulaTemplate>()
                                if((data.hormone) != null){
                                    for(data1 in (data.hormone) ?: ArrayList()){
                                        val hormoneTemp = DrugFormulaTemplate()
                                        hormoneTemp.drugFormulaId = data1.drugFormulaId
                                        hormoneTemp.drugFormulaName = data1.drugFormulaName
                                        hormoneTemp.medicineRate = data1.medicineRate
                                        hormoneTemp.medicineUnitId = data1.medicineUnitId
                                        hormoneTemp.medicineUnitName = data1.medicineUnitName
                                        hormoneTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        hormoneTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        maintainLeavesTemp.hormone?.add(hormoneTemp)
                                    }
                                }

                                maintainLeavesTemp.insecticide = ArrayList<DrugFormulaTemplate>()
                                if((data.insecticide) != null){
                                    for(data1 in (data.insecticide) ?: ArrayList()){
                                        val insecticideTemp = DrugFormulaTemplate()
                                        insecticideTemp.drugFormulaId = data1.drugFormulaId
                                        insecticideTemp.drugFormulaName = data1.drugFormulaName
                                        insecticideTemp.medicineRate = data1.medicineRate
                                        insecticideTemp.medicineUnitId = data1.medicineUnitId
                                        insecticideTemp.medicineUnitName = data1.medicineUnitName
                                        insecticideTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        insecticideTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        maintainLeavesTemp.insecticide?.add(insecticideTemp)
                                    }
                                }

                                maintainLeavesTemp.herbicide = ArrayList<DrugFormulaTemplate>()
                                if((data.herbicide) != null){
                                    for(data1 in (data.herbicide) ?: ArrayList()){
                                        val herbicideTemp = DrugFormulaTemplate()
                                        herbicideTemp.drugFormulaId = data1.drugFormulaId
                                        herbicideTemp.drugFormulaName = data1.drugFormulaName
                                        herbicideTemp.medicineRate = data1.medicineRate
                                        herbicideTemp.medicineUnitId = data1.medicineUnitId
                                        herbicideTemp.medicineUnitName = data1.medicineUnitName
                                        herbicideTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        herbicideTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        maintainLeavesTemp.herbicide?.add(herbicideTemp)
                                    }
                                }

                                maintainLeavesTemp.disease = ArrayList<DrugFormulaTemplate>()
                                if((data.disease) != null){
                                    for(data1 in (data.disease) ?: ArrayList()){
                                        val diseaseTemp = DrugFormulaTemplate()
                                        diseaseTemp.drugFormulaId = data1.drugFormulaId
                                        diseaseTemp.drugFormulaName = data1.drugFormulaName
                                        diseaseTemp.medicineRate = data1.medicineRate
                                        diseaseTemp.medicineUnitId = data1.medicineUnitId
                                        diseaseTemp.medicineUnitName = data1.medicineUnitName
                                        diseaseTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        diseaseTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        maintainLeavesTemp.disease?.add(diseaseTemp)
                                    }
                                }

                                maintainLeavesTemp.other = ArrayList<DrugFormulaOtherTemplate>()
                                if((data.other) != null){
                                    for(data1 in (data.other) ?: ArrayList()){
                                        val otherTemp = DrugFormulaOtherTemplate()
                                        otherTemp.drugFormulaName = data1.drugFormulaName
                                        otherTemp.medicineRate = data1.medicineRate
                                        otherTemp.medicineUnitId = data1.medicineUnitId
                                        otherTemp.medicineUnitName = data1.medicineUnitName
                                        otherTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        otherTemp.medicineDivUnitName = data1.medicineDivUnitName
                                        otherTemp.imagePath = data1.imagePath
                                        otherTemp.imageUrl = data1.imageUrl
                                        maintainLeavesTemp.other!!.add(otherTemp)
                                    }
                                }

                                getModelMaintainLeavesList().add(maintainLeavesTemp)
                            }
                        }

                        // Adapters are bound only after every list is filled, so each one sees the
                        // complete data in a single pass. On the no-leaves2 and no-document paths
                        // these calls never run.
                        setAdapTrim()
                        setAdapMow()
                        setAdapInjectTreeWash()
                        setAdapInjectionWeed()
                        setAdapTemplatePullYoungLeaves1()
                        setAdapTemplateMaintainLeaves1()
                    }
                }else{
                    // No record exists for this year yet. A new model is made with the current
                    // device time as creDt, so a later save creates the record, and the
                    // newest-first query then picks it up. checkUserPermission is not called on
                    // this path.
                    modelP1 = InputPeriod1Main.ModelP1()
                    // Device clock time, not server time. A phone with a wrong clock gets a creDt
                    // that orders incorrectly against other records.
                    modelP1.creDt = Timestamp(Date())
                }
            }
        })
    }
}
