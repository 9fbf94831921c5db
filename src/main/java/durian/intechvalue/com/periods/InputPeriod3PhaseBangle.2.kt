package durian.intechvalue.com.periods

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile

// Input screen for the period 3 bangle phase: permission checks, loading the user
// profile and master data from Firestore, section visibility toggles, adapters,
// click events and image upload.
class InputPeriod3PhaseBangle : BaseActivity() {
    var period3: Period3? = null
    var basicData: BasicData? = null
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var createBy = ""
    var imageSize = 0
    var imageSent = 0
    private var modelTrimList: ArrayList<TrimTemplate>? = null
    private var modelMowList: ArrayList<MowTemplate>? = null
    private var modelInjectionWeedList: ArrayList<InjectionWeedTemplate>? = null
    private var modelInjectionCuringFlowersList: ArrayList<InjectionCuringFlowersTemplate>? = null

    private fun loadUserProfile() {
        val db = FirebaseFirestore.getInstance()
        val prfRef = db.collection("inst1/users/userProfile")
        prfRef
            .whereEqualTo("username", functionAccessLog.getdataModel()!!.userName)
            .limit(1)
            .get()
            .addOnSuccessListener { documents ->
                for (document in documents.documents) {
                    // The query has limit(1), so this loop runs at most once. With no matching
                    // username, userProfile keeps the empty ModelUserProfile it was created with,
                    // and the create check below reads that object's permission.
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.let { it.keyRef = document.id }
                }
                getMasterFirebase()
                // This runs after getMasterFirebase has only started its reads, so the save button
                // can appear before period3 and basicData arrive. The !! throws if userProfile was
                // set to null, which toObject can do.
                if (userProfile!!.permission.canDataCreate) { // if it's new input it must check with Can Create Collection
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
    }

    private fun checkUserPermission(isOld: Boolean) {
        if (isOld) { // if it's old input it must check with Can Update Collection
            // An old input without update permission is not rejected outright. It falls through to
            // the create check below, so create permission alone still shows the save button.
            if (userProfile!!.permission.canDataUpdate) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                return
            }
        }
        // otherwise it must check with Can Create Collection
        if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }

    private fun getMasterFirebase() {
        val fm = FirebaseFirestore.getInstance()
        val p3: DocumentReference = fm.collection("inst1/master/tx").document("period3")
        // The two reads below are independent and can finish in either order. Until each succeeds,
        // period3 or basicData stays null, and a failed read leaves it that way because only
        // success listeners are attached.
        p3.get().addOnSuccessListener { documentSnapshot ->
            period3 = documentSnapshot.toObject(Period3::class.java)
        }
        val basic: DocumentReference = fm.collection("inst1/master/tx").document("basicData")
        basic.get().addOnSuccessListener { documentSnapshot ->
            basicData = documentSnapshot.toObject(BasicData::class.java)
        }
    }

    private fun database() {
        databaseOpen()
        // This call has no !!, unlike the one in loadUserProfile. It relies on getdataModel()
        // returning a non-null value at this point.
        createBy = functionAccessLog.getdataModel().userName
    }

    private fun setWidget() {
        // The save button starts hidden. Only the permission checks make it visible, so a user who
        // lacks the needed permission never sees it.
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE
        setVisibility()
    }

    private fun setVisibility() {
        // Every section header toggles by reading its RecyclerView's current visibility. The arrow
        // icon and the add card are set to match the list, so all three stay in step as long as
        // nothing else changes one of them alone.
        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.trimRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.trimRCV)!!.visibility = View.VISIBLE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMowCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.mowRCV)!!.visibility = View.VISIBLE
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
                findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionCuringFlowersVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.injectionCuringFlowersRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionCuringFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionCuringFlowersRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionCuringFlowersCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionCuringFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionCuringFlowersRCV)!!.visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionCuringFlowersCV).visibility = View.VISIBLE
            }
        }
    }

    private fun setAdapTrim() {
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this, this)
        val llmTrimTemplate = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.trimRCV)!!.layoutManager = llmTrimTemplate
    }

    private fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.adapter = InjectionWeedAdapter(this, this)
        val llmInjectionWeed = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.layoutManager = llmInjectionWeed
    }

    private fun setAdapMow() {
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(this, this)
        val llmMow = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV)!!.layoutManager = llmMow
    }

    private fun setAdapTemplateInjectionCuringFlowers() {
        findViewById<RecyclerView>(R.id.injectionCuringFlowersRCV)!!.adapter = InjectionCuringFlowersAdapter(this, this)
        val llmInjectionCuringFlowersTemplate = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionCuringFlowersRCV)!!.layoutManager = llmInjectionCuringFlowersTemplate
    }

    private fun setEvent() {
        findViewById<CardView>(R.id.addTrimCV).setOnClickListener { addTrim() }
        findViewById<CardView>(R.id.addMowCV).setOnClickListener { addMow() }
        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener { addInjectionWeed() }
        findViewById<CardView>(R.id.addInjectionCuringFlowersCV).setOnClickListener { addInjectionCuringFlowersDialog() }
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {
            // Only exceptions thrown synchronously while starting the uploads are caught here.
            // Failures reported later by asynchronous uploads never reach this catch.
            try {
                showProgressDialog()
                uploadFileImage()
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        }
    }

    private fun uploadFileImage() {
        var index = 0
        // The !! throws when the list was never assigned. That throw reaches the catch in the save
        // click handler, which shows the incomplete-data alert and hides the progress dialog.
        for (template in modelTrimList!!) {
            // The name image$index is built from the position in the list, so the same index
            // repeats across trim, mow and the injection lists. The kind string passed last is
            // what keeps their uploads apart.
            uploadFromFile(index, 0, template.image, "image$index", "trim")
            index++
        }
        index = 0
        for (template in modelMowList!!) {
            uploadFromFile(index, 0, template.image, "image$index", "mow")
            index++
        }
        index = 0
        for (template in modelInjectionWeedList!!) {
            uploadFromFile(index, 0, template.image, "image$index", "injectionWeed")
            var subIndex = 0
            for (templateSub in template.other) {
                // Sub-images restart at image0 for each parent entry. They are told apart from one
                // another only by the parent index together with subIndex, under the
                // injectionWeedOther kind.
                uploadFromFile(index, subIndex, templateSub.image, "image$subIndex", "injectionWeedOther")
                subIndex++
            }
            index++
        }

        index = 0
        for (template in modelInjectionCuringFlowersList!!) {
            uploadFromFile(index, 0, template.image, "image$index", "injectionCuringFlowers")
            var subIndex = 0
            for (templateSub in template.other) {
                uploadFromFile(index, subIndex, templateSub.image, "image$subIndex", "injectionCuringFlowersOther")
                subIndex++
            }
            index++
        }
        // Finishing the save here depends on imageSize equalling imageSent once every
        // uploadFromFile call above has returned. With no images counted, both stay 0 and
        // setModelPeriod runs straight away. Any upload that is still pending leaves the save to
        // whatever later brings the two counts level.
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }
}
