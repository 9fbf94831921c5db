/*
 * Lets a user review and save the per-durian-type fruit counts for one area and production year.
 * It reads the newest "periods4" record from Firestore and copies its trimFruit forecasts into
 * template lists, one entry per durian type passed in the intent. It shows totals per type and per
 * forecast round in nested RecyclerViews. On save it copies the templates back into
 * Firestore-mapped models, writes the record and posts an event log. modelFruitNumberSaleList is
 * the shared state: loadPeriod fills it, both adapters read it, and setModelPeriod serialises it.
 * The save bar starts hidden and is shown only by the permission checks that run in the
 * asynchronous callbacks.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Screen state lives in mutable fields because the Firestore callbacks, the adapters and the save
 * handler run at different times and all read the same fields.
 */
class InputPeriod4FruitNumberSale : BaseActivity() {

    /**
     * Holds one template per durian type, in the same order as durianTypeId; the outer adapter's
     * item count and the saved fruitNumberSale list both come from it.
     */
    var modelFruitNumberSaleList: ArrayList<FruitNumberSaleTemplate> = ArrayList()

    /**
     * Starts as a blank profile so its permission can be set in onCreate before the real profile
     * arrives from Firestore.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    var createBy: String = ""

    var productionYearId: String = ""
    var productionYearName: String = ""

    /**
     * Id of the area document; both the read and the write of period records go under it.
     */
    var keyRef: String = ""

    var landNo: String = ""

    /**
     * durianTypeId and durianTypeName are parallel lists: the name for durianTypeId[i] is read
     * from durianTypeName[i].
     */
    var durianTypeId: ArrayList<String> = ArrayList()
    var durianTypeName: ArrayList<String> = ArrayList()
    var area: Double = 0.0

    var basicData: BasicData? = null
    var period4: Period4? = null
    /**
     * The record being edited. After a successful load it is the newest stored record, otherwise a
     * fresh one; its creDt later becomes the Firestore document id.
     */
    var modelP4: InputPeriod4Main.ModelP4 = InputPeriod4Main.ModelP4()
    /**
     * Name of the subcollection under the area document that holds period records.
     */
    val period: String = "periods4"
    var isUpdate = false

//-----------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_4_fruit_number_sale)

        val it = intent
        // The `!!` on these extras makes the activity fail at start if the caller omits any of
        // them.
        productionYearId = it.getStringExtra("productionYearId")!!
        productionYearName = it.getStringExtra("productionYearName")!!
        keyRef = it.getStringExtra("keyRef")!!
        landNo = it.getStringExtra("landNo")!!
        area = it.getDoubleExtra("area", 0.0)

        durianTypeId = it.getStringArrayListExtra("durianTypeId")!!
        durianTypeName = it.getStringArrayListExtra("durianTypeName")!!

        DataImage = null
        // Gives permission checks a value to work with until loadUserProfile replaces userProfile
        // with the stored profile.
        userProfile!!.permission = configPermission

        database()
        // setWidget hides the save bar before setEvent wires its click, so the bar stays hidden
        // until a permission check shows it.
        setWidget()
        setEvent()

        loadUserProfile()
        // The profile, master data and period record are loaded by independent asynchronous
        // queries, so their callbacks can finish in any order.
        getMasterFirebase()

