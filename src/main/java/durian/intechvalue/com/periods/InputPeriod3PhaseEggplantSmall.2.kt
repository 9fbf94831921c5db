package durian.intechvalue.com.periods

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile

class InputPeriod3PhaseEggplantSmall : BaseActivity() {
    private var basicData: BasicData? = null
    /**
     * Counts finished image uploads and is compared with imageSize before the period is saved.
     * Nothing here resets either counter between saves.
     */
    private var imageSent = 0
    private var imageSize = 0
    private var period3: Period3? = null
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var createBy = ""
    private lateinit var modelTrimList: ArrayList<TrimTemplate>
    private lateinit var modelMowList: ArrayList<MowTemplate>
    private lateinit var modelInjectionWeedList: ArrayList<InjectionWeedTemplate>
    private lateinit var modelInjectionMaintainFlowersList: ArrayList<InjectionMaintainFlowersTemplate>
    /**
     * Save is shown for an existing record when the user may update. Otherwise it falls back to
     * the create right, so a user with create but no update still sees save on an old record. Save
     * is never hidden here, so setWidget must hide it first.
     */
    private fun checkUserPermission(isOld : Boolean) {
        if (isOld && userProfile!!.permission.canDataUpdate){
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }else if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }
    private fun getUserProfile() {

        // Looks up the profile by the user name from the local access log. Only the first match is
        // kept, and the document id is copied into keyRef.
        var modelAccessLog: ModelAccessLog = getFunctionAccessLog().getdataModel()
        val db = FirebaseFirestore.getInstance()
        val usersRef = db.collection("inst1/users/userProfile")
        usersRef.whereEqualTo("username",modelAccessLog.userName).limit(1).get()
            .addOnSuccessListener(OnSuccessListener<QuerySnapshot> { documents ->
                for (document in documents.documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.apply { keyRef = document.id }
                }
                // The master documents load only after the profile query succeeds, so period3 and
                // basicData stay null until then. If no profile matches, the default profile from
                // construction remains.
                getMasterFirebase()
                // Only the create permission is checked here, whatever the screen's mode.
                // checkUserPermission is the path that also weighs update rights for existing
                // records.
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }
            })

    }

    fun getPeriod3(): Period3? {
        return period3
    }

    fun setPeriod3(period3: Period3?) {
        this.period3 = period3
    }

    fun getBasicData(): BasicData? {
        return basicData
    }

    fun setBasicData(basicData: BasicData?) {
        this.basicData = basicData
    }


    /**
     * The two reads are independent and finish in any order. Each field stays null until its own
     * read succeeds and holds null if the document does not exist.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/master/tx").document("period3").get()
            .addOnSuccessListener(OnSuccessListener<DocumentSnapshot> { documentSnapshot: DocumentSnapshot ->
                period3 = documentSnapshot
                    .toObject(Period3::class.java)
            })
        db.collection("inst1/master/tx").document("basicData").get()
            .addOnSuccessListener(OnSuccessListener<DocumentSnapshot> { documentSnapshot: DocumentSnapshot -> basicData = documentSnapshot.toObject(BasicData::class.java)
            })
    }
    /**
     * The creator name comes from the local access log, not the Firestore profile.
     */
    private fun database() {
        databaseOpen()
        val modelAccessLog: ModelAccessLog = getFunctionAccessLog().getdataModel()
        createBy = modelAccessLog.userName
    }

    private fun setWidget() {
        // Save starts hidden and is shown again only after the permission check.
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE
        setVisibility()
    }
    private fun setVisibility() {

        // Each header toggles its list and its add button together. The arrow points up while the
        // list is open and down while it is collapsed.
        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(R.id.trimRCV).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addTrimCV).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.trimRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addTrimCV).visibility = View.VISIBLE
                }
            }

        })
        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addMowCV).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.mowRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMowCV).visibility = View.VISIBLE
                }
            }

        })
        findViewById<RelativeLayout>(R.id.injectionWeedVisibilityRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
                }
            }

        })
        findViewById<RelativeLayout>(R.id.injectionMaintainFlowersVisibilityRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.injectionMaintainFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.injectionMaintainFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).visibility = View.VISIBLE
                }
            }

        })
    }


    private fun setAdapTrim() {
        // The adapter gets this activity twice, once as context and once as the owner of the row
        // data.
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this,this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.trimRCV).layoutManager = layoutManager
    }

    private fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = InjectionWeedAdapter(this,this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = layoutManager
    }
    private fun setAdapMow() {
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(this,this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = layoutManager
    }

    private fun setAdapTemplateInjectionMaintainFlowers() {
        findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).adapter = InjectionMaintainFlowersAdapter(this,this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).layoutManager = layoutManager
    }

    private fun setEvent() {
        findViewById<CardView>(R.id.addTrimCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addTrim()
            }
        })
        findViewById<CardView>(R.id.addMowCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addMow()
            }
        })
        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addInjectionWeed()
            }
        })
        findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addOpenFlowerBudsDialog()
            }
        })
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Any exception from showing progress or queueing uploads, including an unset
                // template list, is caught here, so the user gets the incomplete-data alert and
                // the progress dialog is closed again.
                try {
                    showProgressDialog()
                    uploadFileImage()
                } catch (e: Exception) {
                    alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                    hideProgressDialog()
                }
            }
        })
    }

    private fun uploadFileImage() {
        // Each row sends one image named by its row index with a sub-index of 0, so row 3 becomes
        // "image3" in group "trim". The four lists are lateinit, so they must be set before save
        // is pressed or this throws.
        modelTrimList.forEachIndexed { index, modelImage ->
            uploadFromFile(
                index,0,
                modelImage.image,
                "image$index",
                "trim"
            )
        }
        modelMowList.forEachIndexed { index, modelImage ->
            uploadFromFile(
                index,0,
                modelImage.image,
                "image$index",
                "mow"
            )
        }
        modelInjectionWeedList.forEachIndexed { index, modelImage ->
            uploadFromFile(
                index,0,
                modelImage.image,
                "image$index",
                "injectionWeed"
            )
            // Extra images under an injection-weed row are keyed by the parent row index plus
            // their own position, so row 2's third extra image goes out as (2, 2, "image2") under
            // "injectionWeedOther".
            modelImage.other.forEachIndexed { indexOther, modelImageOther ->
                uploadFromFile(
                    index,indexOther,
                    modelImageOther.image,
                    "image$indexOther",
                    "injectionWeedOther"
                )
            }
        }
        // The same row and extra-image layout as injection-weed, sent under the
        // "injectionMaintainFlowers" and "injectionMaintainFlowersOther" groups.
        modelInjectionMaintainFlowersList.forEachIndexed { index, modelImage ->
            uploadFromFile(
                index,0,
                modelImage.image,
                "image$index",
                "injectionMaintainFlowers"
            )
            modelImage.other.forEachIndexed { indexOther, modelImageOther ->
                uploadFromFile(
                    index,indexOther,
                    modelImageOther.image,
                    "image$indexOther",
                    "injectionMaintainFlowersOther"
                )
            }
        }

        // Save the period only once every queued image has been sent
        if (imageSize == imageSent) {
            // Runs synchronously right after the upload calls are issued. With no images queued,
            // both counters are still 0 and the period is saved at once; otherwise this only holds
            // if every upload has already finished by now.
            setModelPeriod()
        }
    }
}
