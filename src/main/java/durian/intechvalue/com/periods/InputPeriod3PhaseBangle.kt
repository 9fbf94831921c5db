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
import durian.intechvalue.com.periods.InputPeriod3Main.ModelP3
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File
import java.util.Date

class InputPeriod3PhaseBangle : BaseActivity() {

    /**
     * Built non-null here, so the userProfile!! in onCreate holds unless something else sets it to
     * null first.
     */
    var userProfile:AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    private lateinit var imageFile: File
    private lateinit var folderRef: StorageReference
    private lateinit var storageRef: StorageReference
    private var mUploadTask: UploadTask? = null
    private var imageSize: Int = 0
    private var imageSent: Int = 0
    lateinit var imageIV: ImageView

    var createBy = ""
    var productionYearId: String = ""
    var productionYearName: String = ""
    var keyRef:String = ""
    var landNo: String = ""
    /**
     * Name of the subcollection under each area document that holds the period records.
     */
    val period:String = "periods3"
    var area:Double = 0.0

    var modelP3: ModelP3 = ModelP3()
    private lateinit var basicData: BasicData

    var isUpdate :Boolean = false

    // Drug list
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = arrayListOf()

    // Activity template lists
    var modelTrimList: ArrayList<TrimTemplate> = arrayListOf()
    var modelMowList: ArrayList<MowTemplate> = arrayListOf()
    var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = arrayListOf()
    var modelInjectionCuringFlowersList: ArrayList<InjectionCuringFlowersTemplate> = arrayListOf()

