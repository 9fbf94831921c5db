/*
 * Lets a user view and record the leaves2 stage of a periods1 record for one area and production
 * year, kept in Firestore, with photos in Firebase Storage. onCreate reads the intent extras, then
 * getPeriod loads the newest matching record and copies its stored lists into six template lists,
 * which six inner adapters display. Add dialogs append new templates, gathering drug formulas in
 * shared draft lists and taking their choices from the period1 master document. Saving uploads any
 * pending image bytes, then setModelPeriod turns the templates back into the annotated data
 * classes and write stores the record under its creation-time key.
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

class InputPeriod1Leaves2 : BaseActivity() {



    /**
     * Starts as an empty profile so onCreate can set its permission from getConfigPermission
     * before any read returns. loadUserProfile replaces the whole object with the stored profile,
     * so permission checks that run after that read use the stored document's permission, while
     * checks that run before it use the config permission set in onCreate.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()


    /**
     * Set in database() from the access log model's userName.
     */
    var createBy : String = ""

    /**
     * Read from a required intent extra. It filters the periods1 query, names a folder level in
     * the Storage path and is parsed with toLong() for the event log, so it has to be numeric text
     * for a save to reach writeEventLog without throwing.
     */
    var productionYearId : String = ""

    /**
     * Copied into modelP1 on every save and sent along with the event log.
     */
    var productionYearName : String = ""

    /**
     * Document id of the area under inst1/tx/areas. getPeriod and write use it to reach the
     * periods1 subcollection, uploadFromFile uses it as a folder name in Storage, and
     * writeEventLog posts under it. It is a different value from the keyRef field of userProfile,
     * which loadUserProfile sets to the profile's own document id.
     */
    var keyRef : String = ""

    var landNo : String = ""

    /**
     * Holds the text of the chosen injection radio button, or the matching text set by getPeriod.
     * setModelPeriod turns it into a Boolean by comparing with "ฉีดแล้ว": that text gives true,
     * and any other value, including the initial one when no button was ever chosen, gives false.
     */
    var isInjection : String = ""


    var isUpdate : Boolean = false

    /**
     * The ImageView that the next camera or gallery result is shown in. dialogSelectTypeImage sets
     * it when the user picks an option, so each result lands in the view of the dialog that asked
     * for it; as a lateinit property it has to be set before onActivityResult reads it.
     */
    lateinit var imageIV: ImageView


    // Master
    private var basicData: BasicData? = null


    /**
     * Read from the intent with 0.0 when the extra is missing; durianTypeNumber below likewise
     * falls back to 0.
     */
    var area : Double = 0.0

    var durianTypeNumber : Int = 0



    /**
     * Reads the intent, clears any leftover image, then runs setup. setWidget hides the save bar
     * before the asynchronous reads started by loadUserProfile and getPeriod can show it, and
     * getPeriod needs keyRef and productionYearId, which is why the extras are read first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_1_leaves2)

        // intent
        intent.apply {
            // Each string extra is required: getStringExtra returns null for a missing key and the
            // !! then throws, so the screen cannot open without productionYearId,
            // productionYearName, keyRef and landNo.
            productionYearId = getStringExtra("productionYearId")!!
            productionYearName = getStringExtra("productionYearName")!!
            keyRef = getStringExtra("keyRef")!!
            landNo = getStringExtra("landNo")!!

            // The numeric extras fall back to defaults instead of throwing when absent.
            area = getDoubleExtra("area", 0.0)
            durianTypeNumber = getIntExtra("durianTypeNumber", 0)

        }


        // DataImage holds the bytes of the last picked image and is read by every add dialog;
        // clearing it here means the first entry of this screen starts with no image.
        DataImage = null

        // userProfile
        userProfile!!.permission = getConfigPermission()

        // getMasterFirebase is started here and again from loadUserProfile's success listener, so
        // the two master documents are fetched twice; whichever reply arrives later simply
        // overwrites period1 and basicData with the same documents.
        database()
        setWidget()
        setEvent()
        loadUserProfile()
        getMasterFirebase()
        // getPeriod is started last, but its reply may still arrive before or after the profile
        // and master reads; none of the three reads waits for another, so code in any of their
        // listeners cannot assume the others have finished.
        getPeriod()

    }


    // Loads the latest periods1 record of the production year, fills the injection fields,
    // copies the leaves2 entries into their template lists and then refreshes the adapters.
    private fun getPeriod() {
        // Reads periods1 under the area, keeps documents whose productionYearId equals the extra,
        // sorts them by creDt newest first and keeps one, so an area with several records for the
        // year edits only the newest. Firestore needs a composite index for an equality filter
        // combined with an order on another field.
        val dbx= FirebaseFirestore.getInstance()
        val periodsRef = dbx.collection("inst1/tx/areas").document(keyRef).collection("periods1")
        val query = periodsRef.whereEqualTo("productionYearId",productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)

        // Only the success path is handled: an empty result prepares a fresh model, otherwise the
        // single returned document is loaded into the lists.
        query.get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
            override fun onSuccess(snapshots: QuerySnapshot) {
                if (snapshots.size() > 0) {
                    // limit(1) means this loop body runs at most once, so the adapter calls at its
                    // end also run at most once.
                    for (document in snapshots) {
                        // modelP1 becomes the stored record, keeping its creDt, so a later save
                        // writes to the same document id instead of creating a new record.
                        modelP1 = document.toObject(InputPeriod1Main.ModelP1::class.java)

                        // A record that exists but has no leaves2 yet is treated as new for the
                        // permission check, and the method returns before any list or adapter is
                        // touched, leaving all six lists empty; saving later adds leaves2 to that
                        // same document.
                        if(modelP1.leaves2 == null){
                            checkUserPermission(false)
                            return
                        }else{
                            checkUserPermission(true)
                        }

                        // A stored injection flag is required here: if leaves2 has no injection
                        // object or its isInjection is null, the !! throws inside the listener.
                        // When the flag is true both stored dates are required as well, since they
                        // are formatted with !!.
                        if(modelP1.leaves2?.injection?.isInjection!!){
                            // Sets the same text the radio button would give, so setModelPeriod
                            // maps it back to true; the radio group's checked state is not changed
                            // here, only the string and the visibility of the date layout.
                            isInjection = "ฉีดแล้ว"
                            findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.VISIBLE
                            startDateInjection = modelP1.leaves2?.injection?.startDt
                            endDateInjection = modelP1.leaves2?.injection?.endDt
                            // The pattern "d MMM yyyy" gives an unpadded day, a short month name
                            // in the device locale and a four-digit year; unlike the list rows,
                            // nothing is added to the year here. The Timestamps stay in
                            // startDateInjection and endDateInjection, so saving without touching
                            // the dates writes the same values back.
                            val sdf = SimpleDateFormat("d MMM yyyy")
                            val currentDateTimeString1 = sdf.format(startDateInjection!!.toDate().getTime())
                            val currentDateTimeString2 = sdf.format(endDateInjection!!.toDate().getTime())

                            findViewById<EditText>(R.id.startDateInjectionEdt).setText(currentDateTimeString1)
                            findViewById<EditText>(R.id.endDateInjectionEdt).setText(currentDateTimeString2)

                        }else{
                            isInjection = "ยังไม่ได้ฉีด"
                            findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.GONE
                        }

                        // Each stored trim becomes a TrimTemplate with no image bytes; keeping
                        // imagePath and imageUrl lets the row show the stored picture and lets a
                        // resave write the same path and URL, since uploadFileImage skips
                        // templates whose image is null. The lists are appended to, not cleared;
                        // getPeriod runs once from onCreate, while they are still empty.
                        if((modelP1.leaves2?.trim) != null){
                            for(data in (modelP1.leaves2?.trim) ?: ArrayList()){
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

                        // Mow entries carry the same fields as trim entries except numberTrees,
                        // and are copied the same way.
                        if((modelP1.leaves2?.mow) != null){
                            for(data in (modelP1.leaves2?.mow) ?: ArrayList()){
                                val mowTemp = MowTemplate()
                                mowTemp.startDt = data.startDt
                                mowTemp.endDt = data.endDt
                                mowTemp.suggestion = data.suggestion
                                mowTemp.imagePath = data.imagePath
                                mowTemp.imageUrl = data.imageUrl

                                modelMowList.add(mowTemp)
                            }
                        }

                        // Each weed injection is rebuilt with fresh nested lists, so the templates
                        // share no list with modelP1.leaves2; editing a template never changes the
                        // loaded model, and setModelPeriod builds a new leaves2 on save anyway.
                        if((modelP1.leaves2?.injectionWeed) != null){
                            for(data in (modelP1.leaves2?.injectionWeed) ?: ArrayList()){

                                val injectionWeedTemp = InjectionWeedTemplate()
                                injectionWeedTemp.startDt = data.startDt
                                injectionWeedTemp.endDt = data.endDt
                                injectionWeedTemp.waterVolume = data.waterVolume
                                injectionWeedTemp.suggestion = data.suggestion
                                injectionWeedTemp.imagePath = data.imagePath
                                injectionWeedTemp.imageUrl = data.imageUrl
                                injectionWeedTemp.hormone = ArrayList<DrugFormulaTemplate>()

                                // Hormone, insecticide, herbicide and disease entries copy all
                                // seven formula fields one by one; when a stored list is null, the
                                // fresh empty list assigned just before stays in place, so the
                                // template never holds a null list.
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

                                // Other entries have no drugFormulaId but carry their own
                                // imagePath and imageUrl, because each one may have its own photo,
                                // which uploadFileImage sends to the injectionWeedOther folder.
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

                                        injectionWeedTemp.other!!.add(otherTemp)
                                    }
                                }
                                // Templates are appended in stored order, which is the order the
                                // rows are numbered in and the index uploadFileImage uses to name
                                // their images on the next save.
                                modelInjectionWeedList.add(injectionWeedTemp)
                            }
                        }
                        //Leaves2
                        if((modelP1.leaves2?.injectTreeWash) != null){
                            // Tree-wash entries follow the same shape and the same copying rules
                            // as the weed injections above, each nested list rebuilt from its own
                            // stored list.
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

                                modelInjectTreeWashList.add(injectTreeWashTemp)
                            }
                        }
                        // Young-leaf entries also carry leafStyleId and leafStyleName. These two
                        // are assigned by reference, not copied, so the template and the loaded
                        // model share those list objects. The row's setLeafStyle reads
                        // leafStyleName with !!, so a stored entry needs that list to be present.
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

                                modelPullYoungLeavesList.add(pullYoungLeavesTemp)
                            }
                        }
                        // Maintain-leaves entries repeat the young-leaf shape, leaf-style lists
                        // included, and share those lists with the loaded model in the same way.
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

                                modelMaintainLeavesList.add(maintainLeavesTemp)
                            }
                        }

                        // The adapters are set only after every list is filled; each call creates
                        // a new adapter, so the rows are bound straight from the filled lists. The
                        // rows with drug formulas read period1 with !! when they bind, so binding
                        // relies on the master read having arrived.
                        setAdapTrim()
                        setAdapMow()
                        setAdapInjectTreeWash()
                        setAdapInjectionWeed()
                        setAdapTemplatePullYoungLeaves1()
                        setAdapTemplateMaintainLeaves1()
                    }
                }else{
                    // With no record for this year, a fresh model gets its creDt set to the
                    // current time. write keys the document by that time, so the first save
                    // creates a new document. checkUserPermission is not called on this path;
                    // whether the save bar shows depends on loadUserProfile's canDataCreate check.
                    modelP1 = InputPeriod1Main.ModelP1()
                    modelP1.creDt = Timestamp(Date())
                }
            }
        })
    }

    fun getBasicData(): BasicData? {
        return basicData
    }


    fun setBasicData(basicData: BasicData?) {
        this.basicData = basicData
    }

    /**
     * Starts with the save bar and the injectionCV card hidden; later permission checks only ever
     * make the save bar visible, and this is the only place in the file that hides it.
     */
    private fun setWidget() {

        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE
        findViewById<CardView>(R.id.injectionCV).visibility = View.GONE

        setVisibility()

    }


    /**
     * Wires the six section headers. Each click reads the section list's current visibility and
     * flips it, moving the add card with it and swapping the arrow icon, so the list's visibility
     * is the only state the toggle keeps. Example: with trimRCV visible, a click hides trimRCV and
     * addTrimCV and shows the down arrow; the next click reverses all three.
     */
    internal fun setVisibility() {

        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener {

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
     * Installs a fresh TrimAdapter on every call instead of notifying the old one; being an inner
     * class, the adapter reads modelTrimList directly, so the new adapter shows the list as it is
     * now. getPeriod and addTrim call this after changing the list.
     */
    private fun setAdapTrim() {
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.trimRCV).layoutManager = llm
    }



    /**
     * Same pattern for the tree-wash list; it is internal rather than private, so other classes in
     * the module can call it as well.
     */
    internal fun setAdapInjectTreeWash() {
        findViewById<RecyclerView>(R.id.injectTreeWashRCV).adapter = InjectTreeWashAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectTreeWashRCV).layoutManager = llm
    }



    /**
     * Rebuilds the weed-injection list view from modelInjectionWeedList; like
     * setAdapInjectTreeWash it is internal.
     */
    internal fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = InjectionWeedAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = llm
    }


    /**
     * Rebuilds the mow list; called from getPeriod after loading and after each mow entry is
     * added.
     */
    private fun setAdapMow() {
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = llm
    }

    // The handlers of the dialogs take their views in a Ref, as a lambda's captured variables.
    private fun <T> ref(v: T) = Ref.ObjectRef<T>().apply { element = v }


    /**
     * Opens the local database through the base class and stores the access log model's userName
     * as createBy. The same model supplies the username that loadUserProfile queries by.
     */
    private fun database() {
        databaseOpen()
        //--- User Profile ----
        val d = getFunctionAccessLog().getdataModel()
        createBy = d.userName

    }


    /**
     * Looks up the profile whose username matches the access log model's userName, taking at most
     * one document. On success it replaces userProfile and stores the document id in the profile's
     * own keyRef, not in the activity's keyRef. With no match the loop does nothing and
     * userProfile stays the object built in onCreate.
     */
    private fun loadUserProfile() {

        val d = getFunctionAccessLog().getdataModel()!!
        val db = FirebaseFirestore.getInstance()
        val ref = db.collection("inst1/users/userProfile")

        ref.whereEqualTo("username",d.userName).limit(1).get().addOnSuccessListener { documentSnapshots ->
            for(documentSnapshot in documentSnapshots){
                userProfile = documentSnapshot.toObject(ModelUserProfile::class.java)
                userProfile?.let {
                    it.keyRef = documentSnapshot.id
                }
            }
            // Runs after the loop whether or not a profile was found, so the master documents are
            // requested again at this point.
            getMasterFirebase()
            // Shows the save bar when the profile allows creating. Nothing hides the bar again, so
            // it ends up visible if either this check or checkUserPermission passes, whichever of
            // the two runs first.
            if(userProfile!!.permission.canDataCreate)
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE

        }
    }


    /**
     * For a record whose leaves2 already exists, shows the save bar when update is allowed;
     * otherwise, including an existing record without update permission, it falls back to the
     * create permission. Example: isOld true, canDataUpdate false and canDataCreate true still
     * shows the bar. It reads userProfile at call time, which may still be the onCreate object if
     * the profile read has not returned.
     */
    private fun checkUserPermission( isOld: Boolean) {
        if (isOld && userProfile!!.permission.canDataUpdate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }


    /**
     * Reads two master documents from inst1/master/tx. The add dialogs, the drug-formula dialog
     * and the rows with drug formulas all dereference period1 with !!, so they rely on this read
     * having succeeded before they run.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        // The two reads are independent, and either success listener may run first. period1
        // and getBasicData() return null until their own read has arrived.
        val ref = db.collection("inst1/master/tx").document("period1")
        ref.get().addOnSuccessListener { documentSnapshot ->
            period1 = documentSnapshot.toObject(Period1::class.java)

        }

        //for basicData
        val ref1 = db.collection("inst1/master/tx").document("basicData")
        ref1.get().addOnSuccessListener { documentSnapshot ->
            setBasicData(documentSnapshot.toObject(BasicData::class.java))
        }

    }


    /**
     * The record being edited. getPeriod replaces it with the stored record, or with a fresh one
     * whose creDt is the current time; setModelPeriod fills it, and write uses its creDt as the
     * document id.
     */
    var modelP1: InputPeriod1Main.ModelP1 = InputPeriod1Main.ModelP1()


    /**
     * Rebuilds the young-leaf list with a new adapter on each call; called once getPeriod has
     * filled the list and after each dialog save.
     */
    private fun setAdapTemplatePullYoungLeaves1() {

        val adapTemplate = PullYoungLeavesAdapter(this, this)
        findViewById<RecyclerView>(R.id.pullYoungLeavesRCV)!!.adapter = adapTemplate
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.pullYoungLeavesRCV)!!.layoutManager = layoutManager

    }


    /**
     * Same for the maintain-leaves list, called from getPeriod and from the maintain-leaves
     * dialog's save.
     */
    private fun setAdapTemplateMaintainLeaves1() {

        val adapTemplate = MaintainLeavesAdapter(this, this)
        findViewById<RecyclerView>(R.id.maintainLeavesRCV)!!.adapter = adapTemplate
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintainLeavesRCV)!!.layoutManager = layoutManager

    }


    /**
     * Attaches the six add buttons to their dialogs, sets up the injection radio group and its two
     * date fields, and attaches the save action to the save bar.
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

        setInjection()

        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only exceptions thrown while this click runs are caught: they close the progress
                // dialog and show the message after the fixed prefix. Upload and write failures
                // happen later, inside task listeners, and are reported by those listeners
                // instead.
                try {

                    val validate = validateForm()
                    if (validate) {
                        // The progress dialog opened here is closed by write's success or failure
                        // listener, or by an upload's failure listener.
                        showProgressDialog()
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
     * storageRef, folderRef and mUploadTask are reassigned for every image inside uploadFromFile,
     * so after a save they refer to the last image queued.
     */
    private lateinit var storageRef: StorageReference

    /**
     * Number of images queued by the current save; reset at the start of uploadFileImage and
     * raised once per non-null byte array in uploadFromFile.
     */
    var imageSize = 0

    /**
     * Reset together with imageSize; the two are compared to decide when setModelPeriod may run.
     */
    var imageSent = 0

    private lateinit var folderRef: StorageReference

    private lateinit var mUploadTask: UploadTask


    /**
     * Walks the six lists in a fixed order and queues an upload for every template or other entry
     * that holds image bytes. Names come from list positions, counting entries without images too:
     * if trim entry 0 has no image and entry 1 has one, only trim/image1 is uploaded. Loaded
     * entries hold no bytes, so their stored files are not uploaded again.
     */
    private fun uploadFileImage() {

        // imageSize is raised synchronously in uploadFromFile, while the uploads start later in
        // delete callbacks; Task listeners added without an executor run on the main thread, so
        // none can run before this method returns, and the final check sees every queued image
        // counted and none yet reported.
        imageSize = 0
        imageSent = 0
        var index = 0
        for (items in modelTrimList) {
            uploadFromFile(index, 0, items.image, "image$index", "trim")
            index++
        }

        index = 0
        for (items in modelMowList) {
            uploadFromFile(index, 0, items.image, "image$index", "mow")
            index++
        }

        index = 0
        for (items in modelInjectionWeedList) {
            uploadFromFile(index, 0, items.image, "image$index", "injectionWeed")

            var index2 = 0
            for (item2 in items.other) {
                // Other images are named by their template's position and their own, so entry 0
                // of template 0 and entry 0 of template 1 get "image0_0" and "image1_0" in the
                // injectionWeedOther folder.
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

        // Nothing was queued for upload, so the period can be saved right away
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }


    /**
     * Queues one image. A null byte array does nothing and is not counted. For a non-null one it
     * counts the image, builds the target reference and shows Helper's progress dialog, which is
     * initialised and shown again for every queued image.
     */
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {

        if (byteArray != null) {

            imageSize++

            storage = getFirebaseStorageMaster()
            storageRef = storage.reference
            // Files land under inst1/productionYearId/period1/leaves2/keyRef/topicName; entries of
            // one list share a topic folder and are told apart only by fileName.
            folderRef = storageRef.child("inst1").child(productionYearId)
                .child("period1").child("leaves2").child(keyRef).child(topicName)
            // The file name is the last path segment: topic "trim" with name "image1" gives the
            // image1 object in that topic folder. Saving again reuses the same names for the same
            // list positions.
            val imageRef: StorageReference = folderRef.child(fileName)

            Helper.initProgressDialog(this)
            Helper.showDialog(this)

            // The full object path is taken now and handed to the success listener along with
            // topicName, index and indexOther.
            val filePath = imageRef.path

            // Drop any earlier file with the same name; the new upload starts only once the
            // delete has completed, whether or not a file was there.
            imageRef.delete().addOnCompleteListener {

                // putBytes sends the byte array as it is: camera images arrive already compressed
                // to JPEG by onActivityResult, gallery images as the bytes read from the resized
                // file.
                mUploadTask = imageRef.putBytes(byteArray)

                // On success the matching template keeps the stored path and download URL, and the
                // period is saved once every image is sent. Only successful uploads are counted, so if
                // any upload fails, imageSent never reaches imageSize and setModelPeriod is not called.
                mUploadTask
                    .addOnFailureListener { e ->
                        Helper.dismissDialog()
                        // The base class progress dialog opened by the save click is closed
                        // together with Helper's, and the exception text is appended to the alert
                        // message.
                        hideProgressDialog()
                        alertBase("อัปโหลดรูปภาพไม่สำเร็จ $e")
                    }
                    .addOnSuccessListener(ImageUploadSuccessListener(this, topicName, filePath, index, indexOther))
                    .addOnProgressListener { }
                    .addOnPausedListener { }
            }
        }

    }


    // Copies the form state and the template lists into the leaves model, then saves it.
    fun setModelPeriod() {

        // For a fresh model these fill the year fields; for a loaded record they are set again to
        // the intent's values.
        modelP1.productionYearId = this.productionYearId
        modelP1.productionYearName = this.productionYearName

        // A new Leaves2 is built on every save and replaces modelP1.leaves2 as a whole, so entries
        // removed from the lists on screen are absent from the stored record after saving.
        val leaves = Leaves2()

        leaves.injection = Injection()
        // true only for the exact text "ฉีดแล้ว"; the other radio text and the initial value both
        // give false.
        leaves.injection!!.isInjection = this.isInjection == "ฉีดแล้ว"
        // The dates are copied whatever the flag says, so dates picked before switching to the
        // other radio button are still stored; Injection.suggestion is left null.
        leaves.injection!!.startDt = startDateInjection
        leaves.injection!!.endDt = endDateInjection

        // Only the stored path and URL go to Firestore; the byte array stays in the template. Each
        // list is always created, so an empty list is stored as an empty array rather than left
        // out.
        leaves.trim = ArrayList()
        for (trim in this.modelTrimList) {
            val temp = Trim()
            temp.startDt = trim.startDt
            temp.endDt = trim.endDt
            temp.numberTrees = trim.numberTrees
            temp.suggestion = trim.suggestion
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

        // Weed injections are converted field by field, nested lists included. The template lists
        // are never null, because the template types default them to empty lists and getPeriod
        // assigns fresh ones, so these loops need no null checks.
        leaves.injectionWeed = ArrayList()
        for (injectionWeed in this.modelInjectionWeedList) {
            val temp = InjectionWeed()
            temp.startDt = injectionWeed.startDt
            temp.endDt = injectionWeed.endDt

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

            // The scalar fields are copied after the nested lists; nothing reads temp until it is
            // added to leaves, so the order of these assignments has no effect.
            temp.waterVolume = injectionWeed.waterVolume
            temp.suggestion = injectionWeed.suggestion
            temp.imagePath = injectionWeed.imagePath
            temp.imageUrl = injectionWeed.imageUrl

            leaves.injectionWeed!!.add(temp)
        }

        // Tree-wash entries use the same conversion as the weed injections, nested lists first,
        // then water volume, suggestion, path and URL.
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

        // Young-leaf entries add leafStyleId and leafStyleName, which are assigned by reference,
        // so the stored object uses the template's own lists rather than copies.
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

            temp.leafStyleId = pullYoungLeaves.leafStyleId
            temp.leafStyleName = pullYoungLeaves.leafStyleName
            temp.waterVolume = pullYoungLeaves.waterVolume
            temp.suggestion = pullYoungLeaves.suggestion
            temp.imagePath = pullYoungLeaves.imagePath
            temp.imageUrl = pullYoungLeaves.imageUrl

            leaves.pullYoungLeaves!!.add(temp)
        }

        // Maintain-leaves entries are converted exactly like the young-leaf entries, leaf-style
        // lists included.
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

        // The new leaves2 replaces whatever getPeriod loaded; the other fields of modelP1, creDt
        // included, stay as they were.
        modelP1.leaves2 = leaves

        // write is asynchronous, so writeEventLog posts right away, before the document save has
        // finished and whatever its outcome.
        this.write(modelP1, keyRef)
        this.writeEventLog()

    }


    /**
     * Draft lists collect the drug formulas chosen inside the open add dialog. Each drug add
     * dialog empties all five when it opens, they fill while it is open, and its save copies the
     * element references into the new template's own lists, so clearing a draft later never
     * empties a saved template.
     */
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()


    // Stores the period under the area, keyed by its creation time in milliseconds
    private fun write(modelP1: InputPeriod1Main.ModelP1, keyRef: String) {
        // set without merge replaces the whole document with modelP1's fields. Example: a creDt
        // 1,234,567 ms after the epoch gives the document id "1234567". The screen closes with
        // finish() only after the write succeeds.
        val db = FirebaseFirestore.getInstance()
        val colRef = db.collection("inst1/tx/areas")
        val colPeriods = colRef.document(keyRef).collection("periods1")
        val docRef = colPeriods.document(modelP1.creDt!!.toDate().time.toString())
        // On failure the progress dialog closes and the error is shown; the screen stays open.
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
     * Posts one event for this save under the area's keyRef. productionYearId goes through
     * toLong(), so non-numeric text throws NumberFormatException here, after write has already
     * started. userProfile must be non-null; its username fills two positions of the event model
     * and its name is appended to the message text.
     */
    private fun writeEventLog() {
        HandleEventLog.post(
                keyRef,
                HandleEventLog.ModelEventLog(
                        null, userProfile!!.username, null, userProfile!!.username, null, null, null,
                        productionYearId.toLong(), productionYearName,
                        null, null, null, null, null, null, null,
                        "บันทึก บำรุงต้นทำใบ[ทำใบ2]",
                        "บันทึกงวด",
                        "บันทึกงวดโดย " + userProfile?.name,
                        "basePeriod1Leaves2"
                )
        )
    }


    /**
     * Hides the date layout at start and toggles it from the radio group: the checked button's
     * text becomes isInjection, and only "ฉีดแล้ว" shows the dates. Tapping either date field
     * opens setCalendar for that field.
     */
    private fun setInjection() {
        val layoutInjectionLL = findViewById<LinearLayout>(R.id.layoutInjectionLL)
        layoutInjectionLL.visibility = View.GONE
        val isInjectionRG = findViewById<RadioGroup>(R.id.isInjectionRG)
        isInjectionRG.setOnCheckedChangeListener { group, checkedId ->
            val radio = findViewById<RadioButton>(checkedId)
            isInjection = radio.text.toString()
            // The injection dates are only shown once the trees are marked as injected
            if (isInjection == "ฉีดแล้ว") {
                val layoutInjectionLL = findViewById<LinearLayout>(R.id.layoutInjectionLL)
                layoutInjectionLL.visibility = View.VISIBLE
            } else {
                val layoutInjectionLL = findViewById<LinearLayout>(R.id.layoutInjectionLL)
                layoutInjectionLL.visibility = View.GONE
            }
        }

        // Both fields open the same picker; setCalendar tells them apart by comparing the EditText
        // it receives with these two views.
        val startDateInjectionEdt = findViewById<EditText>(R.id.startDateInjectionEdt)
        startDateInjectionEdt.setOnClickListener {
            val editDate = findViewById<EditText>(R.id.startDateInjectionEdt)
            setCalendar(editDate, "วันที่เริ่ม")
        }
        val endDateInjectionEdt = findViewById<EditText>(R.id.endDateInjectionEdt)
        endDateInjectionEdt.setOnClickListener {
            val editDate = findViewById<EditText>(R.id.endDateInjectionEdt)
            setCalendar(editDate, "วันที่เสร็จ")
        }
    }


    /**
     * Offers camera or gallery. imageIV is stored only once an option is chosen, so dismissing the
     * list changes nothing. Option 0 writes the photo to a new temp file shared through the
     * FileProvider authority packageName + ".provider", which must match a provider declared in
     * the manifest; any other index opens the gallery picker.
     */
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val options = arrayOf<CharSequence>("ถ่ายภาพ", "แกลลอรี่")
        val builder = AlertDialog.Builder(this)
        builder
                .setItems(options) { dialog, item ->
                    this@InputPeriod1Leaves2.imageIV = imageIV
                    when (item) {
                        0 -> {
                            // createTempFile receives the previous file; the file it returns
                            // becomes imageFile, which onActivityResult reads after the camera
                            // returns.
                            imageFile = createTempFile(imageFile)
                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this@InputPeriod1Leaves2, packageName + ".provider", imageFile!!))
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
     * Opens the trim dialog after clearing DataImage, startDt and endDt, so values picked in an
     * earlier dialog cannot carry over. Saving requires a tree count and both dates; the image and
     * suggestion are optional. The new template is appended and the list rebuilt.
     */
    private fun addTrim() {
        val addTrimDialog = Dialog(this)
        addTrimDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addTrimDialog.setContentView(R.layout.dialog_add_trim)
        addTrimDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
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
        imageCV.setOnClickListener { dialogSelectTypeImage(imageIVRef) }
        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }
        addRL.setOnClickListener {
            // The tree count is checked first, so with an empty count and no dates only the count
            // error shows, and the dialog stays open.
            if (numberTreesEdt.text.toString().isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }
            addTrimDialog.dismiss()
            val t = TrimTemplate()
            t.startDt = startDt
            t.endDt = endDt
            // DataImage is whatever the camera or gallery last produced while this dialog was
            // open, or null when no picture was taken.
            t.image = DataImage
            t.numberTrees = numberTreesEdt.text.toString().toInt()
            t.suggestion = suggestionEdt.text.toString()
            modelTrimList.add(t)
            setAdapTrim()
        }
        addTrimDialog.show()
        addTrimDialog.setCancelable(true)
    }


    /**
     * Opens the tree-wash dialog. All five drafts are emptied first so formulas chosen for an
     * earlier entry are not carried into this one. Each category button gets a listener holding
     * this activity and that category's RecyclerView wrapped by ref; the extra-formula button
     * opens addDrugFormulaOther for the dialog's moreRCV.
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

        addHormoneCV.setOnClickListener(HormoneSelectMedicineClickListener(this, ref(hormoneRCV)))

        addInsecticideCV.setOnClickListener(InsecticideSelectMedicineClickListener(this, ref(insecticideRCV)))

        addHerbicideCV.setOnClickListener(HerbicideSelectMedicineClickListener(this, ref(herbicideRCV)))

        addDiseaseCV.setOnClickListener(DiseaseSelectMedicineClickListener(this, ref(diseaseRCV)))

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // The save listener receives the dialog itself and the water-volume and suggestion fields;
        // the dates and image of the entry are in the shared startDt, endDt and DataImage fields,
        // which are public.
        addRL.setOnClickListener(InjectTreeWashSaveClickListener(this, ref(waterVolumeEdt), dialog, ref(suggestionEdt)))

        dialog.show()
        dialog.setCancelable(true)
    }


    /**
     * Opens the mow dialog; it has no drug formulas, so no drafts are cleared. Only the two dates
     * are required; the suggestion and image are optional.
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

        // When a date is missing the dialog stays open with an alert; otherwise it closes and the
        // template takes the shared dates and DataImage.
        addRL.setOnClickListener {
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                dialog.dismiss()

                val template = MowTemplate()
                template.startDt = startDt
                template.endDt = endDt
                template.suggestion = suggestionEdt.text.toString()
                template.image = DataImage
                modelMowList.add(template)

                setAdapMow()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }


    /**
     * Opens the weed-injection dialog, with the same draft reset and layout pattern as the
     * tree-wash dialog but its own listener classes. The refs here are typed ref<Any?>, so those
     * listeners receive an untyped holder.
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

        addHormoneCV.setOnClickListener(AddHormoneWeedClickListener(this, ref<Any?>(hormoneRCV)))

        addInsecticideCV.setOnClickListener(AddInsecticideWeedClickListener(this, ref<Any?>(insecticideRCV)))

        addHerbicideCV.setOnClickListener(AddHerbicideWeedClickListener(this, ref<Any?>(herbicideRCV)))

        addDiseaseCV.setOnClickListener(AddDiseaseWeedClickListener(this, ref<Any?>(diseaseRCV)))

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addRL.setOnClickListener(SaveInjectionWeedClickListener(this, ref<Any?>(waterVolumeEdt), dialog, ref<Any?>(suggestionEdt)))

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Other formulas typed in addDrugFormulaOther; emptied by each drug add dialog along with the
     * other four drafts.
     */
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()


    /**
     * Opens the young-leaf dialog. Beyond the tree-wash fields it offers a two-column multi-select
     * grid of leaf styles from period1.leafStyle; saving requires the water volume as an Int and
     * both dates, checked in that order.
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

        addHormoneCV.setOnClickListener(PullYoungHormoneClickListener(this, ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(PullYoungInsecticideClickListener(this, ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(Leaves2HerbicideClickListener(this, ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(Leaves2DiseaseClickListener(this, ref(diseaseRCV)))
        addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }

        // leafStyleList starts empty for each dialog; it is passed to the adapter and changed by
        // the click callback, which appends a selected style and removes a deselected one by
        // equality.
        val leafStyleList = ArrayList<MasterImage>()
        // period1!! here means the dialog needs the master read to have arrived before it can
        // open.
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod1Leaves2, period1!!.leafStyle, leafStyleList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    leafStyleList.add(period1!!.leafStyle[position])
                } else {
                    leafStyleList.remove(period1!!.leafStyle[position])
                }
            }
        })
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        addRL.setOnClickListener {
            val wv = waterVolumeEdt.text.toString()
            if (wv.toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            if (startDt != null && endDt != null) {
                v.dismiss()
                val estimate = PullYoungLeavesTemplate()
                estimate.startDt = startDt
                estimate.endDt = endDt
                // Non-numeric or out-of-range text such as "12.5" or "99999999999" is rejected
                // above, so toInt() does not throw here.
                estimate.waterVolume = waterVolumeEdt.text.toString().toInt()
                estimate.suggestion = suggestionEdt.text.toString()
                estimate.image = DataImage

                // The draft elements themselves are added, not copies, but into the template's own
                // lists, which are separate list objects from the drafts.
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

                // Ids and names are built as two index-aligned lists in selection order. Example:
                // selecting styles A then B, then deselecting A, leaves ids [code of B] and names
                // [desc of B]. With nothing selected both lists are empty, not null.
                estimate.leafStyleId = ArrayList()
                estimate.leafStyleName = ArrayList()
                for (mls in leafStyleList) {
                    estimate.leafStyleId!!.add(mls.code)
                    estimate.leafStyleName!!.add(mls.desc)
                }

                // The entry is appended and the list view rebuilt, so the new row appears last
                // with the next round number.
                modelPullYoungLeavesList.add(estimate)
                setAdapTemplatePullYoungLeaves1()
            } else {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
        }
        v.show()
        v.setCancelable(true)
    }



    // Builds the dialog for adding a maintain-leaves entry and saves it once the form is complete.
    private fun addMaintainLeaves1Dialog() {

        //draft temp
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()


        // Builds the maintain-leaves dialog. Its views are fetched with casts, which throw
        // ClassCastException if a layout id points at a view of another type.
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

        //augment for dialog MaintainLeaves1
        val code1Array = ArrayList<String>()
        val desc1Array = ArrayList<String>()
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

        // The category buttons here use the maintain-specific listener classes, each receiving the
        // activity and its RecyclerView wrapped by ref.
        addHormoneCV.setOnClickListener(MaintainHormoneClickListener(this, ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(MaintainInsecticideClickListener(this, ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(MaintainHerbicideClickListener(this, ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(MaintainDiseaseClickListener(this, ref(diseaseRCV)))
        addMoreCV.setOnClickListener {
            this.addDrugFormulaOther(moreRCV)
        }

        //ลักษณะพุ่มใบ
        val mLeafStyleList = ArrayList<MasterImage>()
        // Keeps mLeafStyleList in step with the grid: selecting position p appends
        // period1.leafStyle[p], deselecting removes it.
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


        // The same list object the callback edits is passed to the adapter.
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


        // Validates the water volume first, then the dates; on either failure the dialog stays
        // open and nothing is added.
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
            // From here the entry is built from the shared date and image fields and from the
            // drafts.
            dialog.dismiss()

            val model = MaintainLeavesTemplate()
            model.startDt = startDt
            model.endDt = endDt
            // The check above rules out text that is not a whole number fitting in an Int, so
            // this parse does not throw.
            model.waterVolume = waterVolumeEdt.text.toString().toInt()
            model.suggestion = suggestionEdt.text.toString()
            model.image = DataImage
            // The drafts are copied element by element into the template's own lists, as in the
            // young-leaf dialog.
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
            // Leaf styles become two index-aligned lists in selection order; with nothing selected
            // both are empty lists.
            model.leafStyleId = ArrayList()
            model.leafStyleName = ArrayList()
            for (i in 0 until mLeafStyleList.size) {
                model.leafStyleId!!.add(mLeafStyleList[i].code)
                model.leafStyleName!!.add(mLeafStyleList[i].desc)
            }
            // The entry is appended and the list view rebuilt with a new adapter.
            modelMaintainLeavesList.add(model)

            setAdapTemplateMaintainLeaves1()

        }


        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Camera output file; replaced through createTempFile on each camera choice and resized by
     * onActivityResult.
     */
    var imageFile: File? = null


    /**
     * startDt and endDt are shared by every add dialog: setCalendarDialog sets them with startEnd
     * 0 or 1 and each dialog resets them to null when it opens, so only the most recently opened
     * dialog has meaningful dates.
     */
    var startDt: Timestamp? = null

    var endDt: Timestamp? = null


    /**
     * The six lists are what the adapters show, what uploadFileImage walks and what setModelPeriod
     * converts; list order gives both the row number and the image name index.
     */
    var modelTrimList = ArrayList<TrimTemplate>()

    var modelInjectTreeWashList = ArrayList<InjectTreeWashTemplate>()

    var modelMowList = ArrayList<MowTemplate>()

    var modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()

    var modelPullYoungLeavesList = ArrayList<PullYoungLeavesTemplate>()

    var modelMaintainLeavesList = ArrayList<MaintainLeavesTemplate>()


    /**
     * Opens the dialog for a free-text formula. Saving needs a name, a rate that parses as a
     * Double and a picture in the dialog's ImageView; the entry then goes into mOtherDraft and the
     * record dialog's list is rebuilt. Unit choices come from period1.
     */
    private fun addDrugFormulaOther(rcv: RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window = dialog.window
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // DataImage is cleared as the dialog opens so an image taken for an earlier entry is never
        // attached to this one; the record dialog's own image is kept aside and put back on close.
        val recordImage = DataImage
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }

        // One entry object per opened dialog; both spinner listeners receive it by ref, and the
        // save click fills its name, rate and image.
        val modelDrugFormulaOthers = DrugFormulaOtherTemplate()
        val drugFormulaNameMoreEdt = dialog.findViewById<EditText>(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
        val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
        val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        //medicineUnitSP
        var medicineUnitCode = arrayListOf<String>()
        var medicineUnitText = arrayListOf<String>()
        val medicineUnit = period1!!.medicineUnit

        // Codes and texts are collected in the same order, so a spinner position picks matching
        // entries from both lists. For an empty unit list the range 0..-1 is empty and the spinner
        // has no items.
        for (i in 0..(medicineUnit.size-1)) {
            medicineUnitCode.add(medicineUnit[i].code)
            medicineUnitText.add(medicineUnit[i].desc)
        }

        medicineUnitSP.adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, medicineUnitText)
        medicineUnitSP?.onItemSelectedListener = UnitItemSelectedListener(ref(modelDrugFormulaOthers), medicineUnitCode, medicineUnitText)

        //medicineDivUnitSP
        var medicineDivUnitCode = arrayListOf<String>()
        var medicineDivUnitText = arrayListOf<String>()
        val medicineDivUnit = period1!!.medicineDivUnit

        for (i in 0..(medicineDivUnit.size-1)) {
            medicineDivUnitCode.add(medicineDivUnit[i].code)
            medicineDivUnitText.add(medicineDivUnit[i].desc)
        }

        medicineDivUnitSP.adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, medicineDivUnitText)
        medicineDivUnitSP?.onItemSelectedListener = UnitDivItemSelectedListener(ref(modelDrugFormulaOthers), medicineDivUnitCode, medicineDivUnitText)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addRL.setOnClickListener {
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
                // DataImage at this moment is the picture taken inside this dialog, because it was
                // cleared when the dialog opened.
                modelDrugFormulaOthers.image = DataImage

                mOtherDraft.add(modelDrugFormulaOthers)

                // The record dialog's RecyclerView gets a new adapter over mOtherDraft itself with
                // isDraft true, so its rows show remove buttons.
                rcv.adapter = DrugFormulaOtherAdapter(this, this, true, mOtherDraft)
                val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
                rcv.layoutManager = mLayoutManager

                dialog.dismiss()
            }
        }
        dialog.show()
    }


    /**
     * Shows a date picker for an add dialog. DatePicker months are zero-based, as Calendar.set
     * expects, so they pass straight through. Calendar.set(year, month, day) leaves the
     * time-of-day fields from getInstance, so the Timestamp carries the current clock time on the
     * chosen day. startEnd 0 writes startDt; any other value writes endDt.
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
            calendar.set(year, month, day)

            val sdf = SimpleDateFormat("d MMM yyyy")
            // The field shows the pattern "d MMM yyyy" without the 543 added to years in the list
            // rows.
            val strDate = sdf.format(calendar.time)

            if (startEnd == 0) {
                startDt = Timestamp(calendar.time)
            } else { endDt = Timestamp(calendar.time) }

            setDate.setText(strDate)
            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)
    }


    var startDateInjection: Timestamp? = null

    var endDateInjection: Timestamp? = null


    /**
     * The same picker for the two injection date fields on the main screen.
     */
    private fun setCalendar(setDate: EditText, nameCalendar: String) {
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
            calendar.set(year, month, day)

            val sdf = SimpleDateFormat("d MMM yyyy")
            val strDate = sdf.format(calendar.time)

            // The field that opened the picker decides which injection date is stored
            if (setDate == findViewById<View>(R.id.startDateInjectionEdt)) {
                startDateInjection = Timestamp(calendar.time)
            } else if (setDate == findViewById<View>(R.id.endDateInjectionEdt)) {
                endDateInjection = Timestamp(calendar.time)
            }

            // The text is set even when the field matches neither injection field, in which case
            // no Timestamp is stored.
            setDate.setText(strDate)
            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)
    }


    /**
     * Handles camera and gallery results only when the result is RESULT_OK, so a cancelled pick
     * keeps DataImage and the ImageView as they were. Both paths put the bytes in DataImage and
     * show them in imageIV, the view chosen in dialogSelectTypeImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // reSize works on the temp file the camera wrote; the bitmap is compressed to
                    // JPEG at quality 80 before its bytes are kept.
                    val bm = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    bm!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()

                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    // For the gallery, reSize receives the picked content Uri and returns a File,
                    // which is read back through contentResolver as a file Uri.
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
     * Master data for this stage, filled by getMasterFirebase. It supplies the leaf styles, the
     * medicine units and division units, and the per-category master image lists used for formula
     * pictures.
     */
    var period1: Period1? = null


    /**
     * Shows modelTrimList. As an inner class it reads the activity's list directly; mContext and
     * activity are both this activity when setAdapTrim creates it.
     */
    inner class TrimAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<TrimAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrimAdapter.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(view)

        }

        override fun onBindViewHolder(holder: TrimAdapter.ViewHolder, position: Int){
            // One formatter gives day and short month, the other the year alone, so the year can
            // be shifted before the two are joined.
            var formatter1 = SimpleDateFormat("d MMM")
            var formatter2 = SimpleDateFormat("yyyy")
            var m = modelTrimList[position]
            // Years are shown in the Buddhist calendar (Gregorian + 543)
            var startDt = formatter1.format(m.startDt?.toDate()) + " " + (formatter2.format(m.startDt?.toDate()).toInt() + 543)
            var endDt = formatter1.format(m.endDt?.toDate()) + " " + (formatter2.format(m.endDt?.toDate()).toInt() + 543)

            // The label ends with the one-based round number, so the row at position 0 shows 1.
            holder.nameTV.setText("\u0e15\u0e31\u0e14\u0e41\u0e15\u0e48\u0e07 \u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position +1}")
            holder.numberTreesTV.setText("${m.numberTrees}")
            holder.suggestionTV.setText(if (m.suggestion.isNullOrEmpty()) "-" else m.suggestion)
            holder.startDateTV.setText("${startDt}")
            holder.endDateTV.setText("${endDt}")

            // Picture choice: local bytes first, so a newly added entry shows what was taken;
            // otherwise the stored URL; with neither, the ImageView is removed from the layout.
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

            // The delete listener gets the activity, this adapter and the position at bind time.
            holder.removeRL.setOnClickListener(TrimDeleteClickListener(this@InputPeriod1Leaves2, this, position))

            // These assignments replace the date texts set just above, so trim rows end up showing
            // day and short month without a year.
            holder.startDateTV.text = formatter1.format(modelTrimList[position].startDt?.toDate())
            holder.endDateTV.text = formatter1.format(modelTrimList[position].endDt?.toDate())


        }


        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        /**
         * Looks up each row view once when the holder is created; every later bind reuses these
         * references.
         */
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
     * Callback type that hands back one chosen formula; SelectMedicine takes one as itemClick.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }


    /**
     * Building an instance opens its dialog at once, from init. It serves any category: masterAll,
     * mDraft and title decide which formulas are offered and under which heading, and RCV is the
     * record dialog's list for that category.
     */
    inner class SelectMedicine (val activity: Activity, val RCV: RecyclerView, val mDraft :ArrayList<DrugFormulaTemplate>,
                                val masterAll: ArrayList<MasterImage>, val title :String, val itemClick: SelectListener) {
        init {
            addHormone()
        }


        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // itemLocal is the formula being assembled in this dialog; the grid click listener,
            // both spinner listeners and the save listener all receive it through ref, so they
            // work on the same object.
            var itemLocal = DrugFormulaTemplate()
            var masterLocalList = ArrayList<MasterImage>()

            // Offer every master entry that does not have exactly one matching draft entry
            for (m in masterAll) {
                // mDraft is the category's draft for the open record dialog, so a formula already
                // picked once for that record is left out of the grid.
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


            // The grid shows only the filtered list, in two columns.
            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, masterLocalList, MasterImage(), MasterImageItemClickListener(ref(itemLocal), ref(masterLocalList)))
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            var medicineUnit = arrayListOf<String>()
            var medicineUnitDesc = arrayListOf<String>()
            // Codes and descriptions are built in the same order, so a spinner position indexes
            // both; the same holds for the division units below.
            for (i in 0 until period1!!.medicineUnit.size) {
                medicineUnit.add(period1!!.medicineUnit[i].code)
                medicineUnitDesc.add(period1!!.medicineUnit[i].desc)
            }

            medicineUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, medicineUnitDesc)
            medicineUnitSP?.onItemSelectedListener = Leaves2MedicineUnitSelectedListener(ref(itemLocal), medicineUnit, medicineUnitDesc)

            var medicineDivUnit = arrayListOf<String>()
            var medicineDivUnitDesc = arrayListOf<String>()
            for (i in 0 until period1!!.medicineDivUnit.size) {
                medicineDivUnit.add(period1!!.medicineDivUnit[i].code)
                medicineDivUnitDesc.add(period1!!.medicineDivUnit[i].desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, medicineDivUnitDesc)
            medicineDivUnitSP?.onItemSelectedListener = Leaves2MedicineDivUnitSelectedListener(ref(itemLocal), medicineDivUnit, medicineDivUnitDesc)

            // The save listener receives this SelectMedicine, the activity, the formula under
            // construction, the rate field and the dialog.
            addRL.setOnClickListener (AddHormoneSaveClickListener(this, this@InputPeriod1Leaves2, ref(itemLocal), ref(medicineRateEdt), dialog))


            dialog.show()
        }

    }


    /**
     * Shows modelInjectTreeWashList. Each row binds five nested read-only lists, one per drug
     * category, with the tree-wash master lists from period1 supplying the pictures.
     */
    inner class InjectTreeWashAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<InjectTreeWashAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_inject_tree_wash, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sdfDay = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")
            val m = modelInjectTreeWashList[position]
            // years are shown in the Buddhist era (+543)
            val intentStartDate = Integer.toString(Integer.parseInt(sdfYearShow.format(m.startDt?.toDate())) + 543)
            val startDate = sdfDay.format(m.startDt?.toDate()) + " " + intentStartDate
            val intentEndDate = Integer.toString(Integer.parseInt(sdfYearShow.format(m.endDt?.toDate())) + 543)
            val endDate = sdfDay.format(m.endDt?.toDate()) + " " + intentEndDate

            holder.nameTV.text = "ฉีดยาล้างต้น " + "ครั้งที่ " + (position+1)
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            // The water volume is followed by a space and the unit text "ลิตร".
            holder.waterVolumeTV.text = m.waterVolume.toString() + " ลิตร"
            if (m.suggestion == null || m.suggestion!!.isEmpty()) {
                holder.suggestionTV.text = "-"
            } else {
                holder.suggestionTV.text = m.suggestion
            }
            // Local bytes first, then the stored URL, otherwise no picture, as in the other record
            // rows.
            if (m.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            } else if (m.imageUrl == null || m.imageUrl!!.isEmpty()) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.imageUrl).into(holder.imageIV)
            }

            //set hormone recyclerView
            setAdapHormone(holder.hormoneRCV, position)
            //set insecticide recyclerView
            setAdapInsecticide(holder.insecticideRCV, position)
            //set herbicide recyclerView
            setAdapHerbicide(holder.herbicideRCV, position)
            //set disease recyclerView
            setAdapDisease(holder.diseaseRCV, position)
            //set other recyclerView
            setAdapOther(holder.otherRCV, position)

            // The bound position is captured here; removing works because
            // notifyDataSetChanged() rebinds every row, so each listener gets its row's current
            // index again, and visibility then reflects the new size.
            holder.removeRL.setOnClickListener(InjectTreeWashDeleteClickListenerL2(this@InputPeriod1Leaves2, this, position))
        }

        /**
         * Each nested adapter gets the template's own list, not a copy, and isDraft false, so no
         * remove buttons show in saved rows.
         */
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val conText: Context = activity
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
     * Shows modelMowList; rows have dates, suggestion and an optional picture but no drug lists.
     */
    inner class MowAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        @SuppressLint("SimpleDateFormat", "SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val bf1 = SimpleDateFormat("d MMM")
            val ytf = SimpleDateFormat("yyyy")

            val item = modelMowList[position]

            // Years are shown in the Buddhist era (Gregorian + 543)
            val startDt = bf1.format(item.startDt?.toDate()) + " " + (ytf.format(item.startDt?.toDate())
                .toInt() + 543)
            val endDt = bf1.format(item.endDt?.toDate()) + " " + (ytf.format(item.endDt?.toDate())
                .toInt() + 543)
            // The label's number is position + 1.
            holder.nameTV.text = "\u0e15\u0e31\u0e14\u0e2b\u0e0d\u0e49\u0e32 \u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"
            holder.suggestionTV.text =
                if (item.suggestion.isNullOrEmpty()) "-" else item.suggestion
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt

            // Local bytes take precedence over the stored URL; with neither, the picture is
            // removed from the layout.
            if (item.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            } else if (!item.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }
            holder.removeRL.setOnClickListener(MowDeleteClickListenerL2(this@InputPeriod1Leaves2, this, position))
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


    // Lists the injection-weed rounds; each row holds nested drug-formula lists.
    inner class InjectionWeedAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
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

        /**
         * Binds one weed-injection row: dates with the year shifted, round number, water volume,
         * suggestion or "-", picture, then the five nested formula lists and the delete action.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val modelInjectionWeed = modelInjectionWeedList[position]
            val dateF = SimpleDateFormat("d MMM")
            val yearF = SimpleDateFormat("yyyy")

            // Years are shown in the Thai Buddhist era (+543)
            val startDateThai = "${dateF.format(modelInjectionWeed.startDt?.toDate())} ${yearF.format(modelInjectionWeed.startDt?.toDate()).toInt() + 543}"
            val endDateThai = "${dateF.format(modelInjectionWeed.endDt?.toDate())} ${yearF.format(modelInjectionWeed.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position + 1}"
            holder.startDateTV.text = startDateThai
            holder.endDateTV.text = endDateThai
            holder.waterVolumeTV.text = "${modelInjectionWeed.waterVolume} ลิตร"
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

            holder.removeRL.setOnClickListener(InjectionWeedDeleteClickListenerL2(this@InputPeriod1Leaves2, this, position))
        }

        /**
         * The nested lists use the weed-injection master lists from period1 for their pictures, so
         * period1 must already be loaded when rows bind.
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
     * Shows modelPullYoungLeavesList; besides the five nested formula lists, each row shows its
     * leaf styles as chips.
     */
    inner class PullYoungLeavesAdapter(val mContext: Context,val activity: Activity): RecyclerView.Adapter<PullYoungLeavesAdapter.ViewHolder>(){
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
        ): InputPeriod1Leaves2.PullYoungLeavesAdapter.ViewHolder {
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

            val startDateStr = "${dfDM.format(pullYoungLeavesTemplate.startDt?.toDate())} ${(dfY.format(pullYoungLeavesTemplate.startDt?.toDate()).toInt() + 543)}"
            val endDateStr = "${dfDM.format(pullYoungLeavesTemplate.endDt?.toDate())} ${(dfY.format(pullYoungLeavesTemplate.endDt?.toDate()).toInt() + 543)}"

            holder.nameTV.text = "ฉีดยาดึงใบอ่อนครั้งที่ ${position + 1}"

            // Removes this template from the list once confirmed and refreshes the screen. The
            // position captured here is the one from bind time; notifyDataSetChanged rebinds every
            // row, so the positions captured by all listeners are refreshed before the next click.
            holder.removeRL.setOnClickListener(PullYoungLeavesDeleteClickListener(this@InputPeriod1Leaves2, this, position))

            holder.startDateTV.text = startDateStr
            holder.endDateTV.text = endDateStr

            holder.waterVolumeTV.text = "${pullYoungLeavesTemplate.waterVolume} ลิตร"

            holder.suggestionTV.text = if (!pullYoungLeavesTemplate.suggestion.isNullOrEmpty()){
                pullYoungLeavesTemplate.suggestion
            }else{
                "-"
            }


            // Same picture order as the other rows: local bytes, stored URL, then none.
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
         * The young-leaf rows use the Leaflet master lists of period1 for pictures.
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
         * Recycled holders may still hold chips from another row, so the group is emptied first.
         * One chip per stored name, checked and not clickable, so the styles read as selected and
         * cannot be toggled. leafStyleName must be non-null; the dialog always sets a list, even
         * when no style is chosen.
         */
        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int){
            leafStyleCG.removeAllViews()

            val leafStyleName = modelPullYoungLeavesList[position].leafStyleName

            for (name in leafStyleName!!){
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colorStateList = ContextCompat.getColorStateList(activity,R.color.selector_text_state)
                chip.text = name
                chip.setTextColor(colorStateList)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true
                leafStyleCG.addView(chip)
            }
        }

        override fun getItemCount(): Int {
            return modelPullYoungLeavesList.size
        }
    }


    /**
     * Shows modelMaintainLeavesList, using the LeafletMaintain master lists of period1 for the
     * formula pictures.
     */
    inner class MaintainLeavesAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<MaintainLeavesAdapter.ViewHolder>() {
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
            // Year is shown in the Buddhist Era (Gregorian + 543)
            val startDate = strTT.format(template.startDt?.toDate())+" "+(Integer.parseInt(strTTY.format(template.startDt?.toDate()))+543).toString()
            val endDate = strTT.format(template.endDt?.toDate())+" "+(Integer.parseInt(strTTY.format(template.endDt?.toDate()))+543).toString()

            holder.nameTV.text = "บำรุงใบครั้งที่ ${position+1}"
            // Every row is rebound after a confirmed removal, so the "ครั้งที่" numbers, which
            // come from position + 1, close up with no gap, and setVisibility() then runs against
            // the shortened list.
            holder.removeRL.setOnClickListener(MaintainLeavesDeleteClickListener(this@InputPeriod1Leaves2, this, position))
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

            // The five nested lists and the chips are rebuilt on every bind, since the holder may
            // have shown another entry before.
            setAdapHormoneSupplement(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            setLeafStyle(holder.leafStyleCG, position)
        }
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
     * Lists the drug formulas of one category. isDraft true shows the remove buttons, as used
     * while a record dialog is open; false gives the read-only rows inside saved entries.
     * masterImage is the category's master list, used only to look up each formula's picture.
     */
    inner class DrugFormulaAdapter(

        private val mContext: Context,
        private val activity: Activity,
        val isDraft:Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>

    ) :
        RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {
        // Defines the onCreateViewHolder function. It's responsible for creating view holder objects when RecyclerView needs them.
        // 1. onCreateViewHolder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Creates a view

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)

            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        // Replaces the contents of a view
        // 2. onBindViewHolder
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            val drugFormulaTemplate = drugFormula[position]

            // Name and units are the text values saved with the formula; only the picture comes
            // from the master list.
            holder.formulaMedicineTV.text = drugFormulaTemplate.drugFormulaName
            // The rate is shown with Double.toString, so 2.5 shows "2.5" and 3.0 shows "3.0".
            holder.medicineRateTV.text = drugFormulaTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormulaTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormulaTemplate.medicineDivUnitName

            // The image is used only when exactly one master image matches the formula id
            Glide.with(activity).load(masterImage.singleOrNull{
                it.code == drugFormulaTemplate.drugFormulaId
            }?.image)
                .transform(CenterCrop(),CircleCrop())
                .into(holder.imageIV)

            // The remove button is shown or hidden on every bind, so a recycled holder never keeps
            // the other mode's state.
            if (isDraft) holder.removeRL.visibility = View.VISIBLE else holder.removeRL.visibility = View.GONE
            holder.removeRL.setOnClickListener {
                // The listener captures this row's template object, not the position, so the
                // removal acts on the item even if the list shifts before the click.
                DrugFormulaAdapterClickListener(this, ref(drugFormulaTemplate)).onClick(it)
            }
        }

        // Provides a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder.
        // RecyclerView can reuse these views to show different elements of the dataset.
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
     * Lists free-text formulas. Each carries its own picture: a stored URL is preferred, and the
     * bytes from the camera or gallery are used only when there is no URL.
     */
    inner class DrugFormulaOtherAdapter(

        private val mContext: Context,
        private val activity: Activity,
        val isDraft:Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>

    ) :
        RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {
        // Defines the onCreateViewHolder function. It's responsible for creating view holder objects when RecyclerView needs them.
        // 1. onCreateViewHolder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Creates a view

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        // Replaces the contents of a view
        // 2. onBindViewHolder
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            val otherTemplate = drugFormula[position]

            holder.formulaMedicineTV.text = otherTemplate.drugFormulaName
            holder.medicineRateTV.text = otherTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = otherTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = otherTemplate.medicineDivUnitName

            // This is the reverse of the record rows, which show local bytes before the stored
            // URL.
            if(otherTemplate.imageUrl.isNullOrEmpty()) {
                Glide.with(activity).load(otherTemplate.image)
                    .transform(CenterCrop(),CircleCrop())
                    .into(holder.imageIV)
            } else {
                Glide.with(activity).load(otherTemplate.imageUrl)
                    .transform(CenterCrop(),CircleCrop())
                    .into(holder.imageIV)
            }

            if (isDraft) holder.removeRL.visibility = View.VISIBLE else holder.removeRL.visibility = View.GONE
            holder.removeRL.setOnClickListener {
                // The listener captures this row's template object, not the position, so the
                // removal acts on the item even if the list shifts before the click.
                DrugFormulaOtherAdapterClickListener(this, ref(otherTemplate)).onClick(it)
            }
        }

        // Provides a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder.
        // RecyclerView can reuse these views to show different elements of the dataset.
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
     * Firestore shape of leaves2. Every constructor parameter has a default, so Kotlin also
     * generates the no-argument constructor that toObject needs; a null list means that field was
     * absent in the stored record.
     */
    data class Leaves2 (

        @get:PropertyName("injection") @set:PropertyName("injection")
        var injection: Injection? = null,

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
     * Injection settings. getPeriod requires isInjection to be present in a stored leaves2 and
     * reads both dates when it is true; setModelPeriod always writes a non-null flag.
     */
    data class Injection(

        @get:PropertyName("isInjection") @set:PropertyName("isInjection")
        var isInjection: Boolean? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null
    )


    /**
     * Stored trim entry; its picture is referenced only by imagePath and imageUrl, never by bytes.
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
     * Stored mow entry, the trim fields without numberTrees.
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
     * Stored weed-injection entry with five formula lists; waterVolume is the Int parsed from the
     * dialog.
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

    /**
     * Stored tree-wash entry, with the same fields as the weed injection.
     */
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
     * Stored young-leaf entry; leafStyleId and leafStyleName are index-aligned lists built from
     * the styles chosen in the dialog.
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

    // list of leaves maintain
    data class MaintainLeaves (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,               // ฮอร์โมน manage
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,       // แมลง manage
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,           // วัชพืช manage
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,               // โรค manage
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,              // other manage
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("leafStyleId") @set:PropertyName("leafStyleId") var leafStyleId: ArrayList<String>? = null,
        @get:PropertyName("leafStyleName") @set:PropertyName("leafStyleName") var leafStyleName: ArrayList<String>? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    // class อ้างอิง ฮอร์ไซท์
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
     * Stored free-text formula. It has no drugFormulaId, so it is never matched to a master
     * picture; imagePath and imageUrl point at its own uploaded photo.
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
     * On-screen trim entry. image holds bytes not yet uploaded; as a data class with a ByteArray,
     * its equals compares that array by reference, not by content.
     */
    data class TrimTemplate(var startDt: Timestamp? = null,
                            var endDt: Timestamp? = null,
                            var numberTrees: Int? = null,
                            var suggestion: String? = null,
                            var imageUrl: String? = null,
                            var imagePath: String? = null,
                            var image: ByteArray? = null)


    /**
     * On-screen mow entry; image is set only for entries added in this session.
     */
    data class MowTemplate(var startDt: Timestamp? = null,
                           var endDt: Timestamp? = null,
                           var suggestion: String? = null,
                           var imageUrl: String? = null,
                           var imagePath: String? = null,
                           var image: ByteArray? = null)


    // Start and end dates, the drug formula lists, water volume, suggestion and image data of a weed injection.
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


    // Template values for one inject / tree wash entry.
    data class InjectTreeWashTemplate(var startDt: Timestamp? = null, var endDt: Timestamp? = null, var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(), var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(), var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(), var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(), var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),var waterVolume: Int? = null, var suggestion: String? = null, var imageUrl: String? = null, var imagePath: String? = null, var image: ByteArray? = null)


    /**
     * On-screen young-leaf entry. The formula lists default to empty lists, so the dialogs can add
     * to them directly; the leaf-style lists start null and are set when the dialog saves or when
     * getPeriod loads.
     */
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


    /**
     * On-screen maintain-leaves entry, shaped like the young-leaf template.
     */
    data class MaintainLeavesTemplate (

        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),//ฉีดฮอร์โมน
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),//ฉีดยาฆ่าแมลง
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(), //ฉีดยาฆ่าหญ้า
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(), //ฉีดยาโรค
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(), //other

        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,

        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )


    /**
     * One selected master formula with its rate and unit choices. It holds no image; the adapters
     * look its picture up by drugFormulaId. As a data class without arrays, two entries with the
     * same field values are equal.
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



    // Data holder for a drug formula template, with its medicine rate, units and image fields.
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