        loadPeriod()
    }

    /**
     * Loads the newest period record for this year and builds the template list from it; if no
     * record exists it prepares a new record stamped with the current time.
     */
    private fun loadPeriod() {
        val db = FirebaseFirestore.getInstance()
        val userRef = db.collection("inst1/tx/areas")
            .document(keyRef)
            .collection(period)

        // Sorting by creDt descending with limit(1) returns only the most recent record for the
        // production year, so the loop below runs at most once.
        val qRef = userRef
            .whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)

        qRef.get()
            .addOnSuccessListener { queryDocumentSnapshots ->
                if (queryDocumentSnapshots.size() > 0) {
                    for (snapshot in queryDocumentSnapshots) {
                        modelP4 = snapshot.toObject(InputPeriod4Main.ModelP4::class.java)

                        // A record without trimFruit leaves the list empty and the adapter unset;
                        // save permission is then judged as for a new record.
                        if (modelP4.trimFruit == null) {
                            checkUserPermission(false)
                            return@addOnSuccessListener
                        } else {
                            checkUserPermission(true)
                        }

                        // Index into durianTypeName, advanced once per durian type so the name
                        // stays aligned with dtId.
                        var counted = 0

                        // loop durian type
                        for (dtId in durianTypeId) {
                            // Every durian type from the intent gets a template, even one with no
                            // matching trimFruit entry. Example: ids [A, B], and trimFruit has
                            // entry A with two forecast rounds; the result is A with 2 rounds and
                            // B with 0 rounds.
                            val modelFruitNumberSale = FruitNumberSaleTemplate()
                            modelFruitNumberSale.durianTypeId = dtId
                            // Throws IndexOutOfBoundsException if durianTypeName is shorter than
                            // durianTypeId.
                            modelFruitNumberSale.durianTypeName = durianTypeName[counted]
                            modelFruitNumberSale.forecastProductNumber = ArrayList()

                            // loop trimFruit
                            for (newestModels in modelP4.trimFruit) {
                                if (dtId == newestModels.durianTypeId) {
                                    // loop forecastProductNumber
                                    for (fpn in newestModels.forecastProductNumber) {
                                        // Deep-copies each round and its product periods into
                                        // template objects, so edits to the list do not touch the
                                        // loaded modelP4.
                                        val model = ForecastProductNumberTemplate()
                                        model.firstFlowersBloomingDt = fpn.firstFlowersBloomingDt
                                        model.lastFlowersBloomingDt = fpn.lastFlowersBloomingDt
                                        model.productNumber = ArrayList()

                                        for (product in fpn.productNumber) {
                                            val m = ProductNumberTemplate()
                                            m.startDt = product.startDt
                                            m.endDt = product.endDt
                                            m.fruitNumber = product.fruitNumber
                                            model.productNumber.add(m)
                                        }

                                        modelFruitNumberSale.forecastProductNumber.add(model)
                                    }

                                }
                            }
                            modelFruitNumberSaleList.add(modelFruitNumberSale)

                            counted++
                        }
                        // The adapter is attached only after the whole list is built, so it never
                        // binds a partly filled list.
                        setAdapFruitNumberSale()
                    }

                } else {
                    modelP4 = InputPeriod4Main.ModelP4()
                    // A new record gets the current time as creDt, and write uses that time as the
                    // new document id.
                    modelP4.creDt = Timestamp(Date())
                }
            }
    }

    /**
     * Shows the save bar when an existing record is loaded and the user may update, or otherwise
     * when the user may create. The bar is never hidden here, only shown.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld && userProfile!!.permission!!.canDataUpdate) {
            val saveLL = findViewById<LinearLayout>(R.id.saveLL)
            saveLL.visibility = View.VISIBLE

        } else if (userProfile!!.permission!!.canDataCreate) {
            val saveLL = findViewById<LinearLayout>(R.id.saveLL)
            saveLL.visibility = View.VISIBLE
        }
    }

    /**
     * Looks up the signed-in user's profile by username, at most one document, and keeps its
     * document id in keyRef.
     */
    private fun loadUserProfile() {
        val log = functionAccessLog.getdataModel()
        val db = FirebaseFirestore.getInstance()
        val userRef = db.collection("inst1/users/userProfile")

        val qRef = userRef.whereEqualTo("username", log!!.userName).limit(1)
        qRef.get()
            .addOnSuccessListener { queryDocumentSnapshots ->
                for (snapshot in queryDocumentSnapshots.documents) {
                    // If no profile matches, userProfile keeps the configPermission set in
                    // onCreate.
                    userProfile = snapshot.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.keyRef = snapshot.id
                }
                // Fetches the master documents a second time, after the profile has arrived.
                getMasterFirebase()

                // This shows the save bar on create permission alone, whether or not an existing
                // record was loaded.
                if (userProfile!!.permission!!.canDataCreate) {
                    val saveLL = findViewById<LinearLayout>(R.id.saveLL)
                    saveLL.visibility = View.VISIBLE
                }
            }
    }

    /**
     * Fetches the period4 and basicData master documents in parallel into their fields; each field
     * stays null until its own callback runs.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()

        val p4Ref = db.collection("inst1/master/tx").document("period4")
        p4Ref.get()
            .addOnSuccessListener { documentSnapshot ->
                period4 = documentSnapshot.toObject(Period4::class.java)
            }

        val bdRef = db.collection("inst1/master/tx").document("basicData")
        bdRef.get()
            .addOnSuccessListener { documentSnapshot ->
                basicData = documentSnapshot.toObject(BasicData::class.java)
            }
    }

    /**
     * Opens the local database and takes the creator name from the access log.
     */
    private fun database() {
        databaseOpen()
        val log = functionAccessLog.getdataModel()
        createBy = log.userName
    }

    private fun setWidget() {
        var view = findViewById<LinearLayout>(R.id.saveLL)
        view.visibility = View.GONE

        setVisibility()
    }

    /**
     * Clicking the header collapses or expands the list and flips the arrow icon to match the new
     * state.
     */
    private fun setVisibility() {
        val fruitNumberSaleVisibilityRL = findViewById<RelativeLayout>(R.id.fruitNumberSaleVisibilityRL)
        fruitNumberSaleVisibilityRL.setOnClickListener {
            val fruitNumberSaleRCV = findViewById<RecyclerView>(R.id.fruitNumberSaleRCV)
            if (fruitNumberSaleRCV.visibility == View.VISIBLE) {
                val fruitNumberSaleVisibilityIV = findViewById<ImageView>(R.id.fruitNumberSaleVisibilityIV)
                fruitNumberSaleVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.fruitNumberSaleRCV).visibility = View.GONE
            } else {
                val fruitNumberSaleVisibilityIV = findViewById<ImageView>(R.id.fruitNumberSaleVisibilityIV)
                fruitNumberSaleVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.fruitNumberSaleRCV).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Binds the outer adapter over modelFruitNumberSaleList with a vertical layout.
     */
    private fun setAdapFruitNumberSale() {
        findViewById<RecyclerView>(R.id.fruitNumberSaleRCV).adapter = FruitNumberSaleAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.fruitNumberSaleRCV).layoutManager = layoutManager
    }

    private fun setEvent() {
        val saveLL = findViewById<LinearLayout>(R.id.saveLL)

        //-----------------------------------------------------------------------------------
        //  Save
        //-----------------------------------------------------------------------------------
        saveLL.setOnClickListener {
            // An exception thrown anywhere in setModelPeriod, including the Long conversion in
            // writeEventLog, ends up in the catch. The catch shows an alert with the exception
            // text and hides the progress dialog.
            try {
                showProgressDialog()
                setModelPeriod()

            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }

        }
    }

    /**
     * Copies year fields and templates into modelP4, then starts the write and the event log.
     */
    private fun setModelPeriod() {
        modelP4.productionYearId = productionYearId
        modelP4.productionYearName = productionYearName

        // map modelFruitNumberSale to modelp4
        modelP4.fruitNumberSale = java.util.ArrayList()
        for (mTemplate in modelFruitNumberSaleList) {
            val model = FruitNumberSale(
                mTemplate.durianTypeId,
                mTemplate.durianTypeName,
                java.util.ArrayList()
            )
            for (fpnTemplate in mTemplate.forecastProductNumber) {
                val fpnModel = ForecastProductNumber()
                fpnModel.firstFlowersBloomingDt = fpnTemplate.firstFlowersBloomingDt
                fpnModel.lastFlowersBloomingDt = fpnTemplate.lastFlowersBloomingDt
                fpnModel.productNumber = java.util.ArrayList()

                for (pnTemplate in fpnTemplate.productNumber) {
                    // Each product period keeps its start, end and fruit count. fruitNumber may be
                    // null here, because the copy does not check it.
                    val pnModel = ProductNumber(
                        pnTemplate.startDt,
                        pnTemplate.endDt,
                        pnTemplate.fruitNumber
                    )

                    fpnModel.productNumber.add(pnModel)
                }
                model.forecastProductNumber.add(fpnModel)
            }
            modelP4.fruitNumberSale.add(model)
        }

        // write only starts the asynchronous Firestore set. writeEventLog runs straight after it,
        // without waiting for the write to succeed.
        write(modelP4, keyRef)
        writeEventLog()
    }

    /**
     * The document id is creDt in epoch milliseconds as text. A loaded record therefore keeps its
     * own id and is replaced in full by set, while a new record gets the time it was created.
     * Example: creDt at 1700000000000 ms gives document id "1700000000000".
     */
    private fun write(model: InputPeriod4Main.ModelP4, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/tx/areas")
            .document(keyRef)
            .collection(period)
            .document(model.creDt!!.toDate().time.toString())

        docRef.set(model)
            .addOnSuccessListener {
                hideProgressDialog()

                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                // On success the activity closes; on failure it stays open so the user can retry.
                finish()
            }
            .addOnFailureListener { e ->
                hideProgressDialog()
                alertBase("บันทึกไม่สำเร็จ กรุณาลองใหม่อีกครั้ง $e")
            }
    }

    private fun writeEventLog() {
        // Posts an audit entry for this area with the user as actor, the production year and fixed
        // action texts. productionYearId must be numeric, or toLong throws.
        HandleEventLog.post(
            keyRef,
            HandleEventLog.ModelEventLog(
                null,
                userProfile!!.username,
                null,
                userProfile!!.username,
                null,
                null,
                null,
                productionYearId.toLong(),
                productionYearName,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                "บันทึก ประมาณการผลผลิต[สรุปจำนวนลูกพร้อมขาย]",
                "บันทึกงวด",
                "บันทึกงวดโดย ${userProfile?.name}",
                "basePeriod4FruitNumberSale"
            )
        )
    }

    override fun onResume() {
        super.onResume()

    }

