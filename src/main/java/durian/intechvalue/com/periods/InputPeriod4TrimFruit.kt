/*
 * Shows the period 4 harvest-date and fruit-count forecasts for one area document, production year
 * and durian type, and saves them to Firestore. onCreate reads the intent extras and starts
 * asynchronous loads: the user profile, two master documents and the newest period 3 record. Each
 * blooming range of this type in period 3 becomes a harvest-date row counted from the range's
 * midpoint, plus one empty count group. Then the newest period 4 record is read, and its saved
 * count groups for this type replace those empty groups. Three nested adapters bind the activity's
 * two lists directly, so the user's additions and removals land in the data that the save button
 * copies into the period 4 model and writes back under its creation time.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog

import kotlinx.android.synthetic.main.activity_input_chance_4_trim_fruit.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * All state shared by the Firestore callbacks and the inner adapters lives in these fields. The
 * callbacks run on the main thread but finish in no fixed order, so each one reads whatever the
 * others have stored by then.
 */
class InputPeriod4TrimFruit : BaseActivity() {

    /**
     * Starts as an empty profile whose permission onCreate sets from configPermission.
     * loadUserProfile replaces the whole object when a profile document matches the signed-in
     * username. checkUserPermission and writeEventLog read whichever object is current.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy = ""
    lateinit var imageIV: ImageView
    /**
     * Image bytes for the first and last picture, filled by the matching REQUEST_ branches of
     * onActivityResult.
     */
    var DataImageFirst: ByteArray? = null
    var DataImageLast: ByteArray? = null

    var isUpdate = false

    var imageFile: File? = null

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    var productionYearId = ""
    var productionYearName = ""
    var keyRef = ""
    var landNo = ""
    var area = 0.0
    var durianTypeId = ""
    var durianTypeName = ""
    /**
     * Name of the sub-collection under each area that holds period 4 records. loadPeriod4 and
     * write both use it, so changing it moves reads and writes together.
     */
    val period = "periods4"
    /**
     * Period 4 record being edited: either the newest stored one for the year, or a fresh model
     * stamped with the current time. Its creDt becomes the document id in write, so keeping it is
     * what makes a save overwrite the loaded record rather than add a new one.
     */
    var modelP4 = InputPeriod4Main.ModelP4()
    /**
     * Filled by getPeriod3 from the period 3 record. loadPeriod4 also overwrites it by mapping the
     * period 4 document onto the same class.
     */
    var modelP3 = InputPeriod3Main.ModelP3()

    var period4: Period4? = null
    var basicData: BasicData? = null

    /**
     * Harvest-date rows, one for each blooming range of this type that has both dates. Only
     * getPeriod3 adds to this list, and loadPeriod4 never reads back the saved harvest dates, so
     * they are recomputed each time the screen opens.
     */
    var modelForecastHarvestTimeList = ArrayList<ForecastHarvestTimeTemplate>()
    /**
     * Count groups, built in the same order as the blooming ranges. getPeriod3 fills them with
     * empty lists, and loadPeriod4 replaces the whole list with the saved groups when the period 4
     * record has an entry for this type. The nested adapters edit the inner lists in place.
     */
    var modelForecastProductNumberList = ArrayList<ForecastProductNumberTemplate>()

