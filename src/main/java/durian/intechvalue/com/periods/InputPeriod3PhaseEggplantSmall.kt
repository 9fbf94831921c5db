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

class InputPeriod3PhaseEggplantSmall : BaseActivity() {

    lateinit var imageIV: ImageView
    private var imageSent: Int = 0
    private var imageSize: Int = 0
    private var folderRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null
    private var storageRef: StorageReference? = null
    private var imageFile: File? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    private var period3: Period3? = null
    private var basicData: BasicData? = null

    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var isUpdate: Boolean = false
    var createBy = ""
    var productionYearId = ""
    var productionYearName = ""
    var keyRef = ""
    var landNo = ""
    var area: Double = 0.0
    val period = "periods3"
    var modelP3 = InputPeriod3Main.ModelP3()
    /**
     * Draft drug lists start empty and are not filled by the loading code here.
     */
    private var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    private var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    private var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    private var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
    var modelTrimList = ArrayList<TrimTemplate>()
    var modelMowList = ArrayList<MowTemplate>()
    var modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()
    var modelInjectionMaintainFlowersList = ArrayList<InjectionMaintainFlowersTemplate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_phase_eggplant_small)

        val bundle = intent
        // Each of these four extras is asserted non-null, so starting this screen without any one
        // of them throws before the layout is filled.
        productionYearId = bundle.getStringExtra("productionYearId")!!
        productionYearName = bundle.getStringExtra("productionYearName")!!
        keyRef = bundle.getStringExtra("keyRef")!!
        landNo = bundle.getStringExtra("landNo")!!
        // A missing "area" extra becomes 0.0 rather than failing.
        area = bundle.getDoubleExtra("area", 0.0)
        // Clears any image kept from an earlier screen before this one starts.
        DataImage = null
        // userProfile starts non-null from its initializer, so this assertion only fails if
        // something has cleared it before onCreate.
        userProfile!!.permission = getConfigPermission()

        // Order matters: widgets and events are set up before the Firestore reads, because the
        // success handler of getPeriod_2 fills the adapters that setWidget and setEvent prepare.
        database()
        setWidget()
        setEvent()
        getUserProfile_2()
        getMasterFirebase()
        // The read is asynchronous; the lists stay empty until the success listener runs, and
        // nothing here handles a failed query.
        getPeriod_2()
    }

    private fun getPeriod_2() {
        val db = FirebaseFirestore.getInstance()
        // Records sit under the area document named by keyRef, in the subcollection named by
        // period, so a different keyRef or period reads a different set of records.
        val collection = db.collection("inst1/tx/areas").document(keyRef).collection(period)
        // latest record of the selected production year
        collection.whereEqualTo("productionYearId", productionYearId).orderBy("creDt", Query.Direction.DESCENDING).limit(1)
            .get().addOnSuccessListener { doc ->
                if (doc.size() > 0) {
                    for (document in doc) {
                        // The query is limited to one document, so this loop runs at most once and
                        // modelP3 ends up as the newest record of the chosen production year.
                        modelP3 = document.toObject(
                            InputPeriod3Main.ModelP3::class.java
                        )
                        // A record with no phaseEggplantSmall section ends the handler here, so
                        // the four lists stay empty and no adapter is set; only
                        // checkUserPermission(false) runs.
                        if (modelP3.phaseEggplantSmall == null) {
                            //not found data = normal user
                            checkUserPermission(false)
                            return@addOnSuccessListener
                        }
                        //found data
                        checkUserPermission(true)
                        // Each trim entry is copied field by field into a new TrimTemplate, so
                        // later edits in the list do not touch the loaded modelP3 object. A null
                        // trim list adds nothing.
                        modelP3.phaseEggplantSmall?.trim?.let { trim ->
                            for (model in trim) {
                                val temp = TrimTemplate()
                                temp.startDt = model.startDt
                                temp.endDt = model.endDt
                                temp.numberTrees = model.numberTrees
                                temp.suggestion = model.suggestion
                                temp.imagePath = model.imagePath
                                temp.imageUrl = model.imageUrl
                                modelTrimList.add(temp)
                            }
                        }
                        // Mow entries are copied the same way; a null mow list leaves modelMowList
                        // empty.
                        modelP3.phaseEggplantSmall?.mow?.let { mow ->
                            for (model in mow) {
                                val temp = MowTemplate()
                                temp.startDt = model.startDt
                                temp.endDt = model.endDt
                                temp.suggestion = model.suggestion
                                temp.imagePath = model.imagePath
                                temp.imageUrl = model.imageUrl
                                modelMowList.add(temp)
                            }
                        }

                        // Each weed injection entry gets five fresh drug lists, so a null source
                        // list becomes an empty list rather than null, and the later !! adds can
                        // never fail.
                        modelP3.phaseEggplantSmall?.injectionWeed?.let { injectionWeed ->
                            for (model in injectionWeed) {
                                val temp = InjectionWeedTemplate()
                                temp.startDt = model.startDt
                                temp.endDt = model.endDt
                                temp.waterVolume = model.waterVolume
                                temp.suggestion = model.suggestion
                                temp.imagePath = model.imagePath
                                temp.imageUrl = model.imageUrl
                                temp.hormone = ArrayList()
                                model.hormone?.let { hormone ->
                                    for (drug in hormone) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        // The non-null assertion holds because temp.hormone was
                                        // set to a new list just above.
                                        temp.hormone!!.add(drugTemp)

                                    }
                                }
                                temp.insecticide = ArrayList()
                                model.insecticide?.let { insecticide ->
                                    for (drug in insecticide) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.insecticide!!.add(drugTemp)

                                    }
                                }
                                temp.herbicide = ArrayList()
                                model.herbicide?.let { herbicide ->
                                    for (drug in herbicide) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.herbicide!!.add(drugTemp)

                                    }
                                }
                                temp.disease = ArrayList()
                                model.disease?.let { disease ->
                                    for (drug in disease) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.disease!!.add(drugTemp)

                                    }
                                }
                                // Entries of the other kind keep their own image path and URL but
                                // have no drugFormulaId, unlike the four formula lists.
                                temp.other = ArrayList()
                                model.other?.let { other ->
                                    for (drug in other) {
                                        val drugTemp = DrugFormulaOtherTemplate()
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        drugTemp.imagePath = drug.imagePath
                                        drugTemp.imageUrl = drug.imageUrl
                                        temp.other!!.add(drugTemp)

                                    }
                                }
                                // The list keeps the order of the stored entries.
                                modelInjectionWeedList.add(temp)
                            }
                        }
                        // Flower maintenance entries also copy the leaf and flower style id and
                        // name; their drug lists are reset to empty lists the same way as above.
                        modelP3.phaseEggplantSmall?.injectionMaintainFlowers?.let { injectionMaintainFlowers ->
                            for (model in injectionMaintainFlowers) {
                                val temp = InjectionMaintainFlowersTemplate()
                                temp.startDt = model.startDt
                                temp.endDt = model.endDt
                                temp.waterVolume = model.waterVolume
                                temp.suggestion = model.suggestion
                                temp.imagePath = model.imagePath
                                temp.imageUrl = model.imageUrl
                                temp.leafStyleId = model.leafStyleId
                                temp.leafStyleName = model.leafStyleName
                                temp.flowerStyleId = model.flowerStyleId
                                temp.flowerStyleName = model.flowerStyleName
                                temp.hormone = ArrayList()
                                model.hormone?.let { hormone ->
                                    for (drug in hormone) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.hormone!!.add(drugTemp)

                                    }
                                }
                                // Unlike weed injection, no herbicide list is copied for flower
                                // maintenance, so any herbicide stored there is not shown.
                                temp.insecticide = ArrayList()
                                model.insecticide?.let { insecticide ->
                                    for (drug in insecticide) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.insecticide!!.add(drugTemp)

                                    }
                                }
                                temp.disease = ArrayList()
                                model.disease?.let { disease ->
                                    for (drug in disease) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.disease!!.add(drugTemp)

                                    }
                                }
                                temp.other = ArrayList()
                                model.other?.let { other ->
                                    for (drug in other) {
                                        val drugTemp = DrugFormulaOtherTemplate()
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        drugTemp.imagePath = drug.imagePath
                                        drugTemp.imageUrl = drug.imageUrl
                                        temp.other!!.add(drugTemp)

                                    }
                                }
                                // The list keeps the order of the stored entries.
                                modelInjectionMaintainFlowersList.add(temp)
                            }
                        }

                        // The adapters are set only after all four lists are filled, and only when
                        // the phase section exists; the early return above skips them.
                        setAdapTrim()
                        setAdapMow()
                        setAdapInjectionWeed()
                        setAdapTemplateInjectionMaintainFlowers()
                    }
                } else {
                    //not found data = new
                    modelP3 = InputPeriod3Main.ModelP3()
                    modelP3.creDt = Timestamp(Date())
                }
            }
    }

}