//-----------------------------------------------------------------------------
//  Adapter
//-----------------------------------------------------------------------------
    inner class FruitNumberSaleAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<FruitNumberSaleAdapter.ViewHolder>() {

        /**
         * Caches the row's views once per inflated row so binding does not search the layout
         * again.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV) as CardView
            var nameTV: TextView = itemView.findViewById(R.id.nameTV) as TextView
            var fruitTotalTV: TextView = itemView.findViewById(R.id.fruitTotalTV) as TextView
            var durianTypeRCV: RecyclerView = itemView.findViewById(R.id.durianTypeRCV) as RecyclerView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FruitNumberSaleAdapter.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fruit_number_sale, parent, false)
            return ViewHolder(itemView)
        }

        /**
         * Shows the durian type name and the fruit count over all of its rounds, then gives the
         * round list to a nested adapter.
         */
        override fun onBindViewHolder(holder: FruitNumberSaleAdapter.ViewHolder, position: Int) {
            val template: FruitNumberSaleTemplate = modelFruitNumberSaleList[position]
            val formatDate = SimpleDateFormat("d MMM")
            val formatYear = SimpleDateFormat("yyyy")

            holder.nameTV.text = template.durianTypeName

            // Adds up fruitNumber across every product period of every round. Example: rounds [10,
            // 5] and [3] give 18. A null fruitNumber throws here.
            var fruitTotal = 0
            for (fpnTemplate in template.forecastProductNumber) {
                for (pnTemplate in fpnTemplate.productNumber) {
                    fruitTotal += pnTemplate.fruitNumber!!
                }
             }
            holder.fruitTotalTV.text = "$fruitTotal ผล"

            setAdapProductNumber(activity, holder.durianTypeRCV, template.forecastProductNumber)
        }

        override fun getItemCount(): Int {
            return modelFruitNumberSaleList.size
        }

        /**
         * Each outer row gets its own inner adapter over that type's rounds, replacing any adapter
         * left from a recycled row.
         */
        private fun setAdapProductNumber(activity: Activity, productNumberRCV: RecyclerView, m: ArrayList<ForecastProductNumberTemplate>) {

            productNumberRCV.adapter = FruitNumberSaleSubAdapter(activity, activity, m)
            val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            productNumberRCV.layoutManager = layoutManager
        }
    }

    /**
     * Lists the forecast rounds of one durian type, one row per round, with that round's fruit
     * total.
     */
    inner class FruitNumberSaleSubAdapter(private val mContext: Context, private val activity: Activity, private val mProduct: ArrayList<ForecastProductNumberTemplate>) : RecyclerView.Adapter<FruitNumberSaleSubAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var nameTV: TextView = itemView.findViewById<TextView>(R.id.nameTV)
            var fruitTotalTV: TextView = itemView.findViewById<TextView>(R.id.fruitTotalTV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FruitNumberSaleSubAdapter.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fruit_number_sale_sub, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: FruitNumberSaleSubAdapter.ViewHolder, position: Int) {
            val template: ForecastProductNumberTemplate = mProduct[position]
            val formatDate = SimpleDateFormat("d MMM")
            val formatYear = SimpleDateFormat("yyyy")

            // Rounds are numbered from 1: position 0 is shown as round 1.
            holder.nameTV.text = "ครั้งที่${position + 1} จำนวนรวม"

            // Total for one round only. Example: product periods with 4 and 6 fruits give 10.
            var fruitTotal = 0
            for (pnTemplate in template.productNumber) {
                fruitTotal += pnTemplate.fruitNumber!!
            }
            holder.fruitTotalTV.text = "$fruitTotal ผล"
        }

        override fun getItemCount(): Int {
            return mProduct.size
        }
    }

    //-----------------------------------------------------------------------------------
    //  Database model
    //-----------------------------------------------------------------------------------
    data class FruitNumberSale(
        @get:PropertyName("durianTypeId")   @set:PropertyName("durianTypeId")   var durianTypeId: String? = null,
        @get:PropertyName("durianTypeName") @set:PropertyName("durianTypeName") var durianTypeName: String? = null,
        @get:PropertyName("forecastProductNumber") @set:PropertyName("forecastProductNumber") var forecastProductNumber: ArrayList<ForecastProductNumber> = ArrayList()
    )

    /**
     * Firestore-mapped round: its blooming window and the product periods in it. Every parameter
     * has a default, so Kotlin generates the no-argument constructor that Firestore mapping needs.
     */
    data class ForecastProductNumber(
        @get:PropertyName("firstFlowersBloomingDt") @set:PropertyName("firstFlowersBloomingDt") var firstFlowersBloomingDt: Timestamp? = null,
        @get:PropertyName("lastFlowersBloomingDt")  @set:PropertyName("lastFlowersBloomingDt")  var lastFlowersBloomingDt: Timestamp? = null,
        @get:PropertyName("productNumber")          @set:PropertyName("productNumber")          var productNumber: ArrayList<ProductNumber> = ArrayList()
    )

    /**
     * One sale period with its fruit count. fruitNumber has no PropertyName annotation, so it maps
     * under the property's own name.
     */
    data class ProductNumber(
        @get:PropertyName("startDt")        @set:PropertyName("startDt")        var startDt: Timestamp? = null,
        @get:PropertyName("endDt")          @set:PropertyName("endDt")          var endDt: Timestamp? = null,
        var fruitNumber: Int? = null
    )

    //-----------------------------------------------------------------------------
    //  TempleteModel
    //-----------------------------------------------------------------------------
    data class FruitNumberSaleTemplate(
        var durianTypeId: String? = null,
        var durianTypeName: String? = null,
        var forecastProductNumber: ArrayList<ForecastProductNumberTemplate> = ArrayList()
    )

    /**
     * In-memory copy of a round that the adapters and setModelPeriod work on, kept apart from the
     * Firestore-mapped classes.
     */
    data class ForecastProductNumberTemplate(
        var firstFlowersBloomingDt: Timestamp? = null,
        var lastFlowersBloomingDt: Timestamp? = null,
        var productNumber: ArrayList<ProductNumberTemplate> = ArrayList()
    )

    /**
     * In-memory product period. A null fruitNumber makes both adapters throw when they sum it.
     */
    data class ProductNumberTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var fruitNumber: Int? = null
    )
}
