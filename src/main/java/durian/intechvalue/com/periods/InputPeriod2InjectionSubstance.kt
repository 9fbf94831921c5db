/*
 * Edits the injection-substance part of a period-2 record for one area and production year,
 * reading it from Firestore and writing it back there. onCreate reads the intent extras and wires
 * the widgets. It then fetches the user profile, the period2 and basicData master documents, and
 * the latest period2 record, whose entries fill draft lists shown by five RecyclerViews. Dialogs
 * add general and catch-leaves entries, and drug pickers add hormone, insecticide and fungicide
 * entries, all held in activity fields. Saving validates, uploads new picture bytes to Storage,
 * stores their links in the lists, then builds and writes the document.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_input_chance_2_injection.*


class InputPeriod2InjectionSubstance : BaseActivity() {

    // Reads the newest record in this area's periods2 subcollection for the current production
    // year. It orders by creDt descending and keeps one document. When a record is found, its
    // entries are copied into the activity's draft lists. When none is found, a fresh model
    // stamped with the current time is kept, so write later creates a new document keyed by that
    // time.
    private fun getPeriod() {
        val db = FirebaseFirestore.getInstance()
        val collectionRef = db.collection("inst1/tx/areas").document(keyRef).collection("periods2")
        collectionRef.whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING).limit(1).get()
            .addOnSuccessListener { //this method is called when databasing read operation is successful
                    querySnapshot ->
                if (querySnapshot.size() > 0) {
                    for (doc in querySnapshot) {
                        // toObject maps the document into InputPeriod2Main.ModelP2. The model
                        // keeps its creDt, and write uses that as the document id, so saving
                        // overwrites this same document rather than adding one.
                        modelP2 = doc.toObject(InputPeriod2Main.ModelP2::class.java)

                        // A record with no injection section counts as new for the permission
                        // check. The return leaves every draft list empty and the radio group
                        // unchecked.
                        if(modelP2.injectionSubstance==null){
                            checkUserPermission(false)
                            return@addOnSuccessListener
                        }
                        // With an injection section present, the record counts as existing, so
                        // checkUserPermission can show the save bar on the strength of the update
                        // permission.
                        checkUserPermission(true)
                        // Checking a button fires the listener that setInjection registered in
                        // onCreate, so isInjection and the two substance cards follow the stored
                        // value. The stored isInjection must be non-null here, or the !! throws.
                        if(modelP2.injectionSubstance?.isInjection!!){
                            (isInjectionRG.getChildAt(0) as RadioButton).isChecked = true
                        }else{
                            (isInjectionRG.getChildAt(1) as RadioButton).isChecked = true
                        }


                        // Stored entries are copied field by field into template objects. The
                        // copies carry only the saved URL and path, never picture bytes, so
                        // uploadFileImage skips them and setModelPeriod passes their links through
                        // unchanged.
                        modelP2.injectionSubstance?.also{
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
                                // Loaded entries are appended to the activity list, which the
                                // general adapter reads directly when setAdapSubstanceGeneral
                                // rebuilds it below.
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

                            // Each drug draft list is replaced by a new ArrayList rather than
                            // cleared. An adapter built earlier still holds the old list, so the
                            // adapters must be rebuilt with the new lists, either here or in
                            // masterFirebase.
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


                            setAdapSubstanceGeneral()
                            // The general and catch-leaves adapters need no master data, so they
                            // are rebuilt at once.
                            setAdapSubstanceCatchLeaves()
                            // The drug adapters need the master data; they are also set when it
                            // arrives.
                            if (period2 != null) {
                                setAdapHormoneSubstance()
                                setAdapInsecticideSubstance()
                                setAdapFungicideSubstance()
                            }
                        }
                    }

                } else {
                    // No record exists yet, so a new model is created with creDt set to now. In
                    // write, that timestamp's milliseconds become the document id: for instance, a
                    // creDt of 1234567890123 ms saves under periods2/1234567890123.
                    modelP2 = InputPeriod2Main.ModelP2()
                    modelP2.creDt = Timestamp(Date())
                }

            }

    }
    // Shows the save bar when the record exists and the user may update it, or otherwise when the
    // user may create. It only ever shows the bar: setWidget hides it at start, and nothing here
    // hides it again.
    private fun checkUserPermission(isOld: Boolean){
        // userProfile must be non-null. It starts as a default profile whose permission onCreate
        // sets from configPermission, so this can run before loadUserProfile has replaced the
        // profile.
        if(isOld && userProfile!!.permission.canDataUpdate){
            saveLL.visibility = View.VISIBLE
        }else if(userProfile!!.permission.canDataCreate) {
            saveLL.visibility = View.VISIBLE
        }
    }

    // Looks up the profile whose username matches the name stored in the access log, keeping at
    // most one. On success, the profile and its document id replace userProfile, the master data
    // is fetched again through masterFirebase, and the save bar is shown when the profile allows
    // creating.
    private fun loadUserProfile(){
        val data = getFunctionAccessLog().getdataModel()
        val db = FirebaseFirestore.getInstance()
        val collectionRef = db.collection("inst1/users/userProfile")
        collectionRef.whereEqualTo("username",data!!.userName).limit(1).get()
            .addOnSuccessListener {
                // If no document matches, the loop does nothing and the default profile set up in
                // onCreate stays in place.
                for (document in it.documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.keyRef = document.id
                }
                // Reading this property runs its getter, which starts both master-document reads
                // again. The Unit it returns is discarded.
                masterFirebase
                if(userProfile!!.permission.canDataCreate) {
                    saveLL.visibility = View.VISIBLE
                }
            }


    }


    // productionYearId is used in the periods2 query, in the Storage folder path and in the event
    // log. writeEventLog parses it with toLong, so it must hold a decimal number.
    var productionYearId: String = ""
    var productionYearName: String = ""

    // keyRef names the inst1/tx/areas document whose periods2 subcollection is read and written.
    // It is also one level of the Storage folder path and the key the event log is posted under.
    var keyRef: String = ""

    var landNo: String = ""
    var area: Double = 0.0
    var durianTypeNumber: Int = 0
    // The record being edited. getPeriod replaces it, and setModelPeriod fills its injection
    // section just before write.
    var modelP2: InputPeriod2Main.ModelP2 = InputPeriod2Main.ModelP2()

    // Drafts for the three drug kinds. The DrugFormulaAdapters hold these same list objects, so a
    // removal made in an adapter changes what setModelPeriod saves.
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mFungicideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()


    // Entries added by the two dialogs or loaded by getPeriod. The upload success listener writes
    // links into them by index, so their order must not change while uploads are running.
    var modelInjectionSubstanceGeneralList: ArrayList<InjectionSubstanceGeneralTemplate> = arrayListOf()
    var modelInjectionSubstanceCatchLeavesList: ArrayList<InjectionSubstanceCatchLeavesTemplate> = arrayListOf()
    // Reads the intent, then wires the widgets before any Firestore callback can arrive. setEvent
    // must register the radio-group listener before getPeriod's result checks a button, and
    // setWidget must hide the save bar before the permission callbacks show it.
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_2_injection)
        //อ่านค่าจาก intnet
        val intent = intent

        // The four string extras are required: a missing one makes the !! throw and onCreate fail.
        // area and durianTypeNumber fall back to 0.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        area = intent.getDoubleExtra("area", 0.0)
        durianTypeNumber = intent.getIntExtra("durianTypeNumber", 0)

        // DataImage holds the main picture bytes for the open add dialog. Clearing it here keeps
        // an old picture out of the first entry.
        DataImage = null
        userProfile!!.permission = configPermission

        database()
        setWidget()//หา id
        setEvent()
        loadUserProfile()
        // The master documents are requested here and again when the profile arrives, so on a
        // normal start they are fetched twice.
        masterFirebase

        // getPeriod runs last. Its callback and the period2 master callback can arrive in either
        // order, which is why both sides rebuild the drug adapters and each checks that period2 is
        // loaded.
        getPeriod()


    }

    // Holds the most recent add-substance dialog. onActivityResult compares imageIV with this
    // dialog's imageMoreIV to decide which picture a result belongs to. It is lateinit and is only
    // set once an add dialog has opened.
    lateinit var dialog: Dialog
    // The view that asked for a picture. dialogSelectTypeImage sets it before the camera or
    // gallery starts, and onActivityResult loads the result into it.
    lateinit var imageIV: ImageView
    // The camera's output file, created by createTempFile and read back through reSize in
    // onActivityResult.
    var imageFile: File? = null
    // startDt and endDt collect the dates picked in setCalendarDialog for the open dialog. Both
    // dialogs reset them to null and refuse to add an entry until both are set.
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    // imageSize counts uploads started and imageSent counts links stored. setModelPeriod runs when
    // the two are equal, and both are reset to 0 at the start of each save.
    var imageSize = 0
    var imageSent = 0
    // Picture bytes for the extra formula in the open dialog, kept separate from DataImage.
    var dataImageMore: ByteArray? = null
    private var indexGeneralSpinner = 0

    // Filled from the access log's user name in database().
    var createBy = ""
    // Root Storage reference, reassigned on each upload. The success listener resolves full file
    // paths against it to fetch download links.
    private lateinit var storageRef: StorageReference
    private lateinit var mUploadTask: UploadTask
    // Master document holding the unit lists and the substance and drug lists for the pickers. It
    // stays null until masterFirebase succeeds. Every dialog and drug adapter dereferences it with
    // !!, so none of them may open before it loads.
    var period2: Period2? = null
    private lateinit var folderRef: StorageReference
    var isUpdate: Boolean = false;

    // Starts as a default profile, so onCreate can set its permission before the real profile
    // loads.
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var basicData: BasicData? = null
    // Text of the checked radio button, empty until one is checked. validateForm and
    // setModelPeriod compare it with the injected label, and setModelPeriod turns it into the
    // stored Boolean.
    private var isInjection: String = ""



    // Each read of this property starts two independent reads from inst1/master/tx. The period2
    // document supplies the picker data and triggers the drug adapters; basicData is only stored.
    // The getter returns Unit at once, and the results arrive later in the success callbacks.
    private val masterFirebase: Unit
        get() {
            val db: FirebaseFirestore = FirebaseFirestore.getInstance()
            val docRef: DocumentReference = db.collection("inst1/master/tx").document("period2")
            docRef.get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    // toObject gives null when the document does not exist, and that null is
                    // stored in period2.
                    period2 = documentSnapshot.toObject(Period2::class.java)
                    if (period2 != null) {
                        setAdapHormoneSubstance()
                        setAdapInsecticideSubstance()
                        setAdapFungicideSubstance()
                    }
                }
            })
            val docRef2: DocumentReference = db.collection("inst1/master/tx").document("basicData")
            docRef2.get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    // basicData is stored without a null check, so a missing document leaves it
                    // null.
                    basicData = documentSnapshot.toObject(BasicData::class.java)
                }
            })
        }

    // databaseOpen runs before functionAccessLog is read, and createBy takes the logged user name
    // from it.
    private fun database() {
        databaseOpen()
        val model: ModelAccessLog = functionAccessLog.getdataModel()
        createBy = model.userName
    }

    // Hides the save bar until a permission check shows it, then wires the section headers.
    private fun setWidget() {
        val saveLL: LinearLayout
        saveLL = findViewById(R.id.saveLL)
        saveLL.setVisibility(View.GONE)
        setVisibility()
    }

    // Gives each of the five section headers a click listener that toggles its RecyclerView and
    // add card together and flips the arrow icon. The current state is read from the RecyclerView,
    // so each toggle starts from whatever the layout sets. Calling this again replaces the
    // listeners rather than adding more, so the repeat calls from the adapters' remove handlers do
    // not stack them.
    private fun setVisibility() {
        val substanceGeneralVisibilityRL: RelativeLayout
        substanceGeneralVisibilityRL = findViewById(R.id.substanceGeneralVisibilityRL)
        substanceGeneralVisibilityRL.setOnClickListener(View.OnClickListener {
            var recyclerView: RecyclerView
            recyclerView = findViewById(R.id.substanceGeneralRCV)
            // When the list is visible, the click collapses it: the arrow points down and the add
            // card is hidden along with the list.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                val imageView: ImageView
                imageView = findViewById(R.id.substanceGeneralVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                recyclerView = findViewById(R.id.substanceGeneralRCV)
                recyclerView.setVisibility(View.GONE)
                val saveGeneralCV: CardView
                saveGeneralCV = findViewById(R.id.addSubstanceGeneralCV)
                saveGeneralCV.setVisibility(View.GONE)
            } else {
                val imageView: ImageView
                imageView = findViewById(R.id.substanceGeneralVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                recyclerView = findViewById(R.id.substanceGeneralRCV)
                recyclerView.setVisibility(View.VISIBLE)
                val saveGeneralCV: CardView
                saveGeneralCV = findViewById(R.id.addSubstanceGeneralCV)
                saveGeneralCV.setVisibility(View.VISIBLE)
            }
        })
        val substanceCatchLeavesVisibilityRL: RelativeLayout
        substanceCatchLeavesVisibilityRL = findViewById(R.id.substanceCatchLeavesVisibilityRL)
        // Same toggle, for the catch-leaves list and its add card.
        substanceCatchLeavesVisibilityRL.setOnClickListener(View.OnClickListener {
            var recyclerView: RecyclerView
            recyclerView = findViewById(R.id.substanceCatchLeavesRCV)
            if (recyclerView.getVisibility() == View.VISIBLE) {
                val imageView: ImageView
                imageView = findViewById(R.id.substanceCatchLeavesVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                recyclerView = findViewById(R.id.substanceCatchLeavesRCV)
                recyclerView.setVisibility(View.GONE)
                val saveCatchLeavesCV: CardView
                saveCatchLeavesCV = findViewById(R.id.addSubstanceCatchLeavesCV)
                saveCatchLeavesCV.setVisibility(View.GONE)
            } else {
                val imageView: ImageView
                imageView = findViewById(R.id.substanceCatchLeavesVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                recyclerView = findViewById(R.id.substanceCatchLeavesRCV)
                recyclerView.setVisibility(View.VISIBLE)
                val saveCatchLeavesCV: CardView
                saveCatchLeavesCV = findViewById(R.id.addSubstanceCatchLeavesCV)
                saveCatchLeavesCV.setVisibility(View.VISIBLE)
            }
        })
        val hormoneVisibilityRL: RelativeLayout
        hormoneVisibilityRL = findViewById(R.id.hormoneVisibilityRL)
        // Same toggle, for the hormone list and its add card.
        hormoneVisibilityRL.setOnClickListener(View.OnClickListener {
            var recyclerView: RecyclerView
            recyclerView = findViewById(R.id.hormoneRCV)
            if (recyclerView.getVisibility() == View.VISIBLE) {
                val imageView: ImageView
                imageView = findViewById(R.id.hormoneVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                recyclerView = findViewById(R.id.hormoneRCV)
                recyclerView.setVisibility(View.GONE)
                val addHormoneCV: CardView
                addHormoneCV = findViewById(R.id.addHormoneCV)
                addHormoneCV.setVisibility(View.GONE)
            } else {
                val imageView: ImageView
                imageView = findViewById(R.id.hormoneVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                recyclerView = findViewById(R.id.hormoneRCV)
                recyclerView.setVisibility(View.VISIBLE)
                val addHormoneCV: CardView
                addHormoneCV = findViewById(R.id.addHormoneCV)
                addHormoneCV.setVisibility(View.VISIBLE)
            }
        })
        val insecticideVisibilityRL: RelativeLayout
        insecticideVisibilityRL = findViewById(R.id.insecticideVisibilityRL)
        // Same toggle, for the insecticide list and its add card.
        insecticideVisibilityRL.setOnClickListener(View.OnClickListener {
            var recyclerView: RecyclerView
            recyclerView = findViewById(R.id.insecticideRCV)
            if (recyclerView.getVisibility() == View.VISIBLE) {
                val imageView: ImageView
                imageView = findViewById(R.id.insecticideVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                recyclerView = findViewById(R.id.insecticideRCV)
                recyclerView.setVisibility(View.GONE)
                val addInsecticideCV: CardView
                addInsecticideCV = findViewById(R.id.addInsecticideCV)
                addInsecticideCV.setVisibility(View.GONE)
            } else {
                val imageView: ImageView
                imageView = findViewById(R.id.insecticideVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                recyclerView = findViewById(R.id.insecticideRCV)
                recyclerView.setVisibility(View.VISIBLE)
                val addInsecticideCV: CardView
                addInsecticideCV = findViewById(R.id.addInsecticideCV)
                addInsecticideCV.setVisibility(View.VISIBLE)
            }
        })
        val fungicideVisibilityRL: RelativeLayout
        fungicideVisibilityRL = findViewById(R.id.fungicideVisibilityRL)
        // Same toggle, for the fungicide list and its add card.
        fungicideVisibilityRL.setOnClickListener(View.OnClickListener {
            var recyclerView: RecyclerView
            recyclerView = findViewById(R.id.fungicideRCV)
            if (recyclerView.getVisibility() == View.VISIBLE) {
                val imageView: ImageView
                imageView = findViewById(R.id.fungicideVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                recyclerView = findViewById(R.id.fungicideRCV)
                recyclerView.setVisibility(View.GONE)
                val addFungicideCV: CardView
                addFungicideCV = findViewById(R.id.addFungicideCV)
                addFungicideCV.setVisibility(View.GONE)
            } else {
                val imageView: ImageView
                imageView = findViewById(R.id.fungicideVisibilityIV)
                imageView.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                recyclerView = findViewById(R.id.fungicideRCV)
                recyclerView.setVisibility(View.VISIBLE)
                val addFungicideCV: CardView
                addFungicideCV = findViewById(R.id.addFungicideCV)
                addFungicideCV.setVisibility(View.VISIBLE)
            }
        })
    }

    // Builds a new DrugFormulaAdapter in draft mode over period2's hormone master list and
    // mHormoneDraft, then gives it a one-column vertical grid. period2 must already be loaded or
    // the !! throws, which is why both callers check it first.
    internal fun setAdapHormoneSubstance() {
        val hormoneRCV: RecyclerView
        hormoneRCV = findViewById(R.id.hormoneRCV)
        hormoneRCV.setAdapter(
            DrugFormulaAdapter(
                this,
                this,
                true,
                period2!!.hormoneSubstance,
                mHormoneDraft
            )
        )
        // A GridLayoutManager with span 1 lays out like a plain vertical list.
        val layoutManager_featured: GridLayoutManager = GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false)
        val recyclerView: RecyclerView
        recyclerView = findViewById(R.id.hormoneRCV)
        recyclerView.setLayoutManager(layoutManager_featured)
    }

    // Same as setAdapHormoneSubstance, over the insecticide master list and mInsecticideDraft.
    internal fun setAdapInsecticideSubstance() {
        val insecticideRCV: RecyclerView = findViewById(R.id.insecticideRCV)
        insecticideRCV.setAdapter(
            DrugFormulaAdapter(
                this,
                this,
                true,
                period2!!.insecticideSubstance,
                mInsecticideDraft
            )
        )
        val layoutManager_featured: GridLayoutManager = GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false)
        val recyclerView: RecyclerView
        recyclerView = findViewById(R.id.insecticideRCV)
        recyclerView.setLayoutManager(layoutManager_featured)
    }

    // Same as setAdapHormoneSubstance, over the fungicide master list and mFungicideDraft.
    internal fun setAdapFungicideSubstance() {
        val fungicideRCV: RecyclerView
        fungicideRCV = findViewById(R.id.fungicideRCV)
        fungicideRCV.setAdapter(
            DrugFormulaAdapter(
                this,
                this,
                true,
                period2!!.fungicideSubstance,
                mFungicideDraft
            )
        )
        val layoutManager_featured: GridLayoutManager = GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false)
        val recyclerView: RecyclerView
        recyclerView = findViewById(R.id.fungicideRCV)
        recyclerView.setLayoutManager(layoutManager_featured)
    }

    // Rebuilds the general list with a fresh adapter. The adapter reads
    // modelInjectionSubstanceGeneralList itself, so a new adapter after each change shows the
    // current contents.
    private fun setAdapSubstanceGeneral() {
        val generalRCV: RecyclerView = findViewById(R.id.substanceGeneralRCV)
        generalRCV.setAdapter(
            InjectionSubstanceGeneralAdapter(
                this,
                this
            )
        )
        val generalLayoutManager_featured: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val recyclerView1: RecyclerView
        recyclerView1 = findViewById(R.id.substanceGeneralRCV)
        recyclerView1.setLayoutManager(generalLayoutManager_featured)
    }

    // Rebuilds the catch-leaves list the same way, over modelInjectionSubstanceCatchLeavesList.
    private fun setAdapSubstanceCatchLeaves() {

        val catchLeavesRCV: RecyclerView
        catchLeavesRCV = findViewById(R.id.substanceCatchLeavesRCV)
        catchLeavesRCV.setAdapter(
            InjectionSubstanceCatchLeavesAdapter(
                this,
                this
            )
        )
        val catchLeavesLayoutManager_featured: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val recyclerView: RecyclerView
        recyclerView = findViewById(R.id.substanceCatchLeavesRCV)
        recyclerView.setLayoutManager(catchLeavesLayoutManager_featured)
    }

    // Attaches every click handler once. The save handler runs validateForm, shows the progress
    // dialog and starts uploadFileImage. An exception thrown synchronously in that chain is shown
    // in an alert with its text, and the dialog is hidden. Errors raised later inside Firebase
    // callbacks are not caught here.
    private fun setEvent() {
        // Wires the injected / not injected radio group before the add and save handlers.
        setInjection()
        val addSubstanceGeneralCV: CardView
        addSubstanceGeneralCV = findViewById(R.id.addSubstanceGeneralCV)
        addSubstanceGeneralCV.setOnClickListener(View.OnClickListener { addSubstanceGeneral() })
        val addSubstanceCatchLeavesCV: CardView
        addSubstanceCatchLeavesCV = findViewById(R.id.addSubstanceCatchLeavesCV)
        addSubstanceCatchLeavesCV.setOnClickListener(View.OnClickListener { addSubstanceCatchLeaves() })
        val addHormoneCV: CardView
        addHormoneCV = findViewById(R.id.addHormoneCV)
        // The add cards for hormone, insecticide and fungicide open their pickers; the
        // general and catch-leaves cards call their own add handlers.
        addHormoneCV.setOnClickListener(HormoneClickListener(this))
        val addInsecticideCV: CardView
        addInsecticideCV = findViewById(R.id.addInsecticideCV)
        addInsecticideCV.setOnClickListener(InsecticideClickListener(this))
        val addFungicideCV: CardView
        addFungicideCV = findViewById(R.id.addFungicideCV)
        addFungicideCV.setOnClickListener(FungicideClickListener(this))
        val save: LinearLayout
        save = findViewById(R.id.saveLL)
        save.setOnClickListener(View.OnClickListener {
            try {
                // A failed validation has already shown its own alert, so the handler returns
                // before the progress dialog appears.
                if (!validateForm()) {
                    return@OnClickListener
                }
                showProgressDialog()
                uploadFileImage()
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        })
    }



    // Registered on every upload, but its handler is empty. The lambda added after it hides the
    // progress dialog and shows the error.
    private class UploadFromFileFailureListener : OnFailureListener {
        override fun onFailure(exception: Exception) {
        }
    }

    // Applies two rules: a choice must be made in the radio group, and when the injected option is
    // chosen, at least one general or catch-leaves entry must exist. Drug lists are never checked.
    // For example, injected with one hormone draft and both substance lists empty fails; not
    // injected with every list empty passes.
    private fun validateForm(): Boolean {
        var result = true

        if(isInjection.isEmpty()){
            result = false

            val injectionCV = findViewById<CardView>(R.id.injectionCV)
            // requestChildFocus asks the card's parent to give it focus, which a scrolling parent
            // answers by bringing the card into view.
            injectionCV.parent.requestChildFocus(injectionCV, injectionCV)

            alertBase("กรุณาเลือกการฉีดสาร")
        }else{
            if (isInjection == "ฉีดแล้ว") {
                if (modelInjectionSubstanceGeneralList.isEmpty() && modelInjectionSubstanceCatchLeavesList.isEmpty()) {
                    result = false

                    val injectionCV = findViewById<CardView>(R.id.injectionCV)
                    val substanceGeneralCV = findViewById<CardView>(R.id.substanceGeneralCV)
                    injectionCV.parent.requestChildFocus(substanceGeneralCV, substanceGeneralCV)

                    alertBase("กรุณาเพิ่มสาร ทั่วไป หรือ สารจับใบ")
                }
            }
        }

        return result
    }

    // Hides both substance cards until a choice is made, then keeps isInjection and the cards in
    // step with the radio group. The value kept is the button's text, so the label compared in
    // validateForm and setModelPeriod must match the layout's text exactly.
    private fun setInjection(){
        findViewById<CardView>(R.id.substanceGeneralCV).visibility = View.GONE
        findViewById<CardView>(R.id.substanceCatchLeavesCV).visibility = View.GONE

        findViewById<RadioGroup>(R.id.isInjectionRG).setOnCheckedChangeListener { _, i ->
            val rb = findViewById<RadioButton>(i)

            isInjection = rb.text.toString()

            if (isInjection == "ฉีดแล้ว") {
                findViewById<CardView>(R.id.substanceGeneralCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.substanceCatchLeavesCV).visibility = View.VISIBLE
            }else{
                findViewById<CardView>(R.id.substanceGeneralCV).visibility = View.GONE
                findViewById<CardView>(R.id.substanceCatchLeavesCV).visibility = View.GONE
            }
        }
    }

    // Starts one upload for each picture held as bytes, across both lists and both picture kinds.
    // uploadFromFile raises imageSize before returning, while imageSent only rises in later
    // callbacks. So after the loops the two are equal only when nothing was uploaded, and then the
    // record is saved at once; otherwise the last link callback saves it.
    private fun uploadFileImage() {
        imageSize = 0
        imageSent = 0
        // i names the file and tells the callback which row to update. A row's main and extra
        // pictures share the name image<i> but go into different topic folders. For example, the
        // second general row uploads injectionSubstanceGeneral/image1 and
        // injectionSubstanceGeneralMore/image1.
        var i = 0

        for (item: InjectionSubstanceGeneralTemplate in modelInjectionSubstanceGeneralList) {
            uploadFromFile(i, 0, item.image, "image$i", "injectionSubstanceGeneral")

            uploadFromFile(i, 0, item.drugFormulaMoreImage, "image$i", "injectionSubstanceGeneralMore")

            i++
        }

        // Catch-leaves rows use their own counter from 0, kept apart from the general rows by
        // their topic folders.
        var j = 0

        for (item: InjectionSubstanceCatchLeavesTemplate in modelInjectionSubstanceCatchLeavesList) {
            uploadFromFile(j, 0, item.image, "image$j", "injectionSubstanceCatchLeaves")

            uploadFromFile(j, 0, item.drugFormulaMoreImage, "image$j", "injectionSubstanceCatchLeavesMore")

            j++
        }
        if(imageSize == imageSent){
            setModelPeriod()
        }
    }

    // Does nothing for null bytes, which is how rows loaded from Firestore without a new picture
    // are skipped. Otherwise it counts the upload and builds the path
    // inst1/<productionYearId>/period2/InjectionSubstance/<keyRef>/<topicName>/<fileName>. The
    // listener attached after the upload receives that full path and the row index.
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {
        if (byteArray != null) {
            imageSize += 1
            storage = getFirebaseStorageMaster()

            // Points to the root reference
            this.storageRef = storage.reference

            val folderRef = this.storageRef.child("inst1").child(productionYearId).child("period2")
                .child("InjectionSubstance").child(keyRef).child(topicName).also {
                    this.folderRef = it
                }

            // The delete before the upload can fail when no file exists yet, as on a first save.
            // The completion listener runs either way, so the upload still starts.
            val fileRef = folderRef.child(fileName)

            // Helper is asked to set up and show its dialog once for each picture; the progress
            // listener feeds it snapshots.
            Helper.initProgressDialog(this)
            Helper.showDialog(this)

            // path is the full path from the bucket root. The success listener resolves it against
            // the root reference and stores it as the row's path.
            val existingUpload = fileRef.path

            // Remove the previous file before uploading the new one; the upload starts only once
            // the delete has completed.
            fileRef.delete().addOnCompleteListener {

                // Upload file to Firebase Storage
                this.mUploadTask = fileRef.putBytes(byteArray)

                // Listen for failure, success, progress and pause of the upload
                this.mUploadTask.addOnFailureListener(UploadFromFileFailureListener())
                    .addOnFailureListener { e ->
                        hideProgressDialog()
                        // The progress dialog is hidden and the exception's text is shown in an
                        // alert.
                        alertBase(e.toString())
                    }
                    .addOnSuccessListener(UploadFromFileSuccessListener(this, topicName, existingUpload, index))
                    .addOnProgressListener(UploadFromFileProgressListener())
                    .addOnPausedListener(UploadFromFilePausedListener())
            }
        }
    }

    /**
     * Set Model Period
     * */
    internal fun setModelPeriod() {
        // Copies the production year onto the record, then builds a fresh injection section that
        // replaces any loaded one.
        modelP2.productionYearId = productionYearId
        modelP2.productionYearName = productionYearName

        val modelInjectionSubstance: InjectionSubstance = InjectionSubstance().apply {
            // Stored as a Boolean: true only for the injected label, false for any other text.
            this.isInjection = this@InputPeriod2InjectionSubstance.isInjection == "ฉีดแล้ว"

            // Both substance lists start empty and are filled only when injected. Choosing not
            // injected therefore saves them empty, even if rows were added earlier.
            injectionSubstanceGeneral = ArrayList()
            injectionSubstanceCatchLeaves = ArrayList<InjectionSubstanceCatchLeaves>()

            //ฉีดสาร
            if(this@InputPeriod2InjectionSubstance.isInjection == "ฉีดแล้ว"){
                //สารทั่วไป
                modelInjectionSubstanceGeneralList.also {
                    // Each template is copied to the stored type without its picture bytes. By now
                    // imageUrl and imagePath hold the links the uploads wrote back, or the ones
                    // loaded with the record.
                    for (item in it) {
                        val substanceGeneral = InjectionSubstanceGeneral().apply {
                            medicineRate = item.medicineRate
                            medicineUnitId = item.medicineUnitId
                            medicineUnitName = item.medicineUnitName
                            medicineDivUnitId = item.medicineDivUnitId
                            medicineDivUnitName = item.medicineDivUnitName
                            substanceMoreName = item.substanceMoreName
                            medicineRateMore = item.medicineRateMore
                            medicineUnitMoreId = item.medicineUnitMoreId
                            medicineUnitMoreName = item.medicineUnitMoreName
                            medicineDivUnitMoreId = item.medicineDivUnitMoreId
                            medicineDivUnitMoreName = item.medicineDivUnitMoreName
                            drugFormulaMoreImageUrl = item.drugFormulaMoreImageUrl
                            drugFormulaMoreImagePath = item.drugFormulaMoreImagePath

                            startDt = item.startDt
                            endDt = item.endDt

                            substanceGeneralId = item.substanceGeneralId
                            substanceGeneralName = item.substanceGeneralName
                            waterVolume = item.waterVolume
                            numberTrees = item.numberTrees
                            suggestion = item.suggestion

                            imagePath = item.imagePath
                            imageUrl = item.imageUrl
                        }

                        injectionSubstanceGeneral!!.add(substanceGeneral)
                    }
                }

                //สารจับใบ
                modelInjectionSubstanceCatchLeavesList.also {
                    // Catch-leaves rows are copied the same way, carrying their links and not
                    // their bytes.
                    for (item in it) {
                        val substanceCatchLeaves = InjectionSubstanceCatchLeaves().apply {
                            medicineRate = item.medicineRate
                            medicineUnitId = item.medicineUnitId
                            medicineUnitName = item.medicineUnitName
                            medicineDivUnitId = item.medicineDivUnitId
                            medicineDivUnitName = item.medicineDivUnitName
                            substanceMoreName = item.substanceMoreName
                            medicineRateMore = item.medicineRateMore
                            medicineUnitMoreId = item.medicineUnitMoreId
                            medicineUnitMoreName = item.medicineUnitMoreName
                            medicineDivUnitMoreId = item.medicineDivUnitMoreId
                            medicineDivUnitMoreName = item.medicineDivUnitMoreName
                            drugFormulaMoreImageUrl = item.drugFormulaMoreImageUrl
                            drugFormulaMoreImagePath = item.drugFormulaMoreImagePath

                            startDt = item.startDt
                            endDt = item.endDt

                            substanceCatchLeavesId = item.substanceCatchLeavesId
                            substanceCatchLeavesName = item.substanceCatchLeavesName
                            waterVolume = item.waterVolume
                            numberTrees = item.numberTrees
                            suggestion = item.suggestion

                            imagePath = item.imagePath
                            imageUrl = item.imageUrl
                        }

                        injectionSubstanceCatchLeaves!!.add(substanceCatchLeaves)
                    }
                }
            }

            // ฮอร์โมน
            mHormoneDraft.apply { hormone = ArrayList() }.also { list1 ->
                list1.forEach {
                    // Inside mHormoneDraft.apply, hormone resolves to the InjectionSubstance being
                    // built, because ArrayList has no such member. So the apply creates the target
                    // list and returns the draft, whose entries are then copied. Drug lists are
                    // saved whatever the injection choice.
                    val drugFormula = DrugFormula().apply {
                        drugFormulaId = it.drugFormulaId
                        drugFormulaName = it.drugFormulaName

                        medicineRate = it.medicineRate
                        medicineUnitId = it.medicineUnitId
                        medicineUnitName = it.medicineUnitName
                        medicineDivUnitId = it.medicineDivUnitId
                        medicineDivUnitName = it.medicineDivUnitName
                    }

                    hormone!!.add(drugFormula)
                }
            }

            // ยาฆ่าแมลง
            mInsecticideDraft.apply { insecticide = ArrayList() }.also { list1 ->
                list1.forEach {
                    // Insecticide drafts are copied into the insecticide list created by the apply
                    // just above.
                    val drugFormula = DrugFormula().apply {
                        drugFormulaId = it.drugFormulaId
                        drugFormulaName = it.drugFormulaName

                        medicineRate = it.medicineRate
                        medicineUnitId = it.medicineUnitId
                        medicineUnitName = it.medicineUnitName
                        medicineDivUnitId = it.medicineDivUnitId
                        medicineDivUnitName = it.medicineDivUnitName
                    }

                    insecticide!!.add(drugFormula)
                }
            }
            // ยาฆ่าเชื้อ
            mFungicideDraft.apply { fungicide = ArrayList() }.also { list1 ->
                list1.forEach {
                    // Fungicide drafts are copied into the fungicide list created by the apply
                    // just above.
                    val drugFormula = DrugFormula().apply {
                        drugFormulaId = it.drugFormulaId
                        drugFormulaName = it.drugFormulaName

                        medicineRate = it.medicineRate
                        medicineUnitId = it.medicineUnitId
                        medicineUnitName = it.medicineUnitName
                        medicineDivUnitId = it.medicineDivUnitId
                        medicineDivUnitName = it.medicineDivUnitName
                    }

                    fungicide!!.add(drugFormula)
                }
            }
        }

        // The new section replaces modelP2.injectionSubstance whole. Other fields of modelP2
        // loaded by getPeriod stay as they were.
        modelP2.also {
            it.injectionSubstance = modelInjectionSubstance
        }

        // post
        write(modelP2, keyRef)

        // post event log
        writeEventLog()
    }

    // Sets the document periods2/<creDt in milliseconds> under the area, replacing its contents
    // with modelP2. A loaded record keeps its creDt, so saving overwrites it, while a new record
    // lands under the time getPeriod stamped. creDt must be set or the !! throws. On success the
    // progress dialog closes, a toast appears and the activity finishes.
    private fun write(modelP2: InputPeriod2Main.ModelP2, keyRef: String) {
        val reference = FirebaseFirestore.getInstance().collection("inst1/tx/areas")
            .document(keyRef).collection("periods2")
            .document(modelP2.creDt!!.toDate().time.toString())

        reference.set(modelP2)
            .addOnSuccessListener {
                hideProgressDialog()
                //show message
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()

                finish()
            }
    }

    // Builds the log entry positionally: the profile's username in two slots, the production year
    // as a number and as a name, and fixed action text. It is posted under keyRef. setModelPeriod
    // calls this right after starting write, without waiting for the write to succeed.
    private fun writeEventLog() {

        val modelEventLog =
            HandleEventLog.ModelEventLog(
                null,
                userProfile!!.username,
                null,
                userProfile!!.username,
                null,
                null,
                null,
                productionYearId.toLong(),
                productionYearName,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                "บันทึก" + " สะสมอาหาร[ฉีดสาร]",
                "บันทึกงวด",
                "บันทึกงวดโดย ${userProfile?.name}",
                "basePeriod2InjectionSubstance"
            )

        HandleEventLog.post(keyRef, modelEventLog)

    }

    // Paused uploads are ignored.
    private class UploadFromFilePausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
        override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {

        }
    }

    // Hands each progress snapshot to Helper for its dialog.
    private class UploadFromFileProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {
        override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
            //handle progress
            Helper.showProgressDialog(taskSnapshot)
        }
    }

    // Fetches the download link of the uploaded file and stores it, with the full path, in the row
    // and field that topicName selects. The four topic strings must match the ones uploadFileImage
    // passes; an unknown topic stores nothing but still counts as sent.
    private class UploadFromFileSuccessListener(private val activity: InputPeriod2InjectionSubstance, private val topicName: String, private val existingUpload: String, private val index: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {

        override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
            //get the url from storage
            activity.storageRef.child(existingUpload).downloadUrl.addOnSuccessListener {
                // index is the row position captured when the upload started.
                when (topicName) {
                    "injectionSubstanceGeneral" -> {   // สารทั่วไป
                        activity.modelInjectionSubstanceGeneralList.also { list ->
                            list[index].also { model ->
                                model.imageUrl = it.toString()
                                model.imagePath = existingUpload
                                // model is the same object as list[index], so the assignment above
                                // already changed the row; the set writes back that same object.
                                list[index] = model
                            }
                        }
                    }
                    "injectionSubstanceGeneralMore" -> {   // สารทั่วไป
                        activity.modelInjectionSubstanceGeneralList.also { list ->
                            list[index].also { model ->
                                model.drugFormulaMoreImageUrl = it.toString()
                                model.drugFormulaMoreImagePath = existingUpload

                                list[index] = model
                            }
                        }
                    }
                    "injectionSubstanceCatchLeaves" -> {   // สารจับใบ
                        activity.modelInjectionSubstanceCatchLeavesList.also { list ->
                            list[index].also { model ->
                                model.imageUrl = it.toString()
                                model.imagePath = existingUpload
                                list[index] = model
                            }
                        }
                    }
                    "injectionSubstanceCatchLeavesMore" -> {   // สารจับใบ
                        activity.modelInjectionSubstanceCatchLeavesList.also { list ->
                            list[index].also { model ->
                                model.drugFormulaMoreImageUrl = it.toString()
                                model.drugFormulaMoreImagePath = existingUpload

                                list[index] = model
                            }
                        }
                    }

                }

                // Completion check: imageSent is counted here, where the link is stored, so the
                // save runs once, from the callback of the last URL to arrive. If any upload
                // fails, imageSent never reaches imageSize and setModelPeriod is not called from
                // here.
                activity.imageSent += 1
                if(activity.imageSize == activity.imageSent){
                    activity.setModelPeriod()
                }
            }
        }

    }


    // Lets the user choose between taking a photo and picking one from the gallery
    private fun ref(v: Any?) = Ref.ObjectRef<Any?>().also { it.element = v }

    // Offers the camera as the first item and the gallery as the second, and records which view
    // asked so onActivityResult can show the result there. For the camera, a file from
    // createTempFile is shared through a FileProvider with authority packageName + ".provider".
    // The camera writes the full image into that file, which onActivityResult then reads.
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val ss = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setItems(ss, DialogInterface.OnClickListener { dialog, which ->
            this.imageIV = imageIV
            if (which == 0) {
                imageFile = createTempFile(imageFile)

                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                takePictureIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, packageName + ".provider", imageFile!!)
                )

                // The chooser wraps the capture intent; the result still arrives with
                // RC_UPLOAD_CAMERA.
                startActivityForResult(
                    Intent.createChooser(takePictureIntent, "Take a picture with"),
                    RC_UPLOAD_CAMERA
                )
            } else {
                val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // The gallery returns the picked image's URI in the result Intent's data.
                startActivityForResult(photoPickerIntent, RC_UPLOAD_FILE)
            }
        })
        builder.show()
    }



    // Opens the dialog for one general-substance entry. One template is created per dialog, and
    // the spinner and grid listeners write into it as the user picks. The add button validates,
    // copies the text fields, pictures and dates into it, appends it and rebuilds the list.
    // period2 must be loaded, because the spinners and grid read it with !!.
    private fun addSubstanceGeneral(){ // dialog
        val model = InjectionSubstanceGeneralTemplate()
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_inject_substance)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // These are shared activity fields. Resetting them keeps a previous dialog's pictures and
        // dates out of this entry.
        DataImage = null
        dataImageMore = null
        endDt = null
        startDt = null
        // code and desc are filled in the same order from period2.medicineUnit, so one spinner
        // position indexes both. The spinner shows desc, and the model stores code as the id.
        val code = ArrayList<String>()
        val desc = ArrayList<String>()

        val titleTV = dialog.findViewById(R.id.titleTV) as TextView
        val injectSubstanceRCV = dialog.findViewById<RecyclerView>(R.id.injectSubstanceRCV) as RecyclerView
        val suggestionEdt = dialog.findViewById(R.id.suggestionEdt) as EditText
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV) as ImageView
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV) as CardView
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL) as RelativeLayout
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt) as EditText
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt) as EditText
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt) as EditText

        val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt) as EditText
        val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP) as Spinner
        val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP) as Spinner

        val drugFormulaMoreNameEdt = dialog.findViewById<EditText>(R.id.drugFormulaMoreNameEdt) as EditText
        val medicineRateMoreEdt = dialog.findViewById<EditText>(R.id.medicineRateMoreEdt) as EditText
        val imageMoreCV = dialog.findViewById<CardView>(R.id.imageMoreCV) as CardView
        val imageMoreIV = dialog.findViewById<ImageView>(R.id.imageMoreIV) as ImageView
        val medicineUnitMoreSP = dialog.findViewById<Spinner>(R.id.medicineUnitMoreSP) as Spinner
        val medicineDivUnitMoreSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitMoreSP) as Spinner

        titleTV.text = "สารทั่วไป"

        var i=0
        while (i < period2!!.medicineUnit.size){
            code.add(period2!!.medicineUnit[i].code)
            desc.add(period2!!.medicineUnit[i].desc)
            i++
        }
        var adapterUnit: ArrayAdapter<*> = ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,desc)
        medicineUnitSP.setAdapter(adapterUnit)
        // A spinner reports its initial selection after layout, so the model gets the first unit
        // even if the user never opens the list.
        medicineUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineUnitId = code[position]
                model.medicineUnitName = desc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The extra-formula unit spinner shows the same units through a new adapter but writes the
        // More fields.
        adapterUnit = ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,desc)
        medicineUnitMoreSP.setAdapter(adapterUnit)
        medicineUnitMoreSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineUnitMoreId = code[position]
                model.medicineUnitMoreName = desc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Division units are built the same way from period2.medicineDivUnit and feed both
        // division spinners.
        val divCode = ArrayList<String>()
        val divDesc = ArrayList<String>()

        i = 0
        while (i < period2!!.medicineDivUnit.size){
            divCode.add(period2!!.medicineDivUnit[i].code)
            divDesc.add(period2!!.medicineDivUnit[i].desc)
            i++
        }


        medicineDivUnitSP.adapter = ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,divDesc)
        medicineDivUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineDivUnitId = divCode[position]
                model.medicineDivUnitName = divDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        medicineDivUnitMoreSP.adapter = ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,divDesc)
        medicineDivUnitMoreSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineDivUnitMoreId = divCode[position]
                model.medicineDivUnitMoreName = divDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val masterImage = MasterImage()
        val master = period2!!.substanceGeneral
        // Selecting a grid cell copies the code and desc of period2.substanceGeneral at
        // that position; a later tap replaces the earlier choice.
        val listener = object : SelectMasterImageAdapter.ItemClickListener{
            override fun onMyClick(position: Int) {
                model.substanceGeneralId =  master[position].code
                model.substanceGeneralName =  master[position].desc
            }
        }
        injectSubstanceRCV.adapter = SelectMasterImageAdapter(this,this,master,masterImage,listener)
        injectSubstanceRCV.layoutManager = GridLayoutManager(this,2,RecyclerView.VERTICAL,false)


        // Both picture cards go through the same chooser; the view passed in decides which field
        // the result fills.
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }
        imageMoreCV.setOnClickListener {
            dialogSelectTypeImage(imageMoreIV)
        }

        // Type 0 fills startDt and type 1 fills endDt; each also writes the formatted date into
        // its field.
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }
        // Checks run in order and stop at the first failure. chkSubBool is true when any
        // extra-formula input has content, and then a name, a numeric rate and a picture are all
        // required. A chosen substance needs a numeric rate, and a rate needs a chosen substance.
        // Water must be a whole number, the tree count non-empty, and both dates picked.
        addRL.setOnClickListener {
            val chkSubBool = drugFormulaMoreNameEdt.text.toString().length > 0
                    || medicineRateMoreEdt.text.toString().length > 0
                    || dataImageMore != null
            // Worked case: no substance picked, extra name filled, extra rate 1.5, extra picture
            // set, water 200, trees 10, both dates picked. chkSubBool is true, the substance
            // checks pass, the extra checks pass, and the entry is added with medicineRate left
            // null.
            if(model.substanceGeneralId.isNullOrEmpty() && !chkSubBool){
                alertBase("กรุณาระบุสาร")
                return@setOnClickListener
            }else if(!model.substanceGeneralId.isNullOrEmpty()
                && medicineRateEdt.text.toString().toDoubleOrNull() == null){
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }
            if(medicineRateEdt.text.toString().isNotEmpty()
                && model.substanceGeneralId.isNullOrEmpty()){
                alertBase("กรุณาระบุสาร")
                return@setOnClickListener
            }
            if(chkSubBool){
                if(drugFormulaMoreNameEdt.text.toString().isEmpty()){
                    drugFormulaMoreNameEdt.error = "กรุณากรอกชื่อสุตร"
                    drugFormulaMoreNameEdt.requestFocus()
                    return@setOnClickListener
                }

                if(medicineRateMoreEdt.text.toString().toDoubleOrNull() == null){
                    medicineRateMoreEdt.error = "กรุณากรอกอัตราการใช้"
                    medicineRateMoreEdt.requestFocus()
                    return@setOnClickListener
                }

                if(dataImageMore == null){
                    alertBase("เพิ่มภาพ")
                    return@setOnClickListener
                }
            }

            if(waterVolumeEdt.text.toString().toIntOrNull() == null){
                waterVolumeEdt.error = "กรุณากรอกจำนวนลิตร"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }
            if(numberTreesEdt.text.toString().isEmpty()){
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }

            if(startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }

            // The dialog closes before the model is filled. The assignments below are synchronous,
            // so the row is complete before the list is rebuilt.
            dialog.dismiss()

            // medicineRate stays null when the field is empty, which the checks above allow only
            // when no substance is chosen.
            if(medicineRateEdt.text.toString().length > 0)
                model.medicineRate = medicineRateEdt.text.toString().toDouble()

            model.substanceMoreName = drugFormulaMoreNameEdt.text.toString()
            model.medicineRateMore = if(medicineRateMoreEdt.text.toString().isEmpty())
                null else medicineRateMoreEdt.text.toString().toDouble()
            // Picture bytes stay on the template until the save uploads them.
            model.drugFormulaMoreImage = dataImageMore
            model.imagePath

            model.startDt = startDt
            model.endDt = endDt
            model.image = DataImage

            // The water volume is checked as a whole number above, but the tree count only for
            // emptiness, so a tree count that is not a whole number throws here.
            model.waterVolume = waterVolumeEdt.text.toString().toInt()
            model.numberTrees = numberTreesEdt.text.toString().toInt()
            model.suggestion = suggestionEdt.text.toString()

            // The template is appended and the list adapter rebuilt, so the new row shows.
            modelInjectionSubstanceGeneralList.add(model)
            setAdapSubstanceGeneral()
        }

        dialog.show()
        dialog.setCancelable(true)
    }



	// Builds the dialog used to add an injection substance catch-leaves entry: spinners,
	// image pickers, date fields, the substance list and the save button.
	private fun addSubstanceCatchLeaves() {
		// Collects the picks. ref wraps it in a Ref.ObjectRef for each listener class, so all of
		// them share this one template.
		val m = InjectionSubstanceCatchLeavesTemplate()
		dialog = Dialog(this)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setContentView(R.layout.dialog_add_inject_substance_catch_leaves)
		dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
		// Same reset of shared pictures and dates as in the general dialog.
		DataImage = null
		dataImageMore = null
		endDt = null
		startDt = null

		val titleTV = dialog.findViewById<TextView>(R.id.titleTV)

		val injectSubstanceRCV = dialog.findViewById<RecyclerView>(R.id.injectSubstanceRCV)
		val drugFormulaMoreNameEdt = dialog.findViewById<EditText>(R.id.drugFormulaMoreNameEdt)
		val medicineRateMoreEdt = dialog.findViewById<EditText>(R.id.medicineRateMoreEdt)
		val medicineUnitMoreSP = dialog.findViewById<Spinner>(R.id.medicineUnitMoreSP)
		val medicineDivUnitMoreSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitMoreSP)
		val imageMoreCV = dialog.findViewById<CardView>(R.id.imageMoreCV)
		val imageMoreIV = dialog.findViewById<ImageView>(R.id.imageMoreIV)

		val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
		val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
		val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)

		val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
		val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
		val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
		val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
		val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)

		val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
		val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
		val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
		titleTV.text = "สารจับใบ"

