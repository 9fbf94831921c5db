/*
 * Builds a screen of six collapsible task sections and loads the user's profile and two master
 * documents from Firestore. setWidget hides the save row and the injection card, then wires each
 * section header to show or hide its list and add card together. The setAdap methods attach an
 * adapter and a vertical layout manager to one list each. loadUserProfile looks up the profile by
 * the logged-in username and, only after that query succeeds, calls getMasterFirebase, which fills
 * period1 and basicData through their setters. The save row becomes visible only when the loaded
 * profile's permissions allow it, and the master data fields stay null until their reads return.
 */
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
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile.ModelUserProfile

class InputPeriod1Leaves2 : BaseActivity() {

    /**
     * Null until the period1 document read in getMasterFirebase succeeds, and null afterwards too
     * if that document does not exist, because toObject then returns null.
     */
    private var period1: Period1? = null
    fun getPeriod1(): Period1? {
        return this.period1
    }

    fun setPeriod1(period1: Period1?) {
        this.period1 = period1
    }

    /**
     * Filled the same way as period1, but from the basicData document, by a read that runs
     * alongside the period1 read.
     */
    private var basicData: BasicData? = null
    fun getBasicData(): BasicData? {
        return basicData
    }

    fun setBasicData(basicData: BasicData?) {
        this.basicData = basicData
    }

    /**
     * Starts as an empty instance rather than null, so the permission checks can still read it
     * when the profile query matches no document.
     */
    private var userProfile: ModelUserProfile? = ModelUserProfile()
    /**
     * Empty until database() copies the username from the access log.
     */
    private var createBy = ""
    /**
     * Hides the save row first so that it shows only once a permission check turns it back on.
     */
    private fun setWidget() {

        findViewById<LinearLayout>(R.ViewId.saveLL).visibility = View.GONE
        findViewById<CardView>(R.ViewId.injectionCV).visibility = View.GONE

        setVisibility()

    }

