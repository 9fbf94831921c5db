package durian.intechvalue.com.periods

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File
import java.util.ArrayList
import java.util.Date

class InputPeriod4MaintainFruit : BaseActivity() {

    var area : Double = 0.0
    var productionYearId : String = ""
    var productionYearName : String = ""
    var createBy : String = ""
    var keyRef : String = ""
    var landNo : String = ""
    private var basicData : BasicData ? = null
    lateinit var imageIV : ImageView
    private var imageSent : Int = 0
    private var imageSize: Int = 0
    var userProfile : AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()


    private var folderRef: StorageReference? = null
    private var storageRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null
    private var imageFile : File ? = null
    var isUpdate  : Boolean = false


    // variable Period4
    var modelP4 : InputPeriod4Main.ModelP4 = InputPeriod4Main.ModelP4()
    /**
     * This is the Firestore subcollection name used by getPeriod_2 for period-4 records.
     */
    val period: String = "periods4"
    var startDt : Timestamp? = null
    var endDt : Timestamp? = null

    private var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()


    var modelMowList : ArrayList<MowTemplate> = ArrayList()
    var modelInjectionWeedList : ArrayList<InjectionWeedTemplate> = ArrayList()
    var modelInjectionStretchFlowersList : ArrayList<InjectionStretchFlowersTemplate> = ArrayList()