//		==== ใช้เสมอ ============================================================

		val listMUC = ArrayList<String>()
		val listMUD = ArrayList<String>()
		// The code and desc lists are built in step, so a spinner position maps to both; both
		// lists go to each listener.
		for(muc in 0 until period2!!.medicineUnit.size) {
			listMUC.add(period2!!.medicineUnit[muc].code)
			listMUD.add(period2!!.medicineUnit[muc].desc)
		}
		val medicineUnitList: List<String> = listMUD
		medicineUnitSP.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,medicineUnitList)
		medicineUnitSP.onItemSelectedListener = InputPeriod2InjectionSubstanceAddCatchLeavesUnitSelectListener(ref(m), listMUC, listMUD)
		medicineUnitMoreSP.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,medicineUnitList)
		medicineUnitMoreSP.onItemSelectedListener = InputPeriod2InjectionSubstanceAddCatchLeavesMoreUnitSelectListener(ref(m), listMUC, listMUD)

		val listMUDC = ArrayList<String>()
		val listMUDD = ArrayList<String>()
		for(mdu in 0 until period2!!.medicineDivUnit.size) {
			listMUDC.add(period2!!.medicineDivUnit[mdu].code)
			listMUDD.add(period2!!.medicineDivUnit[mdu].desc)
		}
		val medicineDivUnitList: List<String> = listMUDD
		medicineDivUnitSP.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,medicineDivUnitList)
		medicineDivUnitSP.onItemSelectedListener = InputPeriod2InjectionSubstanceAddCatchLeavesDivUnitSelectListener(ref(m), listMUDC, listMUDD)
		medicineDivUnitMoreSP.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,medicineDivUnitList)
		medicineDivUnitMoreSP.onItemSelectedListener = InputPeriod2InjectionSubstanceAddCatchLeavesDivMoreUnitSelectListener(ref(m), listMUDC, listMUDD)

		val substanceImage = MasterImage()
		// The grid offers period2.substanceCatchLeaves. The same list is handed, wrapped by ref,
		// to the click listener, so the positions it receives index the list on display.
		val substanceCatchLeaves = period2!!.substanceCatchLeaves
		injectSubstanceRCV.adapter = SelectMasterImageAdapter(this,this, substanceCatchLeaves, substanceImage,
			InputPeriod2InjectionSubstanceAddCatchLeavesMasterClickListener(ref(m), ref(substanceCatchLeaves)))

		injectSubstanceRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)


		imageCV.setOnClickListener { dialogSelectTypeImage(imageIV) }
		imageMoreCV.setOnClickListener { dialogSelectTypeImage(imageMoreIV) }

		startDateEdt.setOnClickListener {
			setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
		endDateEdt.setOnClickListener {
			setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }

		addRL.setOnClickListener {

			// true when any of the extra formula fields has been filled in
			var more = true

			// more is cleared only when the extra name and rate are empty and no extra picture is
			// set.
			if (drugFormulaMoreNameEdt.text.toString().isEmpty() &&
				medicineRateMoreEdt.text.toString().isEmpty() &&
				dataImageMore == null){
				more = false
			}

			if((m.substanceCatchLeavesId == null || m.substanceCatchLeavesId!!.isEmpty()) && !more ) {
				alertBase("กรุณาระบุสาร")
				return@setOnClickListener
			}else if(!(m.substanceCatchLeavesId == null || m.substanceCatchLeavesId!!.isEmpty())  && medicineRateEdt.text.toString().isEmpty()) {
				medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
				medicineRateEdt.requestFocus()
				return@setOnClickListener
			} else if (medicineRateEdt.text.toString().isNotEmpty() && (m.substanceCatchLeavesId == null || m.substanceCatchLeavesId!!.isEmpty())) {
				alertBase("กรุณาระบุสาร")
				return@setOnClickListener
			}

			if (more && drugFormulaMoreNameEdt.text.toString().isEmpty()) {
				drugFormulaMoreNameEdt.error = "กรุณากรอกชื่อสุตร"
				drugFormulaMoreNameEdt.requestFocus()
				return@setOnClickListener
			} else if (more && medicineRateMoreEdt.text.toString().toDoubleOrNull() == null) {
				medicineRateMoreEdt.error = "กรุณากรอกอัตราการใช้"
				medicineRateMoreEdt.requestFocus()
				return@setOnClickListener
			}else if (more && dataImageMore == null){
				alertBase("เพิ่มภาพ")
				return@setOnClickListener
			}else if (waterVolumeEdt.text.toString().toIntOrNull() == null) {
				waterVolumeEdt.error = "กรุณากรอกจำนวนลิตร"
				waterVolumeEdt.requestFocus()
				return@setOnClickListener
			}
			else if (startDt == null || endDt == null) {
				alertBase("กรุณาระบุข้อมูลให้ครบ")
				return@setOnClickListener
			}

			// The dialog closes before the template is filled, all in the same click.
			dialog.dismiss()

			m.substanceMoreName = drugFormulaMoreNameEdt.text.toString()
			m.medicineRateMore = if(medicineRateMoreEdt.text.toString().isEmpty()) null else medicineRateMoreEdt.text.toString().toDouble()
			m.drugFormulaMoreImage = dataImageMore

			m.medicineRate = medicineRateEdt.text.toString().toDoubleOrNull()
			m.startDt = startDt
			m.endDt = endDt
			m.image = DataImage
			m.waterVolume = waterVolumeEdt.text.toString().toInt()
			m.numberTrees = numberTreesEdt.text.toString().toIntOrNull()
			m.suggestion = suggestionEdt.text.toString()
			// The template is appended, and the list adapter is rebuilt so the row shows.
			modelInjectionSubstanceCatchLeavesList.add(m)

			setAdapSubstanceCatchLeaves()

		}

		dialog.show()
		dialog.setCancelable(true)

	}



    // Shows a date picker; the picked date goes into EditDate and into startDt (type 0) or endDt (any other type)
    private fun setCalendarDialog(EditDate: EditText, s: String, type: Int) {
        // A dialog local to this method, so the add dialog held in the dialog field stays open
        // underneath it.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = s
        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            val calendar = Calendar.getInstance()
            // set(year, month, day) leaves hour, minute and second as getInstance set them, so the
            // Timestamp carries the current time of day on the picked date. month is zero-based on
            // both sides.
            calendar.set(year, month, day)
            // The field shows the Gregorian year with the default locale's month names, while the
            // list rows add 543 to the year.
            val format = SimpleDateFormat("d MMM yyyy")
            val strDate = format.format(calendar.time)
            if (type == 0) {
                startDt = Timestamp(calendar.time)
            } else {
                endDt = Timestamp(calendar.time)
            }
            EditDate.setText(strDate)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    // Turns a camera or gallery result into picture bytes for the view recorded in imageIV and
    // shows them with Glide. The bytes go to dataImageMore when that view is the open dialog's
    // extra picture, and to DataImage otherwise. Cancelled results are ignored. An exception in
    // the camera path or from reSize is shown in an alert, while open and read failures in the
    // gallery path only print their trace.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // reSize scales the file the camera wrote, and the bitmap is then compressed
                    // to JPEG at quality 80.
                    val bmp = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    bmp!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    // This is an identity comparison with the open dialog's extra picture view;
                    // the main picture view falls to the else branch.
                    if (imageIV == dialog.findViewById<View>(R.id.imageMoreIV)) {
                        dataImageMore = baos.toByteArray()
                        Glide.with(this).load(dataImageMore).into(imageIV)
                    } else {
                        DataImage = baos.toByteArray()
                        Glide.with(this).load(DataImage).into(imageIV)
                    }

                } else if (requestCode == RC_UPLOAD_FILE) {
                    // The picked content URI goes through reSize, and the File it returns is
                    // reopened as a file URI, so the bytes read come from that file.
                    val uri = Uri.fromFile(reSize(data!!.data))
                    var iStream: InputStream? = null
                    try {
                        iStream = contentResolver.openInputStream(uri)
                        if (imageIV == dialog.findViewById<View>(R.id.imageMoreIV)) {
                            dataImageMore = getBytes(iStream)
                            Glide.with(this).load(dataImageMore).into(imageIV)
                        } else {
                            DataImage = getBytes(iStream)
                            Glide.with(this).load(DataImage).into(imageIV)
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            alertBase(e.toString())
        }
    }

    // Only calls through to the base class.
    override fun onResume() {
        super.onResume()
    }

    // Constructing this opens the picker dialog immediately, because init calls addHormone. The
    // dialog offers masterAll minus items that have exactly one draft entry with the same code,
    // builds a template from the grid and spinner picks, and hands it, the rate field and the
    // dialog to the submit listener. Inside this class, mDraft is only read, for that filtering.
    inner class SelectMedicine(
        val activity: Activity, val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>, val title: String, val itemClick: SelectListener
    ) {
        fun getOuter() = this@InputPeriod2InjectionSubstance
        init {
            addHormone()
        }

        //region add hormone
        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            val window = dialog.window
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Created once per dialog; the grid listener, both spinner listeners and the submit
            // listener all see this instance.
            var model = DrugFormulaTemplate()

            // Only master items without exactly one matching draft entry are offered
            var showSelect = ArrayList<MasterImage>()
            for (model2 in masterAll) {
                // For example, with drafts [A] and master [A, B], A has exactly one match and is
                // left out, giving [B]. If A appeared twice among the drafts, singleOrNull would
                // return null and A would be offered again.
                val hd = mDraft.singleOrNull { it.drugFormulaId == model2.code }
                if (hd == null)
                    showSelect.add(model2)
            }

            val titleName =
                dialog.findViewById<TextView>(R.id.titleName)
            val drugFormulaRCV =
                dialog.findViewById<RecyclerView>(R.id.drugFormulaRCV)
            var rate = dialog.findViewById<EditText>(R.id.medicineRateEdt)
            val spinnerUnit =
                dialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val spinnerDivUnit =
                dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
            val btn_add = dialog.findViewById<RelativeLayout>(R.id.addRL)
            titleName.text = title

            val adapter = SelectMasterImageAdapter(
                activity, activity, showSelect,
                MasterImage(), object : SelectMasterImageAdapter.ItemClickListener {
                    override fun onMyClick(position: Int) {
                        // Positions index showSelect, the filtered list, not masterAll.
                        model.drugFormulaId = showSelect[position].code
                        model.drugFormulaName = showSelect[position].desc
                    }
                }
            )
            drugFormulaRCV.adapter = adapter
            drugFormulaRCV.layoutManager = GridLayoutManager(
                activity, 2,
                GridLayoutManager.VERTICAL, false
            )

            //SPINNER UNIT
            val listUnitCode = ArrayList<String>()
            val listUnitDesc = ArrayList<String>()
            // period2 must be non-null before this dialog opens, or the !! throws; the
            // code and desc lists are filled in the same order so a spinner position maps to both.
            for (i in 0 until period2!!.medicineUnit.size) {
                listUnitCode.add(period2!!.medicineUnit[i].code)
                listUnitDesc.add(period2!!.medicineUnit[i].desc)
            }
            spinnerUnit.adapter =
                ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_dropdown_item_1line,
                    listUnitDesc
                )
            spinnerUnit?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    model.medicineUnitId = listUnitCode[position]
                    model.medicineUnitName = listUnitDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            //SPINNER DIV UNIT
            val listDivUnitCode = ArrayList<String>()
            val listDivUnitDesc = ArrayList<String>()
            // Division units fill their lists in step from period2.medicineDivUnit, the same way
            // as the units above.
            for (i in 0 until period2!!.medicineDivUnit.size) {
                listDivUnitCode.add(period2!!.medicineDivUnit[i].code)
                listDivUnitDesc.add(period2!!.medicineDivUnit[i].desc)
            }
            spinnerDivUnit.adapter =
                ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_dropdown_item_1line,
                    listDivUnitDesc
                )
            spinnerDivUnit?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    model.medicineDivUnitId = listDivUnitCode[position]
                    model.medicineDivUnitName = listDivUnitDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }


            // The submit listener gets the template and the rate field wrapped by ref, plus the
            // dialog so it can close it.
            btn_add.setOnClickListener(InputPeriod2InjectionSubstanceSelectMedicineAddHormoneSubmitListener(this, ref(model), ref(rate), dialog))

            dialog.show()
        }

        //endregion

    }


    // Callback that takes a finished drug template; SelectMedicine keeps the one it is given as
    // itemClick.
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }




    // Copies the selected position into the activity's indexGeneralSpinner; when nothing is
    // selected, the value stays as it was.
    inner class SpinnerGeneralListener(val position: Int) : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

        override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                pos: Int,
                id: Long
        ) {
            indexGeneralSpinner = pos
        }
    }

    // Shows modelInjectionSubstanceGeneralList straight from the activity, so every count and bind
    // reflects the list at that moment. setAdapSubstanceGeneral swaps in a new instance after each
    // change.
    inner class InjectionSubstanceGeneralAdapter(val mContext: Context, val activity: Activity) :
            RecyclerView.Adapter<InjectionSubstanceGeneralAdapter.ViewHolder>() {
        fun getOuter() = this@InputPeriod2InjectionSubstance
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.custom_listview_template_injection_substance,
                    parent,
                    false
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val simpleDate = SimpleDateFormat("d MMM")
            val simpleYear = SimpleDateFormat("yyyy")
            val itemTemplate = modelInjectionSubstanceGeneralList[position]
            // Rows are numbered from 1 by position.
            holder.nameTV.text = "ฉีดสาร ครั้งที่ ${position + 1}"
            // A null or empty substance name shows as a dash.
            holder.substanceNameTV.text = if (itemTemplate.substanceGeneralName.isNullOrEmpty()) "-" else itemTemplate.substanceGeneralName.toString()
            holder.medicineRateTV.text = if (itemTemplate.medicineRate.toString().isEmpty()) "-" else itemTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = itemTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = itemTemplate.medicineDivUnitName
            holder.substanceMoreNameTV.text = itemTemplate.substanceMoreName
            holder.medicineRateMoreTV.text = itemTemplate.medicineRateMore.toString()
            holder.medicineUnitMoreTV.text = itemTemplate.medicineUnitMoreName
            holder.medicineUnitDivMoreTV.text = itemTemplate.medicineDivUnitMoreName

            // The extra-formula card appears only when the row has an extra name.
            if (itemTemplate.substanceMoreName.isNullOrEmpty()){
                holder.layoutMoreCV.visibility = View.GONE
            } else {
                holder.layoutMoreCV.visibility = View.VISIBLE
            }

            // Picture choice: bytes not yet uploaded win, then the saved URL, and otherwise the
            // view is hidden. Rows loaded from Firestore use the URL.
            if (itemTemplate.drugFormulaMoreImage != null) {
                holder.imageMoreIV.visibility = View.VISIBLE
                Glide.with(mContext)
                        .load(itemTemplate.drugFormulaMoreImage)
                        .into(holder.imageMoreIV)
            } else {
                if (!itemTemplate.drugFormulaMoreImageUrl.isNullOrEmpty()) {
                    holder.imageMoreIV.visibility = View.VISIBLE
                    Glide.with(mContext)
                            .load(itemTemplate.drugFormulaMoreImageUrl)
                            .into(holder.imageMoreIV)
                } else {
                    holder.imageMoreIV.visibility = View.GONE
                }
            }

            // Year is shown in the Buddhist era (Gregorian year + 543)
            val fDT = "${simpleDate.format(itemTemplate.startDt?.toDate())} ${simpleYear.format(itemTemplate.startDt?.toDate()).toInt()+543}"
            // Worked case: a date whose year formats as 2020 gets 2563 after the 543 is added.
            val tDT = "${simpleDate.format(itemTemplate.endDt?.toDate())} ${simpleYear.format(itemTemplate.endDt?.toDate()).toInt()+543}"
            holder.waterVolumeTV.text = itemTemplate.waterVolume.toString()
            holder.numberTreesTV.text = itemTemplate.numberTrees.toString()
            // A null or empty suggestion shows as a dash.
            holder.suggestionTV.text = if (itemTemplate.suggestion.isNullOrEmpty()) "-" else itemTemplate.suggestion.toString()
            holder.startDateTV.text = fDT
            holder.endDateTV.text = tDT

            if (itemTemplate.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                        .load(itemTemplate.image)
                        .into(holder.imageIV)
            } else {
                if (!itemTemplate.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext)
                            .load(itemTemplate.imageUrl)
                            .into(holder.imageIV)
                } else {
                    holder.imageIV.visibility = View.GONE
                }
            }
            holder.removeRL.setOnClickListener {
                // Once confirmed, removes by the position captured when this row was bound, then
                // rebinds every row so their captured positions stay current.
                InputPeriod2InjectionSubstanceGeneralAdapterClickListener(this, position).onClick(it)
                setVisibility()
            }

            holder.startDateTV.text = simpleDate.format(itemTemplate.startDt?.toDate())
            holder.endDateTV.text = simpleDate.format(itemTemplate.endDt?.toDate())
        }

        override fun getItemCount(): Int {
            // Reads the activity list each time, so there is no copy to keep in sync.
            return modelInjectionSubstanceGeneralList.size
        }


        /**
         * Looks up every row view once, when the holder is created.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var nameTV: TextView
            var substanceNameTV: TextView
            var medicineRateTV: TextView
            var medicineUnitTV: TextView
            var medicineUnitDivTV: TextView
            var substanceMoreNameTV: TextView
            var medicineRateMoreTV: TextView
            var medicineUnitMoreTV: TextView
            var medicineUnitDivMoreTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var numberTreesTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView
            var imageMoreIV: ImageView
            var removeRL: RelativeLayout
            var itemCV: CardView
            var layoutMoreCV: CardView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV)
                medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV)
                substanceMoreNameTV = itemView.findViewById(R.id.substanceMoreNameTV)
                medicineRateMoreTV = itemView.findViewById(R.id.medicineRateMoreTV)
                medicineUnitMoreTV = itemView.findViewById(R.id.medicineUnitMoreTV)
                medicineUnitDivMoreTV = itemView.findViewById(R.id.medicineUnitDivMoreTV)
                imageMoreIV = itemView.findViewById(R.id.imageMoreIV)
                nameTV = itemView.findViewById(R.id.nameTV)
                substanceNameTV = itemView.findViewById(R.id.substanceNameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                numberTreesTV = itemView.findViewById(R.id.numberTreesTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(R.id.imageIV)
                layoutMoreCV = itemView.findViewById(R.id.layoutMoreCV)
            }
        }
    }





    // Fills the list of substance injections for catching leaves.
    inner class InjectionSubstanceCatchLeavesAdapter(
        val mContext: Context,
        val activity: Activity
    ) :
        RecyclerView.Adapter<InjectionSubstanceCatchLeavesAdapter.ViewHolder>() {
        fun getOuter() = this@InputPeriod2InjectionSubstance
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_injection_substance_catch_leaves, parent, false)
            return ViewHolder(view)
        }

        /**
         * Binds the same fields as the general adapter, reading
         * modelInjectionSubstanceCatchLeavesList directly.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormatY = SimpleDateFormat("yyyy")

            var template = modelInjectionSubstanceCatchLeavesList!![position]

            holder.medicineRateTV.setText(template!!.medicineRate.toString())
            holder.medicineUnitTV.setText(template!!.medicineUnitName)
            holder.medicineUnitDivTV.setText(template!!.medicineDivUnitName)

            holder.substanceMoreNameTV.setText(template!!.substanceMoreName)
            holder.medicineRateMoreTV.setText(template!!.medicineRateMore.toString())
            holder.medicineUnitMoreTV.setText(template!!.medicineUnitMoreName)
            holder.medicineUnitDivMoreTV.setText(template!!.medicineDivUnitMoreName)

            // The extra-formula card is hidden when the extra name is null or empty.
            if (template!!.substanceMoreName == null || template!!.substanceMoreName!!.length == 0) {
                holder.layoutMoreCV.visibility = View.GONE
            } else {
                holder.layoutMoreCV.visibility = View.VISIBLE
            }

            // Same picture priority as the general rows: pending bytes, then the saved URL, else
            // hidden.
            if (template!!.drugFormulaMoreImage != null) {
                holder.imageMoreIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template!!.drugFormulaMoreImage).into(holder.imageMoreIV)
            } else {
                if (template!!.drugFormulaMoreImageUrl == null || template!!.drugFormulaMoreImageUrl!!.length == 0) {
                    holder.imageMoreIV.visibility = View.GONE
                } else {
                    holder.imageMoreIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(template!!.drugFormulaMoreImageUrl).into(holder.imageMoreIV)
                }
            }

            // The year is shown in the Buddhist Era (Gregorian year + 543)
            val days_espray = simpleDateFormat.format(template!!.startDt?.toDate()) + " " + (Integer.parseInt(simpleDateFormatY.format(template!!.startDt?.toDate())) + 543).toString()
            val days_espray2= simpleDateFormat.format(template!!.endDt?.toDate()) + " " + (Integer.parseInt(simpleDateFormatY.format(template!!.endDt?.toDate())) + 543).toString()

            // Rows are numbered from 1 by position.
            holder.nameTV.text = "ฉีดสาร ครั้งที่ " + (position + 1)

            holder.substanceNameTV.setText(template!!.substanceCatchLeavesName)
            holder.waterVolumeTV.setText(template!!.waterVolume.toString())
            holder.numberTreesTV.setText(template!!.numberTrees.toString())
            // A null or empty suggestion shows as a dash.
            holder.suggestionTV.setText(if (template!!.suggestion == null || template!!.suggestion!!.length == 0) "-" else template!!.suggestion)

            holder.startDateTV.setText(days_espray)
            holder.endDateTV.setText(days_espray2)


            // The main picture follows the same priority: bytes, then URL, else hidden.
            if(template.image != null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.image!!).into(holder.imageIV)
            }else{
                if(template.imageUrl == null || template.imageUrl!!.length == 0){
                    holder.imageIV.visibility = View.GONE
                }else{
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(template.imageUrl).into(holder.imageIV)
                }
            }


            holder.removeRL!!.setOnClickListener {
                // Once confirmed, removes by the position captured at bind time;
                // notifyDataSetChanged then rebinds every row so the captured positions stay
                // current.
                InputPeriod2InjectionSubstanceCatchLeavesAdapterClickListener(this, position).onClick(it)
                setVisibility()
            }

            holder.startDateTV.text = simpleDateFormat.format(template!!.startDt?.toDate())
            holder.endDateTV.text = simpleDateFormat.format(template!!.endDt?.toDate() ?: null)
        }

        override fun getItemCount(): Int {
            // Reads the activity list each time, so there is no copy to keep in sync.
            return modelInjectionSubstanceCatchLeavesList!!.size
        }

        /**
         * Looks up every row view once, when the holder is created.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var medicineRateTV: TextView
            var medicineUnitTV: TextView
            var medicineUnitDivTV: TextView

            var substanceMoreNameTV: TextView
            var medicineRateMoreTV: TextView
            var medicineUnitMoreTV: TextView
            var medicineUnitDivMoreTV: TextView
            var imageMoreIV: ImageView

            var nameTV: TextView

            var substanceNameTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var numberTreesTV: TextView
            var suggestionTV: TextView

            var imageIV : ImageView

            var layoutMoreCV : CardView

            init {
                this.itemCV = itemView.findViewById(R.id.ItemCV)
                this.removeRL = itemView.findViewById(R.id.removeRL)

                this.medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                this.medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV)
                this.medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV)

                this.substanceMoreNameTV = itemView.findViewById(R.id.substanceMoreNameTV)
                this.medicineRateMoreTV = itemView.findViewById(R.id.medicineRateMoreTV)
                this.medicineUnitMoreTV = itemView.findViewById(R.id.medicineUnitMoreTV)
                this.medicineUnitDivMoreTV = itemView.findViewById(R.id.medicineUnitDivMoreTV)
                this.imageMoreIV = itemView.findViewById(R.id.imageMoreIV)

                this.nameTV = itemView.findViewById(R.id.nameTV)
                this.substanceNameTV = itemView.findViewById(R.id.substanceNameTV)
                this.startDateTV = itemView.findViewById(R.id.startDateTV)
                this.endDateTV = itemView.findViewById(R.id.endDateTV)
                this.waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                this.numberTreesTV = itemView.findViewById(R.id.numberTreesTV)
                this.suggestionTV = itemView.findViewById(R.id.suggestionTV)
                this.imageIV = itemView.findViewById(R.id.imageIV)

                this.layoutMoreCV = itemView.findViewById(R.id.layoutMoreCV)
            }
        }
    }


    // Lists one drug draft list, and isDraft decides whether rows show a remove button.
    // drugFormula is the activity's own draft list, so removing a row here changes what is saved.
    // masterImage supplies each row's picture by matching its code to drugFormulaId.
    inner class DrugFormulaAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName
            try {
                // single requires exactly one master entry with this code. None or several throw,
                // and the catch reports the error in an alert, leaving the image empty.
                val master = masterImage.single { it.code == item.drugFormulaId }
                Glide.with(activity).load(master.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            } catch (e: Exception) {
                alertBase(e.toString())
            }

            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                // remove uses data-class equality, so among identical drafts the first equal one
                // in the list is removed. notifyDataSetChanged then rebinds every row.
                drugFormula.remove(item)
                notifyDataSetChanged()
            }
        }
    }





    // The injection section of a period2 record. getPeriod reads it through ModelP2, and
    // setModelPeriod builds a new one on each save. Every list stays null until it is set.
    data class InjectionSubstance(
        @get:PropertyName("isInjection")@set:PropertyName("isInjection") var isInjection: Boolean? = null,
        @get:PropertyName("injectionSubstanceGeneral")@set:PropertyName("injectionSubstanceGeneral") var injectionSubstanceGeneral: ArrayList<InjectionSubstanceGeneral>? = null,
        @get:PropertyName("injectionSubstanceCatchLeaves")@set:PropertyName("injectionSubstanceCatchLeaves") var injectionSubstanceCatchLeaves: ArrayList<InjectionSubstanceCatchLeaves>? =null,
        @get:PropertyName("hormone")@set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide")@set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("fungicide")@set:PropertyName("fungicide") var fungicide: ArrayList<DrugFormula>? = null)


    // Stored form of a general entry: the template's fields without the picture bytes, with links
    // in imageUrl, imagePath and their drugFormulaMore counterparts.
    data class InjectionSubstanceGeneral(
        @get:PropertyName("medicineRate")
        @set:PropertyName("medicineRate")
        var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId")
        @set:PropertyName("medicineUnitId")
        var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName")
        @set:PropertyName("medicineUnitName")
        var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId")
        @set:PropertyName("medicineDivUnitId")
        var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName")
        @set:PropertyName("medicineDivUnitName")
        var medicineDivUnitName: String? = null,
        @get:PropertyName("substanceMoreName")
        @set:PropertyName("substanceMoreName")
        var substanceMoreName: String? = null,
        @get:PropertyName("drugFormulaMoreImageUrl")
        @set:PropertyName("drugFormulaMoreImageUrl")
        var drugFormulaMoreImageUrl: String? = null,
        @get:PropertyName("drugFormulaMoreImagePath")
        @set:PropertyName("drugFormulaMoreImagePath")
        var drugFormulaMoreImagePath: String? = null,
        @get:PropertyName("medicineRateMore")
        @set:PropertyName("medicineRateMore")
        var medicineRateMore: Double? = null,
        @get:PropertyName("medicineUnitMoreId")
        @set:PropertyName("medicineUnitMoreId")
        var medicineUnitMoreId: String? = null,
        @get:PropertyName("medicineUnitMoreName")
        @set:PropertyName("medicineUnitMoreName")
        var medicineUnitMoreName: String? = null,
        @get:PropertyName("medicineDivUnitMoreId")
        @set:PropertyName("medicineDivUnitMoreId")
        var medicineDivUnitMoreId: String? = null,
        @get:PropertyName("medicineDivUnitMoreName")
        @set:PropertyName("medicineDivUnitMoreName")
        var medicineDivUnitMoreName: String? = null,
        @get:PropertyName("startDt")
        @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt")
        @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("substanceGeneralId")
        @set:PropertyName("substanceGeneralId")
        var substanceGeneralId: String? = null,
        @get:PropertyName("substanceGeneralName")
        @set:PropertyName("substanceGeneralName")
        var substanceGeneralName: String? = null,
        @get:PropertyName("waterVolume")
        @set:PropertyName("waterVolume")
        var waterVolume: Int? = null,
        @get:PropertyName("numberTrees")
        @set:PropertyName("numberTrees")
        var numberTrees: Int? = null,
        @get:PropertyName("suggestion")
        @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null
    )



 // Injection substance catch-leaves record, mapped to database fields by name.
 data class InjectionSubstanceCatchLeaves(
         @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
         @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
         @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
         @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
         @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
         @get:PropertyName("substanceMoreName") @set:PropertyName("substanceMoreName") var substanceMoreName: String? = null,
         @get:PropertyName("drugFormulaMoreImageUrl") @set:PropertyName("drugFormulaMoreImageUrl") var drugFormulaMoreImageUrl: String? = null,
         @get:PropertyName("drugFormulaMoreImagePath") @set:PropertyName("drugFormulaMoreImagePath") var drugFormulaMoreImagePath: String? = null,
         @get:PropertyName("medicineRateMore") @set:PropertyName("medicineRateMore") var medicineRateMore: Double? = null,
         @get:PropertyName("medicineUnitMoreId") @set:PropertyName("medicineUnitMoreId") var medicineUnitMoreId: String? = null,
         @get:PropertyName("medicineUnitMoreName") @set:PropertyName("medicineUnitMoreName") var medicineUnitMoreName: String? = null,
         @get:PropertyName("medicineDivUnitMoreId") @set:PropertyName("medicineDivUnitMoreId") var medicineDivUnitMoreId: String? = null,
         @get:PropertyName("medicineDivUnitMoreName") @set:PropertyName("medicineDivUnitMoreName") var medicineDivUnitMoreName: String? = null,
         @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
         @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
         @get:PropertyName("substanceCatchLeavesId") @set:PropertyName("substanceCatchLeavesId") var substanceCatchLeavesId: String? = null,
         @get:PropertyName("substanceCatchLeavesName") @set:PropertyName("substanceCatchLeavesName") var substanceCatchLeavesName: String? = null,
         @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
         @get:PropertyName("numberTrees") @set:PropertyName("numberTrees") var numberTrees: Int? = null,
         @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
         @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
         @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null

 )



    // Stored form of one hormone, insecticide or fungicide entry, copied field by field from
    // DrugFormulaTemplate in setModelPeriod and back in getPeriod.
    data class DrugFormula(
        @get:PropertyName("drugFormulaId")
        @set:PropertyName("drugFormulaId")
        var drugFormulaId: String? = null,
        @get:PropertyName("drugFormulaName")
        @set:PropertyName("drugFormulaName")
        var drugFormulaName: String? = null,
        @get:PropertyName("medicineRate")
        @set:PropertyName("medicineRate")
        var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId")
        @set:PropertyName("medicineUnitId")
        var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName")
        @set:PropertyName("medicineUnitName")
        var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId")
        @set:PropertyName("medicineDivUnitId")
        var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName")
        @set:PropertyName("medicineDivUnitName")
        var medicineDivUnitName: String? = null
    )

    // Editable general entry held in memory. Besides the stored fields, it carries image and
    // drugFormulaMoreImage bytes waiting for upload. As a data class, its equals compares the
    // ByteArray fields by reference.
    data class InjectionSubstanceGeneralTemplate(
        var substanceGeneralId: String? = null,
        var substanceGeneralName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,
        var drugFormulaMoreImageUrl: String? = null,
        var drugFormulaMoreImagePath: String? = null,
        var drugFormulaMoreImage: ByteArray? = null,
        var substanceMoreName: String? = null,
        var medicineRateMore: Double? = null,
        var medicineUnitMoreId: String? = null,
        var medicineUnitMoreName: String? = null,
        var medicineDivUnitMoreId: String? = null,
        var medicineDivUnitMoreName: String? = null,
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var waterVolume: Int? = null,
        var numberTrees: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )



    // Editable catch-leaves entry, with the same fields as the general template apart from its own
    // id and name. It is a plain class, so two instances are equal only when they are the same
    // object.
    class InjectionSubstanceCatchLeavesTemplate(
        var substanceCatchLeavesId: String? = null,
        var substanceCatchLeavesName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,
        var drugFormulaMoreImageUrl: String? = null,
        var drugFormulaMoreImagePath: String? = null,
        var drugFormulaMoreImage: ByteArray? = null,
        var substanceMoreName: String? = null,
        var medicineRateMore: Double? = null,
        var medicineUnitMoreId: String? = null,
        var medicineUnitMoreName: String? = null,
        var medicineDivUnitMoreId: String? = null,
        var medicineDivUnitMoreName: String? = null,
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var waterVolume: Int? = null,
        var numberTrees: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )





    // In-memory drug entry. Its data-class equality is what DrugFormulaAdapter's remove relies on
    // to find a row.
    data class DrugFormulaTemplate (
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )
}