    /**
     * Every string extra is required: a missing one throws a NullPointerException and ends
     * creation, while a missing area defaults to 0.0. The loads started at the end are
     * asynchronous. getPeriod3 chains into loadPeriod4, so the period 4 record is read only after
     * any period 3 rows are already in the lists.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_4_trim_fruit)

        productionYearId = intent.getStringExtra("productionYearId") ?: throw NullPointerException()
        productionYearName = intent.getStringExtra("productionYearName") ?: throw NullPointerException()
        keyRef = intent.getStringExtra("keyRef") ?: throw NullPointerException()
        landNo = intent.getStringExtra("landNo") ?: throw NullPointerException()
        area = intent.getDoubleExtra("area", 0.0)
        durianTypeId = intent.getStringExtra("durianTypeId") ?: throw NullPointerException()
        durianTypeName = intent.getStringExtra("durianTypeName") ?: throw NullPointerException()
        // Resets the inherited single-image buffer that the RC_UPLOAD branches of onActivityResult
        // fill.
        DataImage = null

        // Gives the placeholder profile the configured permissions, which checkUserPermission uses
        // until loadUserProfile has swapped in the stored profile.
        userProfile!!.permission = configPermission

        // database() runs before loadUserProfile because both read the data model of
        // functionAccessLog.
        database()
        // setWidget hides the save button before setEvent attaches its click handler, and only the
        // permission checks make the button visible again.
        setWidget()
        setEvent()
        loadUserProfile()
        // loadUserProfile calls this again after the profile arrives, so both master documents are
        // fetched twice.
        getMasterFirebase()
        getPeriod3()

    }

    /**
     * Reads the newest period 4 record of the production year (creDt descending, limit 1, so the
     * loop runs at most once). With no record, a fresh model is created whose creDt, set to now,
     * later names the new document. With a record, the save button is offered by update or create
     * permission, the saved count groups of this type replace the ones built from period 3, and
     * both lists are rebound.
     */
    private fun loadPeriod4() {
        val firestore = FirebaseFirestore.getInstance()
        val ref = firestore.collection("inst1/tx/areas").document(keyRef).collection(period)
        ref.whereEqualTo("productionYearId",productionYearId).orderBy("creDt",Query.Direction.DESCENDING).limit(1).get().addOnSuccessListener {
            if (it.size()>0) {
                it.forEach { data ->
                    modelP4 = data.toObject(InputPeriod4Main.ModelP4::class.java)
                    modelP3 = data.toObject(InputPeriod3Main.ModelP3::class.java)

                    // A record without trimFruit counts as new for the permission check, and
                    // nothing is loaded from it.
                    if (modelP4.trimFruit == null) {
                        checkUserPermission(false)
                        return@addOnSuccessListener
                    }else{
                        checkUserPermission(true)
                    }

                    // singleOrNull yields null both when this type has no entry and when it has
                    // several, and either case keeps the period 3 groups on screen.
                    val trimFruit = if (modelP4.trimFruit!=null) modelP4.trimFruit.filter { it.durianTypeId == durianTypeId }.singleOrNull() else null

                    if (trimFruit==null) return@addOnSuccessListener

                    // The entry is reached again through its index. A null forecastProductNumber
                    // leaves the new list empty.
                    val index = modelP4.trimFruit!!.indexOf(trimFruit)
                    // A fresh list drops the groups getPeriod3 built. The saved groups are copied
                    // into editable templates, not shared with modelP4.
                    modelForecastProductNumberList = ArrayList()
                    modelP4.trimFruit!![index]?.forecastProductNumber?.forEach {
                        val template = ForecastProductNumberTemplate()
                        template.firstFlowersBloomingDt = it.firstFlowersBloomingDt
                        template.lastFlowersBloomingDt = it.lastFlowersBloomingDt
                        it.productNumber.forEach { data->
                            val t = ProductNumberTemplate()
                            t.startDt = data.startDt
                            t.endDt = data.endDt
                            t.fruitNumber = data.fruitNumber
                            template.productNumber.add(t)
                        }
                        modelForecastProductNumberList.add(template)
                    }
                    // New adapters are needed because the product list object has been replaced;
                    // the harvest list is rebound unchanged.
                    setAdapTemplateForecastHarvestTime()
                    setAdapTemplateForecastProductNumber()
                }
            }else{
                // Permissions are not checked on this path; the save button then depends on the
                // create check in loadUserProfile.
                modelP4 = InputPeriod4Main.ModelP4()
                modelP4.creDt = Timestamp(Date())
            }
        }
    }