    private var period4: Period4? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_4_maintain_fruit)
        val intent: Intent = intent
        // The !! calls throw when an extra is missing. The caller must pass productionYearId,
        // productionYearName, keyRef and landNo.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        // area falls back to 0.0 when the caller does not pass it.
        area = intent.getDoubleExtra("area",0.0)
        DataImage = null
        // userProfile is created non-null at declaration, so the !! here cannot fail on first use.
        userProfile!!.permission = getConfigPermission()

        // database() runs before the loaders below. getPeriod_2 is asynchronous, so the lists are
        // filled only after onCreate has returned.
        database()
        setWidget()
        setEvent()
        getUserProfile_2()
        getMasterFirebase()
        // keyRef and productionYearId must already be read from the intent, because the query uses
        // both.
        getPeriod_2();
    }

    // Loads the latest saved period-4 record of this production year and fills the maintenance lists from it.
    private fun getPeriod_2(){
        val db: FirebaseFirestore = FirebaseFirestore.getInstance()
        // Records sit under the area document named by keyRef, in the subcollection named by
        // period.
        val colRef: CollectionReference = db.collection("inst1/tx/areas").document(keyRef).collection(period)
        // Only the newest document for this production year is read. The filter and the descending
        // creDt order together select the latest record, and limit(1) means the loop runs at most
        // once.
        colRef
            .whereEqualTo("productionYearId",productionYearId)
            .orderBy("creDt",Query.Direction.DESCENDING)
            .limit(1)
            .get()
            .addOnSuccessListener { result ->
                if (result.size() > 0)
                // The if above has no braces, so it governs this whole loop, and the else below
                // belongs to that if. The else branch runs only when the query returns no
                // document.
                for(document in result){
                    modelP4 = document.toObject(InputPeriod4Main.ModelP4::class.java)
                    // A saved record without a maintainFruit section is shown as read-only.
                    // checkUserPermission gets false, and the return skips filling the lists and
                    // binding the adapters, so all three lists stay empty.
                    if (modelP4.maintainFruit == null) {checkUserPermission(false); return@addOnSuccessListener }
                    // From here on a maintainFruit section exists, so checkUserPermission gets
                    // true before the lists are filled.
                    checkUserPermission(true)
                    // Each stored entry is copied field by field into a new template object. The
                    // adapters then work on these copies, not on the objects held by modelP4.
                    // Entries are added to the existing list; the list is not cleared first.
                    modelP4.maintainFruit?.mow?.forEach {
                        val modelLast = MowTemplate()
                        modelLast.startDt = it.startDt
                        modelLast.endDt = it.endDt
                        modelLast.suggestion = it.suggestion
                        modelLast.imagePath = it.imagePath
                        modelLast.imageUrl = it.imageUrl

                        modelMowList.add(modelLast)
                    }

                    modelP4.maintainFruit?.injectionWeed?.forEach { it ->
                        val modelLast = InjectionWeedTemplate()
                        modelLast.startDt = it.startDt
                        modelLast.endDt = it.endDt
                        modelLast.waterVolume = it.waterVolume
                        modelLast.suggestion = it.suggestion
                        modelLast.imagePath = it.imagePath
                        modelLast.imageUrl = it.imageUrl
                        // Each drug list starts empty before copying. An entry whose stored list
                        // is null therefore ends up with an empty list, not null, which is what
                        // the !! calls on other further down rely on.
                        modelLast.hormone = arrayListOf()
                        it.hormone?.forEach {
                            val hormone = DrugFormulaTemplate()
                            hormone.drugFormulaId = it.drugFormulaId
                            hormone.drugFormulaName = it.drugFormulaName
                            hormone.medicineRate = it.medicineRate
                            hormone.medicineUnitId = it.medicineUnitId
                            hormone.medicineUnitName = it.medicineUnitName
                            hormone.medicineDivUnitId = it.medicineDivUnitId
                            hormone.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.hormone?.add(hormone)
                        }
                        modelLast.insecticide = arrayListOf()
                        it.insecticide?.forEach {
                            val insecticide = DrugFormulaTemplate()
                            insecticide.drugFormulaId = it.drugFormulaId
                            insecticide.drugFormulaName = it.drugFormulaName
                            insecticide.medicineRate = it.medicineRate
                            insecticide.medicineUnitId = it.medicineUnitId
                            insecticide.medicineUnitName = it.medicineUnitName
                            insecticide.medicineDivUnitId = it.medicineDivUnitId
                            insecticide.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.insecticide?.add(insecticide)
                        }
                        modelLast.herbicide = arrayListOf()
                        it.herbicide?.forEach {
                            val herbicide = DrugFormulaTemplate()
                            herbicide.drugFormulaId = it.drugFormulaId
                            herbicide.drugFormulaName = it.drugFormulaName
                            herbicide.medicineRate = it.medicineRate
                            herbicide.medicineUnitId = it.medicineUnitId
                            herbicide.medicineUnitName = it.medicineUnitName
                            herbicide.medicineDivUnitId = it.medicineDivUnitId
                            herbicide.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.herbicide?.add(herbicide)
                        }
                        modelLast.disease = arrayListOf()
                        it.disease?.forEach {
                            val disease = DrugFormulaTemplate()
                            disease.drugFormulaId = it.drugFormulaId
                            disease.drugFormulaName = it.drugFormulaName
                            disease.medicineRate = it.medicineRate
                            disease.medicineUnitId = it.medicineUnitId
                            disease.medicineUnitName = it.medicineUnitName
                            disease.medicineDivUnitId = it.medicineDivUnitId
                            disease.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.disease?.add(disease)
                        }
                        modelLast.other = arrayListOf()
                        it.other?.forEach {
                            val other = DrugFormulaOtherTemplate()
                            // Entries in other are copied without a drugFormulaId. They carry
                            // their own image path and URL instead.
                            other.drugFormulaName = it.drugFormulaName
                            other.medicineRate = it.medicineRate
                            other.medicineUnitId = it.medicineUnitId
                            other.medicineUnitName = it.medicineUnitName
                            other.medicineDivUnitId = it.medicineDivUnitId
                            other.medicineDivUnitName = it.medicineDivUnitName
                            other.imagePath = it.imagePath
                            other.imageUrl = it.imageUrl
                            modelLast.other!!.add(other)
                        }

                        modelInjectionWeedList.add(modelLast)
                    }

                    // Entries stored under injectionMaintainFruit are loaded into
                    // InjectionStretchFlowersTemplate objects. Besides the shared fields, this
                    // type also copies the leaf and fruit style ids and names.
                    modelP4.maintainFruit?.injectionMaintainFruit?.forEach {
                        val modelLast = InjectionStretchFlowersTemplate()
                        modelLast.startDt = it.startDt
                        modelLast.endDt = it.endDt
                        modelLast.waterVolume = it.waterVolume
                        modelLast.suggestion = it.suggestion
                        modelLast.imagePath = it.imagePath
                        modelLast.imageUrl = it.imageUrl
                        modelLast.leafStyleId = it.leafStyleId
                        modelLast.leafStyleName = it.leafStyleName
                        modelLast.fruitStyleId = it.fruitStyleId
                        modelLast.fruitStyleName = it.fruitStyleName
                        modelLast.hormone = arrayListOf()
                        it.hormone?.forEach {
                            val hormone = DrugFormulaTemplate()
                            hormone.drugFormulaId = it.drugFormulaId
                            hormone.drugFormulaName = it.drugFormulaName
                            hormone.medicineRate = it.medicineRate
                            hormone.medicineUnitId = it.medicineUnitId
                            hormone.medicineUnitName = it.medicineUnitName
                            hormone.medicineDivUnitId = it.medicineDivUnitId
                            hormone.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.hormone?.add(hormone)
                        }
                        // For this entry type only hormone, insecticide, disease and other are
                        // copied; no herbicide list is copied.
                        modelLast.insecticide = arrayListOf()
                        it.insecticide?.forEach {
                            val insecticide = DrugFormulaTemplate()
                            insecticide.drugFormulaId = it.drugFormulaId
                            insecticide.drugFormulaName = it.drugFormulaName
                            insecticide.medicineRate = it.medicineRate
                            insecticide.medicineUnitId = it.medicineUnitId
                            insecticide.medicineUnitName = it.medicineUnitName
                            insecticide.medicineDivUnitId = it.medicineDivUnitId
                            insecticide.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.insecticide?.add(insecticide)
                        }

                        modelLast.disease = arrayListOf()
                        it.disease?.forEach {
                            val disease = DrugFormulaTemplate()
                            disease.drugFormulaId = it.drugFormulaId
                            disease.drugFormulaName = it.drugFormulaName
                            disease.medicineRate = it.medicineRate
                            disease.medicineUnitId = it.medicineUnitId
                            disease.medicineUnitName = it.medicineUnitName
                            disease.medicineDivUnitId = it.medicineDivUnitId
                            disease.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.disease?.add(disease)
                        }
                        modelLast.other = arrayListOf()
                        it.other?.forEach {
                            val other = DrugFormulaOtherTemplate()
                            other.drugFormulaName = it.drugFormulaName
                            other.medicineRate = it.medicineRate
                            other.medicineUnitId = it.medicineUnitId
                            other.medicineUnitName = it.medicineUnitName
                            other.medicineDivUnitId = it.medicineDivUnitId
                            other.medicineDivUnitName = it.medicineDivUnitName
                            other.imagePath = it.imagePath
                            other.imageUrl = it.imageUrl
                            modelLast.other!!.add(other)
                        }

                        modelInjectionStretchFlowersList.add(modelLast)
                    }

                    // The adapters are bound only after all three lists are filled. This happens
                    // only when a record with a maintainFruit section was found.
                    setAdapMow()
                    setAdapInjectionWeed()
                    setAdapTemplateInjectionStretchFlowers()
                }else{
                    // With no saved record, a fresh model is used, and its creDt is set to the
                    // current time at load.
                    modelP4 = InputPeriod4Main.ModelP4()
                    modelP4.creDt = Timestamp(Date())
                }

            }
    }

}
