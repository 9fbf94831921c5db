/*
 * Manages one option list stored as an array field in a Firestore document: extra "master" names
 * the document under inst1/master/tx, and "masterSub" names the field. loadMaster's snapshot
 * listener feeds setModelMaster, which points modelMasterList at the matching field of the typed
 * document model and rebuilds the RecyclerView. Add and edit dialogs collect a name, an active
 * flag and maybe an image. onActivityResult turns the image into bytes in DataImage, which is
 * uploaded to Firebase Storage, and the item stores its download URL. Every save rewrites the
 * whole field, and the listener then shows the result.
 */
package durian.intechvalue.com

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.util.Helper

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Needs the intent extras "master" and "masterSub": every Firestore and Storage path below reads
 * them with !!, so a missing extra throws NullPointerException.
 */
class MasterManage : BaseActivity() {

    /**
     * Items of the selected field. Each snapshot replaces this reference. Add, edit and toggle
     * change it in place, then write the whole list back, so the stored field becomes exactly this
     * list's contents at that moment.
     */
    var modelMasterList = arrayListOf<MasterImage>()

    /**
     * Storage root, and below it the inst1/master folder; both are set again at the start of every
     * upload.
     */
    var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null

    /**
     * Current snapshot listener, kept so loadMaster can remove it before adding a new one and
     * onDestroy can remove it at the end.
     */
    private var registration: ListenerRegistration? = null
    private var mUploadTask: UploadTask? = null
    /**
     * Camera output file, passed to createTempFile when a photo is requested and read back in
     * onActivityResult for that same request.
     */
    var imageFile: File? = null