    /**
     * Reads the newest period 3 record of the year and turns this type's blooming ranges into
     * forecast rows. A range missing either date is skipped in both lists. Each successful query
     * ends in exactly one call to loadPeriod4, so the saved period 4 values always arrive after
     * the computed ones.
     */
    private fun getPeriod3() {

        Log.i("jfkdfdfdf","getPeriods")
        val firestore = FirebaseFirestore.getInstance()
        val ref = firestore.collection("inst1/tx/areas").document(keyRef).collection("periods3")
        ref.whereEqualTo("productionYearId",productionYearId).orderBy("creDt",Query.Direction.DESCENDING).limit(1).get().addOnSuccessListener {
            if (it.size()>0) {
                it.forEach { data->
                    modelP3 = data.toObject(InputPeriod3Main.ModelP3::class.java)
                    // singleOrNull returns null for zero entries of this type or for several. In
                    // that case nothing is computed and only the period 4 record is loaded.
                    val phaseFlowersBlooming = modelP3.phaseFlowersBlooming.
                        filter { a -> a.durianTypeId == durianTypeId }.singleOrNull()
                            ?: return@addOnSuccessListener loadPeriod4()
                    val index = modelP3.phaseFlowersBlooming.indexOf(phaseFlowersBlooming)
                    val i = modelP3.phaseFlowersBlooming[index]?.flowersBlooming?.size

                    Log.i("jfkdfdfdf",i.toString())
                    modelP3.phaseFlowersBlooming[index]?.flowersBlooming?.forEach { a->
                        val template = ForecastHarvestTimeTemplate()
                        template.firstFlowersBloomingDt = a.firstDt
                        template.lastFlowersBloomingDt = a.lastDt
                        val t = ForecastProductNumberTemplate()
                        t.firstFlowersBloomingDt = a.firstDt
                        t.lastFlowersBloomingDt = a.lastDt
                        if (a.firstDt!=null && a.lastDt!=null) {
                            // forecast dates are counted from the midpoint of the blooming range
                            val sumDt = ((a.lastDt?.toDate()!!.time-a.firstDt?.toDate()!!.time)/86400000).toDouble()
                            // The Long division truncates the span to whole days before halving,
                            // and roundToInt rounds halves up. First 1 Jan and last 11 Jan give 10
                            // days, an offset of 5 and a midpoint of 6 Jan. A 9-day span gives
                            // 4.5, which rounds to 5.
                            val dt = (sumDt/2).roundToInt()
                            val calendar = Calendar.getInstance()
                            calendar.set(Calendar.MILLISECOND,0)
                            calendar.set(Calendar.SECOND,0)
                            calendar.set(Calendar.MINUTE,0)
                            calendar.set(Calendar.HOUR_OF_DAY,calendar.getActualMinimum(Calendar.HOUR_OF_DAY))
                            // Assigning time replaces every calendar field, so the midpoint keeps
                            // the time of day of firstDt.
                            calendar.time = a.firstDt?.toDate()
                            calendar.add(Calendar.DATE, dt)
                            val date = calendar.time

                            // Each offset is added to the midpoint afresh, because c.time is reset
                            // before every add. From a 6 Jan midpoint in a non-leap year, 85 days
                            // gives 1 Apr and 90 days gives 6 Apr.
                            val c = Calendar.getInstance()
                            c.set(Calendar.MILLISECOND,0)
                            c.set(Calendar.SECOND,0)
                            c.set(Calendar.MINUTE,0)
                            c.set(Calendar.HOUR_OF_DAY,c.getActualMinimum(Calendar.HOUR_OF_DAY))
                            c.time = date
                            c.add(Calendar.DATE, 85)
                            template.day85Dt = Timestamp(c.time)

                            c.time = date
                            c.add(Calendar.DATE, 90)
                            template.day90Dt = Timestamp(c.time)

                            c.time = date
                            c.add(Calendar.DATE, 100)
                            template.day100Dt = Timestamp(c.time)

                            c.time = date
                            c.add(Calendar.DATE, 110)
                            template.day110Dt = Timestamp(c.time)

                            c.time = date
                            c.add(Calendar.DATE, 120)
                            template.day120Dt = Timestamp(c.time)

                            modelForecastHarvestTimeList.add(template)


                            t.productNumber = ArrayList()
                            t.productNumber.forEach { data->
                                val te = ProductNumberTemplate()
                                te.startDt = data.startDt
                                te.endDt = data.endDt
                                te.fruitNumber = data.fruitNumber
                                t.productNumber.add(te)
                            }
                            // Each count group starts with no entries, and the user adds them
                            // through the dialog. A group is added only for a range that also got
                            // a harvest row, which keeps the two lists aligned by position.
                            modelForecastProductNumberList.add(t)
                        }
                    }
                    // Binding here shows the computed rows before the period 4 record arrives;
                    // loadPeriod4 rebinds afterwards.
                    setAdapTemplateForecastHarvestTime()
                    setAdapTemplateForecastProductNumber()
                    loadPeriod4()
                }
            }else{
                // No period3 record means there is nothing to forecast. The saved period 4 record
                // is still loaded; loadPeriod4 starts a fresh model when there is none.
                loadPeriod4()


            }
        }
    }

