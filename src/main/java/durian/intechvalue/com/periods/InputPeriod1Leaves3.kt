/*
 * Activity that records the leaves-3 stage of period 1 for one area and production year: trimming,
 * mowing, tree-wash and weed injections, pulling young leaves and leaf maintenance. onCreate reads
 * intent extras, then getPeriod loads the newest periods1 document for the year and copies each
 * stored record into an in-memory template list, which the inner adapters render. Add dialogs
 * append new templates using the shared drafts, startDt, endDt and DataImage, so each dialog
 * resets them. Saving first uploads any new images, then setModelPeriod converts the templates
 * back into the Firestore classes and writes the whole document.
 */
package durian.intechvalue.com.periods

import android.os.Bundle
import android.widget.ImageView
import com.google.firebase.Timestamp
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import kotlin.jvm.internal.Ref
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File
import java.util.ArrayList
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import java.text.SimpleDateFormat
import java.util.Date
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.settings.manage.AddProfile.ModelUserProfile
import durian.intechvalue.com.util.Helper
import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import durian.intechvalue.com.util.HandleEventLog
import android.view.ViewGroup
import android.app.ActionBar
import androidx.recyclerview.widget.GridLayoutManager
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.Spinner
import android.widget.TextView
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Calendar
import android.content.Context
import android.view.LayoutInflater
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.database.PropertyName

/**
 * Inner adapters and listener classes read and change this activity's lists, drafts and shared
 * date and image fields directly. The activity instance is therefore the single holder of editing
 * state, and that state lasts only as long as the activity does.
 */
class InputPeriod1Leaves3 : BaseActivity() {

    /**
     * Starts as an empty profile so onCreate can set a permission before any query returns. When
     * loadUserProfile finds a document, this object is replaced by the deserialised one, so the
     * permission assigned in onCreate stays only on this first instance.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    var createBy : String = ""

    /**
     * Read from a mandatory extra. It is the filter in getPeriod, a folder in the Storage upload
     * path and the event log's year. writeEventLog calls toLong() on it, so it must be numeric
     * text: "12" works, while "abc" throws NumberFormatException.
     */
    var productionYearId : String = ""

    /**
     * Copied into modelP1.productionYearName on save and sent with the event log.
     */
    var productionYearName : String = ""

    /**
     * Id of the area document. It is the parent of the periods1 collection in getPeriod and
     * write(), a folder in the Storage path, and the key the event log is posted under.
     */
    var keyRef : String = ""

    var landNo : String = ""

    var isUpdate : Boolean = false

    /**
     * Target view for the next captured or picked image. dialogSelectTypeImage sets it when the
     * user chooses an option, and onActivityResult loads DataImage into it. As a lateinit, it must
     * be assigned before any result arrives.
     */
    lateinit var imageIV: ImageView

    /**
     * Filled asynchronously by getMasterFirebase through setBasicData. It stays null until the
     * basicData master document has been read, and also when that document does not exist.
     */
    private var basicData: BasicData? = null

    /**
     * Optional extra: when absent, area is 0.0. durianTypeNumber likewise defaults to 0.
     */
    var area : Double = 0.0

    var durianTypeNumber : Int = 0

