package durian.intechvalue.com.periods

import android.os.Bundle
import android.widget.ImageView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File
import java.util.ArrayList
import java.util.Date

class InputPeriod3PhaseSpawnSpike : BaseActivity() {

    /**
     * The subcollection name under each area document that holds period 3 records; getPeriod reads
     * from it.
     */
    val period = "periods3"

    private var period3: Period3? = null

    private var basicData: BasicData? = null
    var productionYearId: String = ""
    var productionYearName: String = ""
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var keyRef: String = ""
    var landNo: String = ""
    var area: Double = 0.0

    private var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()

    var modelTrimList: ArrayList<TrimTemplate> = ArrayList()
    var modelMowList: ArrayList<MowTemplate> = ArrayList()
    var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = ArrayList()
    var modelInjectionStretchFlowersList: ArrayList<InjectionStretchFlowersTemplate> = ArrayList()

    var isUpdate = false

    var createBy: String = ""
    lateinit var imageIV: ImageView
    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    private var imageFile: File? = null
    private var mUploadTask: UploadTask? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    private var imageSent: Int = 0
    private var imageSize: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_phase_spawn_spike)

        val i = intent
        // Each of these extras must be supplied by the launching screen; a missing one throws a
        // NullPointerException here and stops the activity.
        productionYearId = i.getStringExtra("productionYearId")!!
        productionYearName = i.getStringExtra("productionYearName")!!
        keyRef = i.getStringExtra("keyRef")!!
        landNo = i.getStringExtra("landNo")!!
        // A missing area falls back to 0.0 instead of failing like the string extras.
        area = i.getDoubleExtra("area", 0.00)
        // Clears any image left in the inherited holder so an earlier screen's picture is not
        // treated as this screen's.
        DataImage = null

        // The permission is set on the profile before getUserProfile runs, so anything that
        // profile load does later sees the configured permission.
        userProfile!!.permission = configPermission

        // Widgets must exist before events are bound, and both before getPeriod, because
        // getPeriod's success callback fills lists and attaches adapters to those widgets.
        database()
        setWidget()
        setEvent()
        getUserProfile()
        getMasterFirebase()

        // Runs last so the views and master data requests are already in place when the
        // asynchronous result arrives.
        getPeriod()
    }

    /**
     * Starts as an empty model and is replaced by the record fetched in getPeriod, or by a fresh
     * one stamped with the current time when none exists.
     */
    var modelP3 = InputPeriod3Main.ModelP3()

    // Loads the latest period 3 record of the production year and copies its phase data into the template lists
    private fun getPeriod() {
        val fbFireStore = FirebaseFirestore.getInstance()
        val ref = fbFireStore.collection("inst1/tx/areas")
                .document(keyRef).collection(period)
        // Only the newest record of this production year is read: the equality filter plus
        // descending creDt order and limit(1). Firestore needs a composite index on
        // productionYearId and creDt for this query.
        ref.whereEqualTo("productionYearId", productionYearId)
                .orderBy("creDt", Query.Direction.DESCENDING).limit(1).get()
                .addOnSuccessListener { queryDocumentSnapshots ->
                    if (queryDocumentSnapshots.size() > 0) {
                        // Because of limit(1) this loop body runs at most once.
                        for (documentSnapshot in queryDocumentSnapshots) {
                            modelP3 = documentSnapshot.toObject(InputPeriod3Main.ModelP3::class.java)

                            // A record without spawn-spike data leaves every list empty and
                            // attaches no adapters; only the permission check runs before the
                            // listener returns.
                            if (modelP3.phaseSpawnSpike == null) {
                                checkUserPermission(false)
                                return@addOnSuccessListener
                            } else {
                                // The permission check runs before the lists are filled, so it
                                // sees the record but not yet the copied templates.
                                checkUserPermission(true)
                            }

                            // Each entry is copied into a new template object, so adding or
                            // removing items in modelTrimList does not change the list inside
                            // modelP3.
                            modelP3.phaseSpawnSpike?.trim?.forEach {
                                val trimModel = TrimTemplate()
                                trimModel.startDt = it.startDt
                                trimModel.endDt = it.endDt
                                trimModel.numberTrees = it.numberTrees
                                trimModel.suggestion = it.suggestion
                                trimModel.imagePath = it.imagePath
                                trimModel.imageUrl = it.imageUrl

                                // These lists are appended to and never cleared here, so getPeriod
                                // expects them empty; calling it a second time would duplicate
                                // every entry.
                                modelTrimList.add(trimModel)
                            }

                            modelP3.phaseSpawnSpike?.mow?.forEach {
                                val mowModel = MowTemplate()
                                mowModel.startDt = it.startDt
                                mowModel.endDt = it.endDt
                                mowModel.suggestion = it.suggestion
                                mowModel.imagePath = it.imagePath
                                mowModel.imageUrl = it.imageUrl

                                modelMowList.add(mowModel)
                            }

                            // The run blocks only scope the lambdas of each phase; they do not
                            // change control flow.
                            run {
                                modelP3.phaseSpawnSpike?.injectionWeed?.forEach {
                                    val injectionModel = InjectionWeedTemplate()
                                    injectionModel.startDt = it.startDt
                                    injectionModel.endDt = it.endDt
                                    injectionModel.waterVolume = it.waterVolume
                                    injectionModel.suggestion = it.suggestion
                                    injectionModel.imagePath = it.imagePath
                                    injectionModel.imageUrl = it.imageUrl

                                    // Each formula list is assigned an empty list before copying,
                                    // so a null group in the stored record ends up as an empty
                                    // list, not null.
                                    injectionModel.hormone = ArrayList()
                                    it.hormone?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.hormone.add(drugFormulaModel)
                                    }

                                    injectionModel.insecticide = ArrayList()
                                    it.insecticide?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.insecticide.add(drugFormulaModel)
                                    }

                                    injectionModel.herbicide = ArrayList()
                                    it.herbicide?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.herbicide.add(drugFormulaModel)
                                    }

                                    injectionModel.disease = ArrayList()
                                    it.disease?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.disease.add(drugFormulaModel)
                                    }

                                    // Other formulas use a separate template that carries image
                                    // fields and no drugFormulaId.
                                    injectionModel.other = ArrayList()
                                    it.other?.forEach {otherFormula ->
                                        val drugFormulaModel = DrugFormulaOtherTemplate()
                                        drugFormulaModel.drugFormulaName = otherFormula.drugFormulaName
                                        drugFormulaModel.medicineRate = otherFormula.medicineRate
                                        drugFormulaModel.medicineUnitId = otherFormula.medicineUnitId
                                        drugFormulaModel.medicineUnitName = otherFormula.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = otherFormula.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = otherFormula.medicineDivUnitName
                                        drugFormulaModel.imagePath = otherFormula.imagePath
                                        drugFormulaModel.imageUrl = otherFormula.imageUrl
                                        // other is nullable on the template, but it was assigned a
                                        // new list just above, so the non-null assertion holds
                                        // here.
                                        injectionModel.other!!.add(drugFormulaModel)
                                    }

                                    // The injection is added only after all of its formula groups
                                    // are filled, so the list never holds a partly copied entry.
                                    modelInjectionWeedList.add(injectionModel)
                                }
                            }

                            run {
                                // Stretch-flower injections also carry leaf and flower style
                                // fields; their formula groups are copied the same way as for weed
                                // injections.
                                modelP3.phaseSpawnSpike?.injectionStretchFlowers?.forEach {
                                    val injectionModel = InjectionStretchFlowersTemplate()
                                    injectionModel.startDt = it.startDt
                                    injectionModel.endDt = it.endDt
                                    injectionModel.waterVolume = it.waterVolume
                                    injectionModel.suggestion = it.suggestion
                                    injectionModel.imagePath = it.imagePath
                                    injectionModel.imageUrl = it.imageUrl
                                    injectionModel.leafStyleId = it.leafStyleId
                                    injectionModel.leafStyleName = it.leafStyleName
                                    injectionModel.flowerStyleId = it.flowerStyleId
                                    injectionModel.flowerStyleName = it.flowerStyleName

                                    // Only the hormone, insecticide, disease and other groups are
                                    // copied for this phase.
                                    injectionModel.hormone = ArrayList()
                                    it.hormone?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.hormone.add(drugFormulaModel)
                                    }

                                    injectionModel.insecticide = ArrayList()
                                    it.insecticide?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.insecticide.add(drugFormulaModel)
                                    }

                                    injectionModel.disease = ArrayList()
                                    it.disease?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.disease.add(drugFormulaModel)
                                    }

                                    injectionModel.other = ArrayList()
                                    it.other?.forEach {otherFormula ->
                                        val drugFormulaModel = DrugFormulaOtherTemplate()
                                        drugFormulaModel.drugFormulaName = otherFormula.drugFormulaName
                                        drugFormulaModel.medicineRate = otherFormula.medicineRate
                                        drugFormulaModel.medicineUnitId = otherFormula.medicineUnitId
                                        drugFormulaModel.medicineUnitName = otherFormula.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = otherFormula.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = otherFormula.medicineDivUnitName
                                        drugFormulaModel.imagePath = otherFormula.imagePath
                                        drugFormulaModel.imageUrl = otherFormula.imageUrl
                                        // Same as above: other was just assigned, so it is not
                                        // null.
                                        injectionModel.other!!.add(drugFormulaModel)
                                    }

                                    modelInjectionStretchFlowersList.add(injectionModel)
                                }
                            }

                            // set adapter
                            setAdapTrim()
                            // Adapters are attached only after all four lists are filled, so each
                            // adapter starts with the complete data of the record.
                            setAdapMow()
                            setAdapInjectionWeed()
                            setAdapTemplateInjectionStretchFlowers()
                        }

                    } else {
                        // With no record for this production year a new model is created and
                        // stamped with the current time as creDt; no adapters are attached and no
                        // permission check runs on this path.
                        modelP3 = InputPeriod3Main.ModelP3()
                        modelP3.creDt = Timestamp(Date())
                    }

                }
    }
}
