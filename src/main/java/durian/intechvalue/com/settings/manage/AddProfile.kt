/*
 * Lets a user create a new user profile: it pulls existing profiles from Firestore, proposes the
 * next free username for each letter prefix, and saves a new profile document with default
 * permissions and an optional photo. onCreate opens the local access log, wires the buttons and
 * starts the profile query. Choosing a spinner entry fills username, the default first name and
 * modelPermission. On save, validate runs, a fresh document id is reserved, and the image is
 * uploaded to Firebase Storage under that id before write stores the document, or write runs
 * directly when no photo was picked.
 */
package durian.intechvalue.com.settings.manage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.R
import durian.intechvalue.com.util.Helper

import kotlinx.android.synthetic.main.activity_add_profile.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class AddProfile : BaseActivity() {

    /**
     * Camera target file; created before the capture intent and read back in onActivityResult.
     */
    var imageFile: File? = null
    var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null
    /**
     * JPEG or file bytes of the picked photo; null means no photo, which makes save skip the
     * upload.
     */
    private var imageData: ByteArray? = null

    /**
     * Filled in database(); its userName becomes creBy and updBy of the new profile.
     */
    lateinit var modelAccessLog: ModelAccessLog
    /**
     * Set only by setPermissionDefault; write reads it, so a username must be selected first,
     * which validate enforces.
     */
    lateinit var modelPermission:ModelPermission
    /**
     * Empty while the placeholder spinner entry is selected.
     */
    var username = ""
    /**
     * Filled by getProfile in username order; setUserNameSP relies on that order to find the
     * highest existing name per prefix.
     */
    private val userProfiles = arrayListOf<ModelUserProfile>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_profile)
        database()
        setWidget()
        setEvent()
        getProfile()
    }

    /**
     * The spinner and default passwords are set up only inside the success callback, so they stay
     * empty until the query returns.
     */
    private fun getProfile() {
        showProgressDialog()
        val database = FirebaseFirestore.getInstance()
        database.collection("inst1/users/userProfile")
            .orderBy("username")
            .get()
            .addOnSuccessListener { result ->
                hideProgressDialog()
                for (document in result.documents) {
                    // toObject works because every ModelUserProfile field has a default, which
                    // gives it the no-argument constructor Firestore needs.
                    val data = document.toObject(ModelUserProfile::class.java)!!
                    data.keyRef = document.id
                    userProfiles.add(data)
                }
                setUserNameSP()
                setPassword()
            }
    }

    private fun database() {
        databaseOpen()
        modelAccessLog = getFunctionAccessLog().getdataModel()
    }

    private fun setWidget() {

    }

    private fun setEvent() {
        backRL.setOnClickListener {
            finish()
        }

        saveMBtn.setOnClickListener {
            if (!validate()) return@setOnClickListener
            if (isNetworkAvailable()) {
                // document() only makes a new random id locally; nothing is stored until write
                // calls set with this id.
                val database = FirebaseFirestore.getInstance()
                val ref = database.collection("inst1/users/userProfile").document()
                val genProfileId = ref.id
                if (imageData == null) {
                    write("","",genProfileId)
                } else {
                    uploadFromFile(genProfileId)
                }
            } else {
                alertNetWorkError()
            }
        }

        changeImageRL!!.setOnClickListener {
            val list = arrayOf("ถ่ายภาพ", "แกลลอรี่")
            val builder = AlertDialog.Builder(this)
            builder.setItems(list) { _, which ->
                if (which == 0) {
                    // The camera writes into this file through a FileProvider URI, since the
                    // camera app cannot reach the app's own file path directly.
                    imageFile = createTempFile(imageFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                            this, "$packageName.provider", imageFile!!
                        )
                    )
                    startActivityForResult(
                        Intent.createChooser(intent, "Take a picture with"),
                        RC_UPLOAD_CAMERA
                    )
                } else {
                    val intent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    startActivityForResult(intent, RC_UPLOAD_FILE)
                }
            }
            builder.show()
        }
    }

    /**
     * Builds the spinner list: a placeholder followed by one suggested next username each for the
     * B, T, S and C prefixes.
     */
    private fun setUserNameSP() {

        val userNameList = arrayListOf("กรุณาเลือก")
        // Two-digit year plus 43; for example "yy" of 24 gives 67.
        val year = SimpleDateFormat("yy").format(Date().time).toInt() + 43
        // contains matches the letter anywhere in the name, not only as a prefix.
        val userDataB = userProfiles.filter { it.username.contains("B") }
        val userDataT = userProfiles.filter { it.username.contains("T") }
        val userDataS = userProfiles.filter { it.username.contains("S") }
        val userDataC = userProfiles.filter { it.username.contains("C") }

        // Takes the last, highest-sorted match, keeps its digits and adds one, for example
        // "B6600042" gives "B6600043". With no match the fallback "6700000" gives "B6700001".
        var usernameB = "B" + (userDataB.lastOrNull()?.username ?: "${year}00000").filter { it.isDigit() }.toInt().plus(1)
        var usernameT = "T" + (userDataT.lastOrNull()?.username ?: "${year}00000").filter { it.isDigit() }.toInt().plus(1)
        var usernameS = "S" + (userDataS.lastOrNull()?.username ?: "${year}00000").filter { it.isDigit() }.toInt().plus(1)
        var usernameC = "C" + (userDataC.lastOrNull()?.username ?: "${year}00000").filter { it.isDigit() }.toInt().plus(1)

        // Overwrites the two characters after the letter with the current year, so "B6600043"
        // becomes "B6700043" and the running number carries on across years.
        usernameB = usernameB.replaceRange(1..2, "$year")
        usernameT = usernameT.replaceRange(1..2, "$year")
        usernameS = usernameS.replaceRange(1..2, "$year")
        usernameC = usernameC.replaceRange(1..2, "$year")

        userNameList.add(usernameB)
        userNameList.add(usernameT)
        userNameList.add(usernameS)
        userNameList.add(usernameC)


        userNameSP.adapter =
            ArrayAdapter(
                this,
                android.R.layout.simple_dropdown_item_1line,
                userNameList
            )

        userNameSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The placeholder maps to an empty username, which validate rejects.
                username = if(userNameList[position]=="กรุณาเลือก") ""
                else userNameList[position]
                // Prefills the first name with the username only when the user has not typed one
                // yet.
                if (firstNameEdt.text.toString().isEmpty()) {
                    firstNameEdt.setText(username)
                }
                setPermissionDefault(username)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Strips digits so "B6700043" gives "B" and picks that prefix's permission set; an empty name
     * or an unknown letter string leaves modelPermission unchanged.
     */
    private fun setPermissionDefault(userName: String) {
        if(userName.isNotEmpty()){
            when(userName.filter { it.isLetter() }){
                "B" -> {
                    modelPermission = ModelPermission(
                        canDataCreateNews = false,
                        canDataView = true,
                        canDataCreate = true,
                        canDataUpdate = true,
                        canViewAllData = true,
                        canViewGroupData = true,
                        canViewOwnerData = true
                    )
                }
                "T" -> {
                    modelPermission = ModelPermission(
                        canDataCreateNews = false,
                        canDataView = true,
                        canDataCreate = true,
                        canDataUpdate = true,
                        canViewAllData = true,
                        canViewGroupData = true,
                        canViewOwnerData = true
                    )
                }
                "C" -> {//ดูเฉพาะของตัวเอง
                    modelPermission = ModelPermission(
                        canDataCreateNews = false,
                        canDataView = true,
                        canDataCreate = true,
                        canDataUpdate = false,
                        canViewAllData = false,
                        canViewGroupData = false,
                        canViewOwnerData = true
                    )
                }
                "S" -> {//ดูอย่างเดียว
                    modelPermission = ModelPermission(
                        canDataCreateNews = false,
                        canDataView = true,
                        canDataCreate = false,
                        canDataUpdate = false,
                        canViewAllData = false,
                        canViewGroupData = true,
                        canViewOwnerData = true
                    )
                }
            }
        }
    }

    private fun setPassword() {
        // Both fields get the same default so validate passes unless the user edits them.
        passwordEdt.setText("changeme")
        passwordConfirmEdt.setText("changeme")
    }


    /**
     * Checks run in order and stop at the first failure, so only one field error is flagged per
     * attempt.
     */
    private fun validate(): Boolean {
        if (username.isEmpty()){
            alertBase("กรุณาเลือก Username")
            userNameSP.parent.requestChildFocus(userNameSP, userNameSP)
            return false
        } else if (passwordEdt.text.toString().isEmpty()) {
            passwordEdt.error = "กรุณากรอกรหัสผ่าน"
            passwordEdt.requestFocus()
            return false
        } else if (passwordConfirmEdt.text.toString().isEmpty()) {
            passwordConfirmEdt.error = "กรุณากรอกรหัสผ่าน"
            passwordConfirmEdt.requestFocus()
            return false
        } else if (passwordEdt.text.toString() != passwordConfirmEdt.text.toString()) {
            // On a mismatch both fields are cleared and focus ends on the confirm field, since it
            // requests focus last.
            passwordEdt.setText(null)
            passwordConfirmEdt.setText(null)
            passwordEdt.error = "รหัสผ่านไม่ตรงกัน"
            passwordEdt.requestFocus()
            passwordConfirmEdt.error = "รหัสผ่านไม่ตรงกัน"
            passwordConfirmEdt.requestFocus()
            return false
        } else if (firstNameEdt.text.toString().isEmpty()) {
            firstNameEdt.error = "กรุณากรอกชื่อ"
            firstNameEdt.requestFocus()
            return false
        } else {
            return true
        }
    }

    /**
     * Uploads imageData to inst1/profile/<profile id> in Storage, then fetches its download URL
     * and passes it with the storage path to write.
     */
    private fun uploadFromFile(genProfileId: String?) {
        setStorage(getFirebaseStorageMaster())
        storageRef = getStorage()!!.reference
        folderRef = storageRef!!.child("inst1").child("profile")
        // This local storageRef shadows the field of the same name; the field holds the bucket
        // root.
        val storageRef = folderRef!!.child(genProfileId!!)
        // The delete is not awaited, so it runs alongside the upload that follows.
        storageRef.delete()
        mUploadTask = storageRef.putBytes(imageData!!)
        Helper.initProgressDialog(this)
        Helper.showDialog(this)
        val downloadPath = storageRef.path
        // Failure shows the exception and closes the dialog; progress reports bytes sent as a
        // percentage, for example 250 of 1000 bytes gives 25.
        mUploadTask!!.addOnFailureListener { exception ->
            alertBase(exception.toString())
            Helper.dismissDialog()
        }.addOnSuccessListener {
            Helper.dismissDialog()
            // The download URL is a second async step; write runs only if it also succeeds,
            // otherwise its exception is shown.
            val downloadUrl = it.metadata!!.reference!!.downloadUrl
            downloadUrl.addOnCompleteListener {
                if (it.isSuccessful) write("${it.result}",downloadPath,genProfileId)
                else alertBase(it.exception.toString())
            }
        }.addOnProgressListener { taskSnapshot ->
            val progress = (100 * taskSnapshot.bytesTransferred / taskSnapshot
                .totalByteCount).toInt()
            Helper.setProgress(progress)
        }.addOnPausedListener { }
    }

    /**
     * Stores the full profile under profileId with set, which replaces any existing document with
     * that id; on success it shows a toast and closes the screen.
     */
    fun write(url: String,path: String, profileId: String?) {
        showProgressDialog()
        val database = FirebaseFirestore.getInstance()
        val ref = database.collection("inst1/users/userProfile").document(profileId!!)
        val hashMapAll = hashMapOf<String, Any>()
        hashMapAll["creBy"] = modelAccessLog.userName
        // serverTimestamp makes Firestore fill creDt and updDt with the server time on write, not
        // the device clock.
        hashMapAll["creDt"] = FieldValue.serverTimestamp()
        hashMapAll["updBy"] = modelAccessLog.userName
        hashMapAll["updDt"] = FieldValue.serverTimestamp()
        hashMapAll["name"] = firstNameEdt!!.text.toString()
        hashMapAll["surname"] = lastNameEdt!!.text.toString()
        hashMapAll["username"] = username
        hashMapAll["password"] = passwordEdt.text.toString()
        hashMapAll["email"] = emailEdt!!.text.toString()
        hashMapAll["phoneNumber"] = phoneNumberEdt!!.text.toString()
        hashMapAll["address"] = addressEdt!!.text.toString()
        // An empty url, as passed when no photo was picked, leaves both image fields out of the
        // document.
        if(url.isNotEmpty()){
            hashMapAll["profileImage"] = url
            hashMapAll["profileImagePath"] = path
        }
        // Saved as a nested map under "permission"; canManageRole and canManageMaster are not
        // written here.
        val permissionDataSet = hashMapOf<String, Any>()
        permissionDataSet["canDataCreateNews"] = modelPermission.canDataCreateNews
        permissionDataSet["canDataView"] = modelPermission.canDataView
        permissionDataSet["canDataCreate"] = modelPermission.canDataCreate
        permissionDataSet["canDataUpdate"] = modelPermission.canDataUpdate
        permissionDataSet["canViewAllData"] = modelPermission.canViewAllData
        permissionDataSet["canViewGroupData"] = modelPermission.canViewGroupData
        permissionDataSet["canViewOwnerData"] = modelPermission.canViewOwnerData
        hashMapAll["permission"] = permissionDataSet
        ref.set(hashMapAll).addOnSuccessListener {
            Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var bitmap: Bitmap
        if (resultCode == Activity.RESULT_OK) {
            // The inner when repeats this same test, so only the RC_UPLOAD_CAMERA branch can run.
            if (requestCode == RC_UPLOAD_CAMERA) {
                when (requestCode) {
                    RC_UPLOAD_CAMERA -> {
                        // Resizes the captured file and re-encodes it as JPEG at quality 80 into
                        // imageData.
                        bitmap = reSize(imageFile)!!
                        val stream = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                        imageData = stream.toByteArray()
                        setImageUser()
                    }
                }
            } else if (requestCode == RC_UPLOAD_FILE) {
                // The picked image's URI goes through reSize, and its result is wrapped as a file
                // URI and read fully into imageData.
                val uri = Uri.fromFile(reSize(data!!.data))
                try {
                    val inputStream = contentResolver.openInputStream(uri)
                    imageData = getBytes(inputStream)
                } catch (e1: FileNotFoundException) {
                    e1.printStackTrace()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
                // Runs even when reading failed; Glide then shows the error drawable if imageData
                // is null.
                setImageUser()
            }
        }
    }

    /**
     * Shows imageData in the avatar view, cropped to fill the view and then clipped to a circle.
     */
    private fun setImageUser() {
        Glide.with(this)
            .load(imageData)
            .transform(
                CenterCrop(),
                CircleCrop()
            )
            .error(R.drawable.ic_person_outline_white_dark)
            .into(userImageIV)
    }

    /**
     * Read shape of a profile document; keyRef is not stored in Firestore but set from the
     * document id after loading.
     */
    data class ModelUserProfile(
        var keyRef: String = "",
        var creBy: String = "",
        var creDt: Timestamp? = null,
        var upDtBy: String = "",
        var upDtDt: Timestamp? = null,
        var username: String = "",
        var password: String = "",
        var address: String = "",
        var email: String = "",
        var name: String = "",
        var surname: String = "",
        var phoneNumber: String = "",
        var profileImage: String = "",
        var roleId: String = "",
        var roleName: String = "",
        var permission: ModelPermission = ModelPermission()
    )

    /**
     * Permission flags stored in a profile; every flag defaults to false when absent from the
     * document.
     */
    data class ModelPermission(
        var canManageRole: Boolean = false,
        var canManageMaster: Boolean = false,
        var canDataCreateNews: Boolean = false,
        var canDataView: Boolean = false,
        var canDataCreate: Boolean = false,
        var canDataUpdate: Boolean = false,
        var canViewAllData: Boolean = false,
        var canViewGroupData: Boolean = false,
        var canViewOwnerData: Boolean = false
    )
}