    /**
     * Only ever shows the save button and never hides it. For an existing record, update
     * permission is enough. Without it the method falls through to the create check, so create
     * permission alone also offers saving an existing record.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld) {
            if (userProfile!!.permission.canDataUpdate) {
                saveLL.visibility = View.VISIBLE
                return
            }
        }
        if (userProfile!!.permission.canDataCreate) {
            saveLL.visibility = View.VISIBLE
        }


    }



    //load the signed-in user's profile from firebase
    private fun loadUserProfile() {
        val accessLog: ModelAccessLog? = functionAccessLog.getdataModel()
        val firestore = FirebaseFirestore.getInstance()
        val col = firestore.collection("inst1/users/userProfile")
        col.whereEqualTo("username", accessLog!!.userName).limit(1).
                get().addOnSuccessListener {
            querySnapshot -> querySnapshot.documents.forEach {
                userProfile = it.toObject(AddProfile.ModelUserProfile::class.java)
                // The profile's keyRef takes the profile document id. It is separate from the
                // activity's own keyRef, which names the area document.
                userProfile?.keyRef = it.id
            }
            getMasterFirebase()
            if (userProfile!!.permission.canDataCreate){
                saveLL.visibility = View.VISIBLE
            }
        }
    }


    //get master data (period4, basicData) from firebase
    private fun getMasterFirebase() {
        // The two reads are independent. Each field stays null until its own read succeeds, and a
        // failed read leaves the field unchanged.
        val firestore = FirebaseFirestore.getInstance()
        val ref1 = firestore.collection("inst1/master/tx").document("period4")
        ref1.get().addOnSuccessListener {
            period4 = it.toObject(Period4::class.java)
        }

        val ref2 = firestore.collection("inst1/master/tx").document("basicData")
        ref2.get().addOnSuccessListener {
            basicData = it.toObject(BasicData::class.java)
        }

    }

    private fun database() {
        databaseOpen()
        // Records the access log's username as createBy once the inherited database is open.
        createBy = functionAccessLog.getdataModel().userName
    }

    private fun setWidget() {
        saveLL.visibility = View.GONE
        setVisibility()
    }

    /**
     * Makes each section header a toggle for its list. A visible list is hidden and gets a down
     * arrow; a list in any other state is shown and gets an up arrow.
     */
    private fun setVisibility() {

        forecastHarvestTimeVisibilityRL.setOnClickListener {
            if (forecastHarvestTimeRCV.visibility == View.VISIBLE) {
                forecastHarvestTimeVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                forecastHarvestTimeRCV.visibility = View.GONE
            } else {
                forecastHarvestTimeVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                forecastHarvestTimeRCV.visibility = View.VISIBLE
            }
        }

        forecastProductNumberVisibilityRL.setOnClickListener {
            if (forecastProductNumberRCV.visibility == View.VISIBLE) {
                forecastProductNumberVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                forecastProductNumberRCV.visibility = View.GONE
            } else {
                forecastProductNumberVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                forecastProductNumberRCV.visibility = View.VISIBLE
            }
        }



    }

    /**
     * Request codes for the first and last picture, from the camera or from a file. They sit next
     * to the inherited RC_UPLOAD_CAMERA and RC_UPLOAD_FILE, and onActivityResult routes each code
     * to its own byte array.
     */
    val REQUEST_CAMERA_FIRST = 1001
    val REQUEST_CAMERA_LAST = 1002
    val REQUEST_FILE_FIRST = 1003
    val REQUEST_FILE_LAST = 1004


