package durian.intechvalue.com.periods

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import kotlinx.android.synthetic.main.activity_input_chance_2_injection.*
import java.io.File
import java.util.ArrayList
import java.util.Date

class InputPeriod2InjectionSubstance : BaseActivity() {

    private fun getPeriod() {
        val db = FirebaseFirestore.getInstance()
        // Each land record keeps its own "periods2" subcollection; keyRef comes from the launching
        // intent, so an empty or stale key reads the wrong record rather than failing.
        val collectionRef = db.collection("inst1/tx/areas").document(keyRef).collection("periods2")
        // Only the newest period record for the chosen production year is read: ordering by creDt
        // descending with limit 1 means older saves for the same year are never shown here.
        collectionRef.whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING).limit(1).get()
            .addOnSuccessListener { //this method is called when databasing read operation is successful
                    querySnapshot ->
                if (querySnapshot.size() > 0) {
                    // The loop runs at most once because of limit(1); the return below leaves the
                    // listener, not just the loop.
                    for (doc in querySnapshot) {
                        modelP2 = doc.toObject(InputPeriod2Main.ModelP2::class.java)

                        // A period document without injection data is treated as new input, so the
                        // save area depends on the create permission instead of the update
                        // permission.
                        if(modelP2.injectionSubstance==null){
                            checkUserPermission(false)
                            return@addOnSuccessListener
                        }
                        checkUserPermission(true)
                        // The non-null assertion throws if injectionSubstance exists but
                        // isInjection was stored as null.
                        if(modelP2.injectionSubstance?.isInjection!!){
                            (isInjectionRG.getChildAt(0) as RadioButton).isChecked = true
                        }else{
                            (isInjectionRG.getChildAt(1) as RadioButton).isChecked = true
                        }


                        modelP2.injectionSubstance?.also{
                            // Each stored entry is copied field by field into a template object; a
                            // field added to the template but not listed here stays at its default
                            // after loading.
                            it.injectionSubstanceGeneral?.forEach {
                                val modelIn = InjectionSubstanceGeneralTemplate().also{ model ->

                                    model.medicineRate = it.medicineRate
                                    model.medicineUnitId = it.medicineUnitId
                                    model.medicineUnitName = it.medicineUnitName
                                    model.medicineDivUnitId = it.medicineDivUnitId
                                    model.medicineDivUnitName = it.medicineDivUnitName
                                    model.substanceMoreName = it.substanceMoreName
                                    model.medicineRateMore = it.medicineRateMore
                                    model.medicineUnitMoreId = it.medicineUnitMoreId
                                    model.medicineUnitMoreName = it.medicineUnitMoreName
                                    model.medicineDivUnitMoreId = it.medicineDivUnitMoreId
                                    model.medicineDivUnitMoreName = it.medicineDivUnitMoreName
                                    model.drugFormulaMoreImageUrl = it.drugFormulaMoreImageUrl
                                    model.drugFormulaMoreImagePath = it.drugFormulaMoreImagePath
                                    model.startDt = it.startDt
                                    model.endDt = it.endDt

                                    model.substanceGeneralId = it.substanceGeneralId
                                    model.substanceGeneralName = it.substanceGeneralName
                                    model.waterVolume = it.waterVolume
                                    model.numberTrees = it.numberTrees
                                    model.suggestion = it.suggestion
                                    model.imagePath = it.imagePath
                                    model.imageUrl = it.imageUrl

                                }
                                // These lists are appended to, not replaced, so calling getPeriod
                                // twice in the same activity would show every entry twice.
                                modelInjectionSubstanceGeneralList.add(modelIn)
                            }


                            it.injectionSubstanceCatchLeaves?.forEach {
                                val modelIn = InjectionSubstanceCatchLeavesTemplate().also { model ->

                                    model.medicineRate = it.medicineRate
                                    model.medicineUnitId = it.medicineUnitId
                                    model.medicineUnitName = it.medicineUnitName
                                    model.medicineDivUnitId = it.medicineDivUnitId
                                    model.medicineDivUnitName = it.medicineDivUnitName
                                    model.substanceMoreName = it.substanceMoreName
                                    model.medicineRateMore = it.medicineRateMore
                                    model.medicineUnitMoreId = it.medicineUnitMoreId
                                    model.medicineUnitMoreName = it.medicineUnitMoreName
                                    model.medicineDivUnitMoreId = it.medicineDivUnitMoreId
                                    model.medicineDivUnitMoreName = it.medicineDivUnitMoreName
                                    model.drugFormulaMoreImageUrl = it.drugFormulaMoreImageUrl
                                    model.drugFormulaMoreImagePath = it.drugFormulaMoreImagePath
                                    model.startDt = it.startDt
                                    model.endDt = it.endDt

                                    model.substanceCatchLeavesId = it.substanceCatchLeavesId
                                    model.substanceCatchLeavesName = it.substanceCatchLeavesName
                                    model.waterVolume = it.waterVolume
                                    model.numberTrees = it.numberTrees
                                    model.suggestion = it.suggestion
                                    model.imagePath = it.imagePath
                                    model.imageUrl = it.imageUrl

                                }

                                modelInjectionSubstanceCatchLeavesList.add(modelIn)
                            }

                            // The three drug drafts are reset before filling, unlike the two
                            // substance lists above.
                            mHormoneDraft = arrayListOf()
                            it.hormone?.forEach {
                                val modelIn = DrugFormulaTemplate().also {tag ->
                                    tag.drugFormulaId = it.drugFormulaId
                                    tag.drugFormulaName = it.drugFormulaName
                                    tag.medicineRate = it.medicineRate
                                    tag.medicineUnitId = it.medicineUnitId
                                    tag.medicineUnitName = it.medicineUnitName
                                    tag.medicineDivUnitId = it.medicineDivUnitId
                                    tag.medicineDivUnitName = it.medicineDivUnitName
                                }
                                mHormoneDraft.add(modelIn)
                            }

                            mInsecticideDraft = arrayListOf()
                            it.insecticide?.forEach {
                                val modelIn = DrugFormulaTemplate().also {tag ->
                                    tag.drugFormulaId = it.drugFormulaId
                                    tag.drugFormulaName = it.drugFormulaName
                                    tag.medicineRate = it.medicineRate
                                    tag.medicineUnitId = it.medicineUnitId
                                    tag.medicineUnitName = it.medicineUnitName
                                    tag.medicineDivUnitId = it.medicineDivUnitId
                                    tag.medicineDivUnitName = it.medicineDivUnitName
                                }
                                mInsecticideDraft.add(modelIn)
                            }

                            mFungicideDraft = arrayListOf()
                            it.fungicide?.forEach {
                                val modelIn = DrugFormulaTemplate().also { tag ->
                                    tag.drugFormulaId = it.drugFormulaId
                                    tag.drugFormulaName = it.drugFormulaName
                                    tag.medicineRate = it.medicineRate
                                    tag.medicineUnitId = it.medicineUnitId
                                    tag.medicineUnitName = it.medicineUnitName
                                    tag.medicineDivUnitId = it.medicineDivUnitId
                                    tag.medicineDivUnitName = it.medicineDivUnitName
                                }
                                mFungicideDraft.add(modelIn)
                            }



                            // Adapters are set only after every list is filled, so each one sees
                            // the complete loaded data.
                            setAdapSubstanceGeneral()
                            setAdapSubstanceCatchLeaves()
                            setAdapHormoneSubstance()
                            setAdapInsecticideSubstance()
                            setAdapFungicideSubstance()
                        }
                    }

                } else {
                    // No record for this year yet: start a blank model stamped with the current
                    // time so a later save has a creation date.
                    modelP2 = InputPeriod2Main.ModelP2()
                    modelP2.creDt = Timestamp(Date())
                }

            }

    }
    /**
     * isOld selects which permission applies. When update is denied for an existing record, the
     * create permission still shows the save area, and the area is never hidden here, only made
     * visible.
     */
    private fun checkUserPermission(isOld: Boolean){
        // userProfile is asserted non-null; it starts as an empty profile and is only replaced
        // once the profile query returns.
        if(isOld && userProfile!!.permission.canDataUpdate){
            saveLL.visibility = View.VISIBLE
        }else if(userProfile!!.permission.canDataCreate) {
            saveLL.visibility = View.VISIBLE
        }
    }

    private fun loadUserProfile(){
        val data = getFunctionAccessLog().getdataModel()
        val db = FirebaseFirestore.getInstance()
        val collectionRef = db.collection("inst1/users/userProfile")
        // The profile is found by username, not by document id; if no document matches,
        // userProfile keeps its previous value.
        collectionRef.whereEqualTo("username",data!!.userName).limit(1).get()
            .addOnSuccessListener {
                for (document in it.documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    // The Firestore document id is kept as keyRef on the profile, because toObject
                    // does not fill it in.
                    userProfile?.keyRef = document.id
                }
                // Master data is loaded again here, after the profile is known, in addition to the
                // call in onCreate.
                getMasterFirebase()
                // Shows the save area on create permission alone, independent of whether getPeriod
                // has found an existing record yet; the two listeners can finish in either order.
                if(userProfile!!.permission.canDataCreate) {
                    saveLL.visibility = View.VISIBLE
                }
            }


    }



    var productionYearId: String = ""
    var productionYearName: String = ""

    var keyRef: String = ""

    var landNo: String = ""
    var area: Double = 0.0
    var durianTypeNumber: Int = 0
    var modelP2: InputPeriod2Main.ModelP2 = InputPeriod2Main.ModelP2()

    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mFungicideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()


    var modelInjectionSubstanceGeneralList: ArrayList<InjectionSubstanceGeneralTemplate> = arrayListOf()
    var modelInjectionSubstanceCatchLeavesList: ArrayList<InjectionSubstanceCatchLeavesTemplate> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_2_injection)
        //อ่านค่าจาก intnet
        val intent = intent

        // These extras are required: a missing one throws at the non-null assertion and closes the
        // screen during creation.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        // Area and durianTypeNumber fall back to 0 when the extra is absent.
        area = intent.getDoubleExtra("area", 0.0)
        durianTypeNumber = intent.getIntExtra("durianTypeNumber", 0)

        // DataImage is cleared so an image picked on an earlier screen is not carried into this
        // one.
        DataImage = null
        // Permissions start from the local configPermission until the profile query replaces the
        // whole profile.
        userProfile!!.permission = configPermission

        // The order matters: widgets must be bound before events are attached, and both must exist
        // before the asynchronous loads write into views.
        database()
        setWidget()//หา id
        setEvent()
        loadUserProfile()
        getMasterFirebase()

        // The period read runs in parallel with the profile read, so checkUserPermission can run
        // against the default profile if this query finishes first.
        getPeriod()


    }

    lateinit var dialog: Dialog
    lateinit var imageIV: ImageView
    private lateinit var imageFile: File
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    private var imageSize = 0
    private var imageSent = 0
    private var dataImageMore: ByteArray? = null

    var createBy = ""
    private var storageRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null
    var period2: Period2? = null
    private var folderRef: StorageReference? = null
    var isUpdate: Boolean = false;

    /**
     * Starts as an empty profile rather than null so the permission assignment in onCreate and the
     * checks before the query returns have an object to use.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var basicData: BasicData? = null
    private var isInjection: String = ""

}
