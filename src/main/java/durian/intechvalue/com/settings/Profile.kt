/*
 * Loads the signed-in user's profile document from Firestore, fills the edit form, and saves
 * changes, with an optional new picture taken by camera or picked from the gallery. onCreate opens
 * the local database and reads the access log first, because loadUserProfile queries by that log's
 * userName and sets profileId and userProfile, which every later step uses. Picking an image fills
 * imageData in onActivityResult. On save, validateForm runs, then either write is called with an
 * empty url, or uploadFromFile stores the bytes in Storage and hands the download URL to write.
 * write updates the Firestore document, copies the image into the local access log and finishes;
 * onDestroy then starts MainActivity.
 */
package durian.intechvalue.com.settings

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.MainActivity
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.Helper

import kotlinx.android.synthetic.main.activity_profile.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class Profile : BaseActivity() {

    /**
     * Assigned in uploadFromFile from the storage instance set up there, so it is null until the
     * first upload.
     */
    var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null

    /**
     * Read in database(); its userName selects the profile document, and after a successful save
     * it receives the new image bytes.
     */
    var modelAccessLog: ModelAccessLog? = null
    /**
     * Bytes of the newly chosen picture; null means no new picture, so saving skips the upload.
     */
    var imageData: ByteArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        database()
        setWidget()
        setEvent()

        // database() must already have run here, since loadUserProfile dereferences
        // modelAccessLog.
        if (isNetworkAvailable()) loadUserProfile() else netWorkErrorToFinish()

    }

    /**
     * The dialog cannot be cancelled, so its only button, which finishes the activity, is the one
     * way out.
     */
    private fun netWorkErrorToFinish() {
        AlertDialog.Builder(this).apply {
            setTitle("แจ้งเตือน")
            setMessage("โหลดข้อมูลล้มเหลว กรุณาตรวจสอบสัญญาณอินเตอร์เน็ต")
            setPositiveButton("ตกลง") { _, _ ->
                finish()
            }
            setCancelable(false)
            show()
        }
    }

    private fun database() {
        databaseOpen()
        modelAccessLog = getFunctionAccessLog().getdataModel()
    }

    private fun setWidget() {

    }

    private fun setEvent() {

        changeImageRL.setOnClickListener {

            // Item 0 is the camera and item 1 the gallery, matched by which in the listener below.
            val ss = arrayOf("ถ่ายภาพ", "แกลลอรี่")
            val builder = AlertDialog.Builder(this)
            builder.setItems(ss) { _, which ->
                if (which == 0) {
                    // The camera app writes straight into imageFile through a FileProvider content
                    // URI with authority packageName + ".provider". onActivityResult later resizes
                    // that same file, so this field must still hold it when the result arrives.
                    imageFile = createTempFile(imageFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, packageName + ".provider", imageFile!!))
                    startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
                } else {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, getRC_UPLOAD_FILE())
                }
            }
            builder.show()
        }

        saveMBtn.setOnClickListener {

            if (validateForm()) {
                if (isNetworkAvailable()) {
                    // An empty url tells write to leave the stored profileImage untouched.
                    if (imageData == null) write("") else uploadFromFile()
                } else {
                    alertNetWorkError()
                }
            }
        }

        backRL.setOnClickListener { finish() }
    }

    var profileId: String? = null

    /**
     * Password fields are optional: an empty password passes. A matching pair is copied into
     * userProfile, and a mismatch clears both fields and shows an alert.
     */
    private fun validateForm(): Boolean {

        val password = passwordEdt.text.toString()
        val passwordConfirm = passwordConfirmEdt.text.toString()

        if (password.isNotEmpty()) {
            if (passwordConfirm.isEmpty()) {
                passwordConfirmEdt.error = "กรุณากรอกชื่อ"
                passwordConfirmEdt.requestFocus()
                return false
            } else {
                if (password != passwordConfirm) {
                    passwordEdt.setText("")
                    passwordConfirmEdt.setText("")
                    alertBase("คุณกรอกรหัสผ่านไม่ตรงกัน กรุณาตรวจสอบให้แน่ใจอีกครั้ง")
                    return false
                } else {
                    // write sends userProfile.password, so a blank password field keeps the
                    // password that was loaded.
                    userProfile!!.password = password
                }
            }
        }

        return true
    }

    var userProfile: AddProfile.ModelUserProfile? = null

    private fun loadUserProfile() {

        showProgressDialog()

        // Finds the profile by username and takes at most one document.
        val query: Query = FirebaseFirestore.getInstance()
            .collection("inst1/users/userProfile")
            .whereEqualTo("username", modelAccessLog!!.userName)
            .limit(1)

        query
            .get()
            .addOnSuccessListener { documentSnapshots ->

                hideProgressDialog()

                // With limit(1) this loop runs at most once; when nothing matches, userProfile
                // stays null and the error dialog closes the screen.
                for (document in documentSnapshots.documents) {
                    profileId = document.id
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                }

                if (userProfile == null) netWorkErrorToFinish() else setProfile()

            }
            .addOnFailureListener {
                hideProgressDialog()
                netWorkErrorToFinish()
            }
    }

    private fun setProfile() {

        firstNameEdt.setText(userProfile!!.name)
        lastNameEdt.setText(userProfile!!.surname)
        emailEdt.setText(userProfile!!.email)
        phoneNumberEdt.setText(userProfile!!.phoneNumber)
        addressEdt.setText(userProfile!!.address)

        Glide.with(this)
            .load(userProfile!!.profileImage)
            .transform(CenterCrop(), CircleCrop())
            .into(userImageIV)

    }

    private fun uploadFromFile() {

        setStorage(getFirebaseStorageMaster())
        storageRef = getStorage()!!.reference

        folderRef = storageRef!!
            .child("inst1")
            .child("profile")

        // The image object is named after the Firestore document id, so each profile keeps a
        // single image path that new uploads overwrite.
        val profileRef = folderRef!!.child(profileId!!)

        // The previous image is removed before the new one is uploaded
        profileRef.delete()

        mUploadTask = profileRef.putBytes(imageData!!)

        Helper.initProgressDialog(this)
        Helper.showDialog(this)

        mUploadTask!!
            .addOnFailureListener { exception ->

                alertBase(exception.toString())

                Helper.dismissDialog()

            }
            .addOnSuccessListener { taskSnapshot ->
                Helper.dismissDialog()

                // A finished upload does not carry the URL itself. A second asynchronous request
                // fetches it, and write runs only once that request succeeds.
                val downloadUrl: Task<Uri> = taskSnapshot.metadata!!.reference!!.downloadUrl

                downloadUrl
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) write("${task.result}") else alertBase(task.exception.toString())
                    }

            }
            .addOnProgressListener { snapshot ->
                val progress = (100 * snapshot.bytesTransferred / snapshot.totalByteCount).toInt()
                Helper.setProgress(progress)
            }
            .addOnPausedListener { }

    }

    fun write(url: String) {

        showProgressDialog()

        val userProfileRef = FirebaseFirestore.getInstance()
            .collection("inst1/users/userProfile")
            .document(profileId!!)

        // update changes only these keys. username and password come from the loaded userProfile,
        // and the other values come from the form.
        val taskMap: MutableMap<String, Any?> = HashMap()
        taskMap["name"] = firstNameEdt.text.toString()
        taskMap["surname"] = lastNameEdt.text.toString()
        taskMap["username"] = userProfile!!.username
        taskMap["password"] = userProfile!!.password

        taskMap["updBy"] = userProfile!!.username
        // The server fills in its own time on commit rather than using the device clock.
        taskMap["updDt"] = FieldValue.serverTimestamp()

        taskMap["email"] = emailEdt.text.toString()
        taskMap["phoneNumber"] = phoneNumberEdt.text.toString()
        taskMap["address"] = addressEdt.text.toString()
        if (url.isNotEmpty()) taskMap["profileImage"] = url

        userProfileRef.update(taskMap)
            .addOnSuccessListener {

                // The progress dialog is not hidden on success because finish() follows. imageData
                // is passed as it is, null when no new picture was chosen.
                modelAccessLog!!.apply {
                    setImage(imageData)
                }

                getFunctionAccessLog().update(modelAccessLog)

                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                finish()
            }
            .addOnFailureListener { exception ->
                hideProgressDialog()
                alertBase(exception.toString())
            }
    }

    var imageFile: File? = null

    /**
     * Both branches turn the chosen image into imageData and refresh the preview. Results that are
     * not RESULT_OK, such as a cancel, leave the current imageData unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {

            if (requestCode == RC_UPLOAD_CAMERA) {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // The resized camera bitmap is compressed as JPEG at quality 80 into memory.
                    val bitmap: Bitmap? = reSize(imageFile)

                    val stream = ByteArrayOutputStream()
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                    imageData = stream.toByteArray()

                    setImageUser()

                }
            } else if (requestCode == getRC_UPLOAD_FILE()) {
                // reSize returns a File here, which is read back through the content resolver.
                val imageUri = Uri.fromFile(reSize(data!!.data))

                try {
                    // If reading fails, the error is printed, imageData keeps its earlier value,
                    // and the preview below shows that value.
                    imageData = getBytes(contentResolver.openInputStream(imageUri))
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                setImageUser()

            }

        }
    }

    private fun setImageUser() {

        Glide.with(this)
            .load(imageData)
            .transform(CenterCrop(), CircleCrop())
            .into(userImageIV)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, whether after saving or pressing back, so leaving this screen
        // always opens MainActivity.
        val intent = Intent(applicationContext, MainActivity::class.java)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

    }
}
