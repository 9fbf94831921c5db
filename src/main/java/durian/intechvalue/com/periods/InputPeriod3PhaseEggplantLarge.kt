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

/**
 * Screen for phase three, large-eggplant stage, of one land plot and production year. It loads the
 * latest saved record of that phase and shows its trim, mow and two injection task lists.
 */
class InputPeriod3PhaseEggplantLarge : BaseActivity() {

    /* ค่าจาก intent */
    lateinit var imageIV: ImageView
    private var imageSize: Int = 0
    var imageSent: Int = 0

    /**
     * Its permission field is filled from getConfigPermission() in onCreate.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy = ""
    var productionYearId = ""
    var productionYearName = ""
    var keyRef = ""
    var landNo = ""
    var area = 0.0
    var isUpdate = false

    /* localstorage */
    private var imageFile: File? = null

    /* firebase : database & storage */
    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null

    /* firebase : object มาจาก firebase */
    val period: String = "periods3"
    /**
     * Replaced by the fetched record, or by a new model with creDt set when this production year
     * has none.
     */
    var modelP3: InputPeriod3Main.ModelP3 = InputPeriod3Main.ModelP3()
    private var period3: Period3? = null
    private var basicData: BasicData? = null

    /* the begin day that modify */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    /* ร่างยา/ปุ๋ย */
    private var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()

