package durian.intechvalue.com.periods

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper
import java.io.File

class InputPeriod3PhaseFlowersBlooming : BaseActivity() {

    var modelP3: InputPeriod3Main.ModelP3
    private val period: String

    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    private var keyRef: String = ""
    var productionYearId: String = ""
    var productionYearName: String = ""
    var durianTypeId: String = ""
    var durianTypeName: String = ""
    var imageFile: File? = null

    var mHormoneDraft: ArrayList<DrugFormulaTemplate>
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate>
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate>
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate>

    private var modelFlowersBloomingList: ArrayList<FlowersBloomingTemplate>

    private fun setAdapTemplateFlowersBlooming() {

        /*=========================================================================================================
            Template ฟอร์มข้อมูลที่จะเพิ่ม
        ==========================================================================================================*/
        val adapter = FlowersBloomingAdapter(this, this)
        // The RecyclerView is looked up on each call and !! throws if flowersBloomingRCV is not in
        // the current layout.
        findViewById<RecyclerView>(R.id.flowersBloomingRCV)!!.adapter = adapter

        //ตั้งให้ RCV Feed แสดงผลตามแนวตั้ง
        val layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )

        findViewById<RecyclerView>(R.id.flowersBloomingRCV)!!.layoutManager = layoutManager
    }

    private fun setEvent(){

        findViewById<TextView>(R.id.durianTypeNameTV).text = "บันทึก $durianTypeName"

        //สร้างฟอร์ม ระยะออกดอก
        findViewById<CardView>(R.id.addFlowersBloomingCV).setOnClickListener {

            addFlowersBloomingDialog()
        }

        //ส่วนของปุ่มบันทึก
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {

            // The catch only covers errors thrown while uploads are starting. Failures in the
            // async upload callbacks do not reach it.
            try {
                showProgressDialog()

                uploadFileImage()
            }
            catch (e: Exception){
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        }

    }


    /*=========================================================================================================
        ทำ upload รูปภาพ
    ==========================================================================================================*/
    var imageSize = 0
    var imageSent = 0

    private fun uploadFileImage(){

        // indexingRow always equals i, so index names the same row in modelFlowersBloomingList
        // that the file name refers to.
        var indexingRow = 0 //เพิ่ม index row ของ array เพื่อให้รูปใน storage เรียบ
        for (i in 0 until modelFlowersBloomingList.size){

            // Both images of a row share the name "image$i". They stay apart only because
            // topicName puts first and last images in different folders.
            uploadFromFile(indexingRow,0,modelFlowersBloomingList[i].imageFirst,"image$i","flowersBloomingFirst")
            uploadFromFile(indexingRow,0,modelFlowersBloomingList[i].imageLast,"image$i","flowersBloomingLast")

            indexingRow++
        }

        // If no row has an image, both counters stay 0 and the save runs here at once. If any
        // upload is pending, imageSent is still below imageSize, so the save is left to
        // writeFirebaseDatabase after the last download URL arrives.
        if (imageSize == imageSent){        //เช็คเผื่อกรณีที่ Task ของ upload image มี Success ไหนไม่ถูกทำงานจะได้ไม่บันทึก
            setModelPeriod()
        }
    } //uploadFileImage


    /*=========================================================================================================
        up รูปขึ้น firebase
    ==========================================================================================================*/
    private lateinit var storageRef: StorageReference

    private lateinit var mUploadTask: UploadTask
    private lateinit var folderRef: StorageReference


    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String){
        if (byteArray!=null){

            // imageSize is counted up once per non-null image before its upload finishes. Uploads
            // run one after another from the loop, so imageSent cannot catch up before all are
            // counted. Neither counter is reset, so a second save press keeps adding to the totals
            // from the first.
            imageSize++ //นับขนาดว่ามีต้องอัพโหลดทั้งหมดกี่ตัว

            storage = getFirebaseStorageMaster()

            storageRef = storage.reference

            // Path is
            // inst1/productionYearId/period/phaseFlowersBlooming/durianTypeId/keyRef/topicName/fileName.
            // Saving again with the same ids overwrites the same objects.
            folderRef = storageRef.child("inst1").child(productionYearId)
                .child(period).child("phaseFlowersBlooming")
                .child(durianTypeId).child(keyRef)
                .child(topicName)

            val rootRef = folderRef.child(fileName)


            // The delete is not awaited and its result is ignored. The upload below starts at once
            // and writes to the same path.
            rootRef.delete()


            mUploadTask = rootRef.putBytes(byteArray)

            //show progress bar
            val context: Context = this
            // A new dialog is started for every image upload, on top of the one from
            // showProgressDialog. Only hideProgressDialog is called after the write.
            Helper.initProgressDialog(context)
            Helper.showDialog(context)

            // The path is captured now, so the success callback looks up the URL for this upload
            // even if storageRef or folderRef are replaced by a later call.
            val path = rootRef.path
            mUploadTask
                .addOnFailureListener { }
                .addOnSuccessListener { taskSnapshot ->     //storage เสร็จจะไป DB

                    storage = getFirebaseStorageMaster()
                    val storageRef2 = storage.reference
                    val fileRef = storageRef2.child(path)
                    fileRef.downloadUrl.addOnSuccessListener { uri ->

                        when (topicName) {
                            "flowersBloomingFirst" -> {

                                // The URL and path are written back into the row so setModelPeriod
                                // can copy them. Rows without a new image keep whatever values
                                // they already had.
                                modelFlowersBloomingList[index].imageFirstUrl = uri.toString()
                                modelFlowersBloomingList[index].imageFirstPath = path

                                writeFirebaseDatabase()
                            }
                            "flowersBloomingLast" -> {

                                modelFlowersBloomingList[index].imageLastUrl = uri.toString()
                                modelFlowersBloomingList[index].imageLastPath = path

                                writeFirebaseDatabase()
                            }

                        }
                    }
                }
                .addOnProgressListener { }
                .addOnPausedListener { }
        }
    }  //uploadFromFile


    // นับรูปที่อัพโหลดเสร็จ เมื่อครบทุกรูปจึงบันทึก
    private fun writeFirebaseDatabase(){

        // Only a successful upload that also returns a download URL counts here. A failed upload
        // or URL lookup never increments, so setModelPeriod never runs and the progress dialog
        // stays open.
        imageSent++

        if (imageSent==imageSize){
            setModelPeriod()
        }
    }


   internal fun setModelPeriod(){

        modelP3.productionYearId = productionYearId
        modelP3.productionYearName = productionYearName

       var modelDurianPhase3 = PhaseFlowersBlooming()
       modelDurianPhase3.durianTypeId = durianTypeId
       modelDurianPhase3.durianTypeName = durianTypeName
       modelDurianPhase3.flowersBlooming = arrayListOf()

       for(i in 0 until modelFlowersBloomingList.size){

           val model2 = FlowersBlooming()
           model2.firstDt = modelFlowersBloomingList[i].firstDt
           model2.lastDt = modelFlowersBloomingList[i].lastDt
           model2.suggestion = modelFlowersBloomingList[i].suggestion

           model2.imageFirstPath = modelFlowersBloomingList[i].imageFirstPath
           model2.imageFirstUrl = modelFlowersBloomingList[i].imageFirstUrl
           model2.imageLastPath = modelFlowersBloomingList[i].imageLastPath
           model2.imageLastUrl = modelFlowersBloomingList[i].imageLastUrl

            model2.leafStyleFirstId = modelFlowersBloomingList[i].leafStyleFirstId
            model2.leafStyleFirstName = modelFlowersBloomingList[i].leafStyleFirstName
            model2.flowerStyleFirstId = modelFlowersBloomingList[i].flowerStyleFirstId
           model2.flowerStyleFirstName = modelFlowersBloomingList[i].flowerStyleFirstName

            model2.leafStyleLastId = modelFlowersBloomingList[i].leafStyleLastId
            model2.leafStyleLastName = modelFlowersBloomingList[i].leafStyleLastName
            model2.flowerStyleLastId = modelFlowersBloomingList[i].flowerStyleLastId
           model2.flowerStyleLastName = modelFlowersBloomingList[i].flowerStyleLastName

           modelDurianPhase3.flowersBlooming!!.add(model2)

       }

        // singleOrNull returns null when more than one entry has this durianTypeId. In that case a
        // new entry is added instead of replacing one.
        val existing = modelP3.phaseFlowersBlooming.singleOrNull {
            it.durianTypeId == durianTypeId
        }

        if (existing == null) {
            modelP3.phaseFlowersBlooming.add(modelDurianPhase3)
        }else {
            // Replacing by index keeps the durian type's position in the list rather than moving
            // it to the end.
            val index = modelP3.phaseFlowersBlooming.indexOf(existing)
            modelP3.phaseFlowersBlooming[index] = modelDurianPhase3
        }

        // The Firestore write and the event log post are started together. The log does not wait
        // for the write to succeed.
        write(modelP3,keyRef)
        writeEventLog()
    }

    private fun write(modelP2: InputPeriod3Main.ModelP3, keyRef: String){
        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/tx/areas")
            .document("$keyRef")
            .collection("$period")
            .document("${(modelP2.creDt!!.toDate().time)}")
            .set(modelP2)
            .addOnSuccessListener (object : OnSuccessListener<Void> {
                override fun onSuccess(result: Void?) {

                    hideProgressDialog()
                    Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
    } //writeFireStore


    //================================= save event log =================================================
    private fun writeEventLog(){
        HandleEventLog.post(keyRef, HandleEventLog.ModelEventLog(null,
            userProfile!!.username,null,userProfile!!.username,
            null, durianTypeId,durianTypeName,productionYearId.toLong(),productionYearName,
            null, null,null,null, null, null,null,
            "บันทึก บำรุงดอก[ระยะดอกบาน]","บันทึกงวด",
            "บันทึกงวดโดย ${userProfile?.name}",
            "basePeriod3PhaseFlowersBlooming"))

    }


    private fun dialogSelectTypeImage(imageIV: ImageView,type: String) {

        val choice = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val alertBuilder = AlertDialog.Builder(this)

        with(alertBuilder) {

            setItems(choice) { dialog, which ->

                setImageIV(imageIV)
                // which 0 is the camera item and anything else is the gallery item, following the
                // order of choice.
                if (which == 0) {
                    // Any type other than "first" or "last" keeps the generic request code, so the
                    // result cannot be tied to a first or last image.
                    var nav = RC_UPLOAD_CAMERA

                    when(type){

                        "first" -> nav = REQUEST_CAMERA_FIRST
                        "last" -> nav = REQUEST_CAMERA_LAST
                    }

                    // อ้างอิง path เพื่อนำๆเอา path มาแสดง
                    imageFile = createTempFile(imageFile)

                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            this@InputPeriod3PhaseFlowersBlooming,
                            "${getPackageName()}.provider",
                            imageFile!!
                        )
                    )

                    startActivityForResult(Intent.createChooser(intent, "Take a picture with"), nav)


                } else {
                    var nav = RC_UPLOAD_FILE
                    when(type){

                        "first" -> nav = REQUEST_FILE_FIRST
                        "last" -> nav = REQUEST_FILE_LAST
                    }
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, nav)
                }

            }
            show()
        }

    }

} //Main class
