/*
 * Screen logic that records field tasks in collapsible sections and shows the save bar only when
 * the signed-in user's Firestore profile grants permission. Loading starts by finding the profile
 * document whose username matches the logged-in user, and that success in turn starts reads of
 * master documents into period1 and basicData. These reads arrive asynchronously, so the fields
 * stay null until their callbacks run. Widget setup hides the save bar first, so later permission
 * checks can only reveal it. Each section header toggles its list, its add card and its arrow icon
 * together, and each list gets its own adapter and vertical layout manager.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.R.ViewId
import durian.intechvalue.com.settings.manage.AddProfile

/**
 * Activity holding the shared state that the Firestore callbacks fill in and that the permission
 * checks read.
 */
class InputPeriod1Leaves1 : BaseActivity() {

    /**
     * Master document filled by getMasterFirebase. It stays null until that read succeeds and
     * keeps its old value if the read fails, since no failure listener is attached.
     */
    var period1: Period1? = null
    /**
     * Starts as a default profile rather than null, so the !! dereferences in the permission
     * checks do not throw before loadUserProfile replaces it.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    /**
     * Filled asynchronously from the basicData master document and null until a read of it
     * succeeds.
     */
    var basicData: BasicData? = null
    /**
     * Username of the logged-in user, set by database(). It is an empty string until that method
     * runs.
     */
    private var createBy: String = ""

