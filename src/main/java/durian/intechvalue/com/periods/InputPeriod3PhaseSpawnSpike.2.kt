package durian.intechvalue.com.periods

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.util.ArrayList

class InputPeriod3PhaseSpawnSpike : BaseActivity() {
    private var basicData: BasicData? = null
    var imageSent: Int = 0
    var imageSize: Int = 0

    private var period3: Period3? = null
    /**
     * This starts as an empty profile rather than null, so the permission checks have an object to
     * read even before loadUserProfile replaces it.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var createBy = ""
    private lateinit var modelTrimList: ArrayList<TrimTemplate>
    private lateinit var modelMowList: ArrayList<MowTemplate>
    private lateinit var modelInjectionWeedList: ArrayList<InjectionWeedTemplate>
    private lateinit var modelInjectionStretchFlowersList: ArrayList<InjectionStretchFlowersTemplate>


    private fun checkUserPermission(isOld: Boolean) {
        // An existing record needs update permission. When that fails, the create check still
        // runs, so a user with create permission but no update permission still sees the save
        // button for an old record.
        if (isOld && userProfile!!.permission.canDataUpdate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }
    private fun loadUserProfile() {
        val accessLog = getFunctionAccessLog().getdataModel()
        val db = FirebaseFirestore.getInstance()
        val userProfileRef = db.collection("inst1/users/userProfile")
        // The limit of 1 means only the first profile with this username is used, even if several
        // documents share it.
        userProfileRef
            .whereEqualTo("username", accessLog!!.userName)
            .limit(1)
            .get()
            .addOnSuccessListener { documents ->
                for (document in documents.documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.setKeyRef(document.id)
                }

                // load master data from firestore
                getMasterFirebase()
                // This relies on the query having matched a profile. With no match, userProfile
                // stays the empty default built at construction, and that default's permission
                // decides whether save is shown.
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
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

    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val ref = db.collection("inst1/master/tx").document("period3")
        // Both master reads run at the same time and finish in any order, so code that reads
        // period3 or basicData must allow either one to still be null.
        ref.get().addOnSuccessListener {
            // toObject returns null when the document does not exist, which leaves period3 null.
            setPeriod3(it.toObject(Period3::class.java))
        }

        val refMeasurement =
            db.collection("inst1/master/tx").document("basicData")
        refMeasurement.get().addOnSuccessListener {
            setBasicData(it.toObject(BasicData::class.java))
        }

    }

    private fun database() {
        databaseOpen()

        val accessLog = getFunctionAccessLog().getdataModel()
        // createBy records the logged-in user name from the access log, taken when the database is
        // opened.
        createBy = accessLog.userName

    }

    private fun setWidget() {

        // Save starts hidden and is shown only after a permission check passes.
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE
        setVisibility()
    }


    private fun setVisibility() {
        // Each header toggles its list and that list's add card together, and the arrow icon
        // changes to match. The list's current visibility is the only state the toggle reads.
        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.trimRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.trimVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.trimVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mowVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMowCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mowVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMowCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionWeedVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionStretchFlowersVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.injectionStretchFlowersRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionStretchFlowersVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionStretchFlowersRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionStretchFlowersCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionStretchFlowersVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionStretchFlowersRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionStretchFlowersCV).visibility = View.VISIBLE
            }
        }
    }


    private fun setAdapTrim() {
        // The activity is passed twice, once as the context and once as the owner the adapter
        // reads its rows from.
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this, this)
        findViewById<RecyclerView>(R.id.trimRCV).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = InjectionWeedAdapter(this, this)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }


    private fun setAdapMow() {
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(this, this)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setAdapTemplateInjectionStretchFlowers() {
        findViewById<RecyclerView>(R.id.injectionStretchFlowersRCV).adapter =
            InjectionStretchFlowersAdapter(this, this)
        findViewById<RecyclerView>(R.id.injectionStretchFlowersRCV).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setEvent() {
        findViewById<CardView>(R.id.addTrimCV).setOnClickListener {
            addTrim()
        }

        findViewById<CardView>(R.id.addMowCV).setOnClickListener {
            addMow()
        }
        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener {
            addInjectionWeed()
        }
        findViewById<CardView>(R.id.addInjectionStretchFlowersCV).setOnClickListener {
            addOpenFlowerBudsDialog()
        }
        // Any exception thrown while starting the uploads is shown with the incomplete-data
        // message and closes the progress dialog, so the screen does not stay blocked.
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {
            try {
                showProgressDialog()

                uploadFileImage()
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ" + e)
                hideProgressDialog()
            }

        }
    }

    private fun uploadFileImage() {

        // Each template list is walked in a fixed order, and the list index goes into the upload
        // key. For example, the third trim entry is sent as "image2" under "trim".
        modelTrimList.forEachIndexed { index, it ->
            uploadFromFile(index, 0, it.image, "image" + "$index", "trim")
        }

        modelMowList.forEachIndexed { index, it ->
            uploadFromFile(index, 0, it.image, "image" + "$index", "mow")
        }

        modelInjectionWeedList.forEachIndexed { index, it ->
            uploadFromFile(index, 0, it.image, "image" + "$index", "injectionWeed")

            // Sub-entries pass both the parent index and their own index, so "injectionWeedOther"
            // entries under different parents can share the key "image0" yet stay apart.
            it.other.forEachIndexed { index2, it2 ->
                uploadFromFile(index, index2, it2.image, "image" + "$index2", "injectionWeedOther")
            }
        }

        modelInjectionStretchFlowersList.forEachIndexed { index, it ->
            uploadFromFile(index, 0, it.image, "image" + "$index", "injectionStretchFlowers")

            it.other.forEachIndexed { index2, it2 ->
                uploadFromFile(
                    index,
                    index2,
                    it2.image,
                    "image" + "$index2",
                    "injectionStretchFlowersOther"
                )
            }
        }

        // This check runs right after the upload calls are issued, so it only sees the counters as
        // they stand at that moment. With no images queued, both counters are equal and
        // setModelPeriod runs here.
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }

}