    /**
     * The setup order matters. Extras come first because every Firestore query and path uses
     * keyRef and productionYearId. The permission is placed on the placeholder profile before
     * getPeriod's callback can call checkUserPermission. The three remote reads then run in
     * parallel, and their callbacks may arrive in any order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be in place before setWidget and setEvent look up views in it.
        setContentView(R.layout.activity_input_chance_1_leaves3)

        intent.apply {

            // The !! makes these four string extras mandatory. Starting the activity without any
            // one of them throws a NullPointerException here, right after the layout is set.
            productionYearId = getStringExtra("productionYearId")!!
            productionYearName = getStringExtra("productionYearName")!!
            keyRef = getStringExtra("keyRef")!!
            landNo = getStringExtra("landNo")!!

            area = getDoubleExtra("area", 0.0)
            durianTypeNumber = getIntExtra("durianTypeNumber", 0)

        }

        // Clears any bytes left in DataImage, so the first add dialog starts without an image.
        DataImage = null

        // Read later by checkUserPermission and loadUserProfile through userProfile!!.permission.
        userProfile!!.permission = getConfigPermission()

        // Opens the local database before anything else reads the access-log model.
        database()
        setWidget()
        setEvent()
        loadUserProfile()
        // Also called again from loadUserProfile's success callback, so the period1 and basicData
        // documents are each requested twice. Whichever response arrives last is the one kept.
        getMasterFirebase()
        // Until this query's callback runs, every list is empty and no RecyclerView has an
        // adapter.
        getPeriod()

    }

    /**
     * Reads the newest periods1 document for this year, copies each leaves3 section into the
     * template lists the adapters use, and decides whether save is shown. If no document exists,
     * it prepares a fresh model whose creDt will name the document when it is saved.
     */
    private fun getPeriod() {
        val dbx= FirebaseFirestore.getInstance()

        // The path is inst1/tx/areas/<keyRef>/periods1, the same collection write() saves into.
        val periodsRef = dbx.collection("inst1/tx/areas").document(keyRef).collection("periods1")

        // An equality filter on productionYearId, with creDt ordered descending and limit 1, picks
        // the latest document for the year. Firestore needs a composite index for an equality
        // filter on one field combined with ordering on another.
        val query = periodsRef.whereEqualTo("productionYearId",productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)

        // Only a success listener is attached. If the read fails, the lists stay empty, modelP1
        // keeps its declared default and no adapter is attached.
        query.get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
            override fun onSuccess(snapshots: QuerySnapshot) {

                // An empty result takes the else branch below. With limit(1), the loop runs at
                // most once.
                if (snapshots.size() > 0) {
                    for (document in snapshots) {

                        // The loaded document replaces modelP1 and keeps its creDt. write() names
                        // the document after creDt in milliseconds, so saving a document that
                        // write() created overwrites it in place.
                        modelP1 = document.toObject(InputPeriod1Main.ModelP1::class.java)

                        // When there is no leaves3 section yet, save is shown only with create
                        // permission. Returning from onSuccess here skips every list copy and
                        // setAdap call, so the six RecyclerViews stay without adapters until an
                        // add dialog sets one.
                        if(modelP1.leaves3 == null){
                            checkUserPermission(false)
                            return
                        }else{

                            // When leaves3 data exists, save is shown with update permission, or
                            // with create permission through checkUserPermission's else branch.
                            checkUserPermission(true)
                        }

                        // Each section is copied field by field from its Firestore class into the
                        // matching template class. The template's image bytes stay null for loaded
                        // rows, so the adapters fall back to imageUrl.
                        if((modelP1.leaves3?.trim) != null){
                            // Items are appended to the lists without clearing them first, so
                            // every run of getPeriod adds its rows after any rows already held.
                            for(data in (modelP1.leaves3?.trim) ?: ArrayList()){

                                val trimTemp = TrimTemplate()
                                trimTemp.startDt = data.startDt
                                trimTemp.endDt = data.endDt
                                trimTemp.numberTrees = data.numberTrees
                                trimTemp.suggestion = data.suggestion
                                trimTemp.imagePath = data.imagePath
                                trimTemp.imageUrl = data.imageUrl

                                modelTrimList.add(trimTemp)
                            }
                        }

                        // Mow records carry only dates, suggestion and image fields; nothing is
                        // nested.
                        if((modelP1.leaves3?.mow) != null){
                            for(data in (modelP1.leaves3?.mow) ?: ArrayList()){
                                val mowTemp = MowTemplate()
                                mowTemp.startDt = data.startDt
                                mowTemp.endDt = data.endDt
                                mowTemp.suggestion = data.suggestion
                                mowTemp.imagePath = data.imagePath
                                mowTemp.imageUrl = data.imageUrl

                                modelMowList.add(mowTemp)
                            }
                        }

                        // Each weed-injection record becomes a fresh template whose five nested
                        // lists are rebuilt from the stored ones. Later edits to a template
                        // therefore do not reach modelP1 until setModelPeriod runs.
                        if((modelP1.leaves3?.injectionWeed) != null){
                            for(data in (modelP1.leaves3?.injectionWeed) ?: ArrayList()){

                                val injectionWeedTemp = InjectionWeedTemplate()
                                injectionWeedTemp.startDt = data.startDt
                                injectionWeedTemp.endDt = data.endDt
                                injectionWeedTemp.waterVolume = data.waterVolume
                                injectionWeedTemp.suggestion = data.suggestion
                                injectionWeedTemp.imagePath = data.imagePath
                                injectionWeedTemp.imageUrl = data.imageUrl

                                // Each category list is set to empty before the null check. A
                                // stored record that lacks the category still ends up with a
                                // non-null, empty list for the adapters and for setModelPeriod's
                                // loops.
                                injectionWeedTemp.hormone = ArrayList<DrugFormulaTemplate>()

                                if((data.hormone) != null){
                                    for(data1 in (data.hormone) ?: ArrayList()){
                                        val hormoneTemp = DrugFormulaTemplate()
                                        // Every DrugFormula field is copied one-to-one into a
                                        // DrugFormulaTemplate. The two classes hold the same seven
                                        // fields; only the Firestore annotations differ.
                                        hormoneTemp.drugFormulaId = data1.drugFormulaId
                                        hormoneTemp.drugFormulaName = data1.drugFormulaName
                                        hormoneTemp.medicineRate = data1.medicineRate
                                        hormoneTemp.medicineUnitId = data1.medicineUnitId
                                        hormoneTemp.medicineUnitName = data1.medicineUnitName
                                        hormoneTemp.medicineDivUnitId = data1.medicineDivUnitId
                                        hormoneTemp.medicineDivUnitName = data1.medicineDivUnitName

                                        // The ?. never skips here, because hormone was assigned an
                                        // empty list just above.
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

                                // Other items also carry imagePath and imageUrl and have no
                                // drugFormulaId. They are free entries with their own photo, as
                                // addDrugFormulaOther requires an image, rather than picks from a
                                // master list.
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

                                        // other cannot be null here, because it was assigned an
                                        // empty ArrayList just above.
                                        injectionWeedTemp.other!!.add(otherTemp)
                                    }
                                }

                                modelInjectionWeedList.add(injectionWeedTemp)
                            }
                        }

                        // Tree-wash records follow the same copy pattern as weed injections:
                        // scalar fields first, then five nested lists, each started empty.
                        if((modelP1.leaves3?.injectTreeWash) != null){
                            for(data in (modelP1.leaves3?.injectTreeWash) ?: ArrayList()){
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

                                modelInjectTreeWashList.add(injectTreeWashTemp)
                            }
                        }

                        // Pull-young-leaves records also carry leaf style lists. Those two are
                        // assigned by reference, so the template shares the ArrayList objects
                        // deserialised from the document.
                        if((modelP1.leaves3?.pullYoungLeaves) != null){
                            for(data in (modelP1.leaves3?.pullYoungLeaves) ?: ArrayList()){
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

                                modelPullYoungLeavesList.add(pullYoungLeavesTemp)
                            }
                        }
                        // Maintain-leaves records mirror pull-young-leaves, including the shared
                        // leaf style lists.
                        if((modelP1.leaves3?.maintainLeaves) != null){
                            for(data in (modelP1.leaves3?.maintainLeaves) ?: ArrayList()){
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

                                modelMaintainLeavesList.add(maintainLeavesTemp)
                            }
                        }

                        // Adapters are created only after every list has been filled, so each
                        // first render already shows all loaded rows.
                        setAdapTrim()
                        setAdapMow()
                        setAdapInjectTreeWash()
                        setAdapInjectionWeed()
                        setAdapTemplatePullYoungLeaves1()
                        setAdapTemplateMaintainLeaves1()
                    }
                }else{

                    // With no document for this year, a fresh model gets creDt set to the current
                    // time, which write() later turns into the new document's id. Save visibility
                    // is left to loadUserProfile in this case.
                    modelP1 = InputPeriod1Main.ModelP1()

                    // For example, a creDt whose toDate().time is 1700000000000 makes write()
                    // store the period under document id "1700000000000".
                    modelP1.creDt = Timestamp(Date())
                }
            }
        })
    }

    /**
     * Exposes the basicData master to other classes. It returns null until getMasterFirebase's
     * read succeeds with an existing document.
     */
    fun getBasicData(): BasicData? {
        return basicData
    }

    fun setBasicData(basicData: BasicData?) {
        this.basicData = basicData
    }

    /**
     * Save starts hidden. It is shown only by a later permission check in getPeriod or
     * loadUserProfile.
     */
    private fun setWidget() {

        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE

        setVisibility()

    }

    /**
     * Makes six section headers collapsible. Each header tests its RecyclerView's current
     * visibility, flips the list and its add card together and swaps the arrow icon, so these
     * handlers keep each add card in step with its list.
     */
    private fun setVisibility() {

        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener {

            // Only VISIBLE counts as open; INVISIBLE and GONE both lead to the expand branch.
            if (findViewById<RecyclerView>(R.id.trimRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.VISIBLE
            }

        }
        // Same toggle as trim, applied to the tree-wash list and its add card.
        findViewById<RelativeLayout>(R.id.injectTreeWashVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.id.injectTreeWashRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectTreeWashRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectTreeWashCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectTreeWashRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectTreeWashCV).visibility = View.VISIBLE
            }
        }

        // Same toggle for the mow list and its add card.
        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMowCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMowCV).visibility = View.VISIBLE
            }
        }

        // Same toggle for the weed-injection list and its add card.
        findViewById<RelativeLayout>(R.id.injectionWeedVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
            }

        }

        // Same toggle for the pull-young-leaves list and its add card.
        findViewById<RelativeLayout>(R.id.pullYoungLeavesVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.id.pullYoungLeavesRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.pullYoungLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.pullYoungLeavesRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addPullYoungLeavesCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.pullYoungLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.pullYoungLeavesRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addPullYoungLeavesCV).visibility = View.VISIBLE
            }

        }
        // Same toggle for the maintain-leaves list and its add card.
        findViewById<RelativeLayout>(R.id.maintainLeavesVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.id.maintainLeavesRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.maintainLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.maintainLeavesRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMaintainLeavesCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.maintainLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.maintainLeavesRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMaintainLeavesCV).visibility = View.VISIBLE
            }

        }
    }

    /**
     * A new adapter and layout manager replace the old ones on every call, instead of notifying a
     * change, so every row is rebound after each add.
     */
    private fun setAdapTrim() {
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this, this)

        // Vertical and not reversed, so rows appear in list order, numbered from 1.
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.trimRCV).layoutManager = llm
    }

    /**
     * internal so code elsewhere in the module can rebuild the tree-wash list after changing
     * modelInjectTreeWashList.
     */
    internal fun setAdapInjectTreeWash() {
        findViewById<RecyclerView>(R.id.injectTreeWashRCV).adapter = InjectTreeWashAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectTreeWashRCV).layoutManager = llm
    }

    /**
     * internal for the same reason as the tree-wash variant, for the weed-injection list.
     */
    internal fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = InjectionWeedAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = llm
    }

    private fun setAdapMow() {
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = llm
    }

    /**
     * Wraps any value in a Kotlin Ref.ObjectRef whose element field holds it. The listener classes
     * take these holders; for example, ref(hormoneRCV).element is that RecyclerView.
     */
    private fun <T> ref(v: T) = Ref.ObjectRef<T>().apply { element = v }

    /**
     * Opens the local database before the access-log model is read. That model's userName becomes
     * createBy.
     */
    private fun database() {
        databaseOpen()

        val d = getFunctionAccessLog().getdataModel()

        createBy = d.userName

    }

    /**
     * Finds the profile whose username equals the logged-in user. At most one document comes back;
     * it replaces userProfile, and its Firestore document id is stored in the profile's keyRef.
     */
    private fun loadUserProfile() {

        val d = getFunctionAccessLog().getdataModel()!!
        val db = FirebaseFirestore.getInstance()
        val ref = db.collection("inst1/users/userProfile")

        // If no profile matches, the loop does nothing, and userProfile remains the placeholder
        // with the permission set in onCreate.
        ref.whereEqualTo("username",d.userName).limit(1).get().addOnSuccessListener { documentSnapshots ->
            for(documentSnapshot in documentSnapshots){

                userProfile = documentSnapshot.toObject(ModelUserProfile::class.java)
                userProfile?.let {
                    // This keyRef belongs to the profile object and is separate from the
                    // activity's own keyRef, which names the area.
                    it.keyRef = documentSnapshot.id
                }
            }

            // Master data is requested again once the profile is known.
            getMasterFirebase()

            // Only create permission is checked here. Update permission matters only in
            // checkUserPermission, when getPeriod finds existing leaves3 data.
            if(userProfile!!.permission.canDataCreate)
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE

        }
    }

    /**
     * This only ever makes save visible, never hides it. For example, isOld true with
     * canDataUpdate false but canDataCreate true still shows save through the else branch, while
     * isOld false needs canDataCreate.
     */
    private fun checkUserPermission( isOld: Boolean) {

        if (isOld && userProfile!!.permission.canDataUpdate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }

    /**
     * Two independent reads. period1 supplies the leaf style, medicine unit and drug formula
     * masters that dialogs and adapters dereference with period1!!, so those must not open before
     * this read completes.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()

        // Both master documents live in the inst1/master/tx collection, under the ids period1 and
        // basicData.
        val ref = db.collection("inst1/master/tx").document("period1")
        ref.get().addOnSuccessListener { documentSnapshot ->
            period1 = documentSnapshot.toObject(Period1::class.java)

        }

        val ref1 = db.collection("inst1/master/tx").document("basicData")

        ref1.get().addOnSuccessListener { documentSnapshot ->
            setBasicData(documentSnapshot.toObject(BasicData::class.java))
        }

    }

    /**
     * The periods1 document being edited. getPeriod replaces it with the stored copy or with a
     * fresh one, and setModelPeriod fills its year fields and leaves3 before write().
     */
    var modelP1: InputPeriod1Main.ModelP1 = InputPeriod1Main.ModelP1()

    /**
     * Same rebuild-on-every-call approach as setAdapTrim, for pull-young-leaves rows.
     */
    private fun setAdapTemplatePullYoungLeaves1() {

        val adapTemplate = PullYoungLeavesAdapter(this, this)
        findViewById<RecyclerView>(R.id.pullYoungLeavesRCV)!!.adapter = adapTemplate
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.pullYoungLeavesRCV)!!.layoutManager = layoutManager

    }

    /**
     * Maintain-leaves equivalent. It is rebuilt after each add and once in getPeriod.
     */
    private fun setAdapTemplateMaintainLeaves1() {

        val adapTemplate = MaintainLeavesAdapter(this, this)
        findViewById<RecyclerView>(R.id.maintainLeavesRCV)!!.adapter = adapTemplate
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintainLeavesRCV)!!.layoutManager = layoutManager

    }

    /**
     * Wires the six add cards to their dialogs and the save button to the upload-then-write flow.
     */
    private fun setEvent() {

        findViewById<CardView>(R.id.addTrimCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addTrim()
            }
        })

        findViewById<CardView>(R.id.addInjectTreeWashCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addInjectTreeWash()
            }
        })

        findViewById<CardView>(R.id.addMowCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addMow()
            }
        })

        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addInjectionWeed()
            }
        })

        // Pull-young-leaves and maintain-leaves dialogs use period1!!, so tapping these cards
        // before the master read completes throws.
        findViewById<CardView>(R.id.addPullYoungLeavesCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addPullYoungLeavesDialog()
            }
        })

        findViewById<CardView>(R.id.addMaintainLeavesCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addMaintainLeaves1Dialog()
            }
        })

        // On save, the progress dialog is shown before the uploads start. Any exception thrown
        // while starting them shows an alert with a fixed message followed by the exception text,
        // and hides the progress dialog again.
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {

                    val validate = validateForm()
                    if (validate) {
                        showProgressDialog()
                        // Uploads are started here, and the document is written only once they are
                        // accounted for, either at the end of uploadFileImage or later.
                        uploadFileImage()
                    }

                } catch (e: Exception) {

                    alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                    hideProgressDialog()
                }
            }
        })
    }

    /**
     * Storage references are reassigned for every image in uploadFromFile; only the most recent
     * one is kept.
     */
    private lateinit var storageRef: StorageReference

    /**
     * Count of uploads started in the current save. uploadFromFile increments it once per non-null
     * image, and uploadFileImage resets it at the start.
     */
    var imageSize = 0

    /**
     * Compared with imageSize to tell when every upload has finished. It is reset to 0 together
     * with imageSize at the start of each save.
     */
    var imageSent = 0

    /**
     * Folder of the most recent upload, rebuilt for every image.
     */
    private lateinit var folderRef: StorageReference

    /**
     * Holds the last upload task started; each call of uploadFromFile replaces it.
     */
    private lateinit var mUploadTask: UploadTask

    /**
     * Starts one upload per row image and per other-item image, walking the six lists in a fixed
     * order; each list restarts index at 0. Row images are named image<row> and other items
     * image<row>_<item>. For example, the second other item of the first tree-wash row becomes
     * image0_1 under injectTreeWashOther.
     */
    private fun uploadFileImage() {

        imageSize = 0
        imageSent = 0
        var index = 0
        for (items in modelTrimList) {

            // Row images pass 0 as indexOther. The topic name, not the index, keeps them apart
            // from other-item images.
            uploadFromFile(index, 0, items.image, "image$index", "trim")
            index++
        }

        // index restarts for each list, so names only need to be unique within one topic folder.
        index = 0
        for (items in modelMowList) {
            uploadFromFile(index, 0, items.image, "image$index", "mow")
            index++
        }

        index = 0
        for (items in modelInjectionWeedList) {
            uploadFromFile(index, 0, items.image, "image$index", "injectionWeed")

            var index2 = 0
            // items.other is a non-null list on the templates, so a row without other items simply
            // skips this loop.
            for (item2 in items.other) {

                uploadFromFile(index, index2, item2.image, "image${index}_$index2", "injectionWeedOther")
                index2++
            }

            index++
        }

        index = 0
        for (items in modelInjectTreeWashList) {
            uploadFromFile(index, 0, items.image, "image$index", "injectTreeWash")

            var index2 = 0
            for (item2 in items.other) {
                uploadFromFile(index, index2, item2.image, "image${index}_$index2", "injectTreeWashOther")
                index2++
            }

            index++
        }

        index = 0
        for (items in modelPullYoungLeavesList) {
            uploadFromFile(index, 0, items.image, "image$index", "pullYoungLeaves")

            var index2 = 0
            for (item2 in items.other) {
                uploadFromFile(index, index2, item2.image, "image${index}_$index2", "pullYoungLeavesOther")
                index2++
            }

            index++
        }

        index = 0
        for (items in modelMaintainLeavesList) {
            uploadFromFile(index, 0, items.image, "image$index", "maintainLeaves")

            var index2 = 0
            for (item2 in items.other) {
                uploadFromFile(index, index2, item2.image, "image${index}_$index2", "maintainLeavesOther")
                index2++
            }

            index++
        }

        // The upload callbacks run on the main thread only after this method returns, and nothing
        // here changes imageSent. The two counters therefore match here only when no image was
        // queued (0 and 0), and the document is written straight away.
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }

    /**
     * A null byte array is skipped entirely, so a row with no new image neither counts in
     * imageSize nor uploads. Its existing imagePath and imageUrl are kept as they are.
     */
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {

        if (byteArray != null) {

            // The count goes up before any asynchronous work, so the check at the end of
            // uploadFileImage already sees every queued image.
            imageSize++

            storage = getFirebaseStorageMaster()
            storageRef = storage.reference

            // The path is inst1/<productionYearId>/period1/leaves3/<keyRef>/<topic>/<fileName>.
            // For example, year "12", area "A1", topic "mow" and file image2 give
            // inst1/12/period1/leaves3/A1/mow/image2.
            folderRef = storageRef.child("inst1").child(productionYearId)
                .child("period1").child("leaves3").child(keyRef).child(topicName)
            val imageRef: StorageReference = folderRef.child(fileName)

            // The Helper progress dialog is initialised and shown once per queued image; a failure
            // dismisses it.
            Helper.initProgressDialog(this)
            Helper.showDialog(this)

            // The path string is captured before the upload, so the success listener can be given
            // it together with the topic and both indexes.
            val filePath = imageRef.path

            // Any existing object with this name is deleted first. The upload starts from
            // addOnCompleteListener, so it runs whether the delete succeeds or fails, for example
            // when no file existed yet.
            imageRef.delete().addOnCompleteListener {

                mUploadTask = imageRef.putBytes(byteArray)

                // On failure, both progress dialogs are dismissed and the error text is shown.
                // Other uploads already started keep running.
                mUploadTask
                    .addOnFailureListener { e ->
                        Helper.dismissDialog()
                        hideProgressDialog()
                        alertBase(e.toString())
                    }
                    .addOnSuccessListener(Leaves3UploadSuccessListener(this, topicName, filePath, index, indexOther))
                    .addOnProgressListener { }
                    .addOnPausedListener { }
            }
        }

    }

    /**
     * Turns every template list back into the Firestore classes, stores them as modelP1.leaves3,
     * then writes the document and posts the event log. Each section list is rebuilt from scratch,
     * so rows deleted in the UI disappear from the saved document, and image byte arrays are never
     * written.
     */
    fun setModelPeriod() {

        // The year fields are set on every save, so a fresh model created in getPeriod gets them
        // here.
        modelP1.productionYearId = this.productionYearId
        modelP1.productionYearName = this.productionYearName

        val leaves = Leaves3()

        // Every section starts as a new empty list. An empty template list is stored as an empty
        // array, not left null.
        leaves.trim = ArrayList()
        for (trim in this.modelTrimList) {

            val temp = Trim()
            temp.startDt = trim.startDt
            temp.endDt = trim.endDt
            temp.numberTrees = trim.numberTrees
            temp.suggestion = trim.suggestion

            // Only the image's path and URL are stored; the template's image bytes stay in memory.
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

        leaves.injectionWeed = ArrayList()
        for (injectionWeed in this.modelInjectionWeedList) {
            val temp = InjectionWeed()
            temp.startDt = injectionWeed.startDt
            temp.endDt = injectionWeed.endDt

            // Each nested category gets its own new list of DrugFormula copies, so the saved model
            // shares no formula objects with the templates.
            temp.hormone = ArrayList()

            for (hormone in injectionWeed.hormone) {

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

            // Other items keep their imagePath and imageUrl fields in the saved copy.
            temp.other = ArrayList()
            for (other in injectionWeed.other) {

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

            // Scalar fields are copied after the nested lists. The order does not matter, because
            // temp is a fresh object.
            temp.waterVolume = injectionWeed.waterVolume
            temp.suggestion = injectionWeed.suggestion
            temp.imagePath = injectionWeed.imagePath
            temp.imageUrl = injectionWeed.imageUrl

            leaves.injectionWeed!!.add(temp)
        }

        // Tree-wash records are converted exactly like weed injections, into InjectTreeWash
        // objects.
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

        // Pull-young-leaves conversion adds the two leaf style lists.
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

            // The leaf style lists are assigned by reference, so the saved model and the template
            // share the same ArrayList objects.
            temp.leafStyleId = pullYoungLeaves.leafStyleId
            temp.leafStyleName = pullYoungLeaves.leafStyleName
            temp.waterVolume = pullYoungLeaves.waterVolume
            temp.suggestion = pullYoungLeaves.suggestion
            temp.imagePath = pullYoungLeaves.imagePath
            temp.imageUrl = pullYoungLeaves.imageUrl

            leaves.pullYoungLeaves!!.add(temp)
        }

        // Maintain-leaves conversion mirrors pull-young-leaves.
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

        // Replaces any previous leaves3 section wholesale.
        modelP1.leaves3 = leaves

        // write() is asynchronous, so the event log below is posted straight after the write is
        // started, not after it succeeds.
        this.write(modelP1, keyRef)

        this.writeEventLog()

    }

    /**
     * Draft lists collect the formulas picked in the add dialog that is currently open. Every add
     * dialog except trim and mow clears them first. The pull-young and maintain save handlers copy
     * their elements into the new template's own lists.
     */
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    /**
     * The document id is creDt in epoch milliseconds, so every save of the same model goes to the
     * same document. set() without merge options replaces that document's whole content.
     */
    private fun write(modelP1: InputPeriod1Main.ModelP1, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        val colRef = db.collection("inst1/tx/areas")
        val colPeriods = colRef.document(keyRef).collection("periods1")

        // creDt!! requires a creDt. getPeriod sets one on a fresh model, and loaded documents
        // carry their own.
        val docRef = colPeriods.document(modelP1.creDt!!.toDate().time.toString())

        // On success, progress is hidden, a short toast is shown and the activity finishes.
        docRef.set(modelP1).addOnSuccessListener {
            hideProgressDialog()
            Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
            finish()
        }.addOnFailureListener {
            hideProgressDialog()
            alertBase(it.toString())
        }
    }

    /**
     * Posts one log entry under keyRef. It passes userProfile!!.username in the second and fourth
     * slots, the year as a Long and its name, and fixed label texts. userProfile must be non-null,
     * and productionYearId must parse as a Long, for example "12" to 12L.
     */
    private fun writeEventLog() {
        HandleEventLog.post(
                keyRef,
                HandleEventLog.ModelEventLog(
                        null, userProfile!!.username, null, userProfile!!.username, null, null, null,
                        productionYearId.toLong(), productionYearName,
                        null, null, null, null, null, null, null,
                        "บันทึก บำรุงต้นทำใบ[ทำใบ3]",
                        "บันทึกงวด",
                        "บันทึกงวดโดย " + userProfile?.name,
                        "basePeriod1Leaves3"
                )
        )
    }

    /**
     * Offers two options. Option 0 takes a photo into a temp file shared through a FileProvider
     * with authority <packageName>.provider; any other option picks from the gallery. Both return
     * to onActivityResult with their own request code, which decides how the bytes are read.
     */
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val options = arrayOf<CharSequence>("ถ่ายภาพ", "แกลลอรี่")
        val builder = AlertDialog.Builder(this)
        builder
                .setItems(options) { dialog, item ->
                    this@InputPeriod1Leaves3.imageIV = imageIV
                    when (item) {
                        0 -> {

                            // The file is kept in imageFile because the camera writes into it and
                            // onActivityResult reads it back afterwards.
                            imageFile = createTempFile(imageFile)
                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this@InputPeriod1Leaves3, packageName + ".provider", imageFile!!))
                            startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
                        }
                        else -> {
                            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            startActivityForResult(intent, RC_UPLOAD_FILE)
                        }
                    }
                }
        builder.show()
    }

    /**
     * Trim has no formula lists, so unlike the tree-wash, weed, pull-young and maintain dialogs,
     * it does not clear the drafts. It only resets the shared dates and image.
     */
    private fun addTrim() {
        val addTrimDialog = Dialog(this)
        addTrimDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addTrimDialog.setContentView(R.layout.dialog_add_trim)
        addTrimDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // Resetting the shared fields means the checks below see only dates and an image chosen in
        // this dialog.
        DataImage = null
        endDt = null
        startDt = null
        val startDateEdt: EditText = addTrimDialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = addTrimDialog.findViewById(R.id.endDateEdt)
        val numberTreesEdt: EditText = addTrimDialog.findViewById(R.id.numberTreesEdt)
        val suggestionEdt: EditText = addTrimDialog.findViewById(R.id.suggestionEdt)
        val imageCV: CardView = addTrimDialog.findViewById(R.id.imageCV)
        val imageIVRef: ImageView = addTrimDialog.findViewById(R.id.imageIV)
        val addRL: RelativeLayout = addTrimDialog.findViewById(R.id.addRL)
        // The image card records imageIVRef as the target, so the picked image shows inside this
        // dialog.
        imageCV.setOnClickListener { dialogSelectTypeImage(imageIVRef) }

        // Calendar code 0 writes startDt and code 1 writes endDt; the save check below reads those
        // fields.
        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }
        addRL.setOnClickListener {

            // Only emptiness is checked here; the text must still parse as an Int at toInt()
            // below.
            if (numberTreesEdt.text.toString().isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }

            // Both dates are required; the suggestion and the image are optional.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }

            // The dialog closes before the template is built. image takes whatever DataImage
            // holds, which is null when no photo was chosen in this dialog.
            addTrimDialog.dismiss()
            val t = TrimTemplate()
            t.startDt = startDt
            t.endDt = endDt
            t.image = DataImage
            t.numberTrees = numberTreesEdt.text.toString().toInt()
            t.suggestion = suggestionEdt.text.toString()

            // The new row is appended at the end, so its number is the list size after the add.
            modelTrimList.add(t)
            setAdapTrim()
        }
        // The dialog is made cancelable after show(), so back closes it without adding anything.
        addTrimDialog.show()
        addTrimDialog.setCancelable(true)
    }

    /**
     * All five drafts are cleared before the dialog is built, so formulas picked in an earlier
     * dialog do not reappear.
     */
    private fun addInjectTreeWash() {
        if (mHormoneDraft.isNotEmpty()) mHormoneDraft.clear()
        if (mInsecticideDraft.isNotEmpty()) mInsecticideDraft.clear()
        if (mHerbicideDraft.isNotEmpty()) mHerbicideDraft.clear()
        if (mDiseaseDraft.isNotEmpty()) mDiseaseDraft.clear()
        if (mOtherDraft.isNotEmpty()) mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_inject_tree_wash)

        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The shared date and image fields are reset for this dialog, like the drafts above.
        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV = dialog.findViewById<RecyclerView>(R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(R.id.insecticideRCV)
        val herbicideRCV = dialog.findViewById<RecyclerView>(R.id.herbicideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)

        val addHormoneCV = dialog.findViewById<CardView>(R.id.addHormoneCV)
        val addInsecticideCV = dialog.findViewById<CardView>(R.id.addInsecticideCV)
        val addHerbicideCV = dialog.findViewById<CardView>(R.id.addHerbicideCV)
        val addDiseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = dialog.findViewById<CardView>(R.id.addMoreCV)

        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)

        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)

        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // Each add card gets a listener holding this activity and the matching list view of the
        // dialog, wrapped by ref() so the listener reaches it through element.
        addHormoneCV.setOnClickListener(HormoneInjectTreeWashClickListener(this, ref(hormoneRCV)))

        addInsecticideCV.setOnClickListener(InsecticideInjectTreeWashClickListener(this, ref(insecticideRCV)))

        addHerbicideCV.setOnClickListener(HerbicideInjectTreeWashClickListener(this, ref(herbicideRCV)))

        addDiseaseCV.setOnClickListener(DiseaseInjectTreeWashClickListener(this, ref(diseaseRCV)))

        // Other items are entered in their own dialog and listed in moreRCV from mOtherDraft.
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // Saving is handed to Leaves3InjectTreeWashSaveClickListener, along with the water-volume
        // and suggestion fields and the dialog itself.
        addRL.setOnClickListener(Leaves3InjectTreeWashSaveClickListener(this, ref(waterVolumeEdt), dialog, ref(suggestionEdt)))

        dialog.show()
        // Back closes the dialog without saving. The drafts then keep their contents until the
        // next add dialog clears them.
        dialog.setCancelable(true)
    }

    /**
     * Mow records carry only dates, a suggestion and an optional image, so the drafts are left
     * alone.
     */
    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)

        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)

        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)

        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)

        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {

            // Both dates are required; the suggestion may be empty and the image may be null.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                dialog.dismiss()

                val template = MowTemplate()
                template.startDt = startDt
                template.endDt = endDt
                template.suggestion = suggestionEdt.text.toString()
                // Takes the image picked in this dialog, or null when none was picked after the
                // reset above.
                template.image = DataImage
                modelMowList.add(template)

                // Rebuilds the mow adapter so the new row appears with its number.
                setAdapMow()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Weed-injection dialog with the same structure as tree wash, but using the injection-weed
     * listeners and layout.
     */
    private fun addInjectionWeed() {
        if (mHormoneDraft.isNotEmpty()) mHormoneDraft.clear()
        if (mInsecticideDraft.isNotEmpty()) mInsecticideDraft.clear()
        if (mHerbicideDraft.isNotEmpty()) mHerbicideDraft.clear()
        if (mDiseaseDraft.isNotEmpty()) mDiseaseDraft.clear()
        if (mOtherDraft.isNotEmpty()) mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV = dialog.findViewById<RecyclerView>(R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(R.id.insecticideRCV)
        val herbicideRCV = dialog.findViewById<RecyclerView>(R.id.herbicideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)

        val addHormoneCV = dialog.findViewById<CardView>(R.id.addHormoneCV)
        val addInsecticideCV = dialog.findViewById<CardView>(R.id.addInsecticideCV)
        val addHerbicideCV = dialog.findViewById<CardView>(R.id.addHerbicideCV)
        val addDiseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = dialog.findViewById<CardView>(R.id.addMoreCV)

        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)

        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // These listener classes receive the same kind of arguments as the tree-wash ones, but
        // belong to the weed-injection dialog.
        addHormoneCV.setOnClickListener(HormoneInjectionWeedClickListener(this, ref(hormoneRCV)))

        addInsecticideCV.setOnClickListener(InsecticideInjectionWeedClickListener(this, ref(insecticideRCV)))

        addHerbicideCV.setOnClickListener(HerbicideInjectionWeedClickListener(this, ref(herbicideRCV)))

        addDiseaseCV.setOnClickListener(DiseaseInjectionWeedClickListener(this, ref(diseaseRCV)))

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // InjectionWeedSaveListener gets the same arguments as the tree-wash save listener.
        addRL.setOnClickListener(InjectionWeedSaveListener(this, ref(waterVolumeEdt), dialog, ref(suggestionEdt)))

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Draft of user-entered other items. addDrugFormulaOther appends here and shows the list in
     * the open dialog's moreRCV.
     */
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    /**
     * Pull-young-leaves dialog. It resets the drafts and shared fields, wires the formula pickers
     * and builds a multi-select leaf-style grid from period1. Unlike tree wash and weed, its save
     * handler builds the template directly here.
     */
    private fun addPullYoungLeavesDialog() {

        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val v = Dialog(this)
        v.requestWindowFeature(Window.FEATURE_NO_TITLE)
        v.setContentView(R.layout.dialog_add_pull_young_leaves)
        v.window!!.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV: RecyclerView = v.findViewById(R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = v.findViewById(R.id.insecticideRCV)
        val herbicideRCV: RecyclerView = v.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView = v.findViewById(R.id.diseaseRCV)
        val moreRCV: RecyclerView = v.findViewById(R.id.moreRCV)
        val leafStyleRCV: RecyclerView = v.findViewById(R.id.leafStyleRCV)

        val addHormoneCV: CardView = v.findViewById(R.id.addHormoneCV)
        val addInsecticideCV: CardView = v.findViewById(R.id.addInsecticideCV)
        val addHerbicideCV: CardView = v.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView = v.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = v.findViewById(R.id.addMoreCV)

        val waterVolumeEdt: EditText = v.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = v.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = v.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = v.findViewById(R.id.suggestionEdt)

        val imageIV: ImageView = v.findViewById(R.id.imageIV)
        val imageCV: CardView = v.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = v.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }

        imageCV.setOnClickListener { dialogSelectTypeImage(imageIV) }

        // Each formula category has its own listener class, given this activity and the dialog's
        // matching list view.
        addHormoneCV.setOnClickListener(Leaves3PullYoungHormoneClickListener(this, ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(Leaves3PullYoungInsecticideClickListener(this, ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(Leaves3HerbicideSelectClickListener(this, ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(Leaves3DiseaseSelectClickListener(this, ref(diseaseRCV)))
        addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }

        // Holds the selection for this opening only. The grid listener adds or removes the master
        // entry at the tapped position of period1.leafStyle.
        val leafStyleList = ArrayList<MasterImage>()

        // period1!! means the period1 master read must have completed before this dialog opens.
        // leafStyleList is passed to the adapter as the same list instance the listener changes.
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod1Leaves3, period1!!.leafStyle, leafStyleList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    leafStyleList.add(period1!!.leafStyle[position])
                } else {

                    // remove deletes the first element equal to the master entry at that position.
                    leafStyleList.remove(period1!!.leafStyle[position])
                }
            }
        })
        // Lays the leaf-style images out in two columns.
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        addRL.setOnClickListener {
            val wv = waterVolumeEdt.text.toString()
            // toIntOrNull rejects empty and non-integer text: "" and "12.5" fail, while "12"
            // passes. The same text is parsed again with toInt() below, which succeeds because it
            // passed here.
            if (wv.toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            // Dates are checked after the water volume, so a missing date raises its alert only
            // once the volume is valid.
            if (startDt != null && endDt != null) {
                v.dismiss()
                val estimate = PullYoungLeavesTemplate()
                estimate.startDt = startDt
                estimate.endDt = endDt

                estimate.waterVolume = waterVolumeEdt.text.toString().toInt()
                estimate.suggestion = suggestionEdt.text.toString()
                estimate.image = DataImage

                // Draft elements are copied into the template's own lists, so clearing the drafts
                // for the next dialog does not empty this row. The formula objects themselves are
                // shared.
                for (mHormone in mHormoneDraft) {
                    estimate.hormone.add(mHormone)
                }

                for (mInsecticide in mInsecticideDraft) {
                    estimate.insecticide.add(mInsecticide)
                }

                for (mHerbicide in mHerbicideDraft) {
                    estimate.herbicide.add(mHerbicide)
                }

                for (mDisease in mDiseaseDraft) {
                    estimate.disease.add(mDisease)
                }

                for (mOther in mOtherDraft) {
                    estimate.other.add(mOther)
                }

                // Ids and names are appended in selection order, keeping the two lists aligned by
                // index. With nothing selected, both are empty rather than null, which the chip
                // rendering relies on.
                estimate.leafStyleId = ArrayList()
                estimate.leafStyleName = ArrayList()
                for (mls in leafStyleList) {
                    estimate.leafStyleId!!.add(mls.code)
                    estimate.leafStyleName!!.add(mls.desc)
                }

                modelPullYoungLeavesList.add(estimate)
                // The rebuild shows the new row and renders its chips from leafStyleName.
                setAdapTemplatePullYoungLeaves1()
            } else {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
        }
        v.show()
        v.setCancelable(true)
    }

    /**
     * Maintain-leaves dialog, following the same flow as pull-young-leaves but with the maintain
     * formula listeners and layout. Its save handler validates with early returns.
     */
    private fun addMaintainLeaves1Dialog() {

        mHormoneDraft.clear()

        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintain_leaves)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        DataImage = null
        startDt = null
        endDt = null

        // The as casts throw if findViewById returns null or a view of another type.
        val waterVolumeEdt = dialog.findViewById(R.id.waterVolumeEdt) as EditText
        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val hormoneRCV = dialog.findViewById(R.id.hormoneRCV) as RecyclerView
        val insecticideRCV = dialog.findViewById(R.id.insecticideRCV) as RecyclerView
        val herbicideRCV = dialog.findViewById(R.id.herbicideRCV) as RecyclerView
        val diseaseRCV = dialog.findViewById(R.id.diseaseRCV) as RecyclerView
        val moreRCV = dialog.findViewById(R.id.moreRCV) as RecyclerView
        val addHormoneCV = dialog.findViewById(R.id.addHormoneCV) as CardView
        val addInsecticideCV = dialog.findViewById(R.id.addInsecticideCV) as CardView
        val addHerbicideCV = dialog.findViewById(R.id.addHerbicideCV) as CardView
        val addDiseaseCV = dialog.findViewById(R.id.addDiseaseCV) as CardView
        val addMoreCV = dialog.findViewById(R.id.addMoreCV) as CardView
        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout
        val leafStyleRCV = dialog.findViewById(R.id.leafStyleRCV) as RecyclerView
        val imageCV = dialog.findViewById(R.id.imageCV) as CardView
        val imageIV = dialog.findViewById(R.id.imageIV) as ImageView
        val suggestionEdt = dialog.findViewById(R.id.suggestionEdt) as EditText

        val code1Array = ArrayList<String>()
        val desc1Array = ArrayList<String>()

        // period1!! here requires the master read to have completed.
        for (i in 0 until period1!!.medicineUnit.size) {
            code1Array.add(period1!!.medicineUnit[i].code)
            desc1Array.add(period1!!.medicineUnit[i].desc)
        }

        startDateEdt.setOnClickListener {

            this.setCalendarDialog(startDateEdt,"วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            this.setCalendarDialog(endDateEdt,"วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {

            dialogSelectTypeImage(imageIV)

        }

        // The maintain listener classes mirror the pull-young ones, each given this activity and
        // the dialog's matching list.
        addHormoneCV.setOnClickListener(Leaves3MaintainHormoneClickListener(this, ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(Leaves3MaintainInsecticideClickListener(this, ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(Leaves3MaintainHerbicideClickListener(this, ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(Leaves3MaintainDiseaseClickListener(this, ref(diseaseRCV)))
        addMoreCV.setOnClickListener {
            this.addDrugFormulaOther(moreRCV)
        }

        val mLeafStyleList = ArrayList<MasterImage>()

        // The selection toggles mirror the pull-young dialog, acting on mLeafStyleList.
        val itemLeafStyleListener =
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {

                        mLeafStyleList.add(period1!!.leafStyle[position])
                    } else {
                        mLeafStyleList.remove(period1!!.leafStyle[position])
                    }
                }
            }

        leafStyleRCV.adapter =
            SelectMasterImageMultiAdapter(
                this,
                this,
                period1!!.leafStyle,
                mLeafStyleList,
                itemLeafStyleListener
            )

        leafStyleRCV.layoutManager =
            GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        // Early returns keep the order: water volume first, then both dates. The dialog is
        // dismissed only when both checks pass.
        addRL.setOnClickListener {
            val volAmount = waterVolumeEdt.text.toString()
            if (volAmount.toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }

            dialog.dismiss()

            val model = MaintainLeavesTemplate()
            model.startDt = startDt
            model.endDt = endDt

            // The text is parsed again here; this cannot fail, because toIntOrNull accepted it
            // above.
            model.waterVolume = waterVolumeEdt.text.toString().toInt()
            model.suggestion = suggestionEdt.text.toString()
            model.image = DataImage
            // Index loops copy each draft element into the model's own lists, so later clearing of
            // the drafts does not affect this row.
            for (i in 0 until mHormoneDraft.size) {
                model.hormone.add(mHormoneDraft[i])
            }
            for (i in 0 until mInsecticideDraft.size) {
                model.insecticide.add(mInsecticideDraft[i])
            }
            for (i in 0 until mHerbicideDraft.size) {
                model.herbicide.add(mHerbicideDraft[i])
            }
            for (i in 0 until mDiseaseDraft.size) {
                model.disease.add(mDiseaseDraft[i])
            }
            for (i in 0 until mOtherDraft.size) {
                model.other.add(mOtherDraft[i])
            }

            // leafStyleId and leafStyleName end up the same length, aligned by index, and empty
            // rather than null when nothing is selected.
            model.leafStyleId = ArrayList()
            model.leafStyleName = ArrayList()
            for (i in 0 until mLeafStyleList.size) {
                model.leafStyleId!!.add(mLeafStyleList[i].code)
                model.leafStyleName!!.add(mLeafStyleList[i].desc)
            }

            modelMaintainLeavesList.add(model)

            setAdapTemplateMaintainLeaves1()

        }

        dialog.show()

        dialog.setCancelable(true)
    }

    /**
     * Camera output file, created in dialogSelectTypeImage and read back in onActivityResult. It
     * is kept as a field because the result arrives in a separate callback.
     */
    var imageFile: File? = null

    /**
     * Shared by every add dialog: setCalendarDialog writes the value and the save handlers read
     * it, so each dialog resets both dates to null when it opens.
     */
    var startDt: Timestamp? = null

    var endDt: Timestamp? = null

    @JvmField var modelTrimList = ArrayList<TrimTemplate>()

    /**
     * Returns the same instance, so callers change the activity's own list.
     */
    fun getModelTrimList(): ArrayList<TrimTemplate>? = modelTrimList

    @JvmField var modelInjectTreeWashList = ArrayList<InjectTreeWashTemplate>()

    fun getModelInjectTreeWashList(): ArrayList<InjectTreeWashTemplate>? = modelInjectTreeWashList

    @JvmField var modelMowList = ArrayList<MowTemplate>()

    fun getModelMowList(): ArrayList<MowTemplate>? = modelMowList

    @JvmField var modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()

    fun getModelInjectionWeedList(): ArrayList<InjectionWeedTemplate>? = modelInjectionWeedList

    @JvmField var modelPullYoungLeavesList = ArrayList<PullYoungLeavesTemplate>()

    fun getModelPullYoungLeavesList(): ArrayList<PullYoungLeavesTemplate>? = modelPullYoungLeavesList

    @JvmField var modelMaintainLeavesList = ArrayList<MaintainLeavesTemplate>()

    fun getModelMaintainLeavesList(): ArrayList<MaintainLeavesTemplate>? = modelMaintainLeavesList

    /**
     * Collects one user-entered formula. The spinners write unit codes and names into
     * modelDrugFormulaOthers through their listeners, and confirm fills in the name, rate and
     * image before adding it to mOtherDraft.
     */
    private fun addDrugFormulaOther(rcv: RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window = dialog.window
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // The record dialog's own image is kept aside and put back when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }

        // One object per opening of this dialog; the spinner listeners and the confirm handler all
        // fill this same instance.
        val modelDrugFormulaOthers = DrugFormulaOtherTemplate()
        val drugFormulaNameMoreEdt = dialog.findViewById<EditText>(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
        val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
        val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        var medicineUnitCode = mutableListOf<String>()
        var medicineUnitText = mutableListOf<String>()
        val medicineUnit = period1!!.medicineUnit

        // For an empty master list, 0..-1 is an empty range, so the spinner simply has no items.
        for (i in 0..(medicineUnit.size-1)) {
            medicineUnitCode.add(medicineUnit[i].code)
            medicineUnitText.add(medicineUnit[i].desc)
        }

        medicineUnitSP.adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, medicineUnitText)

        // The listener receives copies of the code and text lists, built in the same order as the
        // spinner items, so spinner position i maps to code i and text i.
        medicineUnitSP?.onItemSelectedListener = DrugFormulaOtherUnitSelectListener(ref(modelDrugFormulaOthers), ArrayList(medicineUnitCode), ArrayList(medicineUnitText))

        var medicineDivUnitCode = mutableListOf<String>()
        var medicineDivUnitText = mutableListOf<String>()
        val medicineDivUnit = period1!!.medicineDivUnit

        for (i in 0..(medicineDivUnit.size-1)) {
            medicineDivUnitCode.add(medicineDivUnit[i].code)
            medicineDivUnitText.add(medicineDivUnit[i].desc)
        }

        medicineDivUnitSP.adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, medicineDivUnitText)
        // Works the same way as the unit spinner, for the divisor units from
        // period1.medicineDivUnit.
        medicineDivUnitSP?.onItemSelectedListener = DrugFormulaOtherUnitDivSelectListener(ref(modelDrugFormulaOthers), ArrayList(medicineDivUnitCode), ArrayList(medicineDivUnitText))

        // The target view becomes this dialog's image, so the picked photo shows here and its
        // bytes land in DataImage.
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addRL.setOnClickListener {
            // Checks stop at the first failure: first a non-empty name, then a rate that parses as
            // a Double ("1.5" passes, "abc" fails), then image bytes in the view.
            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
            } else if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
            } else if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
            } else {
                modelDrugFormulaOthers.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                modelDrugFormulaOthers.medicineRate = medicineRateEdt.text.toString().toDouble()
                // DataImage is read before dismiss() runs, because the dismiss listener puts the
                // record dialog's image back into it.
                modelDrugFormulaOthers.image = DataImage

                mOtherDraft.add(modelDrugFormulaOthers)

                // A new adapter over mOtherDraft with isDraft true, so every item shows its remove
                // button.
                rcv.adapter = DrugFormulaOtherAdapter(this, this, true, mOtherDraft)

                val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
                rcv.layoutManager = mLayoutManager

                // Dismissal comes last, after the item is listed, and triggers the restore of the
                // record image.
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Shows a date picker. startEnd 0 stores the chosen date in startDt and any other value stores
     * it in endDt; the text field gets the formatted date.
     */
    private fun setCalendarDialog(setDate: EditText, nameCalendar: String, startEnd: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)

        nameCalendarTV.text = nameCalendar

        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year

            val calendar = Calendar.getInstance()

            // Calendar.set(year, month, day) leaves the current time of day in place. month is
            // zero-based in both DatePicker and Calendar.
            calendar.set(year, month, day)

            // The pattern d MMM yyyy uses the default locale and the plain year, while the list
            // rows add 543 to the year.
            val sdf = SimpleDateFormat("d MMM yyyy")
            val strDate = sdf.format(calendar.time)

            if (startEnd == 0) {
                startDt = Timestamp(calendar.time)
            } else { endDt = Timestamp(calendar.time) }

            // Only the field text and the shared timestamp change; nothing is validated here, so
            // an end date before the start date is accepted.
            setDate.setText(strDate)
            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery leaves DataImage unchanged. Any
     * exception in either branch, including a null intent or bitmap hitting !!, is shown in an
     * alert.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {

                if (requestCode == RC_UPLOAD_CAMERA) {
                    // Camera branch: the file in imageFile is resized, JPEG-compressed at quality
                    // 80 into DataImage and shown in imageIV.
                    val bm = reSize(imageFile)
                    val baos = ByteArrayOutputStream()

                    bm!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()

                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {

                    // Gallery branch: reSize returns a file whose bytes become DataImage. A read
                    // error is only logged, so DataImage keeps its previous value, and that is
                    // what gets loaded into imageIV.
                    val imgUri = reSize(data!!.data)
                    val fileUri = Uri.fromFile(imgUri)
                    try {
                        val inputStream = contentResolver.openInputStream(fileUri)
                        DataImage= getBytes(inputStream)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImage).into(imageIV)
                }
            } catch (e: Exception) { alertBase(e.toString()) }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun validateForm(): Boolean { return true }

    /**
     * The period1 master document. It is null until getMasterFirebase succeeds, while dialogs and
     * adapters dereference it with period1!!.
     */
    var period1: Period1? = null

    /**
     * Renders modelTrimList by reading the outer list directly, so the list must change before the
     * adapter is refreshed or rebuilt.
     */
    inner class TrimAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<TrimAdapter.ViewHolder>() {
        /**
         * Lets code that holds only the adapter reach this activity and its lists.
         */
        val owner = this@InputPeriod1Leaves3

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrimAdapter.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(view)

        }

        override fun onBindViewHolder(holder: TrimAdapter.ViewHolder, position: Int){

            var formatter1 = SimpleDateFormat("d MMM")
            var formatter2 = SimpleDateFormat("yyyy")
            var m = modelTrimList[position]

            // Shows the formatted year plus 543; for example, a formatted year of 2000 becomes
            // "2543".
            var startDt = formatter1.format(m.startDt?.toDate()) + " " + (formatter2.format(m.startDt?.toDate()).toInt() + 543)

            var endDt = formatter1.format(m.endDt?.toDate()) + " " + (formatter2.format(m.endDt?.toDate()).toInt() + 543)

            // The row label is fixed text followed by position + 1, so rows are numbered from 1 in
            // list order and renumber after a delete.
            holder.nameTV.setText("\u0e15\u0e31\u0e14\u0e41\u0e15\u0e48\u0e07 \u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position +1}")
            holder.numberTreesTV.setText("${m.numberTrees}")

            // A null or empty suggestion shows a dash.
            holder.suggestionTV.setText(if (m.suggestion.isNullOrEmpty()) "-" else m.suggestion)
            holder.startDateTV.setText("${startDt}")
            holder.endDateTV.setText("${endDt}")

            // Freshly picked bytes win over a stored URL; with neither, the image view is hidden.
            if (m.image != null) {

                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            } else {
                if (m.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(m.imageUrl).into(holder.imageIV)
                }
            }

            // The delete listener receives the position at bind time.
            holder.removeRL.setOnClickListener(TrimDeleteListener(this, position))

            // These run last and replace the dates set above with day and month only.
            holder.startDateTV.text = formatter1.format(modelTrimList[position].startDt?.toDate())
            holder.endDateTV.text = formatter1.format(modelTrimList[position].endDt?.toDate())

        }

        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV :CardView
            var removeRL :RelativeLayout
            var nameTV :TextView
            var startDateTV :TextView
            var endDateTV :TextView
            var numberTreesTV :TextView
            var suggestionTV :TextView
            var imageIV :ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                numberTreesTV = itemView.findViewById(R.id.numberTreesTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }

        }

    }

    /**
     * Callback a formula picker uses to hand back the DrugFormulaTemplate the user built.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Constructing this class opens the picker: init calls addHormone, which builds and shows the
     * dialog for whichever category title and masterAll describe.
     */
    inner class SelectMedicine (val activity: Activity, val RCV: RecyclerView, val mDraft :ArrayList<DrugFormulaTemplate>,
                                val masterAll: ArrayList<MasterImage>, val title :String, val itemClick: SelectListener) {
        val owner = this@InputPeriod1Leaves3

        init {
            addHormone()
        }

        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)

            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // A fresh item per picker. The image listener, both unit spinners and the confirm
            // handler all reach this same object through ref holders.
            var itemLocal = DrugFormulaTemplate()
            var masterLocalList = ArrayList<MasterImage>()

            for (m in masterAll) {
                // Master entries already in the draft are left out, matched by drugFormulaId
                // against code. singleOrNull returns null both for no match and for more than one
                // match, so a code present twice in the draft is offered again.
                if (mDraft.singleOrNull { it.drugFormulaId == m.code } == null)
                    masterLocalList.add(m)
            }

            val titleTV = dialog.findViewById<TextView>(R.id.titleName)
            val drugFormulaRCV = dialog.findViewById<RecyclerView>(R.id.drugFormulaRCV)
            var medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
            val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

            titleTV.text = title

            // The item under construction and the filtered master list are passed as ref holders,
            // so the selection listener works on the same objects the rest of this dialog uses.
            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, masterLocalList, MasterImage(), SelectMedicineMasterImageListener(ref(itemLocal), ref(masterLocalList)))
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            var medicineUnit = arrayListOf<String>()
            var medicineUnitDesc = arrayListOf<String>()

            for (i in 0 until period1!!.medicineUnit.size) {
                medicineUnit.add(period1!!.medicineUnit[i].code)
                medicineUnitDesc.add(period1!!.medicineUnit[i].desc)
            }

            medicineUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, medicineUnitDesc)
            // The unit spinner listener gets parallel code and description lists, so a selected
            // position maps to both.
            medicineUnitSP?.onItemSelectedListener = Leaves3SelectMedicineUnitListener(ref(itemLocal), medicineUnit, medicineUnitDesc)

            var medicineDivUnit = arrayListOf<String>()
            var medicineDivUnitDesc = arrayListOf<String>()

            for (i in 0 until period1!!.medicineDivUnit.size) {
                medicineDivUnit.add(period1!!.medicineDivUnit[i].code)
                medicineDivUnitDesc.add(period1!!.medicineDivUnit[i].desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, medicineDivUnitDesc)
            medicineDivUnitSP?.onItemSelectedListener = SelectMedicineUnitDivListener(ref(itemLocal), medicineDivUnit, medicineDivUnitDesc)

            // Confirm handling is given this picker, the item, the rate field and the dialog.
            addRL.setOnClickListener (SelectMedicineConfirmListener(this, ref(itemLocal), ref(medicineRateEdt), dialog))

            dialog.show()
        }

    }

    /**
     * Renders modelInjectTreeWashList; each row also builds nested adapters for its five formula
     * categories.
     */
    inner class InjectTreeWashAdapter(val mContext: Context, val activity: Activity) : RecyclerView.Adapter<InjectTreeWashAdapter.ViewHolder>() {
        val owner = this@InputPeriod1Leaves3

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_inject_tree_wash, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val sdfDay = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")
            val m = modelInjectTreeWashList[position]

            // The year text is parsed, raised by 543 and turned back into text; for example,
            // "2000" becomes "2543".
            val intentStartDate = Integer.toString(Integer.parseInt(sdfYearShow.format(m.startDt?.toDate())) + 543)
            val startDate = sdfDay.format(m.startDt?.toDate()) + " " + intentStartDate
            val intentEndDate = Integer.toString(Integer.parseInt(sdfYearShow.format(m.endDt?.toDate())) + 543)
            val endDate = sdfDay.format(m.endDt?.toDate()) + " " + intentEndDate

            holder.nameTV.text = "ฉีดยาล้างต้น " + "ครั้งที่ " + (position+1)
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = m.waterVolume.toString() + " ลิตร"

            // A null or empty suggestion shows a dash.
            if (m.suggestion == null || m.suggestion!!.isEmpty()) {
                holder.suggestionTV.text = "-"
            } else {
                holder.suggestionTV.text = m.suggestion
            }

            // The same image order as the trim rows: bytes, then URL, otherwise hidden.
            if (m.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            } else if (m.imageUrl == null || m.imageUrl!!.isEmpty()) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.imageUrl).into(holder.imageIV)
            }

            // The nested lists get new adapters on every bind with isDraft false, so stored rows
            // show no remove buttons.
            setAdapHormone(holder.hormoneRCV, position)

            setAdapInsecticide(holder.insecticideRCV, position)

            setAdapHerbicide(holder.herbicideRCV, position)

            setAdapDisease(holder.diseaseRCV, position)

            setAdapOther(holder.otherRCV, position)

            // The delete listener is given this adapter and the position at bind time.
            holder.removeRL.setOnClickListener(InjectTreeWashDeleteListener(this, position))
        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val conText: Context = activity

            // The master list supplies images, which DrugFormulaAdapter looks up by drugFormulaId.
            view.adapter = DrugFormulaAdapter(conText, activity, false, period1!!.hormoneInjectTreeWash,
                    modelInjectTreeWashList[position].hormone)

            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val conText: Context = activity
            view.adapter = DrugFormulaAdapter(conText, activity, false, period1!!.insecticideInjectTreeWash,
                    modelInjectTreeWashList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val conText: Context = activity
            view.adapter = DrugFormulaAdapter(conText, activity, false, period1!!.herbicideInjectTreeWash,
                    modelInjectTreeWashList[position].herbicide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val conText: Context = activity
            view.adapter = DrugFormulaAdapter(conText, activity, false, period1!!.diseaseInjectTreeWash,
                    modelInjectTreeWashList[position].disease)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Other items need no master list, because they carry their own images.
         */
        private fun setAdapOther(view: RecyclerView, position: Int) {
            val conText: Context = activity

            view.adapter = DrugFormulaOtherAdapter(conText, activity, false,
                    modelInjectTreeWashList[position].other)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelInjectTreeWashList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var herbicideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(R.id.nameTV)
                hormoneRCV = itemView.findViewById(R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(R.id.insecticideRCV)
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV)
                diseaseRCV = itemView.findViewById(R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }
    }

    /**
     * Renders modelMowList with dates, suggestion and an optional image; there are no nested
     * lists.
     */
    inner class MowAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        val owner = this@InputPeriod1Leaves3

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        /**
         * Suppresses lint warnings for the pattern-only SimpleDateFormat and the concatenated
         * text.
         */
        @SuppressLint("SimpleDateFormat", "SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val bf1 = SimpleDateFormat("d MMM")
            val ytf = SimpleDateFormat("yyyy")

            val item = modelMowList[position]

            val startDt = bf1.format(item.startDt?.toDate()) + " " + (ytf.format(item.startDt?.toDate())
                .toInt() + 543)

            val endDt = bf1.format(item.endDt?.toDate()) + " " + (ytf.format(item.endDt?.toDate())
                .toInt() + 543)

            // The label is fixed text followed by the one-based row number.
            holder.nameTV.text = "\u0e15\u0e31\u0e14\u0e2b\u0e0d\u0e49\u0e32 \u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"

            holder.suggestionTV.text =
                if (item.suggestion.isNullOrEmpty()) "-" else item.suggestion
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt

            // Image order: in-memory bytes first, then the stored URL, otherwise hidden.
            if (item.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            } else if (!item.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
            } else {

                holder.imageIV.visibility = View.GONE
            }
            // The position at bind time goes to the delete listener.
            holder.removeRL.setOnClickListener(MowDeleteListener(this, position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.custom_listview_template_mow,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }
    }

    /**
     * Renders modelInjectionWeedList, with nested formula lists per row built from the
     * injection-weed masters.
     */
    inner class InjectionWeedAdapter(val mContext: Context, val activity: Activity) : RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
        val owner = this@InputPeriod1Leaves3

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView

            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var herbicideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var suggestionTV: TextView

            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById<CardView>(R.id.ItemCV)
                removeRL = itemView.findViewById<RelativeLayout>(R.id.removeRL)

                nameTV = itemView.findViewById<TextView>(R.id.nameTV)
                hormoneRCV = itemView.findViewById(R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(R.id.insecticideRCV)
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV)
                diseaseRCV = itemView.findViewById(R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)
                startDateTV = itemView.findViewById<TextView>(R.id.startDateTV)
                endDateTV = itemView.findViewById<TextView>(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById<TextView>(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById<TextView>(R.id.suggestionTV)
                imageIV = itemView.findViewById<ImageView>(R.id.imageIV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val modelInjectionWeed = modelInjectionWeedList[position]

            val dateF = SimpleDateFormat("d MMM")
            val yearF = SimpleDateFormat("yyyy")

            // Shows day and month, then the year plus 543; for example, a formatted year of 2000
            // gives "2543".
            val startDateThai = "${dateF.format(modelInjectionWeed.startDt?.toDate())} ${yearF.format(modelInjectionWeed.startDt?.toDate()).toInt() + 543}"

            val endDateThai = "${dateF.format(modelInjectionWeed.endDt?.toDate())} ${yearF.format(modelInjectionWeed.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position + 1}"
            holder.startDateTV.text = startDateThai
            holder.endDateTV.text = endDateThai
            holder.waterVolumeTV.text = "${modelInjectionWeed.waterVolume} ลิตร"

            // An empty or null suggestion shows a dash.
            holder.suggestionTV.text = if (!modelInjectionWeed.suggestion.isNullOrEmpty()) modelInjectionWeed.suggestion else "-"

            if (modelInjectionWeed.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(modelInjectionWeed.image).into(holder.imageIV)
            } else if (!modelInjectionWeed.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(modelInjectionWeed.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            // The position at bind time is handed to the delete listener.
            holder.removeRL.setOnClickListener(InjectionWeedDeleteListener(this, position))
        }

        /**
         * Master images come from period1's injection-weed hormone list; the row's own hormone
         * list is shown read-only.
         */
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val adap = DrugFormulaAdapter(
                activity, activity, false, period1!!.hormoneInjectionWeed, modelInjectionWeedList[position].hormone
            )
            view.adapter = adap

            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val adap = DrugFormulaAdapter(
                activity, activity, false, period1!!.insecticideInjectionWeed, modelInjectionWeedList[position].insecticide
            )
            view.adapter = adap
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val adap = DrugFormulaAdapter(
                activity, activity, false, period1!!.herbicideInjectionWeed, modelInjectionWeedList[position].herbicide
            )
            view.adapter = adap
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val adap = DrugFormulaAdapter(
                activity, activity, false, period1!!.diseaseInjectionWeed, modelInjectionWeedList[position].disease
            )
            view.adapter = adap
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Other items are rendered from the row's own list without a master.
         */
        private fun setAdapOther(view: RecyclerView, position: Int) {
            val adap = DrugFormulaOtherAdapter(
                activity, activity, false, modelInjectionWeedList[position].other
            )
            view.adapter = adap
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int = modelInjectionWeedList.size
    }

    /**
     * Renders modelPullYoungLeavesList and, besides the nested formula lists, a chip group for the
     * chosen leaf styles.
     */
    inner class PullYoungLeavesAdapter(val mContext: Context,val activity: Activity): RecyclerView.Adapter<PullYoungLeavesAdapter.ViewHolder>(){
        val owner = this@InputPeriod1Leaves3

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)

            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
            var hormoneRCV: RecyclerView = itemView.findViewById(R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = itemView.findViewById(R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var leafStyleCG: ChipGroup = itemView.findViewById(R.id.leafStyleCG)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): InputPeriod1Leaves3.PullYoungLeavesAdapter.ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_pull_young_leaves, parent, false)
            return ViewHolder(
                v
            )
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            val pullYoungLeavesTemplate = modelPullYoungLeavesList[position]

            val dfDM = SimpleDateFormat("d MMM")
            val dfY = SimpleDateFormat("yyyy")

            // The same year plus 543 display as the other lists.
            val startDateStr = "${dfDM.format(pullYoungLeavesTemplate.startDt?.toDate())} ${(dfY.format(pullYoungLeavesTemplate.startDt?.toDate()).toInt() + 543)}"
            val endDateStr = "${dfDM.format(pullYoungLeavesTemplate.endDt?.toDate())} ${(dfY.format(pullYoungLeavesTemplate.endDt?.toDate()).toInt() + 543)}"

            holder.nameTV.text = "ฉีดยาดึงใบอ่อนครั้งที่ ${position + 1}"

            // The delete listener is set before the fields are filled; the order within bind does
            // not matter.
            holder.removeRL.setOnClickListener(PullYoungLeavesDeleteListener(this, position))

            holder.startDateTV.text = startDateStr
            holder.endDateTV.text = endDateStr

            holder.waterVolumeTV.text = "${pullYoungLeavesTemplate.waterVolume} ลิตร"

            holder.suggestionTV.text = if (!pullYoungLeavesTemplate.suggestion.isNullOrEmpty()){
                pullYoungLeavesTemplate.suggestion
            }else{
                "-"
            }

            if (pullYoungLeavesTemplate.image != null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(pullYoungLeavesTemplate.image).into(holder.imageIV)
            }
            else{
                if (!pullYoungLeavesTemplate.imageUrl.isNullOrEmpty()){
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(pullYoungLeavesTemplate.imageUrl).into(holder.imageIV)
                }else{
                    holder.imageIV.visibility = View.GONE
                }
            }

            setAdapHormone(holder.hormoneRCV,position)
            setAdapInsecticide(holder.insecticideRCV,position)
            setAdapHerbicide(holder.herbicideRCV,position)
            setAdapDisease(holder.diseaseRCV,position)
            setAdapOther(holder.otherRCV,position)
            setLeafStyle(holder.leafStyleCG,position)
        }

        /**
         * Master images come from period1's leaflet lists.
         */
        private fun setAdapHormone(hormoneRCV: RecyclerView,position: Int){

            hormoneRCV.adapter = DrugFormulaAdapter(this.activity,this.activity,false,period1!!.hormoneLeaflet,modelPullYoungLeavesList[position].hormone)

            hormoneRCV.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(insecticideRCV: RecyclerView,position: Int){
            insecticideRCV.adapter = DrugFormulaAdapter(this.activity,this.activity,false,period1!!.insecticideLeaflet,modelPullYoungLeavesList[position].insecticide)
            insecticideRCV.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(herbicideRCV: RecyclerView,position: Int){
            herbicideRCV.adapter = DrugFormulaAdapter(this.activity,this.activity,false,period1!!.herbicideLeaflet,modelPullYoungLeavesList[position].herbicide)
            herbicideRCV.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapDisease(diseaseRCV: RecyclerView,position: Int){
            diseaseRCV.adapter = DrugFormulaAdapter(this.activity,this.activity,false,period1!!.diseaseLeaflet,modelPullYoungLeavesList[position].disease)
            diseaseRCV.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapOther(otherRCV: RecyclerView,position: Int){

            otherRCV.adapter = DrugFormulaOtherAdapter(this.activity,this.activity,false,modelPullYoungLeavesList[position].other)
            otherRCV.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Clears the chip group first, because a recycled holder still holds the chips from the
         * row it showed before.
         */
        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int){

            leafStyleCG.removeAllViews()

            val leafStyleName = modelPullYoungLeavesList[position].leafStyleName

            // leafStyleName!! requires the list. The dialogs always set it, and loaded rows get
            // whatever the document held.
            for (name in leafStyleName!!){
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colorStateList = ContextCompat.getColorStateList(activity,R.color.selector_text_state)
                chip.text = name
                chip.setTextColor(colorStateList)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false

                // Chips are checked but not clickable, so every style shows in its selected state
                // and cannot be toggled.
                chip.isChecked = true
                leafStyleCG.addView(chip)
            }
        }

        override fun getItemCount(): Int {
            return modelPullYoungLeavesList.size
        }
    }

    /**
     * Maintain-leaves rows, shown like pull-young-leaves but with the maintain masters.
     */
    inner class MaintainLeavesAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<MaintainLeavesAdapter.ViewHolder>() {
        val owner = this@InputPeriod1Leaves3

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV     : CardView       = itemView.findViewById(R.id.itemCV)
            var removeRL   : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV     : TextView       = itemView.findViewById(R.id.nameTV)
            var startDateTV : TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV : TextView = itemView.findViewById(R.id.endDateTV)
            var waterVolumeTV : TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV : TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV    : ImageView      = itemView.findViewById(R.id.imageIV)
            var hormoneRCV : RecyclerView = itemView.findViewById(R.id.hormoneRCV)
            var insecticideRCV : RecyclerView = itemView.findViewById(R.id.insecticideRCV)
            var herbicideRCV : RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV : RecyclerView = itemView.findViewById(R.id.diseaseRCV)
            var otherRCV : RecyclerView = itemView.findViewById(R.id.otherRCV)
            var leafStyleCG : ChipGroup = itemView.findViewById(R.id.leafStyleCG)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintain_leaves, parent, false)
            return ViewHolder(view)
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val template = modelMaintainLeavesList[position]
            val strTT = SimpleDateFormat("d MMM")
            val strTTY = SimpleDateFormat("yyyy")

            // The year plus 543 again, built with Integer.parseInt.
            val startDate = strTT.format(template.startDt?.toDate())+" "+(Integer.parseInt(strTTY.format(template.startDt?.toDate()))+543).toString()
            val endDate = strTT.format(template.endDt?.toDate())+" "+(Integer.parseInt(strTTY.format(template.endDt?.toDate()))+543).toString()

            holder.nameTV.text = "บำรุงใบครั้งที่ ${position+1}"
            // The position at bind time is handed to the delete listener.
            holder.removeRL.setOnClickListener(MaintainLeavesDeleteListener(this, position))
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = template.waterVolume.toString() + " ลิตร"
            holder.suggestionTV.text = if (template.suggestion.isNullOrEmpty()) "-" else template.suggestion

            if (template.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.image).into(holder.imageIV)
            }
            else if (!template.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.imageUrl).into(holder.imageIV)
            }
            else holder.imageIV.visibility = View.GONE

            setAdapHormoneSupplement(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            setLeafStyle(holder.leafStyleCG, position)
        }
        /**
         * Uses period1's maintain hormone master.
         */
        private fun setAdapHormoneSupplement(view: RecyclerView, position: Int) {

            view.adapter = DrugFormulaAdapter(this.activity, activity, false, period1!!.hormoneLeafletMaintain, modelMaintainLeavesList[position].hormone)
            view.layoutManager = GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(this.activity, activity, false, period1!!.diseaseLeafletMaintain, modelMaintainLeavesList[position].disease)
            view.layoutManager = GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(this.activity, activity, false, period1!!.insecticideLeafletMaintain, modelMaintainLeavesList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(this.activity, activity, false, period1!!.herbicideLeafletMaintain, modelMaintainLeavesList[position].herbicide)
            view.layoutManager = GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapOther(view: RecyclerView, position: Int) {

            view.adapter = DrugFormulaOtherAdapter(this.activity, activity, false, modelMaintainLeavesList[position].other)
            view.layoutManager = GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false)
        }
        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int) {

            leafStyleCG.removeAllViews()

            // The same chip build as pull-young-leaves; the !! needs a non-null leafStyleName on
            // every row.
            modelMaintainLeavesList[position].leafStyleName!!.forEach { style ->
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                chip.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_text_state))
                chip.text = style
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false

                chip.isChecked = true
                leafStyleCG.addView(chip)
            }
        }

        override fun getItemCount(): Int = modelMaintainLeavesList.size
    }

    /**
     * Shows one category of formulas. drugFormula is the same list a template or draft holds, not
     * a copy, so any change to it changes that record.
     */
    inner class DrugFormulaAdapter(

        private val mContext: Context,
        private val activity: Activity,
        val isDraft:Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>

    ) :
        RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)

            return ViewHolder(view)
        }

        override fun getItemCount(): Int {

            return drugFormula.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val drugFormulaTemplate = drugFormula[position]

            holder.formulaMedicineTV.text = drugFormulaTemplate.drugFormulaName

            holder.medicineRateTV.text = drugFormulaTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormulaTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormulaTemplate.medicineDivUnitName

            // The image is found by matching the master code to drugFormulaId; no match, or
            // several matches, passes null to load.
            Glide.with(activity).load(masterImage.singleOrNull{

                it.code == drugFormulaTemplate.drugFormulaId
            }?.image)
                .transform(CenterCrop(),CircleCrop())
                .into(holder.imageIV)

            // The remove button shows only on draft lists; stored rows keep it hidden.
            if (isDraft) holder.removeRL.visibility = View.VISIBLE else holder.removeRL.visibility = View.GONE
            holder.removeRL.setOnClickListener {

                // A new remove listener is built per tap, with this adapter and the bound item in
                // a ref.
                Leaves3DrugFormulaAdapterRemoveListener(this, ref(drugFormulaTemplate)).onClick(it)
            }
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
    }

    /**
     * Shows user-entered other items; their images come from the item itself.
     */
    inner class DrugFormulaOtherAdapter(

        private val mContext: Context,
        private val activity: Activity,
        val isDraft:Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>

    ) :
        RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {

            return drugFormula.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val otherTemplate = drugFormula[position]

            holder.formulaMedicineTV.text = otherTemplate.drugFormulaName
            holder.medicineRateTV.text = otherTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = otherTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = otherTemplate.medicineDivUnitName

            // With an empty or null imageUrl, the item's in-memory bytes are shown instead.
            if(otherTemplate.imageUrl.isNullOrEmpty()) {

                Glide.with(activity).load(otherTemplate.image)
                    .transform(CenterCrop(),CircleCrop())
                    .into(holder.imageIV)
            } else {
                Glide.with(activity).load(otherTemplate.imageUrl)
                    .transform(CenterCrop(),CircleCrop())
                    .into(holder.imageIV)
            }

            // The remove button shows only in the dialog's draft list.
            if (isDraft) holder.removeRL.visibility = View.VISIBLE else holder.removeRL.visibility = View.GONE
            holder.removeRL.setOnClickListener {

                Leaves3DrugFormulaOtherAdapterRemoveListener(this, ref(otherTemplate)).onClick(it)
            }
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
    }

    /**
     * Firestore shape of the leaves3 section. Every parameter has a default, so Kotlin generates
     * the no-argument constructor that toObject needs. Each property carries a PropertyName
     * annotation with its own name on both getter and setter.
     */
    data class Leaves3 (

        @get:PropertyName("trim") @set:PropertyName("trim")
        var trim: ArrayList<Trim>? = null,

        @get:PropertyName("mow") @set:PropertyName("mow")
        var mow: ArrayList<Mow>? = null,

        @get:PropertyName("injectTreeWash") @set:PropertyName("injectTreeWash")
        var injectTreeWash: ArrayList<InjectTreeWash>? = null,

        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed")
        var injectionWeed: ArrayList<InjectionWeed>? = null,

        @get:PropertyName("pullYoungLeaves") @set:PropertyName("pullYoungLeaves")
        var pullYoungLeaves: ArrayList<PullYoungLeaves>? = null,

        @get:PropertyName("maintainLeaves") @set:PropertyName("maintainLeaves")
        var maintainLeaves: ArrayList<MaintainLeaves>? = null
    )

    /**
     * Stored trim record; numberTrees is an Int filled from the dialog's text.
     */
    data class Trim(

        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("numberTrees") @set:PropertyName("numberTrees")
        var numberTrees: Int? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null

    )

    /**
     * Stored mow record with only dates, suggestion and image fields.
     */
    data class Mow(

        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null

    )

    /**
     * The nested lists are nullable here, while the template's are non-null; getPeriod and
     * setModelPeriod convert between the two.
     */
    data class InjectionWeed (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    data class InjectTreeWash (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Leaf style ids and names are parallel lists, aligned by index.
     */
    data class PullYoungLeaves(
            @get:PropertyName("startDt") @set:PropertyName("startDt")
            var startDt: Timestamp? = null,
            @get:PropertyName("endDt") @set:PropertyName("endDt")
            var endDt: Timestamp? = null,
            @get:PropertyName("hormone") @set:PropertyName("hormone")
            var hormone: ArrayList<DrugFormula>? = null,
            @get:PropertyName("insecticide") @set:PropertyName("insecticide")
            var insecticide: ArrayList<DrugFormula>? = null,
            @get:PropertyName("herbicide") @set:PropertyName("herbicide")
            var herbicide: ArrayList<DrugFormula>? = null,
            @get:PropertyName("disease") @set:PropertyName("disease")
            var disease: ArrayList<DrugFormula>? = null,
            @get:PropertyName("other") @set:PropertyName("other")
            var other: ArrayList<DrugFormulaOther>? = null,
            @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
            var waterVolume: Int? = null,
            @get:PropertyName("suggestion") @set:PropertyName("suggestion")
            var suggestion: String? = null,
            @get:PropertyName("leafStyleId") @set:PropertyName("leafStyleId")
            var leafStyleId: ArrayList<String>? = null,
            @get:PropertyName("leafStyleName") @set:PropertyName("leafStyleName")
            var leafStyleName: ArrayList<String>? = null,
            @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
            var imageUrl: String? = null,
            @get:PropertyName("imagePath") @set:PropertyName("imagePath")
            var imagePath: String? = null
    )

    data class MaintainLeaves (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("leafStyleId") @set:PropertyName("leafStyleId") var leafStyleId: ArrayList<String>? = null,
        @get:PropertyName("leafStyleName") @set:PropertyName("leafStyleName") var leafStyleName: ArrayList<String>? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Stored copy of a picked master formula; medicineRate is a Double.
     */
    data class DrugFormula (
        @get:PropertyName("drugFormulaId") @set:PropertyName("drugFormulaId") var drugFormulaId: String? = null,
        @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
        @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null
    )

    /**
     * Stored free-entry item: it has no formula id, but keeps its own image path and URL.
     */
    data class DrugFormulaOther(
        @get:PropertyName("drugFormulaName")@set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
        @get:PropertyName("medicineRate")@set:PropertyName("medicineRate") var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId")@set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName")@set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId")@set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName")@set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
        @get:PropertyName("imageUrl")@set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath")@set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * The image ByteArray makes data-class equality compare arrays by reference, so two templates
     * with equal bytes in different arrays are not equal.
     */
    data class TrimTemplate(var startDt: Timestamp? = null,
                            var endDt: Timestamp? = null,
                            var numberTrees: Int? = null,
                            var suggestion: String? = null,
                            var imageUrl: String? = null,
                            var imagePath: String? = null,
                            var image: ByteArray? = null)

    data class MowTemplate(var startDt: Timestamp? = null,
                           var endDt: Timestamp? = null,
                           var suggestion: String? = null,
                           var imageUrl: String? = null,
                           var imagePath: String? = null,
                           var image: ByteArray? = null)

    /**
     * The nested lists default to empty, so code can append to them without null checks.
     */
    data class InjectionWeedTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    data class InjectTreeWashTemplate(var startDt: Timestamp? = null, var endDt: Timestamp? = null, var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(), var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(), var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(), var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(), var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),var waterVolume: Int? = null, var suggestion: String? = null, var imageUrl: String? = null, var imagePath: String? = null, var image: ByteArray? = null)

    data class PullYoungLeavesTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    data class MaintainLeavesTemplate (

        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),

        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,

        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * Equality covers all seven fields, so two picks of the same formula with the same rate and
     * units compare equal.
     */
    data class DrugFormulaTemplate (
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )

    /**
     * Free-entry item holding image bytes for upload, and a path and URL once stored.
     */
    data class DrugFormulaOtherTemplate(
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )
}