    /**
     * Only ever sets the save bar to VISIBLE. Hiding relies on setWidget having run first, so a
     * bar shown earlier stays shown even when both permission flags are false.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld) {
            if (userProfile!!.permission.canDataUpdate) {
                findViewById<LinearLayout>(ViewId.saveLL).visibility = View.VISIBLE
                return
            }
        }
        // Without update permission an existing record still falls back to the create permission
        if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(ViewId.saveLL).visibility = View.VISIBLE
        }
    }

    private fun loadUserProfile() {
        // The user comes from the access log model and its userName is dereferenced with !!, so
        // this must run only after a user has been stored there.
        val user = functionAccessLog.getdataModel()
        val db = FirebaseFirestore.getInstance()
        val query = db.collection("inst1/users/userProfile")
        // limit(1) means at most one profile document is read, even if several documents share the
        // username.
        query.whereEqualTo("username", user!!.userName).limit(1)
            .get()
            .addOnSuccessListener {
                // With no matching document the loop body never runs, and userProfile keeps its
                // previous value, which is the default instance on first load.
                for (snapshot in it.documents) {
                    userProfile = snapshot.toObject(AddProfile.ModelUserProfile::class.java)
                    // Records the matched document's id in keyRef alongside the fields mapped by
                    // toObject.
                    userProfile?.keyRef = snapshot.id
                }
                // Master data is fetched only after the profile query succeeds, so a failed
                // profile query also leaves period1 and basicData unloaded.
                getMasterFirebase()
                // Only the create permission is checked here, whatever the record's age, unlike
                // checkUserPermission.
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<LinearLayout>(ViewId.saveLL).visibility = View.VISIBLE
                }

            }
    }

    /**
     * Starts two independent reads from the same collection. They may complete in either order, so
     * code reading period1 or basicData must not assume both are set.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val doc1 = db.collection("inst1/master/tx").document("period1")

        doc1.get()
            .addOnSuccessListener {
                period1 = it.toObject(Period1::class.java)
            }
        val doc2 = db.collection("inst1/master/tx").document("basicData")

        doc2.get()
            .addOnSuccessListener {
                basicData = it.toObject(BasicData::class.java)
            }

    }

    private fun database() {
        databaseOpen()
        // The open step runs first. createBy then takes the logged-in user's name from the same
        // access log model that loadUserProfile queries with.
        createBy = functionAccessLog.getdataModel().userName
    }

    private fun setWidget() {
        // Hidden first so that the save bar appears only after a permission check reveals it.
        findViewById<LinearLayout>(ViewId.saveLL).visibility = View.GONE
      setVisibility()
    }

    /**
     * Wires six section headers the same way. The current visibility of the section's RecyclerView
     * is the only toggle state, and the arrow icon and add card switch with it. For example,
     * tapping the trim header while trimRCV is VISIBLE sets trimRCV and addTrimCV to GONE and
     * shows the down arrow; tapping again reverses all three.
     */
    private fun setVisibility() {
        findViewById<RelativeLayout>(ViewId.trimVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(ViewId.trimRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(ViewId.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(ViewId.trimRCV).visibility = View.GONE
                findViewById<CardView>(ViewId.addTrimCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(ViewId.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(ViewId.trimRCV).visibility = View.VISIBLE
                findViewById<CardView>(ViewId.addTrimCV).visibility = View.VISIBLE

            }
        }

        // Each header changes only its own list, card and icon, so sections expand and collapse
        // independently of one another.
        findViewById<RelativeLayout>(ViewId.injectTreeWashVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(ViewId.injectTreeWashRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(ViewId.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(ViewId.injectTreeWashRCV).visibility = View.GONE
                findViewById<CardView>(ViewId.addInjectTreeWashCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(ViewId.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(ViewId.injectTreeWashRCV).visibility = View.VISIBLE
                findViewById<CardView>(ViewId.addInjectTreeWashCV).visibility = View.VISIBLE

            }
        }

        findViewById<RelativeLayout>(ViewId.mowVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(ViewId.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(ViewId.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(ViewId.mowRCV).visibility = View.GONE
                findViewById<CardView>(ViewId.addMowCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(ViewId.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(ViewId.mowRCV).visibility = View.VISIBLE
                findViewById<CardView>(ViewId.addMowCV).visibility = View.VISIBLE

            }
        }

        findViewById<RelativeLayout>(ViewId.injectionWeedVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(ViewId.injectionWeedRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(ViewId.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(ViewId.injectionWeedRCV).visibility = View.GONE
                findViewById<CardView>(ViewId.addInjectionWeedCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(ViewId.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(ViewId.injectionWeedRCV).visibility = View.VISIBLE
                findViewById<CardView>(ViewId.addInjectionWeedCV).visibility = View.VISIBLE

            }
        }
        // The check is against VISIBLE only. A list that starts INVISIBLE rather than GONE counts
        // as hidden, so the first tap on its header shows it.
        findViewById<RelativeLayout>(ViewId.pullYoungLeavesVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(ViewId.pullYoungLeavesRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(ViewId.pullYoungLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(ViewId.pullYoungLeavesRCV).visibility = View.GONE
                findViewById<CardView>(ViewId.addPullYoungLeavesCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(ViewId.pullYoungLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(ViewId.pullYoungLeavesRCV).visibility = View.VISIBLE
                findViewById<CardView>(ViewId.addPullYoungLeavesCV).visibility = View.VISIBLE

            }
        }

        findViewById<RelativeLayout>(ViewId.maintainLeavesVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(ViewId.maintainLeavesRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(ViewId.maintainLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(ViewId.maintainLeavesRCV).visibility = View.GONE
                findViewById<CardView>(ViewId.addMaintainLeavesCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(ViewId.maintainLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(ViewId.maintainLeavesRCV).visibility = View.VISIBLE
                findViewById<CardView>(ViewId.addMaintainLeavesCV).visibility = View.VISIBLE

            }
        }
    }



    /**
     * Each RecyclerView gets its own LinearLayoutManager instance, vertical and not reversed,
     * because a layout manager can be attached to only one RecyclerView at a time.
     */
    private fun setAdapTrim() {



        val mLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        // The activity is passed as both the Context and the Activity argument of the adapter.
        findViewById<RecyclerView>(ViewId.trimRCV).adapter = TrimAdapter(this, this)
        findViewById<RecyclerView>(ViewId.trimRCV).layoutManager = mLayoutManager
    }

   private fun setAdapInjectTreeWash() {
       val mLayoutManager: LinearLayoutManager =
           LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
       // Same setup as the trim list, with a fresh adapter and layout manager for
       // injectTreeWashRCV.
       findViewById<RecyclerView>(ViewId.injectTreeWashRCV).adapter = InjectTreeWashAdapter(
           this,
           this
       )
       findViewById<RecyclerView>(ViewId.injectTreeWashRCV).layoutManager = mLayoutManager
    }

    private fun setAdapInjectionWeed() {
        val mLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        findViewById<RecyclerView>(ViewId.injectionWeedRCV).adapter = InjectionWeedAdapter(
            this,
            this
        )
        findViewById<RecyclerView>(ViewId.injectionWeedRCV).layoutManager = mLayoutManager
    }

    private fun setAdapMow() {
        val mLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        findViewById<RecyclerView>(ViewId.mowRCV).adapter = MowAdapter(
            this,
            this
        )
        findViewById<RecyclerView>(ViewId.mowRCV).layoutManager = mLayoutManager
    }


    /**
     * Adapter for the trim list. getItemCount returns 0, so RecyclerView creates and binds no rows
     * and the list shows nothing until the count changes.
     */
    class TrimAdapter(private val context: Context, private val activity: Activity) :
        RecyclerView.Adapter<TrimAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.view_trim, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        }

        /**
         * Looks up every row view once, when the holder is built. Because each property has a
         * non-null Kotlin type, a layout missing any of these ids throws a NullPointerException at
         * construction rather than later at binding.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var occurrenceDate: TextView = itemView.findViewById(R.id.occurrenceDate)
            var remark: TextView = itemView.findViewById(R.id.remark)
            var status: Spinner = itemView.findViewById(R.id.status)
            var editBtn: ImageButton = itemView.findViewById(R.id.edit)
            var dateStart: TextView = itemView.findViewById(R.id.dateStart)
            var dateStop: TextView = itemView.findViewById(R.id.dateStop)



            /**
             * The Collapse, Detail and view groups are looked up from the same inflated layout as
             * the fields above, so view_trim must contain all of these ids together.
             */
            var remarkCollapse: TextView = itemView.findViewById(R.id.remarkCollapse)
            var statusCollapse: TextView = itemView.findViewById(R.id.statusCollapse)
            var detailBtnCollapse: Button = itemView.findViewById(R.id.detailButtonCollapse)
            var collapseLL: LinearLayout = itemView.findViewById(R.id.collapselLinearLayout)

            var remarkDetail: TextView = itemView.findViewById(R.id.remarkDetail)
            var statusDetail: TextView = itemView.findViewById(R.id.statusDetail)
            var dateStartDetail: TextView = itemView.findViewById(R.id.dateStartDetail)
            var dateStopDetail: TextView = itemView.findViewById(R.id.dateStopDetail)
            var detailBtnDetail: Button = itemView.findViewById(R.id.detailButtonDetail)
            var detailLL: LinearLayout = itemView.findViewById(R.id.detailLinearLayout)

            var viewBtn: ImageButton = itemView.findViewById(R.id.view)
            var viewLL: LinearLayout = itemView.findViewById(R.id.viewLinearLayout)

        }
    }


    /**
     * Same shape as TrimAdapter and also inflates view_trim, so its holder looks up the same ids.
     * Any change to view_trim affects the trim, injectTreeWash and injectionWeed lists together.
     */
    class InjectTreeWashAdapter(private val context: Context, private val activity: Activity) :
        RecyclerView.Adapter<InjectTreeWashAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
          return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.view_trim, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var occurrenceDate: TextView = itemView.findViewById(R.id.occurrenceDate)
            var remark: TextView = itemView.findViewById(R.id.remark)
            var status: Spinner = itemView.findViewById(R.id.status)
            var editBtn: ImageButton = itemView.findViewById(R.id.edit)
            var dateStart: TextView = itemView.findViewById(R.id.dateStart)
            var dateStop: TextView = itemView.findViewById(R.id.dateStop)

            var remarkCollapse: TextView = itemView.findViewById(R.id.remarkCollapse)
            var statusCollapse: TextView = itemView.findViewById(R.id.statusCollapse)
            var detailBtnCollapse: Button = itemView.findViewById(R.id.detailButtonCollapse)
            var collapseLL: LinearLayout = itemView.findViewById(R.id.collapselLinearLayout)

            var remarkDetail: TextView = itemView.findViewById(R.id.remarkDetail)
            var statusDetail: TextView = itemView.findViewById(R.id.statusDetail)
            var dateStartDetail: TextView = itemView.findViewById(R.id.dateStartDetail)
            var dateStopDetail: TextView = itemView.findViewById(R.id.dateStopDetail)
            var detailBtnDetail: Button = itemView.findViewById(R.id.detailButtonDetail)
            var detailLL: LinearLayout = itemView.findViewById(R.id.detailLinearLayout)

            var viewBtn: ImageButton = itemView.findViewById(R.id.view)
            var viewLL: LinearLayout = itemView.findViewById(R.id.viewLinearLayout)

        }
    }


    /**
     * Also inflates view_trim and reports zero items, so its holder needs exactly the ids the trim
     * holder needs.
     */
    class InjectionWeedAdapter(private val context: Context, private val activity: Activity) :
        RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.view_trim, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var occurrenceDate: TextView = itemView.findViewById(R.id.occurrenceDate)
            var remark: TextView = itemView.findViewById(R.id.remark)
            var status: Spinner = itemView.findViewById(R.id.status)
            var editBtn: ImageButton = itemView.findViewById(R.id.edit)
            var dateStart: TextView = itemView.findViewById(R.id.dateStart)
            var dateStop: TextView = itemView.findViewById(R.id.dateStop)

            var remarkCollapse: TextView = itemView.findViewById(R.id.remarkCollapse)
            var statusCollapse: TextView = itemView.findViewById(R.id.statusCollapse)
            var detailBtnCollapse: Button = itemView.findViewById(R.id.detailButtonCollapse)
            var collapseLL: LinearLayout = itemView.findViewById(R.id.collapselLinearLayout)

            var remarkDetail: TextView = itemView.findViewById(R.id.remarkDetail)
            var statusDetail: TextView = itemView.findViewById(R.id.statusDetail)
            var dateStartDetail: TextView = itemView.findViewById(R.id.dateStartDetail)
            var dateStopDetail: TextView = itemView.findViewById(R.id.dateStopDetail)
            var detailBtnDetail: Button = itemView.findViewById(R.id.detailButtonDetail)
            var detailLL: LinearLayout = itemView.findViewById(R.id.detailLinearLayout)

            var viewBtn: ImageButton = itemView.findViewById(R.id.view)
            var viewLL: LinearLayout = itemView.findViewById(R.id.viewLinearLayout)

        }
    }

    /**
     * Inflates view_mow instead. Its holder expects tvRound and statusMow ids rather than remark
     * and status, so it cannot be pointed at view_trim.
     */
    class MowAdapter(private val context: Context, private val activity: Activity) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.view_mow, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var round: TextView = itemView.findViewById(R.id.tvRound)
            var dateStart: TextView = itemView.findViewById(R.id.dateStart)
            var dateStop: TextView = itemView.findViewById(R.id.dateStop)
            var status: Spinner = itemView.findViewById(R.id.statusMow)
            var editBtn: ImageButton = itemView.findViewById(R.id.edit)

            var roundCollapse: TextView = itemView.findViewById(R.id.tvRoundCollapse)
            var statusCollapse: TextView = itemView.findViewById(R.id.statusMowCollapse)
            var detailBtnCollapse: Button = itemView.findViewById(R.id.detailButtonCollapse)
            var collapseLL: LinearLayout = itemView.findViewById(R.id.collapselLinearLayout)

            var roundDetail: TextView = itemView.findViewById(R.id.tvRoundDetail)
            var statusDetail: TextView = itemView.findViewById(R.id.statusMowDetail)
            var dateStartDetail: TextView = itemView.findViewById(R.id.dateStartDetail)
            var dateStopDetail: TextView = itemView.findViewById(R.id.dateStopDetail)
            var detailBtnDetail: Button = itemView.findViewById(R.id.detailButtonDetail)
            var detailLL: LinearLayout = itemView.findViewById(R.id.detailLinearLayout)

            var viewBtn: ImageButton = itemView.findViewById(R.id.view)
            var viewLL: LinearLayout = itemView.findViewById(R.id.viewLinearLayout)
        }
    }

    // The copies of setWidget and getMasterFirebase that stood in InputPeriod1Leaves1.kt; the class builds this piece's copies.

    @SuppressLint("ClickableViewAccessibility")
    private fun setWidget() {

        // Each call replaces the model and every draft list and section list with fresh empty
        // instances, discarding anything held before.
        modelP1 = InputPeriod1Main.ModelP1()
        imageIV = findViewById(R.id.imageIV)

        mHormoneDraft = arrayListOf()
        mInsecticideDraft = arrayListOf()
        mHerbicideDraft = arrayListOf()
        mDiseaseDraft = arrayListOf()
        mOtherDraft = arrayListOf()


        // One list per toggle section: trim, injectTreeWash, mow, injectionWeed, pullYoungLeaves
        // and maintainLeaves.
        modelTrimList = arrayListOf()
        modelInjectTreeWashList = arrayListOf()

        modelMowList = arrayListOf()
        modelInjectionWeedList = arrayListOf()
        modelPullYoungLeavesList = arrayListOf()
        modelMaintainLeavesList = arrayListOf()


    }
    /**
     * Reads the basicData document, using the same string resource as both the collection and the
     * document name. Failures are routed to errLog rather than dropped.
     */
    private fun getMasterFirebase() {

        val ref = database.collection(getString(R.string.FDB_basicData)).document(getString(R.string.FDB_basicData))
        ref.get().addOnCompleteListener { task ->
            if (task.isSuccessful){
                // noData() runs only when the task succeeded but carried no snapshot. The let
                // block ends in an assignment, which yields Unit, so a snapshot that maps to null
                // does not reach noData and just leaves basicData null.
                task.result?.let {
                    basicData = it.toObject(BasicData::class.java)

                } ?: noData()
            }else{
                // task.exception is dereferenced with !!, which relies on a failed task always
                // carrying an exception.
                errLog(task.exception!!)
            }
        }

    }
}
