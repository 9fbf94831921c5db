/*
 * Lets the user view one user profile stored in Firestore and edit its seven permission flags,
 * either one by one with checkboxes or as a preset role picked from a spinner. onCreate reads the
 * document id from the intent, wires the listeners, then fetches the profile; only the fetch's
 * success handler fills the views and builds the spinner. After that, checkbox changes edit
 * userProfile.permission in place and call setViewRole to move the spinner to the matching role. A
 * spinner pick replaces the whole permission object with a preset and pushes it to the checkboxes
 * through setViewPermission. Saving writes the permission map plus updater fields back to the same
 * document.
 */
package durian.intechvalue.com.settings.manage

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.button.MaterialButton
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.R

class ManageProfileSetting : BaseActivity() {

    /**
     * Firestore document id under inst1/users/userProfile, taken from the "keyRef" intent extra.
     */
    var keyRefUser = ""

    /**
     * Assigned only in getProfile's success handler, so the checkbox and spinner listeners must
     * not fire before the fetch completes, or they hit an uninitialised lateinit.
     */
    private lateinit var userProfile : AddProfile.ModelUserProfile
    /**
     * Supplies userName for the updBy field in write().
     */
    private lateinit var modelAccessLog : ModelAccessLog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_profile_setting)

        // The caller must pass a String extra "keyRef"; the !! throws if it is absent.
        keyRefUser = intent.getStringExtra("keyRef")!!

        // database() runs before anything can call write(), which reads modelAccessLog.
        database()
        setWidget()
        setEvent()


        getProfile()

    }

    private fun getProfile(){
        showProgressDialog()
        val db = FirebaseFirestore.getInstance()
        val profileRef = db.collection("inst1/users/userProfile").document(keyRefUser)
        profileRef.get().addOnSuccessListener { documentSnapshot ->
            hideProgressDialog()
            // toObject returns null when the document does not exist, so the !! requires the
            // document to be present.
            userProfile = documentSnapshot.toObject(AddProfile.ModelUserProfile::class.java)!!
            // The id is stored on the model because write() addresses the document through
            // userProfile.keyRef.
            userProfile.keyRef = documentSnapshot.id
            setProfile(userProfile)
            // setRoleSP must run before setViewRole, which calls setSelection on the spinner whose
            // adapter it installs.
            setRoleSP()
            // Setting isChecked fires each checkbox listener whose state actually changes, and
            // each of those calls setViewRole again.
            setViewPermission()
            setViewRole()
        }.addOnFailureListener { e ->
            hideProgressDialog()
            // Falls back to the exception's toString when it has no localized message.
            Toast.makeText(applicationContext ,e.localizedMessage ?: e.toString() ,Toast.LENGTH_SHORT).show()
        }
    }

    private fun setProfile(m : AddProfile.ModelUserProfile){
        findViewById<TextView>(R.id.nameTV).text = "${m.name} ${m.surname}"
        findViewById<TextView>(R.id.userNameTV).text = m.username

        // Center-crops the image and then clips it to a circle; the error drawable is shown if the
        // load fails.
        Glide.with(this)
            .load(m.profileImage)
            .transform(CenterCrop() ,CircleCrop())
            .error(R.drawable.ic_person_outline_white_dark)
            .into(findViewById<ImageView>(R.id.imageIV))
    }

    private fun database(){
        databaseOpen()
        this.modelAccessLog = functionAccessLog.getdataModel()
    }

    private fun setWidget(){
        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener {
            finish()
        }
    }

    private fun setEvent(){
        //เมนู
        findViewById<CheckBox>(R.id.canDataCreateNewsCB).setOnCheckedChangeListener { _, b ->
            userProfile.permission.canDataCreateNews = b
            setViewRole()
        }
        findViewById<CheckBox>(R.id.canDataViewCB).setOnCheckedChangeListener { _, b ->
            userProfile.permission.canDataView = b
            setViewRole()
        }
        findViewById<CheckBox>(R.id.canDataCreateCB).setOnCheckedChangeListener { _, b ->
            userProfile.permission.canDataCreate = b
            setViewRole()
        }
        findViewById<CheckBox>(R.id.canDataUpdateCB).setOnCheckedChangeListener { _, b ->
            userProfile.permission.canDataUpdate = b
            setViewRole()
        }

        // Turning view-all on forces group and owner viewing on and locks those two boxes. Turning
        // it off unlocks them but leaves their values as they are.
        findViewById<CheckBox>(R.id.canViewAllDataCB).setOnCheckedChangeListener { _, b ->
            userProfile.permission.canViewAllData = b
            if(b){
                findViewById<CheckBox>(R.id.canViewGroupDataCB).isEnabled = false
                findViewById<CheckBox>(R.id.canViewOwnerDataCB).isEnabled = false
                userProfile.permission.canViewGroupData = true
                userProfile.permission.canViewOwnerData = true
            }else{
                findViewById<CheckBox>(R.id.canViewGroupDataCB).isEnabled = true
                findViewById<CheckBox>(R.id.canViewOwnerDataCB).isEnabled = true
            }
            // Pushes the forced group and owner values to their checkboxes before the spinner is
            // re-matched.
            setViewPermission()
            setViewRole()
        }
        findViewById<CheckBox>(R.id.canViewGroupDataCB).setOnCheckedChangeListener { _, b ->
            userProfile.permission.canViewGroupData = b
            setViewRole()
        }
        findViewById<CheckBox>(R.id.canViewOwnerDataCB).setOnCheckedChangeListener { _, b ->
            userProfile.permission.canViewOwnerData = b
            setViewRole()
        }

        findViewById<MaterialButton>(R.id.saveMBtn).setOnClickListener {
            // Without a network the save is not attempted and only an alert is shown.
            if(isNetworkAvailable()){
                write()
            }else{
                alertNetWorkError()
            }
        }
    }

    private fun setRoleSP(){
        // The list order is the index contract with setViewRole: positions 0 to 3 are the four
        // presets, and position 4 is the last entry, which has no preset branch below.
        val roleList = arrayListOf<String>("มากที่สุด" ,"มาก" ,"เฉพาะกลุ่ม" ,"เฉพาะตัวเอง" ,"กำหนดเอง")
        val roleAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, roleList)

        findViewById<Spinner>(R.id.roleSP).adapter = roleAdapter
        // After the adapter is set, the spinner reports a selection on its own. Once setViewRole
        // has chosen a position, that report reapplies the matching preset, which equals the
        // loaded flags for positions 0 to 3.
        findViewById<Spinner>(R.id.roleSP).onItemSelectedListener = object : AdapterView.OnItemSelectedListener{

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // There is no branch for the last entry, so choosing it keeps the current flags
                // unchanged.
                when(roleList[position]){
                    "มากที่สุด" -> {
                        userProfile.permission = AddProfile.ModelPermission(
                            canDataCreateNews = true ,
                            canDataView = true ,
                            canDataCreate = true ,
                            canDataUpdate = true ,
                            canViewAllData = true ,
                            canViewGroupData = true ,
                            canViewOwnerData = true
                        )
                    }
                    "มาก" -> {
                        userProfile.permission = AddProfile.ModelPermission(
                            canDataCreateNews = false ,
                            canDataView = true ,
                            canDataCreate = true ,
                            canDataUpdate = true ,
                            canViewAllData = true ,
                            canViewGroupData = true ,
                            canViewOwnerData = true
                        )
                    }
                    "เฉพาะตัวเอง" -> {
                        userProfile.permission = AddProfile.ModelPermission(
                            canDataCreateNews = false ,
                            canDataView = true ,
                            canDataCreate = true ,
                            canDataUpdate = false ,
                            canViewAllData = false ,
                            canViewGroupData = false ,
                            canViewOwnerData = true
                        )
                    }
                    "เฉพาะกลุ่ม" ->{
                        userProfile.permission = AddProfile.ModelPermission(
                            canDataCreateNews = false ,
                            canDataView = true ,
                            canDataCreate = false ,
                            canDataUpdate = false ,
                            canViewAllData = false ,
                            canViewGroupData = true ,
                            canViewOwnerData = true
                        )
                    }
                }
                // Only the checkboxes are refreshed here; the flags they report back trigger
                // setViewRole, which selects this same position again.
                setViewPermission()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * One-way copy from the model to the seven checkboxes; each box whose state changes calls its
     * listener.
     */
    private fun setViewPermission(){
        findViewById<CheckBox>(R.id.canDataCreateNewsCB).isChecked = userProfile.permission.canDataCreateNews
        findViewById<CheckBox>(R.id.canDataViewCB).isChecked = userProfile.permission.canDataView
        findViewById<CheckBox>(R.id.canDataCreateCB).isChecked = userProfile.permission.canDataCreate
        findViewById<CheckBox>(R.id.canDataUpdateCB).isChecked = userProfile.permission.canDataUpdate

        findViewById<CheckBox>(R.id.canViewAllDataCB).isChecked = userProfile.permission.canViewAllData
        findViewById<CheckBox>(R.id.canViewGroupDataCB).isChecked = userProfile.permission.canViewGroupData
        findViewById<CheckBox>(R.id.canViewOwnerDataCB).isChecked = userProfile.permission.canViewOwnerData

    }

    /**
     * Maps the current flags back to a spinner position: positions 0 to 3 when the flags equal a
     * preset exactly, otherwise 4.
     */
    private fun setViewRole(){
        // The when uses equals, so a preset branch matches only if ModelPermission's equals
        // compares the flag values. For example, all flags true except canDataCreateNews gives
        // position 1, while all true except canDataUpdate gives 4.
        when(userProfile.permission){
            AddProfile.ModelPermission(canDataCreateNews = true ,canDataView = true ,canDataCreate = true
                ,canDataUpdate = true ,canViewAllData = true ,canViewGroupData = true ,canViewOwnerData = true) -> {
                findViewById<Spinner>(R.id.roleSP).setSelection(0)
            }
            AddProfile.ModelPermission(canDataCreateNews = false ,canDataView = true ,canDataCreate = true
                ,canDataUpdate = true ,canViewAllData = true ,canViewGroupData = true ,canViewOwnerData = true) -> {
                findViewById<Spinner>(R.id.roleSP).setSelection(1)
            }
            AddProfile.ModelPermission(canDataCreateNews = false ,canDataView = true ,canDataCreate = false
                ,canDataUpdate = false ,canViewAllData = false ,canViewGroupData = true ,canViewOwnerData = true) -> {
                findViewById<Spinner>(R.id.roleSP).setSelection(2)
            }
            AddProfile.ModelPermission(canDataCreateNews = false ,canDataView = true ,canDataCreate = true
                ,canDataUpdate = false ,canViewAllData = false ,canViewGroupData = false ,canViewOwnerData = true) -> {
                findViewById<Spinner>(R.id.roleSP).setSelection(3)
            }
            else -> {
                findViewById<Spinner>(R.id.roleSP).setSelection(4)
            }
        }
    }

    /**
     * Sends only updBy, updDt and permission in an update, so the document must already exist and
     * its other fields are left as they are.
     */
    private fun write(){
        showProgressDialog()
        val db = FirebaseFirestore.getInstance()
        val profileRef = db.collection("inst1/users/userProfile").document(userProfile.keyRef)
        val setSubOld : MutableMap<String , Any> = HashMap()

        setSubOld["updBy"] = modelAccessLog.userName
        // The timestamp is filled in by the Firestore server, not taken from the device clock.
        setSubOld["updDt"] = FieldValue.serverTimestamp()

        // Built from scratch each time, so the stored permission map is replaced as a whole by
        // exactly these seven booleans.
        val setSubOldSub : MutableMap<String , Any> = HashMap()
        setSubOldSub["canDataCreateNews"] = userProfile.permission.canDataCreateNews
        setSubOldSub["canDataView"] = userProfile.permission.canDataView
        setSubOldSub["canDataCreate"] = userProfile.permission.canDataCreate
        setSubOldSub["canDataUpdate"] = userProfile.permission.canDataUpdate
        setSubOldSub["canViewAllData"] = userProfile.permission.canViewAllData
        setSubOldSub["canViewGroupData"] = userProfile.permission.canViewGroupData
        setSubOldSub["canViewOwnerData"] = userProfile.permission.canViewOwnerData

        setSubOld["permission"] = setSubOldSub
        // On success the activity closes. On failure it stays open with the edits kept, so the
        // user can press save again.
        profileRef.update(setSubOld).addOnSuccessListener {
            Toast.makeText(applicationContext ,"บันทึกเรียบร้อย" ,Toast.LENGTH_SHORT).show()
            finish()
        }.addOnFailureListener { e ->
            hideProgressDialog()
            Toast.makeText(applicationContext ,e.localizedMessage ?: e.toString() ,Toast.LENGTH_SHORT).show()
        }
    }



}