    /**
     * Reads the activity's modelForecastHarvestTimeList at every bind and count, so the rows
     * always follow the list the field holds.
     */
    inner class ForecastHarvestTimeAdapter(private val mContext: Context, private val activity: Activity
    ) : RecyclerView.Adapter<ForecastHarvestTimeAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val listItem = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_forecast_harvest_time, parent, false)
            return ViewHolder(listItem)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val template = modelForecastHarvestTimeList[position]

            // Both formats use the default locale and time zone. The year is formatted on its own
            // so that it can be shifted as a number.
            val simpleDate = SimpleDateFormat("d MMM")
            val simpleYear = SimpleDateFormat("yyyy")

            // years are shown in the Buddhist era (+543)
            val day85Dt = if (template.day85Dt!=null) "${simpleDate.format(template.day85Dt?.toDate())} ${simpleYear.format(template.day85Dt?.toDate()).toInt()+543}" else  "-"
            // A date of 1 Apr 2020 shows as 1 Apr 2563, with the month name in the default locale.
            // A missing date shows as "-".
            val day90Dt = if (template.day90Dt!=null) "${simpleDate.format(template.day90Dt?.toDate())} ${simpleYear.format(template.day90Dt?.toDate()).toInt()+543}" else  "-"
            val day100Dt = if (template.day100Dt!=null) "${simpleDate.format(template.day100Dt?.toDate())} ${simpleYear.format(template.day100Dt?.toDate()).toInt()+543}" else  "-"
            val day110Dt = if (template.day110Dt!=null) "${simpleDate.format(template.day110Dt?.toDate())} ${simpleYear.format(template.day110Dt?.toDate()).toInt()+543}" else  "-"
            val day120Dt = if (template.day120Dt!=null) "${simpleDate.format(template.day120Dt?.toDate())} ${simpleYear.format(template.day120Dt?.toDate()).toInt()+543}" else  "-"

            // Headings are numbered from 1 by list position.
            holder.nameTV.text = "คาดการณ์ รุ่น ${position + 1}"
            holder.day85DtTV.text = day85Dt
            holder.day90DtTV.text = day90Dt
            holder.day100DtTV.text = day100Dt
            holder.day110DtTV.text = day110Dt
            holder.day120DtTV.text = day120Dt

            // The durian type id picks three of the five offsets: "6" shows 90, 100 and 110 days;
            // "2", "4" and "5" show 85, 90 and 100; any other id shows 100, 110 and 120. All five
            // dates are still computed and saved. Each branch sets all five rows, because holders
            // are reused.
            if (durianTypeId == "6"){
                holder.day85LL.visibility = View.GONE
                holder.day90LL.visibility = View.VISIBLE
                holder.day100LL.visibility = View.VISIBLE
                holder.day110LL.visibility = View.VISIBLE
                holder.day120LL.visibility = View.GONE
            }else if (durianTypeId == "2" || durianTypeId == "4" || durianTypeId == "5"){
                holder.day85LL.visibility = View.VISIBLE
                holder.day90LL.visibility = View.VISIBLE
                holder.day100LL.visibility = View.VISIBLE
                holder.day110LL.visibility = View.GONE
                holder.day120LL.visibility = View.GONE
            }else{
                holder.day85LL.visibility = View.GONE
                holder.day90LL.visibility = View.GONE
                holder.day100LL.visibility = View.VISIBLE
                holder.day110LL.visibility = View.VISIBLE
                holder.day120LL.visibility = View.VISIBLE
            }

        }

        override fun getItemCount(): Int {
            return modelForecastHarvestTimeList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV = itemView.findViewById<CardView>(R.id.itemCV)
            var nameTV = itemView.findViewById<TextView>(R.id.nameTV)
            var day85DtTV = itemView.findViewById<TextView>(R.id.day85DtTV)
            var day90DtTV = itemView.findViewById<TextView>(R.id.day90DtTV)
            var day100DtTV = itemView.findViewById<TextView>(R.id.day100DtTV)
            var day110DtTV = itemView.findViewById<TextView>(R.id.day110DtTV)
            var day120DtTV = itemView.findViewById<TextView>(R.id.day120DtTV)

            var day85LL = itemView.findViewById<LinearLayout>(R.id.day85LL)
            var day90LL = itemView.findViewById<LinearLayout>(R.id.day90LL)
            var day100LL = itemView.findViewById<LinearLayout>(R.id.day100LL)
            var day110LL = itemView.findViewById<LinearLayout>(R.id.day110LL)
            var day120LL = itemView.findViewById<LinearLayout>(R.id.day120LL)



        }
    }

    /**
     * Sets a new adapter and layout manager on every call, so rebinding after a list is replaced
     * needs no notify call.
     */
    private fun setAdapTemplateForecastHarvestTime() {
        val adapter = ForecastHarvestTimeAdapter(this, this)
        forecastHarvestTimeRCV.adapter = adapter
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        forecastHarvestTimeRCV.layoutManager = layoutManager
    }

    /**
     * One card per count group, each with a nested list of its entries. The inner list passed down
     * is the template's own ArrayList, so changes made through the nested adapter alter the data
     * that setModelPeriod saves.
     */
    inner class ForecastProductNumberAdapter(private val mContext: Context, private val activity: Activity
    ) : RecyclerView.Adapter<ForecastProductNumberAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val listItem = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_forecast_harvest_product_number, parent, false)
            return ViewHolder(listItem)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val template = modelForecastProductNumberList[position]

            val simpleDate = SimpleDateFormat("d MMM")
            val simpleYear = SimpleDateFormat("yyyy")


            holder.nameTV.text = "คาดการณ์จำนวนผลผลิต รุ่น ${position+1}"


            // The dialog receives the position from this bind to pick the group for the new count.
            holder.addCV.setOnClickListener {
                addFruitNumber(position)
            }
            // A new nested adapter is made on every bind, so a reused card always shows the
            // entries of its current group.
            setAdapProductNumber(activity ,holder.productNumberRCV, template.productNumber)
        }


        override fun getItemCount(): Int {
            return modelForecastProductNumberList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV = itemView.findViewById<CardView>(R.id.itemCV)
            var nameTV = itemView.findViewById<TextView>(R.id.nameTV)
            var productNumberRCV = itemView.findViewById<RecyclerView>(R.id.productNumberRCV)
            var addCV = itemView.findViewById<CardView>(R.id.addCV)

        }

        fun addFruitNumber(position: Int){
            // Builds a full-width dialog with no title for entering one count. It is cancelable,
            // so back or a touch outside closes it without adding anything.
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_fruit_number)
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            var fruitNumberEdt = dialog.findViewById<EditText>(R.id.fruitNumberEdt)
            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
            // An empty field shows the field's error and keeps the dialog open; a count is
            // stored with the moment of entry as its dates, and the list is rebuilt.
            addRL.setOnClickListener(AddFruitNumberClickListener(this@InputPeriod4TrimFruit, Ref.ObjectRef<EditText?>().also { it.element = fruitNumberEdt }, dialog, position))
            dialog.show()
            dialog.setCancelable(true)
        }

        private fun setAdapProductNumber(activity: Activity, productNumberRCV: RecyclerView?,
                                         m: ArrayList<ProductNumberTemplate>) {
            // productNumberRCV!! throws if the item layout has no view with that id.
            productNumberRCV!!.adapter = ProductNumberAdapter(activity, activity, m)
            productNumberRCV.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }

    }

    /**
     * Lists the counts of one group from the mProduct list it shares with the group template. Each
     * row's delete control gets a listener holding this adapter and the row's item.
     */
    inner class ProductNumberAdapter(internal val mContext: Context, internal val activity: Activity,
                                     internal val mProduct: ArrayList<ProductNumberTemplate>)
        : RecyclerView.Adapter<ProductNumberAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val listItem = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_product_number, parent, false)
            return ViewHolder(listItem)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val m = mProduct[position]

            val simpleDate = SimpleDateFormat("d MMM")
            val simpleYear = SimpleDateFormat("yyyy")

            // Entries are numbered from 1 in list order and show the stored count.
            holder.nameTV.text = "ครั้งที่${position + 1} จำนวน"
            holder.fruitNumberTV.text = "${m.fruitNumber} ผล"
            // After a confirm, remove drops the first element equal to m. Data classes compare by
            // value, so with duplicate rows an earlier identical row may be the one removed.
            holder.removeRL.setOnClickListener(ProductNumberDeleteClickListener(this, Ref.ObjectRef<ProductNumberTemplate?>().also { it.element = m }))


        }


        override fun getItemCount(): Int {
            return mProduct.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV = itemView.findViewById<CardView>(R.id.itemCV)
            var removeRL = itemView.findViewById<RelativeLayout>(R.id.removeRL)
            var nameTV = itemView.findViewById<TextView>(R.id.nameTV)
            var fruitNumberTV = itemView.findViewById<TextView>(R.id.fruitNumberTV)

        }

    }



    /**
     * Editable row for the harvest list. setModelPeriod copies each field into ForecastHarvestTime
     * for storage.
     */
    data class ForecastHarvestTimeTemplate(
            var firstFlowersBloomingDt: Timestamp? = null,
            var lastFlowersBloomingDt: Timestamp? = null,
            var day85Dt: Timestamp? = null,
            var day90Dt: Timestamp? = null,
            var day100Dt: Timestamp? = null,
            var day110Dt: Timestamp? = null,
            var day120Dt: Timestamp? = null
    )

    /**
     * Editable count entry. Its dates are set when the count is entered, and fruitNumber is
     * nullable.
     */
    data class ProductNumberTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var fruitNumber: Int? = null
    )


    /**
     * Count group for one blooming range. The productNumber list object is the one the nested
     * adapter holds, so edits have to change it in place; assigning a new list would leave the
     * screen showing the old one.
     */
    data class ForecastProductNumberTemplate(
        var firstFlowersBloomingDt: Timestamp? = null,
        var lastFlowersBloomingDt: Timestamp? = null,
        var productNumber: ArrayList<ProductNumberTemplate> = ArrayList()
    )

    /**
     * Stored entry of ModelP4.trimFruit for one durian type. setModelPeriod replaces the entry
     * whose durianTypeId matches, or appends a new one. Each annotation pins the getter and setter
     * to a name equal to the property name.
     */
    data class TrimFruit(
        @get:PropertyName("durianTypeId")
        @set:PropertyName("durianTypeId")
        var durianTypeId: String? = null,
        @get:PropertyName("durianTypeName")
        @set:PropertyName("durianTypeName")
        var durianTypeName: String? = null,
        @get:PropertyName("forecastHarvestTime")
        @set:PropertyName("forecastHarvestTime")
        var forecastHarvestTime: ArrayList<ForecastHarvestTime>? = null,
        @get:PropertyName("forecastProductNumber")
        @set:PropertyName("forecastProductNumber")
        var forecastProductNumber: ArrayList<ForecastProductNumber> = ArrayList()
    )

    /**
     * Stored harvest-date row. It is written on save but never read back by loadPeriod4.
     */
    data class ForecastHarvestTime(
            @get:PropertyName("firstFlowersBloomingDt")
            @set:PropertyName("firstFlowersBloomingDt")
            var firstFlowersBloomingDt: Timestamp? = null,
            @get:PropertyName("lastFlowersBloomingDt")
            @set:PropertyName("lastFlowersBloomingDt")
            var lastFlowersBloomingDt: Timestamp? = null,
            @get:PropertyName("day85Dt")
            @set:PropertyName("day85Dt")
            var day85Dt: Timestamp? = null,
            @get:PropertyName("day90Dt")
            @set:PropertyName("day90Dt")
            var day90Dt: Timestamp? = null,
            @get:PropertyName("day100Dt")
            @set:PropertyName("day100Dt")
            var day100Dt: Timestamp? = null,
            @get:PropertyName("day110Dt")
            @set:PropertyName("day110Dt")
            var day110Dt: Timestamp? = null,
            @get:PropertyName("day120Dt")
            @set:PropertyName("day120Dt")
            var day120Dt: Timestamp? = null
    )

    /**
     * Stored count group, which loadPeriod4 reads back into ForecastProductNumberTemplate.
     */
    data class ForecastProductNumber(
            @get:PropertyName("firstFlowersBloomingDt")
            @set:PropertyName("firstFlowersBloomingDt")
            var firstFlowersBloomingDt: Timestamp? = null,
            @get:PropertyName("lastFlowersBloomingDt")
            @set:PropertyName("lastFlowersBloomingDt")
            var lastFlowersBloomingDt: Timestamp? = null,
            @get:PropertyName("productNumber")
            @set:PropertyName("productNumber")
            var productNumber: ArrayList<ProductNumber> = ArrayList()
    )

    /**
     * Stored count entry. fruitNumber has no annotation and maps by its property name.
     */
    data class ProductNumber(
            @get:PropertyName("startDt")
            @set:PropertyName("startDt")
            var startDt: Timestamp? = null,
            @get:PropertyName("endDt")
            @set:PropertyName("endDt")
            var endDt: Timestamp? = null,
            var fruitNumber: Int? = null
    )

    /**
     * Like setAdapTemplateForecastHarvestTime, this builds a new adapter each time, so replacing
     * modelForecastProductNumberList and calling this shows the new list.
     */
    internal fun setAdapTemplateForecastProductNumber() {
        val adapter = ForecastProductNumberAdapter(this, this)
        forecastProductNumberRCV.adapter = adapter
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        forecastProductNumberRCV.layoutManager = layoutManager
    }


    /**
     * The try covers only the synchronous part of the click: building the model, starting the
     * write and posting the event log. Any exception there shows the incomplete-data alert with
     * the exception text and hides the progress dialog. A failure of the write itself arrives
     * later, in the failure listener in write.
     */
    private fun setEvent() {

        durianTypeNameTV.text = "บันทึก $durianTypeName"

        saveLL.setOnClickListener {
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
     * Copies both template lists into new storage objects, so screen edits made after saving
     * starts do not reach the model being written. It then merges the entry for this type into
     * modelP4.trimFruit and starts the write.
     */
    private fun setModelPeriod() {
        modelP4.productionYearId = productionYearId
        modelP4.productionYearName = productionYearName


        val trimFruit = TrimFruit()
        trimFruit.durianTypeId = durianTypeId
        trimFruit.durianTypeName = durianTypeName
        trimFruit.forecastHarvestTime = ArrayList()
        modelForecastHarvestTimeList.forEach {
            val forecastHarvestTime = ForecastHarvestTime()
            forecastHarvestTime.firstFlowersBloomingDt = it.firstFlowersBloomingDt
            forecastHarvestTime.lastFlowersBloomingDt = it.lastFlowersBloomingDt
            forecastHarvestTime.day85Dt = it.day85Dt
            forecastHarvestTime.day90Dt = it.day90Dt
            forecastHarvestTime.day100Dt = it.day100Dt
            forecastHarvestTime.day110Dt = it.day110Dt
            forecastHarvestTime.day120Dt = it.day120Dt

            trimFruit.forecastHarvestTime!!.add(forecastHarvestTime)
        }
        trimFruit.forecastProductNumber = ArrayList()
        modelForecastProductNumberList.forEach {
            val forecastProductNumber = ForecastProductNumber()
            forecastProductNumber.firstFlowersBloomingDt = it.firstFlowersBloomingDt
            forecastProductNumber.lastFlowersBloomingDt = it.lastFlowersBloomingDt
            forecastProductNumber.productNumber = ArrayList()
            it.productNumber.forEach { data ->
                val productNumber = ProductNumber()
                productNumber.startDt = data.startDt
                productNumber.endDt = data.endDt
                productNumber.fruitNumber = data.fruitNumber

                forecastProductNumber.productNumber.add(productNumber)
            }
            trimFruit.forecastProductNumber.add(forecastProductNumber)
        }

        // singleOrNull treats several entries of this type the same as none, so in that case
        // another entry is appended and none is replaced.
        val t = modelP4.trimFruit.filter { it.durianTypeId == durianTypeId }.singleOrNull()
        if (t==null){
            modelP4.trimFruit.add(trimFruit)
        }else{
            val index = modelP4.trimFruit.indexOf(t)
            modelP4.trimFruit.set(index,trimFruit)
        }



        // write is asynchronous. writeEventLog runs right after the write starts, without waiting
        // for its result.
        write(modelP4,keyRef)
        writeEventLog()

    }

    private fun write(model: InputPeriod4Main.ModelP4,keyRef: String) {
        val firestore = FirebaseFirestore.getInstance()
        // The document id is creDt in epoch milliseconds as a string; for example, a record
        // created at 1600000000000 ms is stored under "1600000000000". set replaces that whole
        // document. A null creDt throws at creDt!! before anything is sent, and the catch in the
        // save click handles it.
        val doc = firestore.collection("inst1/tx/areas").document(keyRef).collection(period).document(model.creDt!!.toDate().time.toString())
        // The screen is closed only on success. A failure hides the progress dialog and shows the
        // error.
        doc.set(model).addOnSuccessListener {
            hideProgressDialog()
            Toast.makeText(applicationContext,"บันทึกเรียบร้อย",Toast.LENGTH_SHORT).show()
            finish()
        }.addOnFailureListener {
            hideProgressDialog()
            alertBase(it.toString())
        }
    }

    private fun writeEventLog() {
        // Posts an event for area keyRef with the profile's username as both creator and updater.
        // toLong() throws NumberFormatException unless productionYearId is numeric, and
        // userProfile!! throws if the profile is null. Both exceptions reach the catch in the save
        // click.
        HandleEventLog.post(keyRef, HandleEventLog.ModelEventLog(
                updBy = userProfile!!.username,
                creBy = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                durianTypeId = durianTypeId,
                durianTypeName = durianTypeName,
                eventName = "บันทึก ประมาณการผลผลิต[ตัดแต่งลูก]",
                topic = "บันทึกงวด",
                description = "บันทึกงวดโดย ${userProfile?.name}",
                eventKey = "basePeriod4TrimFruit"
        ))
    }



    @SuppressLint("SetTextI18n")
    private fun setCalendarDialog(text: EditText, s: String, type: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = s

        selectLL.setOnClickListener {
            @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("d MMM yyyy")
            val d = datePicker.dayOfMonth
            val m = datePicker.month
            val y = datePicker.year
            val calendar = Calendar.getInstance()
            calendar.set(y, m, d)
            val strDate = dateFormat.format(calendar.time)

            if (type == 0) {
                startDt = Timestamp(calendar.time)
            } else {
                endDt = Timestamp(calendar.time)
            }

            text.setText(strDate)

            dialog.dismiss()

        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Acts only on RESULT_OK. Camera codes resize imageFile and compress it to JPEG at quality 80
     * into the matching buffer. File codes resize the image behind the returned Uri and read its
     * bytes. Each branch then previews the bytes in imageIV. Any exception in the chain, including
     * a null image or intent, is shown in an alert. Read errors in the file branches are only
     * printed and leave the buffer as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)

        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    val image = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    image!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    val image = Uri.fromFile(reSize(imageReturnedIntent!!.data))
                    try {
                        DataImage = getBytes(contentResolver.openInputStream(image))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == REQUEST_CAMERA_FIRST) {
                    val image = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    image!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImageFirst = baos.toByteArray()
                    Glide.with(this).load(DataImageFirst).into(imageIV)
                } else if (requestCode == REQUEST_CAMERA_LAST) {
                    val image = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    image!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImageLast = baos.toByteArray()
                    Glide.with(this).load(DataImageLast).into(imageIV)
                } else if (requestCode == REQUEST_FILE_FIRST) {
                    val image = Uri.fromFile(reSize(imageReturnedIntent!!.data))
                    try {
                        DataImageFirst = getBytes(contentResolver.openInputStream(image))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImageFirst).into(imageIV)
                } else if (requestCode == REQUEST_FILE_LAST) {
                    val image = Uri.fromFile(reSize(imageReturnedIntent!!.data))
                    try {
                        DataImageLast = getBytes(contentResolver.openInputStream(image))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImageLast).into(imageIV)
                }
            } catch (e: Exception) {
                alertBase(e.toString())
            }

        }

    }

    override fun onResume() {
        super.onResume()
    }


}