    private var period3: Period3? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_phase_bangle)
        // These extras are required: the !! throws when the activity is started without
        // productionYearId, productionYearName, keyRef or landNo, and keyRef later names the
        // Firestore document that is read.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        // A missing area extra reads as 0.0 rather than failing.
        area = intent.getDoubleExtra("area",0.0)
        // Clears the shared image holder so an image picked on an earlier screen is not carried
        // into this one.
        DataImage = null
        // The permission has to be set before the data loads, because getPeriod_2 calls
        // checkUserPermission once its result arrives.
        userProfile!!.permission = getConfigPermission()
        database()
        setWidget()
        setEvent()
        getUserProfile_2()
        getMasterFirebase()
        // The Firestore query runs asynchronously, so the lists and adapters are filled some time
        // after onCreate has returned and the widgets set up earlier first show empty.
        getPeriod_2()
    }

    // Loads the latest period record of this production year and fills the template lists
    private fun getPeriod_2() {
        val db = FirebaseFirestore.getInstance()
        // Reads only the newest record of this production year: the query filters on
        // productionYearId, sorts on creDt descending and keeps one document. If several period
        // records exist for the year, older ones are never loaded here.
        db.collection("inst1/tx/areas").document(keyRef).collection(period)
            .whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)
            .get()
            .addOnSuccessListener { document ->
                if (document.size() > 0) {
                    // With limit(1) this loop runs at most once, so modelP3 ends up holding that
                    // single record and the lists below are filled once per load.
                    for (res in document) {
                        modelP3 = res.toObject(ModelP3::class.java)

                        // A record that exists but has no phaseBangle section counts as not yet
                        // filled in. The early return skips both the list copying and the adapter
                        // setup below, so the lists stay empty and no adapter is attached on this
                        // path.
                        if (modelP3.phaseBangle == null) {
                            checkUserPermission(false)
                            return@addOnSuccessListener
                        }else {
                            // Passing true only when a phaseBangle section already exists, so the
                            // permission check can tell an existing entry from a new one.
                            checkUserPermission(true)
                            // Each stored item is copied field by field into a new template
                            // object, so edits to the template lists do not write back into
                            // modelP3.phaseBangle until it is rebuilt from them.
                            modelP3.phaseBangle?.trim?.forEach {
                                val tmp = TrimTemplate()
                                tmp.startDt = it.startDt
                                tmp.endDt = it.endDt
                                tmp.numberTrees = it.numberTrees
                                tmp.suggestion = it.suggestion
                                tmp.imagePath = it.imagePath
                                tmp.imageUrl = it.imageUrl

                                // The lists are appended to and never cleared here, so running
                                // this load twice in the same activity would duplicate every
                                // entry.
                                modelTrimList.add(tmp)
                            }

                            modelP3.phaseBangle?.mow?.forEach {
                                val tmp = MowTemplate()
                                tmp.startDt = it.startDt
                                tmp.endDt = it.endDt
                                tmp.suggestion = it.suggestion
                                tmp.imagePath = it.imagePath
                                tmp.imageUrl = it.imageUrl

                                modelMowList.add(tmp)
                            }

                            modelP3.phaseBangle?.injectionWeed?.forEach {
                                val tmp = InjectionWeedTemplate()
                                tmp.startDt = it.startDt
                                tmp.endDt = it.endDt
                                tmp.waterVolume = it.waterVolume
                                tmp.suggestion = it.suggestion
                                tmp.imagePath = it.imagePath
                                tmp.imageUrl = it.imageUrl

                                // Each drug list is set to an empty list before the null-safe
                                // loop, so a record whose list is null still yields an empty list
                                // rather than null, and the tmp.hormone!! below cannot fail.
                                tmp.hormone  = arrayListOf()
                                it.hormone?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.hormone!!.add(tmp1)
                                }

                                tmp.insecticide  = arrayListOf()
                                it.insecticide?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.insecticide!!.add(tmp1)
                                }


                                // Herbicide is copied only for injectionWeed items. The
                                // injectionCuringFlowers copy below has no herbicide step, so that
                                // list is not carried over for those items.
                                tmp.herbicide  = arrayListOf()
                                it.herbicide?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.herbicide!!.add(tmp1)
                                }


                                tmp.disease  = arrayListOf()
                                it.disease?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.disease!!.add(tmp1)
                                }


                                tmp.other  = arrayListOf()
                                it.other?.forEach {
                                    // Items in the "other" lists have no drugFormulaId and carry
                                    // their own image path and url, unlike the DrugFormulaTemplate
                                    // lists.
                                    val tmp1 =  DrugFormulaOtherTemplate()
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName
                                    tmp1.imagePath = it.imagePath
                                    tmp1.imageUrl = it.imageUrl

                                    tmp.other!!.add(tmp1)
                                }


                                modelInjectionWeedList.add(tmp)
                            }

                            modelP3.phaseBangle?.injectionCuringFlowers?.forEach {
                                val tmp = InjectionCuringFlowersTemplate()
                                tmp.startDt = it.startDt
                                tmp.endDt = it.endDt
                                tmp.waterVolume = it.waterVolume
                                tmp.suggestion = it.suggestion
                                tmp.imagePath = it.imagePath
                                tmp.imageUrl = it.imageUrl
                                // The leaf and flower style ids and names exist only on
                                // injectionCuringFlowers items and are copied with the other
                                // fields.
                                tmp.leafStyleId = it.leafStyleId
                                tmp.leafStyleName = it.leafStyleName
                                tmp.flowerStyleId = it.flowerStyleId
                                tmp.flowerStyleName = it.flowerStyleName

                                tmp.hormone  = arrayListOf()
                                it.hormone?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.hormone!!.add(tmp1)
                                }

                                tmp.insecticide  = arrayListOf()
                                it.insecticide?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.insecticide!!.add(tmp1)
                                }

                                tmp.disease  = arrayListOf()
                                it.disease?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.disease!!.add(tmp1)
                                }

                                tmp.other  = arrayListOf()
                                it.other?.forEach {
                                    val tmp1 =  DrugFormulaOtherTemplate()
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName
                                    tmp1.imagePath = it.imagePath
                                    tmp1.imageUrl = it.imageUrl

                                    tmp.other!!.add(tmp1)
                                }

                                modelInjectionCuringFlowersList.add(tmp)
                            }
                        }

                        // The adapters are bound only after all four lists are filled, so each
                        // list shows the full loaded record. They sit inside the loop, which runs
                        // once at most, so they are set a single time per load.
                        setAdapTrim()
                        setAdapMow()
                        setAdapInjectionWeed()
                        setAdapTemplateInjectionCuringFlowers()

                    }
                }else {
                    // When no record exists for this production year, a fresh model is started
                    // with creDt set to now. No adapter is set on this path, so the lists shown
                    // stay empty.
                    modelP3  = ModelP3()
                    modelP3.creDt = Timestamp(Date())
                }
            }
    }

}