    /**
     * Registers six header toggles that all follow one rule: the list's current visibility picks
     * the direction, and the add card always follows the list. For example, when trimRCV is
     * VISIBLE, a tap sets the arrow to point down and hides both trimRCV and addTrimCV, and the
     * next tap shows both again with the arrow pointing up. Any state other than VISIBLE counts as
     * collapsed, so a list that is INVISIBLE also expands on the next tap.
     */
    private fun setVisibility() {

        findViewById<RelativeLayout>(R.ViewId.trimVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.ViewId.trimRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.ViewId.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.ViewId.trimRCV).visibility = View.GONE
                findViewById<CardView>(R.ViewId.addTrimCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.ViewId.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.ViewId.trimRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.ViewId.addTrimCV).visibility = View.VISIBLE
            }

        }
        findViewById<RelativeLayout>(R.ViewId.injectTreeWashVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.ViewId.injectTreeWashRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.ViewId.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.ViewId.injectTreeWashRCV).visibility = View.GONE
                findViewById<CardView>(R.ViewId.addInjectTreeWashCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.ViewId.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.ViewId.injectTreeWashRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.ViewId.addInjectTreeWashCV).visibility = View.VISIBLE
            }
        }

        findViewById<RelativeLayout>(R.ViewId.mowVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.ViewId.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.ViewId.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.ViewId.mowRCV).visibility = View.GONE
                findViewById<CardView>(R.ViewId.addMowCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.ViewId.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.ViewId.mowRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.ViewId.addMowCV).visibility = View.VISIBLE
            }
        }

        findViewById<RelativeLayout>(R.ViewId.injectionWeedVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.ViewId.injectionWeedRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.ViewId.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.ViewId.injectionWeedRCV).visibility = View.GONE
                findViewById<CardView>(R.ViewId.addInjectionWeedCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.ViewId.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.ViewId.injectionWeedRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.ViewId.addInjectionWeedCV).visibility = View.VISIBLE
            }

        }

        findViewById<RelativeLayout>(R.ViewId.pullYoungLeavesVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.ViewId.pullYoungLeavesRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.ViewId.pullYoungLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.ViewId.pullYoungLeavesRCV).visibility = View.GONE
                findViewById<CardView>(R.ViewId.addPullYoungLeavesCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.ViewId.pullYoungLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.ViewId.pullYoungLeavesRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.ViewId.addPullYoungLeavesCV).visibility = View.VISIBLE
            }


        }
        findViewById<RelativeLayout>(R.ViewId.maintainLeavesVisibilityRL).setOnClickListener {

            if (findViewById<RecyclerView>(R.ViewId.maintainLeavesRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.ViewId.maintainLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.ViewId.maintainLeavesRCV).visibility = View.GONE
                findViewById<CardView>(R.ViewId.addMaintainLeavesCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.ViewId.maintainLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.ViewId.maintainLeavesRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.ViewId.addMaintainLeavesCV).visibility = View.VISIBLE
            }

        }
    }

    /**
     * The activity is passed to the adapter twice, once as a context and once as its host, and the
     * list runs top to bottom without reversal.
     */
    private fun setAdapTrim() {
        findViewById<RecyclerView>(R.ViewId.trimRCV).adapter = TrimAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.ViewId.trimRCV).layoutManager = llm
    }


    /**
     * Declared internal rather than private, so code elsewhere in the module can call it as well.
     */
    internal fun setAdapInjectTreeWash() {
        findViewById<RecyclerView>(R.ViewId.injectTreeWashRCV).adapter = InjectTreeWashAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.ViewId.injectTreeWashRCV).layoutManager = llm
    }


    internal fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.ViewId.injectionWeedRCV).adapter = InjectionWeedAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.ViewId.injectionWeedRCV).layoutManager = llm
    }

    /**
     * Sets up the mow list in the same way as the trim list.
     */
    private fun setAdapMow() {
        findViewById<RecyclerView>(R.ViewId.mowRCV).adapter = MowAdapter(this, this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.ViewId.mowRCV).layoutManager = llm
    }

    /**
     * databaseOpen runs before the access log is read for the username.
     */
    private fun database() {
        databaseOpen()
        //--- User Profile ----
        val d = getFunctionAccessLog().getdataModel()
        createBy = d.userName

    }

    /**
     * Chains two asynchronous steps: the master data is requested only inside the profile query's
     * success callback, so if that query fails neither the profile nor the master documents load,
     * and the save row stays hidden.
     */
    private fun loadUserProfile() {

        val d = getFunctionAccessLog().getdataModel()!!
        val db = FirebaseFirestore.getInstance()
        val ref = db.collection("inst1/users/userProfile")

        // limit(1) means the loop below runs at most once, and the first matching profile is the
        // one that is kept.
        ref.whereEqualTo("username",d.userName).limit(1).get().addOnSuccessListener { documentSnapshots ->
            for(documentSnapshot in documentSnapshots){
                userProfile = documentSnapshot.toObject(ModelUserProfile::class.java)
                userProfile?.let {
                    // The document id is copied onto the object by hand because toObject fills
                    // only the document's fields.
                    it.keyRef = documentSnapshot.id
                }
            }
            getMasterFirebase()
            // Checks only the create permission, whatever record is shown, and can only show the
            // row, never hide it.
            if(userProfile!!.permission.canDataCreate)
                findViewById<LinearLayout>(R.ViewId.saveLL).visibility = View.VISIBLE

        }
    }

    /**
     * The update permission applies only when isOld is true, and otherwise the create permission
     * decides. For example, with isOld true, canDataUpdate false and canDataCreate true, the first
     * branch fails and the second branch shows the row. No branch hides the row.
     */
    private fun checkUserPermission( isOld: Boolean) {
        if (isOld && userProfile!!.permission.canDataUpdate) {
            findViewById<LinearLayout>(R.ViewId.saveLL).visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.ViewId.saveLL).visibility = View.VISIBLE
        }
    }

    /**
     * Starts two separate reads of the same collection without waiting between them, so their
     * callbacks can finish in either order and each one replaces only its own field.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val ref = db.collection("inst1/master/tx").document("period1")
        ref.get().addOnSuccessListener { documentSnapshot ->
            setPeriod1(documentSnapshot.toObject(Period1::class.java))

        }

        //for basicData
        val ref1 = db.collection("inst1/master/tx").document("basicData")
        // A failed or missing basicData read leaves basicData as it was, or null, and does not
        // affect the period1 result.
        ref1.get().addOnSuccessListener { documentSnapshot ->
            setBasicData(documentSnapshot.toObject(BasicData::class.java))
        }

    }

}