    /**
     * Preview target for a picked image. It is set from the open dialog's view when the user picks
     * camera or gallery, and read in onActivityResult after the picker returns. Being lateinit, it
     * must be set before that read.
     */
    lateinit var imageIV: ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_manage)

        // loadMaster starts last; its snapshot callbacks write into metadataTV and masterRCV of
        // the layout set above.
        database()
        setWidget()
        setEvent()

        loadMaster()
    }


    private fun database() {
        databaseOpen()
    }

    private fun setWidget() {
        // Headers show the display name from masterName and the raw field name from masterSub.
        findViewById<TextView>(R.id.masterNameTV).text = intent.getStringExtra("masterName")
        findViewById<TextView>(R.id.masterNameSystemTV).text = intent.getStringExtra("masterSub")
    }

    private fun setEvent() {

        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener { finish() }

        findViewById<FloatingActionButton>(R.id.addMasterFAB).setOnClickListener {
            addMaster()
        }
    }

    /**
     * Builds the add dialog: an empty name field, an image card that opens the camera/gallery
     * chooser, and an active switch.
     */
    private fun addMaster() {

        val dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_add_master)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Clears image bytes left by an earlier dialog, so saving without a new pick carries no
        // image.
        DataImage = null

        val descEdt = dialog.findViewById<EditText>(R.id.descEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val activeSW = dialog.findViewById<Switch>(R.id.activeSW)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // New items start as active.
        activeSW.isChecked = true

        // The save button checks the name, asks for confirmation, then writes or uploads.
        addRL.setOnClickListener(AddMasterClickListener(this, Ref.ObjectRef<EditText?>().apply { element = descEdt },
            dialog, Ref.ObjectRef<Switch?>().apply { element = activeSW }))

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Edits the item at index. m is the list element passed in by the adapter, so the assignments
     * to m.desc and m.active below change the list entry itself before it is saved.
     */
    internal fun editMaster(m: MasterImage, index: Int) {

        val dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_edit_master)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Cleared so that, unless a new image is picked, saving keeps the item's current URL
        // through writeUpdate instead of uploading.
        DataImage = null

        val descEdt = dialog.findViewById<EditText>(R.id.descEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val activeSW = dialog.findViewById<Switch>(R.id.activeSW)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        descEdt.setText(m.desc)
        activeSW.isChecked = m.active

        // Only an item that has a URL gets its image loaded; otherwise the card keeps the layout's
        // default.
        if (!m.image.isNullOrEmpty()){
            Glide.with(this)
                .load(m.image)
                .transform(CenterCrop(), RoundedCorners(20))
                .into(imageIV)
        }

        // Saving validates the name, then applies the edits and either writes at once or uploads a
        // new image first.
        addRL.setOnClickListener {

            if (descEdt.text.toString().isEmpty()) {
                descEdt.error = "กรุณากรอกชื่อตัวเลือก"
                descEdt.requestFocus()
                return@setOnClickListener
            }

            // A name may repeat only on the item being edited. Example: renaming code "2" to "A"
            // is refused when code "1" already has desc "A", but saving code "2" under its own
            // unchanged name passes. Names also form the Storage object path in the upload
            // methods.
            if (modelMasterList.any { it.code != m.code && it.desc == descEdt.text.toString() }) {
                descEdt.error = "กรุณากรอกชื่อตัวเลือกใหม่ เนื่องจากชื่อนี้ซ้ำกับในระบบ"
                descEdt.requestFocus()
                return@setOnClickListener
            }

            // The dialog closes and m takes the new values before the network check; with no
            // connection only the error alert follows.
            dialog.dismiss()

            m.desc = descEdt.text.toString()
            m.active = activeSW.isChecked

            if (isNetworkAvailable()) {

                // No newly picked bytes means the image is unchanged, so the existing URL is
                // written back as is.
                if (DataImage == null) {
                    writeUpdate(m.image, m, index)
                } else {
                    uploadFromFileUpdate(m, index)
                }

            } else {
                alertNetWorkError()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Offers camera (index 0) or gallery (any other index). Before either picker starts, the given
     * ImageView is stored in the imageIV field, so onActivityResult can show the preview in the
     * dialog that asked for it.
     */
    private fun dialogSelectTypeImage(imageIV: ImageView) {

        val ss = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val builder = AlertDialog.Builder(this)
        builder.setItems(ss) { _, which ->

            this@MasterManage.imageIV = imageIV

            if (which == 0) {

                // The camera writes its full photo into this file through EXTRA_OUTPUT instead of
                // returning it in the result Intent.
                imageFile = createTempFile(imageFile)

                val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // FileProvider only hands out a content URI when the authority matches a provider
                // declared by the app; here it is the package name plus ".provider".
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this@MasterManage, this@MasterManage.packageName + ".provider", imageFile!!))
                startActivityForResult(Intent.createChooser(pictureIntent, "Take a picture with"), RC_UPLOAD_CAMERA)

            } else {
                val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(photoPickerIntent, rC_UPLOAD_FILE)
            }
        }
        builder.show()
    }

    /**
     * Uploads DataImage for a new item and, once Storage reports the download URL, passes it to
     * write. The object path is inst1/master/<master>/<masterSub>/<desc>, so images are keyed by
     * item name. DataImage must be non-null here.
     */
    internal fun uploadFromFile(m: MasterImage) {

        val master = intent.getStringExtra("master")
        val masterSub = intent.getStringExtra("masterSub")

        storage = firebaseStorageMaster

        storageRef = storage!!.reference
        folderRef = storageRef!!.child("inst1").child("master")

        val firebaseRefImage = folderRef!!.child(master!!).child(masterSub!!).child(m.desc)
        // Starts removing any object already at this path; the upload below starts without waiting
        // for that call.
        firebaseRefImage.delete()

        mUploadTask = firebaseRefImage.putBytes(DataImage!!)

        // A progress dialog stays up from the upload start until the failure handler runs or the
        // download URL is known.
        Helper.initProgressDialog(this)
        Helper.showDialog(this)

        // On failure the error text is shown and write is never called, so the item is not added.
        mUploadTask!!.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                alertBase(e.toString())
                Helper.dismissDialog()
            }
        }).addOnSuccessListener { taskSnapshot ->
            taskSnapshot.storage.downloadUrl.addOnSuccessListener { uri ->
                Helper.dismissDialog()
                write(uri.toString(), m)
            }
        }.addOnProgressListener { }.addOnPausedListener { }
    }

    /**
     * Adds m as a new item: assigns the next free code, stores url as its image, appends it, and
     * writes the full list into field masterSub of the master document. The code is computed
     * before the append, so the search sees only existing items.
     */
    internal fun write(url: String, m: MasterImage) {

        val master = intent.getStringExtra("master")
        val masterSub = intent.getStringExtra("masterSub")


        showProgressDialog()

        val docRef = FirebaseFirestore
            .getInstance()
            .collection("inst1/master/tx")
            .document(master!!)

        // With codes "1" and "2" already in the list, the new item gets "3".
        m.code = getCodeGen()
        m.image = url
        modelMasterList.add(m)


        // Firestore's update never creates a document, so this write fails if the master document
        // does not exist.
        docRef.update(masterSub!!, modelMasterList)
            .addOnSuccessListener {

                hideProgressDialog()
                Toast.makeText(
                    applicationContext,
                    "เพิ่มเรียบร้อย",
                    Toast.LENGTH_SHORT
                ).show()

                // Re-registers the snapshot listener; loadMaster removes the previous one first,
                // so only one stays active.
                loadMaster()
            }
    }


    /**
     * Same upload as uploadFromFile, but it finishes in writeUpdate at index. The path uses the
     * edited name, because editMaster has already set m.desc; nothing here touches an object
     * stored under the old name.
     */
    private fun uploadFromFileUpdate(m: MasterImage, index: Int) {

        val master = intent.getStringExtra("master")
        val masterSub = intent.getStringExtra("masterSub")

        storage = firebaseStorageMaster

        storageRef = storage!!.reference
        folderRef = storageRef!!.child("inst1").child("master")

        val firebaseRefImage = folderRef!!.child(master!!).child(masterSub!!).child(m.desc)
        firebaseRefImage.delete()

        mUploadTask = firebaseRefImage.putBytes(DataImage!!)

        Helper.initProgressDialog(this)
        Helper.showDialog(this)

        mUploadTask!!.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                alertBase(e.toString())
                Helper.dismissDialog()
            }
        }).addOnSuccessListener { taskSnapshot ->
            taskSnapshot.storage.downloadUrl.addOnSuccessListener { uri ->
                Helper.dismissDialog()
                writeUpdate(uri.toString(), m, index)
            }
        }.addOnProgressListener(UpdateUploadProgressListener).addOnPausedListener { }
    }

    /**
     * Sets m.image to url, puts m at index, and writes the full list. It gets the item's current
     * URL when the image is unchanged (edit without a new pick, or the row switch) and a fresh URL
     * after an upload. index must be inside modelMasterList or the assignment throws.
     */
    internal fun writeUpdate(url: String, m: MasterImage, index: Int) {

        val master = intent.getStringExtra("master")
        val masterSub = intent.getStringExtra("masterSub")

        showProgressDialog()

        val docRef = FirebaseFirestore
            .getInstance()
            .collection("inst1/master/tx")
            .document(master!!)

        m.image = url
        // Both callers pass the element already taken from this list, so this store matters only
        // if a different object is ever passed.
        modelMasterList[index] = m


        docRef.update(masterSub!!, modelMasterList)
            .addOnSuccessListener {

                hideProgressDialog()
                Toast.makeText(
                    applicationContext,
                    "แก้ไขเรียบร้อย",
                    Toast.LENGTH_SHORT
                ).show()

                // Refreshes the listener, as write does.
                loadMaster()
            }
    }

    // Smallest number, starting at 1, that no item in the list uses as its code
    private fun getCodeGen(): String {
        // Example: with codes "1", "2" and "4", values 1 and 2 are taken and 3 is free, so the
        // result is "3"; an empty list gives "1". Codes are compared as strings, so a stored code
        // such as "01" never matches any number.
        var codeInt = 1
        while (true) {
            var isUseId = false
            for (ref in modelMasterList) {
                if (ref.code == "$codeInt") {
                    isUseId = true
                    break
                }
            }
            if (!isUseId) {
                break
            } else {
                codeInt += 1
            }
        }
        return "$codeInt"
    }

    /**
     * Listens to the whole master document. Each event, whether from cache or server, rebuilds the
     * list and the adapter.
     */
    private fun loadMaster() {

        val master = intent.getStringExtra("master")

        val docRef = FirebaseFirestore
            .getInstance()
            .collection("inst1/master/tx")
            .document(master!!)

        // Removing the old registration first keeps a single listener. Without it, each save would
        // add another listener, and every event would rebuild the list once per listener.
        registration?.remove()
        registration = docRef.addSnapshotListener(object : EventListener<DocumentSnapshot> {

            override fun onEvent(snapshots: DocumentSnapshot?, e: FirebaseFirestoreException?) {

                // Listener errors are dropped; the screen keeps whatever it showed last.
                if (e != null) {
                    return
                }

                // Only a non-null snapshot whose metadata says it came from cache is labelled
                // local; every other case, including a null snapshot, reads as server.
                val source = if (snapshots != null && snapshots.metadata.isFromCache) "Local" else "Server"
                findViewById<TextView>(R.id.metadataTV).text = "แสดงข้อมูลจาก $source"

                // A missing document raises an alert and leaves the current list and adapter
                // unchanged.
                if (snapshots != null && snapshots.exists()) {

                    setModelMaster(snapshots)

                } else {
                    alertBase("ไม่พบข้อมูล")
                }
            }
        })
    }

    /**
     * Picks the model class from master and the field from masterSub, and points modelMasterList
     * at that field's list. The same sub name, such as leafStyle or fertilizerChemical, exists in
     * several periods and is resolved by master. An unknown master or masterSub leaves the
     * previous list in place. loadMaster calls this only for a document that exists.
     */
    private fun setModelMaster(snapshots : DocumentSnapshot?) {

        val master = intent.getStringExtra("master")
        val masterSub = intent.getStringExtra("masterSub")

        when (master) {
            "basicData" -> {

                val basicData = snapshots?.toObject(BasicData::class.java)

                when (masterSub) {
                    "materialDestructionMethods" -> modelMasterList = basicData!!.materialDestructionMethods
                    "damageAreaHistory" -> modelMasterList = basicData!!.damageAreaHistory
                    "durianType" -> modelMasterList = basicData!!.durianType
                    "irrigationSystem" -> modelMasterList = basicData!!.irrigationSystem
                    "insect" -> modelMasterList = basicData!!.insect
                    "nearbyPlants" -> modelMasterList = basicData!!.nearbyPlants
                    "OM" -> modelMasterList = basicData!!.OM
                    "pestOther" -> modelMasterList = basicData!!.pestOther
                    "pumpType" -> modelMasterList = basicData!!.pumpType
                    "selfLand" -> modelMasterList = basicData!!.selfLand
                    "slopeLevel" -> modelMasterList = basicData!!.slopeLevel
                    "soilType" -> modelMasterList = basicData!!.soilType
                    "sprinklerHeadsNumber" -> modelMasterList = basicData!!.sprinklerHeadsNumber
                    "disease" -> modelMasterList = basicData!!.disease
                    "theEaseOfTransportation" -> modelMasterList = basicData!!.theEaseOfTransportation
                    "waterSource" -> modelMasterList = basicData!!.waterSource
                    "worm" -> modelMasterList = basicData!!.worm
                }
            }

            "period1" -> {

                val period1 = snapshots?.toObject(Period1::class.java)

                when (masterSub) {
                    "leafStyle" -> modelMasterList = period1!!.leafStyle
                    "fertilizerChemical" -> modelMasterList = period1!!.fertilizerChemical
                    "fertilizerOrganicChemical" -> modelMasterList = period1!!.fertilizerOrganicChemical
                    "fertilizerOrganic" -> modelMasterList = period1!!.fertilizerOrganic

                    "insecticideAcupuncture" -> modelMasterList = period1!!.insecticideAcupuncture
                    "insecticideInjectTreeWash" -> modelMasterList = period1!!.insecticideInjectTreeWash
                    "insecticideInjectionWeed" -> modelMasterList = period1!!.insecticideInjectionWeed
                    "insecticideLeaflet" -> modelMasterList = period1!!.insecticideLeaflet
                    "insecticideLeafletMaintain" -> modelMasterList = period1!!.insecticideLeafletMaintain
                    "insecticidePourBase" -> modelMasterList = period1!!.insecticidePourBase
                    "insecticideSmearTree" -> modelMasterList = period1!!.insecticideSmearTree

                    "herbicideAcupuncture" -> modelMasterList = period1!!.herbicideAcupuncture
                    "herbicideInjectTreeWash" -> modelMasterList = period1!!.herbicideInjectTreeWash
                    "herbicideInjectionWeed" -> modelMasterList = period1!!.herbicideInjectionWeed
                    "herbicideLeaflet" -> modelMasterList = period1!!.herbicideLeaflet
                    "herbicideLeafletMaintain" -> modelMasterList = period1!!.herbicideLeafletMaintain
                    "herbicidePourBase" -> modelMasterList = period1!!.herbicidePourBase
                    "herbicideSmearTree" -> modelMasterList = period1!!.herbicideSmearTree

                    "diseaseAcupuncture" -> modelMasterList = period1!!.diseaseAcupuncture
                    "diseaseInjectTreeWash" -> modelMasterList = period1!!.diseaseInjectTreeWash
                    "diseaseInjectionWeed" -> modelMasterList = period1!!.diseaseInjectionWeed
                    "diseaseLeaflet" -> modelMasterList = period1!!.diseaseLeaflet
                    "diseaseLeafletMaintain" -> modelMasterList = period1!!.diseaseLeafletMaintain
                    "diseasePourBase" -> modelMasterList = period1!!.diseasePourBase
                    "diseaseSmearTree" -> modelMasterList = period1!!.diseaseSmearTree

                    "hormoneAcupuncture" -> modelMasterList = period1!!.hormoneAcupuncture
                    "hormoneInjectTreeWash" -> modelMasterList = period1!!.hormoneInjectTreeWash
                    "hormoneInjectionWeed" -> modelMasterList = period1!!.hormoneInjectionWeed
                    "hormoneLeaflet" -> modelMasterList = period1!!.hormoneLeaflet
                    "hormoneLeafletMaintain" -> modelMasterList = period1!!.hormoneLeafletMaintain
                    "hormonePourBase" -> modelMasterList = period1!!.hormonePourBase
                    "hormoneSmearTree" -> modelMasterList = period1!!.hormoneSmearTree
                }
            }

            "period2" -> {

                val period2 = snapshots?.toObject(Period2::class.java)

                when (masterSub) {
                    "diseaseOpenFlowerBuds" -> modelMasterList = period2!!.diseaseOpenFlowerBuds
                    "diseaseCollectFood" -> modelMasterList = period2!!.diseaseCollectFood
                    "herbicideCollectFood" -> modelMasterList = period2!!.herbicideCollectFood
                    "herbicideOpenFlowerBuds" -> modelMasterList = period2!!.herbicideOpenFlowerBuds
                    "insecticideCollectFood" -> modelMasterList = period2!!.insecticideCollectFood
                    "flowerStyle" -> modelMasterList = period2!!.flowerStyle
                    "leafStyle" -> modelMasterList = period2!!.leafStyle
                    "insecticideOpenFlowerBuds" -> modelMasterList = period2!!.insecticideOpenFlowerBuds
                    "substanceCatchLeaves" -> modelMasterList = period2!!.substanceCatchLeaves

                    "substanceGeneral" -> modelMasterList = period2!!.substanceGeneral
                    "fungicideSubstance" -> modelMasterList = period2!!.fungicideSubstance
                    "insecticideSubstance" -> modelMasterList = period2!!.insecticideSubstance

                    "fertilizerChemical" -> modelMasterList = period2!!.fertilizerChemical
                    "fertilizerOrganicChemical" -> modelMasterList = period2!!.fertilizerOrganicChemical
                    "fertilizerOrganic" -> modelMasterList = period2!!.fertilizerOrganic

                    "insecticideAcupuncture" -> modelMasterList = period2!!.insecticideAcupuncture
                    "insecticideInjectTreeWash" -> modelMasterList = period2!!.insecticideInjectTreeWash
                    "insecticideInjectionWeed" -> modelMasterList = period2!!.insecticideInjectionWeed
                    "insecticidePourBase" -> modelMasterList = period2!!.insecticidePourBase
                    "insecticideSmearTree" -> modelMasterList = period2!!.insecticideSmearTree

                    "herbicideAcupuncture" -> modelMasterList = period2!!.herbicideAcupuncture
                    "herbicideInjectTreeWash" -> modelMasterList = period2!!.herbicideInjectTreeWash
                    "herbicideInjectionWeed" -> modelMasterList = period2!!.herbicideInjectionWeed
                    "herbicidePourBase" -> modelMasterList = period2!!.herbicidePourBase
                    "herbicideSmearTree" -> modelMasterList = period2!!.herbicideSmearTree

                    "diseaseAcupuncture" -> modelMasterList = period2!!.diseaseAcupuncture
                    "diseaseInjectTreeWash" -> modelMasterList = period2!!.diseaseInjectTreeWash
                    "diseaseInjectionWeed" -> modelMasterList = period2!!.diseaseInjectionWeed
                    "diseasePourBase" -> modelMasterList = period2!!.diseasePourBase
                    "diseaseSmearTree" -> modelMasterList = period2!!.diseaseSmearTree

                    "hormoneAcupuncture" -> modelMasterList = period2!!.hormoneAcupuncture
                    "hormoneInjectTreeWash" -> modelMasterList = period2!!.hormoneInjectTreeWash
                    "hormoneInjectionWeed" -> modelMasterList = period2!!.hormoneInjectionWeed
                    "hormoneOpenFlowerBuds" -> modelMasterList = period2!!.hormoneOpenFlowerBuds
                    "hormonePourBase" -> modelMasterList = period2!!.hormonePourBase
                    "hormoneSmearTree" -> modelMasterList = period2!!.hormoneSmearTree
                    "hormoneSubstance" -> modelMasterList = period2!!.hormoneSubstance
                    "hormoneCollectFood" -> modelMasterList = period2!!.hormoneCollectFood
                }
            }

            "period3" -> {

                val period3 = snapshots?.toObject(Period3::class.java)

                when (masterSub) {
                    "diseaseInjectCuringFlower" -> modelMasterList = period3!!.diseaseInjectCuringFlower
                    "diseaseInjectMaintainFlower" -> modelMasterList = period3!!.diseaseInjectMaintainFlower
                    "diseaseInjectStretchFlower" -> modelMasterList = period3!!.diseaseInjectStretchFlower
                    "flowerStyle" -> modelMasterList = period3!!.flowerStyle
                    "leafStyle" -> modelMasterList = period3!!.leafStyle
                    "hormoneInjectMaintainFlower" -> modelMasterList = period3!!.hormoneInjectMaintainFlower
                    "hormoneInjectCuringFlower" -> modelMasterList = period3!!.hormoneInjectCuringFlower
                    "hormoneInjectStretchFlower" -> modelMasterList = period3!!.hormoneInjectStretchFlower
                    "insecticideInjectCuringFlower" -> modelMasterList = period3!!.insecticideInjectCuringFlower
                    "insecticideInjectMaintainFlower" -> modelMasterList = period3!!.insecticideInjectMaintainFlower
                    "insecticideInjectStretchFlower" -> modelMasterList = period3!!.insecticideInjectStretchFlower

                    "fertilizerChemical" -> modelMasterList = period3!!.fertilizerChemical
                    "fertilizerOrganicChemical" -> modelMasterList = period3!!.fertilizerOrganicChemical
                    "fertilizerOrganic" -> modelMasterList = period3!!.fertilizerOrganic

                    "insecticideAcupuncture" -> modelMasterList = period3!!.insecticideAcupuncture
                    "insecticideInjectionWeed" -> modelMasterList = period3!!.insecticideInjectionWeed
                    "insecticidePourBase" -> modelMasterList = period3!!.insecticidePourBase
                    "insecticideSmearTree" -> modelMasterList = period3!!.insecticideSmearTree

                    "herbicideAcupuncture" -> modelMasterList = period3!!.herbicideAcupuncture
                    "herbicideInjectionWeed" -> modelMasterList = period3!!.herbicideInjectionWeed
                    "herbicidePourBase" -> modelMasterList = period3!!.herbicidePourBase
                    "herbicideSmearTree" -> modelMasterList = period3!!.herbicideSmearTree

                    "diseaseAcupuncture" -> modelMasterList = period3!!.diseaseAcupuncture
                    "diseaseInjectionWeed" -> modelMasterList = period3!!.diseaseInjectionWeed
                    "diseasePourBase" -> modelMasterList = period3!!.diseasePourBase
                    "diseaseSmearTree" -> modelMasterList = period3!!.diseaseSmearTree

                    "hormoneAcupuncture" -> modelMasterList = period3!!.hormoneAcupuncture
                    "hormoneInjectionWeed" -> modelMasterList = period3!!.hormoneInjectionWeed
                    "hormonePourBase" -> modelMasterList = period3!!.hormonePourBase
                    "hormoneSmearTree" -> modelMasterList = period3!!.hormoneSmearTree
                }
            }

            "period4" -> {

                val period4 = snapshots?.toObject(Period4::class.java)

                when (masterSub) {
                    "fertilizerChemical" -> modelMasterList = period4!!.fertilizerChemical
                    "fertilizerOrganicChemical" -> modelMasterList = period4!!.fertilizerOrganicChemical
                    "fertilizerOrganic" -> modelMasterList = period4!!.fertilizerOrganic

                    "insecticideAcupuncture" -> modelMasterList = period4!!.insecticideAcupuncture
                    "insecticideInjectionWeed" -> modelMasterList = period4!!.insecticideInjectionWeed
                    "insecticidePourBase" -> modelMasterList = period4!!.insecticidePourBase
                    "insecticideSmearTree" -> modelMasterList = period4!!.insecticideSmearTree
                    "insecticideInjectMaintainFruit" -> modelMasterList = period4!!.insecticideInjectMaintainFruit

                    "herbicideAcupuncture" -> modelMasterList = period4!!.herbicideAcupuncture
                    "herbicideInjectionWeed" -> modelMasterList = period4!!.herbicideInjectionWeed
                    "herbicidePourBase" -> modelMasterList = period4!!.herbicidePourBase
                    "herbicideSmearTree" -> modelMasterList = period4!!.herbicideSmearTree

                    "diseaseAcupuncture" -> modelMasterList = period4!!.diseaseAcupuncture
                    "diseaseInjectionWeed" -> modelMasterList = period4!!.diseaseInjectionWeed
                    "diseasePourBase" -> modelMasterList = period4!!.diseasePourBase
                    "diseaseSmearTree" -> modelMasterList = period4!!.diseaseSmearTree
                    "diseaseInjectMaintainFruit" -> modelMasterList = period4!!.diseaseInjectMaintainFruit

                    "hormoneAcupuncture" -> modelMasterList = period4!!.hormoneAcupuncture
                    "hormoneInjectionWeed" -> modelMasterList = period4!!.hormoneInjectionWeed
                    "hormonePourBase" -> modelMasterList = period4!!.hormonePourBase
                    "hormoneSmearTree" -> modelMasterList = period4!!.hormoneSmearTree
                    "hormoneInjectMaintainFruit" -> modelMasterList = period4!!.hormoneInjectMaintainFruit
                    "fruitStyle" -> modelMasterList = period4!!.fruitStyle
                    "leafStyle" -> modelMasterList = period4!!.leafStyle
                }
            }
        }

        // Runs after every event, even when no branch above matched.
        setAdap()
    }

    /**
     * Builds a new adapter and layout manager on every snapshot instead of notifying the existing
     * adapter. The adapter reads modelMasterList from the activity, so it shows whichever list was
     * assigned last.
     */
    private fun setAdap() {
        findViewById<RecyclerView>(R.id.masterRCV).adapter = MasterImageAdapter(this, this)

        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.masterRCV)!!.layoutManager = mLayoutManager
    }

    /**
     * Inner class, so binding can read modelMasterList and call editMaster and writeUpdate on the
     * activity; Glide is tied to the activity passed in.
     */
    inner class MasterImageAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<MasterImageAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_select_master_image_manage, parent, false)

            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // position indexes the activity's current list; this row's switch and edit button both
            // keep this position and this element.
            val ref = modelMasterList[position]

            holder.nameTV.text = ref.desc

            // Rows without a URL skip Glide.
            if (!ref.image.isNullOrEmpty()){
                Glide.with(activity)
                    .load(ref.image)
                    .transform(CenterCrop(), RoundedCorners(20))
                    .into(holder.imageIV)
            }

            // The state is set before the listener is attached, so showing the stored value does
            // not trigger a write for this row (nor, on a recycled row, one for its previous item).
            holder.activeSW.setOnCheckedChangeListener(null)
            holder.activeSW.isChecked = ref.active
            // Toggling writes the whole list with the item's current URL, so its image is kept.
            holder.activeSW.setOnCheckedChangeListener { _, isChecked ->
                ref.active = isChecked
                writeUpdate(ref.image, ref, position)
            }
            holder.editRL.setOnClickListener {
                // Opens the edit dialog on this exact element and index, so the edits apply to the
                // list entry.
                editMaster(ref, position)
            }
        }

        override fun getItemCount(): Int {
            return modelMasterList.size
        }

        /**
         * Each lookup is asserted non-null, so a row layout missing any of these ids fails as soon
         * as the holder is created.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV = itemView.findViewById<CardView>(R.id.itemCV)!!
            var nameTV = itemView.findViewById<TextView>(R.id.nameTV)!!

            var imageIV = itemView.findViewById<ImageView>(R.id.imageIV)!!
            var activeSW = itemView.findViewById<Switch>(R.id.activeSW)!!
            var editRL = itemView.findViewById<RelativeLayout>(R.id.editRL)!!

        }
    }

    /**
     * Turns the picked image into bytes in DataImage and previews them in imageIV. A cancelled
     * picker returns no RESULT_OK, so DataImage keeps the value the dialog set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            try {

                if (requestCode == RC_UPLOAD_CAMERA) {

                    // The photo the camera wrote into imageFile goes through reSize, and the
                    // bitmap is compressed as JPEG at quality 80 on the 0 to 100 scale.
                    val bitmap = reSize(imageFile)
                    val outputStream = ByteArrayOutputStream()
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                    DataImage = outputStream.toByteArray()

                    Glide.with(this)
                        .load(DataImage)
                        .into(imageIV)

                } else if (requestCode == rC_UPLOAD_FILE) {

                    // For the gallery, reSize gets the picked content URI and returns a file; its
                    // file URI is read back as bytes. data must be non-null here.
                    val uri = Uri.fromFile(reSize(data!!.data))

                    // If the file cannot be opened or read, the error is only printed and
                    // DataImage keeps its earlier value, which after a dialog opens is null.
                    try {
                        DataImage = getBytes(contentResolver.openInputStream(uri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this)
                        .load(DataImage)
                        .into(imageIV)

                }
            } catch (e: Exception) {
                // Any other failure in either branch, such as a null bitmap or missing result
                // data, is shown as an alert.
                alertBase(e.toString())
            }
        }
    }

    override fun onDestroy() {
        // Removes the snapshot listener so no further events reach this activity's views after it
        // is destroyed.
        registration?.remove()
        super.onDestroy()
    }

}