    /* ---------------------- เฉพาะ phaseEggplantLarge ---------------------- */
    var modelTrimList: ArrayList<TrimTemplate> = ArrayList()
    var modelMowList: ArrayList<MowTemplate> = ArrayList()
    var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = ArrayList()
    var modelInjectionMaintainFlowersList: ArrayList<InjectionMaintainFlowersTemplate> = ArrayList()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_phase_eggplant_large)

        // These four extras are required. If one is missing, onCreate throws before any layout
        // data or Firestore work starts, so callers must always put all four.
        productionYearId = intent.getStringExtra("productionYearId") ?: throw KotlinNullPointerException()
        productionYearName = intent.getStringExtra("productionYearName") ?: throw KotlinNullPointerException()
        keyRef = intent.getStringExtra("keyRef") ?: throw KotlinNullPointerException()
        landNo = intent.getStringExtra("landNo") ?: throw KotlinNullPointerException()
        // A missing area extra reads as 0.0 rather than failing like the string extras above.
        area = intent.getDoubleExtra("area", 0.0)
        // The shared image holder is cleared so an image from an earlier screen is not reused
        // here.
        DataImage = null

        // userProfile starts as a new ModelUserProfile, so the !! holds here unless something sets
        // it to null before onCreate.
        userProfile!!.permission = getConfigPermission()

        database()
        setWidget()
        setEvent()
        getUserProfile_2()
        getMasterFirebase()
        // The period query runs last. Its result arrives asynchronously after onCreate returns, so
        // the lists and adapters are empty until the success listener runs.
        getPeriod_2()
    }



    /* โหลดรายการล่าสุดของปีการผลิตนี้ แล้วคัดลอกลงรายการ template */
    private fun getPeriod_2() {
        // Records live in the periods3 subcollection of the area document named by keyRef under
        // inst1/tx/areas.
        var dbPeriod= FirebaseFirestore.getInstance().collection("inst1/tx/areas")
            .document(keyRef).collection(period)
        // Only the newest record of this production year is read: records are filtered by
        // productionYearId, sorted by creDt newest first and cut to one, so the loop below runs at
        // most once. Firestore needs a composite index on productionYearId and creDt for this
        // query.
        dbPeriod.whereEqualTo("productionYearId", productionYearId).orderBy("creDt", Query.Direction.DESCENDING).limit(1)
            .get()
            .addOnSuccessListener { documents ->
                if (documents.size() > 0) { /* มีข้อมูล */
                    for (document in documents) {
                        modelP3 =  document.toObject(InputPeriod3Main.ModelP3::class.java)

                        // A record without phaseEggplantLarge calls checkUserPermission(false) and
                        // leaves the loop. The four lists stay empty and no adapter is set in that
                        // case.
                        if(modelP3.phaseEggplantLarge == null) {
                            checkUserPermission(false)
                            break
                        }
                        checkUserPermission(true)

                        /* ตัดแต่ง ************************************************************ */
                        modelP3.phaseEggplantLarge?.trim?.forEach {
                            // Each stored row is rebuilt as a new template object field by field,
                            // so later edits to the lists go into these template rows rather than
                            // into modelP3.
                            var row: TrimTemplate = TrimTemplate()
                            row.startDt = it.startDt
                            row.endDt = it.endDt
                            row.numberTrees = it.numberTrees
                            row.suggestion = it.suggestion

                            row.imagePath = it.imagePath
                            row.imageUrl = it.imageUrl
                            modelTrimList.add(row)
                        }



                        /* ตัดหญ้า ************************************************************ */
                        modelP3.phaseEggplantLarge?.mow?.forEach {
                            var row: MowTemplate = MowTemplate()
                            row.startDt = it.startDt
                            row.endDt = it.endDt
                            row.suggestion = it.suggestion

                            row.imagePath = it.imagePath
                            row.imageUrl = it.imageUrl

                            modelMowList.add(row)
                        }

                        /* ฉีดยาบำรูงใบ ************************************************************ */
                        modelP3.phaseEggplantLarge?.injectionWeed?.forEach {
                            var row: InjectionWeedTemplate = InjectionWeedTemplate()
                            row.startDt = it.startDt
                            row.endDt = it.endDt
                            row.waterVolume = it.waterVolume
                            row.suggestion = it.suggestion

                            row.imagePath = it.imagePath
                            row.imageUrl = it.imageUrl

                            // Each nested list gets a new empty list before it is filled, so the
                            // !! below cannot fail. A null source list ends up as an empty list,
                            // not null.
                            row.hormone = arrayListOf()
                            it.hormone?.forEach { h ->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName
                                row.hormone!!.add(subRow)
                            }

                            row.insecticide = arrayListOf()
                            it.insecticide?.forEach { h ->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName
                                row.insecticide!!.add(subRow)
                            }

                            row.herbicide = arrayListOf()
                            it.herbicide?.forEach { h ->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName
                                row.herbicide!!.add(subRow)
                            }

                            row.disease = arrayListOf()
                            it.disease?.forEach { h ->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName
                                row.disease!!.add(subRow)
                            }

                            // "Other" formulas carry no drugFormulaId but keep their own image
                            // path and URL, unlike the four named drug groups.
                            row.other = arrayListOf()
                            it.other?.forEach { h ->
                                var subRow: DrugFormulaOtherTemplate = DrugFormulaOtherTemplate()
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName

                                subRow.imagePath = h.imagePath
                                subRow.imageUrl = h.imageUrl

                                row.other!!.add(subRow)
                            }

                            modelInjectionWeedList.add(row)
                        }

                        /* ฉีดยาบำรุงใบและดอก ************************************************************ */
                        modelP3.phaseEggplantLarge?.injectionMaintainFlowers?.forEach {
                            var row: InjectionMaintainFlowersTemplate = InjectionMaintainFlowersTemplate()
                            row.startDt = it.startDt
                            row.endDt = it.endDt
                            row.waterVolume = it.waterVolume
                            row.suggestion = it.suggestion

                            row.imagePath = it.imagePath
                            row.imageUrl = it.imageUrl

                            // Leaf and flower style are kept as id and name pairs, both copied so
                            // the row can show the name without another lookup.
                            row.leafStyleId = it.leafStyleId
                            row.leafStyleName = it.leafStyleName

                            row.flowerStyleId = it.flowerStyleId
                            row.flowerStyleName = it.flowerStyleName

                            // This phase has no herbicide group, unlike injectionWeed; only
                            // hormone, insecticide, disease and other are copied.
                            row.hormone = arrayListOf()
                            it.hormone?.forEach{ h->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName

                                row.hormone!!.add(subRow)
                            }

                            row.insecticide = arrayListOf()
                            it.insecticide?.forEach{ h->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName

                                row.insecticide!!.add(subRow)
                            }

                            row.disease = arrayListOf()
                            it.disease?.forEach{ h->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName

                                row.disease!!.add(subRow)
                            }

                            row.other = arrayListOf()
                            it.other?.forEach{ h->
                                var subRow: DrugFormulaOtherTemplate = DrugFormulaOtherTemplate()
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName

                                subRow.imagePath = h.imagePath
                                subRow.imageUrl = h.imageUrl

                                row.other!!.add(subRow)
                            }


                            modelInjectionMaintainFlowersList.add(row)
                        }

                        // Adapters are bound only after all four lists are filled from the record.
                        // The lists are appended to and never cleared here, so they hold only this
                        // record's rows while getPeriod_2 runs once per activity.
                        setAdapTrim()
                        setAdapMow()
                        setAdapInjectionWeed()
                        setAdapTemplateInjectionMaintainFlowers()
                    }
                }else{
                    // With no record for this production year, a fresh model is used and creDt is
                    // set to the device's current time. No adapter is set on this path.
                    modelP3 = InputPeriod3Main.ModelP3()
                    modelP3.creDt = Timestamp(java.util.Date())
                }
            }
    }

}
