/*
 * Collects three kinds of records for period 4 and saves them: mow, injection-weed and
 * injection-stretch-flower templates, each shown in its own collapsible RecyclerView section with
 * its own inner adapter. fetchUserProfile looks up the current user's profile in Firestore by the
 * access-log user name. It then reads masterFirebase, which starts loads of the period4 and
 * basicData master documents. The save bar is hidden by setWidget and made visible only by the
 * permission checks in fetchUserProfile or checkUserPermission. On save, uploadFileImage passes
 * every template image, with its indices, to uploadFromFile and calls setModelPeriod once
 * imageSent equals imageSize.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.util.ArrayList

class InputPeriod4MaintainFruit : BaseActivity(){

//set Data
    var imageSize = 0
    /**
     * uploadFileImage compares imageSent with imageSize after queuing every upload; setModelPeriod
     * runs there only when the two are equal, and both start at 0.
     */
    var imageSent = 0

    /**
     * Source lists for the save pass in uploadFileImage; the adapters below take their row counts
     * from other lists, not from these.
     */
    private var modelMowList: ArrayList<MowTemplate>? = ArrayList()
    private var modelInjectionWeedList: ArrayList<InjectionWeedTemplate>? = ArrayList()
    private var modelInjectionStretchFlowersList: ArrayList<InjectionStretchFlowersTemplate>? = ArrayList()

    /**
     * Starts as a default-constructed profile, so it is non-null before fetchUserProfile replaces
     * it with the Firestore result.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    /**
     * Null until the period4 master document arrives through masterFirebase and setPeriod4.
     */
    private var period4: Period4? = null

    /**
     * Shows the save bar for an existing record when update is allowed, otherwise whenever create
     * is allowed. Example: isOld = true, canDataUpdate = false, canDataCreate = true falls through
     * to the else-if and still shows it. The bar is never hidden here.
     */
    private fun checkUserPermission(isOld: Boolean) {
        val permission = userProfile!!.permission
        if (isOld && permission.canDataUpdate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        } else if (permission.canDataCreate) {
            //new
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }

    /**
     * Queries userProfile documents whose username equals the access-log user name, keeping at
     * most one result.
     */
    private fun fetchUserProfile() {
        val log: ModelAccessLog?
        log = functionAccessLog.getdataModel()
        val firestore = FirebaseFirestore.getInstance()
        val users: CollectionReference = firestore.collection("inst1/users/userProfile")
        users.whereEqualTo("username", log!!.userName).limit(1).get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
            override fun onSuccess(queryDocumentSnapshots: QuerySnapshot?) {
                // If the query matches nothing, the loop does not run and userProfile keeps its
                // earlier value, so the permission check below reads that object.
                for (snapshot: DocumentSnapshot in queryDocumentSnapshots!!.documents) {
                    userProfile = snapshot.toObject(AddProfile.ModelUserProfile::class.java)
                    if (userProfile != null) {
                        // keyRef is not part of the stored fields; it is set from the document id
                        // so the profile can later be tied back to its document.
                        userProfile?.keyRef = snapshot.id
                    }
                }
                // Reading this property is what starts the two master-document loads; the
                // expression has no value of its own.
                masterFirebase
                // Only the create permission is checked at this point; the update case is handled
                // by checkUserPermission.
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
        })
    }

    fun setPeriod4(period4: Period4?) {
        this.period4 = period4
    }

    fun getPeriod4(): Period4? {
        return period4
    }

    fun setBasicData(basicData: BasicData?) {
        this.basicData = basicData
    }

    fun getBasicData(): BasicData? {
        return basicData
    }

    /**
     * Filled asynchronously by masterFirebase through setBasicData; null until that read succeeds.
     */
    private var basicData: BasicData? = null


    /**
     * A Unit property whose getter does work: each access starts two independent Firestore reads.
     * Their callbacks can arrive in either order, so code must not assume period4 and basicData
     * are both set at the same time.
     */
    private val masterFirebase: Unit
        get() {
            val db = FirebaseFirestore.getInstance()
            val docRef: DocumentReference = db.collection("inst1/master/tx")
                    .document("period4")
            docRef.get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot?> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
                    // documentSnapshot is force-unwrapped; toObject gives null when the document
                    // does not exist, and period4 is then set to null.
                    setPeriod4(
                            documentSnapshot!!.toObject<Period4>(Period4::class.java)
                    )
                }
            })

            val docRef2: DocumentReference = db.collection("inst1/master/tx")
                    .document("basicData")
            docRef2.get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot?> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
                    setBasicData(
                            documentSnapshot!!.toObject<BasicData>(BasicData::class.java)
                    )
                }
            })
        }

    private var createBy = ""

    /**
     * Opens the local database, then stores the access-log user name in createBy.
     */
    private fun database() {
        databaseOpen()
        val log: ModelAccessLog
        log = functionAccessLog.getdataModel()
        createBy = (log.userName)
    }

    /**
     * Hides the save bar first, so it stays hidden until a permission check shows it, then wires
     * the section toggles.
     */
    private fun setWidget() {

        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE

       setVisibility()
    }

    private fun setVisibility() {

        // Each header toggles its section using the RecyclerView's current visibility as the
        // state. The list and its add card are hidden or shown together, and the arrow icon flips
        // to match.
        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener { view ->
            if (findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMowCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMowCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionWeedVisibilityRL).setOnClickListener { view ->
            if (findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionMaintainFruitVisibilityRL).setOnClickListener { view ->
            if (findViewById<RecyclerView>(R.id.injectionMaintainFruitRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionMaintainFruitVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionMaintainFruitRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionMaintainFruitCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionMaintainFruitVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionMaintainFruitRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionMaintainFruitCV).visibility = View.VISIBLE
            }
        }


    }

    /**
     * Each section gets a vertical, non-reversed LinearLayoutManager; the activity is passed as
     * both the context and the activity of the adapter.
     */
    private fun setAdapInjectionWeed() {
        val adapters = InjectionWeedAdapter(this, this)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = adapters
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = layoutManager
    }

    private fun setAdapMow() {
        val adapters = MowAdapter(this, this)
        findViewById<RecyclerView>(R.id.mowRCV).adapter = adapters
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = layoutManager
    }

    private fun setAdapTemplateInjectionStretchFlowers() {
        val adapter = InjectionStretchFlowersAdapter(this, this)
        findViewById<RecyclerView>(R.id.injectionMaintainFruitRCV).adapter = adapter
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionMaintainFruitRCV).layoutManager = layoutManager
    }

    private fun setEvent() {

        findViewById<CardView>(R.id.addMowCV).setOnClickListener { addMow() }
        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener { addInjectionWeed() }
        // The stretch-flower section's add card opens addOpenFlowerBudsDialog rather than a method
        // named after that section.
        findViewById<CardView>(R.id.addInjectionMaintainFruitCV).setOnClickListener { addOpenFlowerBudsDialog() }
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {
            // Only exceptions thrown synchronously while showing the progress dialog or queuing
            // uploads reach this catch; the alert text has the exception's text appended to it.
            try {
                showProgressDialog()
                uploadFileImage()

            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        }

    }

    /**
     * Walks the three lists in a fixed order: mow, then injection-weed with its other entries,
     * then stretch-flower with its other entries. Each call gets a parent index, a child index,
     * the image bytes, a name "image" + index and a category tag.
     */
    private fun uploadFileImage() {
        var count0 = 0
        // The three lists start out empty, never null, so the !! here does not throw.
        for (template in modelMowList!!) {
            uploadFromFile(count0++,0,template.image,"image" + (count0-1),"mow")
        }
        var count1 = 0
        // Example: two weed templates, the second with two other entries, give
        // (0,0,"image0","injectionWeed"), (1,0,"image1","injectionWeed"),
        // (1,0,"image0","injectionWeedOther"), (1,1,"image1","injectionWeedOther"). count1 - 1 is
        // the parent index, because count1 was already incremented.
        for (template in modelInjectionWeedList!!) {
            uploadFromFile(count1++,0,template.image,"image" + (count1-1),"injectionWeed")
            var count2 = 0
            for (other in template.other) {
                uploadFromFile(count1-1,count2++,other.image,"image" + (count2-1),"injectionWeedOther")
            }
        }
        // A new counter for this list, separate from the count2 used inside the weed loop, whose
        // scope ended with that loop body.
        var count2 = 0
        for (template in modelInjectionStretchFlowersList!!) {
            uploadFromFile(count2++,0,template.image,"image" + (count2-1),"injectionStretchFlowers")
            var count3 = 0
            for (other in template.other) {
                uploadFromFile(count2-1,count3++,other.image,"image" + (count3-1),"injectionStretchFlowersOther")
            }
        }
        // setModelPeriod is reached from here only when the counters already match after every
        // upload has been queued.
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }
    /**
     * Row model for one mow entry; the no-arg constructor gives all nulls and isOld = false.
     * toString prints the full image bytes via contentToString.
     */
    class MowTemplate(
            var image: ByteArray?,
            var isOld: Boolean,
            var keyPath: String?,
            var fileName: String?,

            var lastUpdateBy: String?,

            var productName: String?,
            var quantity: String?,
            var unit: String?

    ){
        constructor() : this(null,false,null,null,null,null,null,null)
        override fun toString(): String {
            return "MowTemplate(image=${image?.contentToString()}," +
                    " isOld=$isOld, " +
                    "keyPath=$keyPath, " +
                    "fileName=$fileName, " +
                    "lastUpdateBy=$lastUpdateBy, " +
                    "productName=$productName, quantity=$quantity, unit=$unit)"
        }
    }

    /**
     * isOld is nullable here but not in InjectionStretchFlowersTemplate. toString leaves out isOld
     * and prints the nested other entries with their own toString.
     */
    class InjectionWeedTemplate(
            var image: ByteArray?,
            var isOld: Boolean? = false,
            var keyPath: String?,
            var fileName: String?,
            var lastUpdateBy: String?,

            var date: String? = "",
            var area: String? = "",
            var other: MutableList<DrugFormulaOtherTemplate> = ArrayList(),
            var note: String? = ""
    ) {
        constructor() : this(null,false,null,null,null,null,null,ArrayList(),null)

        override fun toString(): String {
            return "InjectionWeedTemplate(" +
                    "image=${image?.contentToString()}, " +
                    "keyPath=$keyPath, " +
                    "fileName=$fileName, " +
                    "lastUpdateBy=$lastUpdateBy, " +
                    "date=$date, " +
                    "area=$area, " +
                    "other=$other, " +
                    "note=$note)"
        }


    }

    class InjectionStretchFlowersTemplate(

            var image: ByteArray?,
            var isOld: Boolean = false,
            var keyPath: String?,
            var fileName: String?,
            var lastUpdateBy: String?,

            var date: String? = "",
            var area: String? = "",
            var other: MutableList<DrugFormulaOtherTemplate> = ArrayList(),
            var note: String? = ""
    ) {
        constructor() : this(null,false,null,null,null,null,null,ArrayList(),null)
        override fun toString(): String {
            return "InjectionStretchFlowersTemplate(" +
                    "image=${image?.contentToString()}, " +
                    "keyPath=$keyPath, " +
                    "fileName=$fileName, " +
                    "lastUpdateBy=$lastUpdateBy, " +
                    "date=$date, " +
                    "area=$area, " +
                    "other=$other, " +
                    "note=$note)"
        }
    }

    /**
     * One extra line item attached to an injection template, with its own image and upload
     * metadata. The no-arg constructor sets the four text fields to "" and leaves the rest null or
     * false.
     */
    class DrugFormulaOtherTemplate(
            var appendName: String? = "",
            var type: String? = "",
            var total: String? = "",
            var unit: String? = "",
            var image: ByteArray?,
            var isOld: Boolean = false,
            var keyPath: String?,
            var fileName: String?,
            var lastUpdateBy: String?,
    ) {
        constructor() : this("","","","",null,false,null,null,null)

        override fun toString(): String {
            return "DrugFormulaOtherTemplate(" +
                    "appendName=$appendName, " +
                    "type=$type, " +
                    "total=$total, " +
                    "unit=$unit, " +
                    "image=${image?.contentToString()}, " +
                    "keyPath=$keyPath, " +
                    "fileName=$fileName, " +
                    "lastUpdateBy=$lastUpdateBy)"
        }
    }

    inner class MowAdapter(private val context: Context, private val activity: Activity): RecyclerView.Adapter<MowAdapter.ViewHolder?>() {

        ///////////////////////////////// LAYOUT ////////////////////
        private val LAYOUT_TEMPLATE = R.layout.template_period_4_mow

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var imageProfileIV: ImageView = (view.findViewById(R.id.imageProfileIV) as ImageView)
            var imageIV: ImageView = (view.findViewById(R.id.imageIV) as ImageView)
            /**
             * Holds a TextView bound to productNameTV, despite the Edt suffix.
             */
            var productNameEdt: TextView = (view.findViewById(R.id.productNameTV) as TextView)
            var quantityEdt: EditText = (view.findViewById(R.id.quantityEdt) as EditText)
            var unitEdt: EditText = (view.findViewById(R.id.unitEdt) as EditText)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(LAYOUT_TEMPLATE, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Rows are numbered from 1, so position 0 passes mowRequestCode(1) as the request
            // code.
            val count = position + 1

            holder.imageIV.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = MediaStore.Images.Media.CONTENT_TYPE
                    activity.startActivityForResult(
                            Intent.createChooser(intent, "Select Picture"),
                            mowRequestCode(count)
                    )
                    // Set after the chooser is launched; it records which row's image view the tap
                    // came from, and each new tap overwrites it.
                    lastMowRef = holder.imageProfileIV
                }
            })

	}
	
	/**
	 * The row count comes from AddMowPeriodDialog.modelMapList, not from modelMowList, so changing
	 * modelMowList alone does not change how many rows appear.
	 */
	override fun getItemCount(): Int {
	    return AddMowPeriodDialog.modelMapList.size
	}
    }

    inner class InjectionWeedAdapter(private val context: Context, private val activity: Activity): RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder?>() {

        private val LAYOUT_TEMPLATE = R.layout.template_period_4_injection_anti_weed

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(LAYOUT_TEMPLATE, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

	}
	
	/**
	 * Row count is taken from AddInjectionWeedPeriod4Dialog.modelHerb rather than from
	 * modelInjectionWeedList.
	 */
	override fun getItemCount(): Int {
	    return AddInjectionWeedPeriod4Dialog.modelHerb.size
	}
    }

    inner class InjectionStretchFlowersAdapter(private val context: Context, private val activity: Activity): RecyclerView.Adapter<InjectionStretchFlowersAdapter.ViewHolder?>() {

        private val LAYOUT_TEMPLATE = R.layout.template_period_4_injection_stretch_flowers

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(LAYOUT_TEMPLATE, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

	}

	/**
	 * Row count is taken from AddInjectionStretchFlowersDialog.modelFlower rather than from
	 * modelInjectionStretchFlowersList.
	 */
	override fun getItemCount(): Int {
	    return AddInjectionStretchFlowersDialog.modelFlower.size
	}
    }


}
