/*
 * Shows a period-5 summary of cut durian for one plot and production year: tons and price per
 * kilogram for grades A, B and C, per durian type and overall. Control runs through a chain of
 * Firestore reads. getPeriod4_2 builds per-type fruit counts in modelFruitNumberSaleList and then
 * calls loadPeriod. loadPeriod fills modelCuttingDurianList and then calls setViewDurianGrade.
 * That method merges the entries through getModelCountCutting, derives totals, weighted prices,
 * average fruit weights and shares, and fills text views, RecyclerView adapters and pie charts.
 * The inner adapters colour rows from the activity's colors list by position.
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
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.LandMeasure.InputLandMeasure
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period5
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Activity state lives in the fields below; the asynchronous Firestore callbacks write them on the
 * main thread, and later steps in the chain read them.
 */
class InputPeriod5SumDurianVolume : BaseActivity() {

    /**
     * Set only by setCalendarDialog: a calType of 0 writes startDt, and any other value writes
     * endDt.
     */
    var startDt: com.google.firebase.Timestamp? = null
    var endDt: com.google.firebase.Timestamp? = null

    /**
     * Filled from the master "period5" document by getMasterFirebase; it stays null until that
     * read succeeds.
     */
    private var basicData: BasicData? = null
    private var period5: Period5? = null
    /**
     * Starts as a default instance so onCreate can set its permission before any profile is read;
     * loadUserProfile replaces the whole object with the stored profile.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    /**
     * Set in database() from the access log's user name.
     */
    var createBy = ""
    var productionYearId = ""
    var productionYearName = ""
    /**
     * Document id under inst1/tx/areas; both the period-4 and the period-5 queries read
     * subcollections of this document.
     */
    var keyRef = ""
    var landNo = ""
    /**
     * durianTypeId and durianTypeName are parallel lists: getPeriod4_2 reads the name at the same
     * index as the id, so both must have the same length and order.
     */
    var durianTypeId = arrayListOf<String>()
    var durianTypeName = arrayListOf<String>()
    /**
     * Subcollection names under the area document: period4 holds fruit forecasts, and period holds
     * the period-5 cutting results.
     */
    val period4 = "periods4"
    val period = "periods5"
    /**
     * One template per entry of durianTypeId, in that order, each with the fruit forecasts copied
     * from period 4; setViewDurianGrade sums fruitNumber over it for average weights.
     */
    var modelFruitNumberSaleList = arrayListOf<InputPeriod4FruitNumberSale.FruitNumberSaleTemplate>()
    var modelP4 = InputPeriod4Main.ModelP4()
    var modelP5 = InputPeriod5Main.ModelP5()
    /**
     * Mutable copies of the period-5 cutting entries; loadPeriod rebuilds it on each successful
     * read before setViewDurianGrade uses it.
     */
    var modelCuttingDurianList = arrayListOf<CuttingDurianTemplate>()
    private var imageFile: File? = null
    /**
     * Display mode for the sub-grade list: "w" shows tons and "%" shows shares; the tab handlers
     * set it and then rebuild the adapter.
     */
    private var typeView = "w"
    var isUpdate = false

    /**
     * Order matters here: the layout must be set before setWidget looks up views, and colors must
     * be set before any adapter binds a row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_5_sum_durian_volume)

        // Eleven colours with the first five repeated. Adapters index this list by row position,
        // so a list with more than 11 rows would throw IndexOutOfBoundsException. Pie slices take
        // their colours from it in order.
        colors = listOf(
            resources.getColor(R.color.colorYellow),
            resources.getColor(R.color.colorRed),
            resources.getColor(R.color.colorGray),
            resources.getColor(R.color.colorOrange),
            resources.getColor(R.color.colorBlue),
            resources.getColor(R.color.colorYellow),
            resources.getColor(R.color.colorRed),
            resources.getColor(R.color.colorGray),
            resources.getColor(R.color.colorOrange),
            resources.getColor(R.color.colorBlue),
            resources.getColor(R.color.colorGreen)
        )

        // Each string extra is unwrapped with !!, so a missing extra throws a NullPointerException
        // and ends onCreate.
        intent.apply {
            productionYearId = getStringExtra("productionYearId")!!
            productionYearName = getStringExtra("productionYearName")!!
            durianTypeId = getStringArrayListExtra("durianTypeId")!!
            durianTypeName = getStringArrayListExtra("durianTypeName")!!
            keyRef = getStringExtra("keyRef")!!
            landNo = getStringExtra("landNo")!!
            // area falls back to 0.0 when the extra is absent.
            area = getDoubleExtra("area", 0.0)
        }

        // Clears the image bytes; onActivityResult refills them after a camera or file pick.
        DataImage = null

        // Sets the permission on the default profile object; if loadUserProfile finds a stored
        // profile, it replaces this object.
        userProfile!!.permission = configPermission

        // database() must run first so createBy is set from the access log before any other step.
        database()
        setWidget()
        setEvent()

        // The profile lookup and both reads below start at once, and their callbacks can finish in
        // any order.
        loadUserProfile()
        // loadUserProfile calls getMasterFirebase again once the profile arrives, so the master
        // documents are read twice and the later result overwrites period5 and basicData.
        getMasterFirebase()
        // Starts the chain that ends in setViewDurianGrade; until it completes, the summary
        // sections keep their layout defaults.
        getPeriod4_2()
    }

    // Loads the latest period 4 record of the production year and builds the fruit number list per durian type
    private fun getPeriod4_2() {
        val db = FirebaseFirestore.getInstance()
        // Both queries use the same path shape: inst1/tx/areas/{keyRef}/{subcollection}.
        val firestoreRef = db.collection("inst1/tx/areas")
            .document(keyRef)
            .collection(period4)
        // Picks the newest period-4 record for this production year: equality on productionYearId,
        // newest creDt first, at most one result.
        val query = firestoreRef.whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)

        // Only a success listener is attached, so a failed read leaves the fruit list empty and
        // never calls loadPeriod.
        query.get().addOnSuccessListener { documentSnapshots ->
            if (documentSnapshots.size() > 0) {
                // Because of limit(1), this loop runs at most once, so loadPeriod is called at
                // most once per read.
                for (document in documentSnapshots) {
                    modelP4 = document.toObject(InputPeriod4Main.ModelP4::class.java)
                    // Walks durianTypeId and durianTypeName in step; for example, with ids [t1,
                    // t2] and names [n1, n2], t2 is paired with n2.
                    var index = 0
                    for (id in durianTypeId) {
                        val fruitNumberSaleTemplate = InputPeriod4FruitNumberSale.FruitNumberSaleTemplate()
                        fruitNumberSaleTemplate.durianTypeId = id
                        fruitNumberSaleTemplate.durianTypeName = durianTypeName[index]
                        fruitNumberSaleTemplate.forecastProductNumber = arrayListOf()

                        // Every trimFruit whose durianTypeId matches adds its forecasts, so
                        // several matches are merged into one list; no match leaves the type with
                        // an empty forecast list and a fruit count of 0.
                        for (trimFruit in modelP4.trimFruit) {
                            if (id == trimFruit.durianTypeId) {
                                // Copies each forecast into a new template rather than keeping the
                                // stored objects, so later edits to the template lists do not
                                // change modelP4.
                                for (forecastProductNumberRef in trimFruit.forecastProductNumber) {
                                    val forecastProductNumberModel =
                                        InputPeriod4FruitNumberSale.ForecastProductNumberTemplate()
                                    forecastProductNumberModel.firstFlowersBloomingDt =
                                        forecastProductNumberRef.firstFlowersBloomingDt
                                    forecastProductNumberModel.lastFlowersBloomingDt =
                                        forecastProductNumberRef.lastFlowersBloomingDt
                                    forecastProductNumberModel.productNumber = arrayListOf()
                                    // Copies the date range and fruitNumber of each product-number
                                    // row; setViewDurianGrade unwraps fruitNumber with !!, so it
                                    // must not be null.
                                    for (productNumberRef in forecastProductNumberRef.productNumber) {
                                        val productNumberModel =
                                            InputPeriod4FruitNumberSale.ProductNumberTemplate()
                                        productNumberModel.startDt = productNumberRef.startDt
                                        productNumberModel.endDt = productNumberRef.endDt
                                        productNumberModel.fruitNumber =
                                            productNumberRef.fruitNumber
                                        forecastProductNumberModel.productNumber.add(
                                            productNumberModel
                                        )
                                    }
                                    fruitNumberSaleTemplate.forecastProductNumber.add(
                                        forecastProductNumberModel
                                    )
                                }
                            }
                        }
                        // The list is appended to and never cleared here, so each read that
                        // returns a record adds another full set of type templates.
                        modelFruitNumberSaleList.add(fruitNumberSaleTemplate)
                        index++
                    }
                    // The period-5 load starts only after the fruit list is complete, which
                    // setViewDurianGrade depends on for its per-type lookups.
                    loadPeriod()
                }
            } else {
                // When no period-4 record exists, an empty model stamped with the current time is
                // kept and loadPeriod is not called, so the summary views are not filled.
                modelP4 = InputPeriod4Main.ModelP4()
                modelP4.creDt = com.google.firebase.Timestamp(Date())
            }
        }
    }

    // Loads the latest period 5 record of the production year and copies its cutting results into templates
    private fun loadPeriod() {
        val db = FirebaseFirestore.getInstance()
        val firestoreRef = db.collection("inst1/tx/areas")
            .document(keyRef)
            .collection(period)
        // Same newest-first query as in getPeriod4_2, against the period-5 subcollection.
        val query = firestoreRef.whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)

        query.get().addOnSuccessListener { documentSnapshots ->
            if (documentSnapshots.size() > 0) {
                for (document in documentSnapshots) {
                    // Cleared before copying so a repeated load does not mix entries from an older
                    // record.
                    modelCuttingDurianList = arrayListOf()
                    modelP5 = document.toObject(InputPeriod5Main.ModelP5::class.java)
                    // A record without cut results, or without a cuttingDurian list, leaves
                    // modelCuttingDurianList empty, and setViewDurianGrade then shows zero totals.
                    modelP5.sumDurianCutResults?.cuttingDurian?.let { cuttingDurianList ->
                        for (cuttingDurianRef in cuttingDurianList) {
                            // Each stored cutting entry becomes a mutable template, because
                            // getModelCountCutting adds into these objects.
                            val cuttingDurianModel = CuttingDurianTemplate()
                            cuttingDurianModel.startDt = cuttingDurianRef.startDt
                            cuttingDurianModel.endDt = cuttingDurianRef.endDt
                            cuttingDurianModel.suggestion = cuttingDurianRef.suggestion
                            cuttingDurianModel.totalDurianTon = cuttingDurianRef.totalDurianTon
                            cuttingDurianModel.totalPricePerKg = cuttingDurianRef.totalPricePerKg
                            cuttingDurianModel.cuttingDurianTypeVolume = arrayListOf()

                            // A null per-type list leaves this entry with no type rows.
                            cuttingDurianRef.cuttingDurianTypeVolume?.let { cuttingDurianTypeVolumeList ->
                                for (cuttingDurianTypeVolumeRef in cuttingDurianTypeVolumeList) {
                                    val cuttingDurianTypeVolumeModel =
                                        CuttingDurianTypeVolumeTemplate()
                                    cuttingDurianTypeVolumeModel.durianTypeId =
                                        cuttingDurianTypeVolumeRef.durianTypeId
                                    cuttingDurianTypeVolumeModel.durianTypeName =
                                        cuttingDurianTypeVolumeRef.durianTypeName
                                    cuttingDurianTypeVolumeModel.durianVolumeTonA =
                                        cuttingDurianTypeVolumeRef.durianVolumeTonA
                                    cuttingDurianTypeVolumeModel.durianPricePerKgA =
                                        cuttingDurianTypeVolumeRef.durianPricePerKgA
                                    cuttingDurianTypeVolumeModel.durianVolumeTonB =
                                        cuttingDurianTypeVolumeRef.durianVolumeTonB
                                    cuttingDurianTypeVolumeModel.durianPricePerKgB =
                                        cuttingDurianTypeVolumeRef.durianPricePerKgB
                                    cuttingDurianTypeVolumeModel.durianVolumeTonC =
                                        cuttingDurianTypeVolumeRef.durianVolumeTonC
                                    cuttingDurianTypeVolumeModel.durianPricePerKgC =
                                        cuttingDurianTypeVolumeRef.durianPricePerKgC
                                    cuttingDurianTypeVolumeModel.totalDurianTon =
                                        cuttingDurianTypeVolumeRef.totalDurianTon
                                    cuttingDurianTypeVolumeModel.totalPricePerKg =
                                        cuttingDurianTypeVolumeRef.totalPricePerKg
                                    // The template's list is non-null by default, so the !! here
                                    // cannot fail.
                                    cuttingDurianModel.cuttingDurianTypeVolume!!.add(
                                        cuttingDurianTypeVolumeModel
                                    )
                                }
                            }

                            // The cutter details are copied for completeness; setViewDurianGrade
                            // does not read them.
                            cuttingDurianModel.durianCutter = arrayListOf()
                            cuttingDurianRef.durianCutter?.let { durianCutterRef ->
                                for (ref in durianCutterRef) {
                                    val durianCutterModel = DurianCutterTemplate()
                                    durianCutterModel.name = ref.name
                                    durianCutterModel.phoneNumber = ref.phoneNumber
                                    durianCutterModel.warehouseName = ref.warehouseName
                                    durianCutterModel.satisfactionRatingId =
                                        ref.satisfactionRatingId
                                    durianCutterModel.satisfactionRatingName =
                                        ref.satisfactionRatingName
                                    durianCutterModel.suggestion = ref.suggestion
                                    durianCutterModel.image = arrayListOf()
                                    // The image list is unwrapped with !!, so a cutter stored
                                    // without an image field throws here and the summary is not
                                    // drawn.
                                    for (imageRef in ref.image!!) {
                                        // Only the path and URL are copied; the image bytes of
                                        // ImageTemplate stay unset.
                                        val imageModel = InputLandMeasure.ImageTemplate()
                                        imageModel.imagePath = imageRef.imagePath
                                        imageModel.imageUrl = imageRef.imageUrl
                                        durianCutterModel.image!!.add(imageModel)
                                    }
                                    cuttingDurianModel.durianCutter!!.add(durianCutterModel)
                                }
                            }
                            modelCuttingDurianList.add(cuttingDurianModel)
                        }
                    }
                    // Runs inside the single-iteration loop, so it draws once for the newest
                    // record.
                    setViewDurianGrade()
                }
            } else {
                // With no period-5 record, an empty model stamped with the current time is kept
                // and nothing is drawn.
                modelP5 = InputPeriod5Main.ModelP5()
                modelP5.creDt = com.google.firebase.Timestamp(Date())
            }
        }
    }

    /**
     * Assigned at the top of onCreate, before any callback or adapter can read it.
     */
    lateinit var colors: List<Int>
    /**
     * Filled from the "area" intent extra in onCreate.
     */
    var area: Double = 0.0

    // Looks up the logged-in user's profile, then loads the master data.
    private fun loadUserProfile() {
        // The access log is unwrapped with !! in the query below, so the lookup needs a logged-in
        // record.
        val accessLog: ModelAccessLog? = functionAccessLog.getdataModel()

        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/users/userProfile")
        // Matches on the exact username and takes at most one profile.
        docRef.whereEqualTo("username", accessLog!!.userName)
            .limit(1)
            .get()
            .addOnSuccessListener { documents ->
                for (document in documents.documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    // Keeps the Firestore document id on the profile so the record can be
                    // addressed later.
                    userProfile?.keyRef = document.id
                }
                // Runs even when no profile matched, so the master data is loaded either way.
                getMasterFirebase()
            }
    }

    /**
     * Starts two independent reads with no order between them; each success listener overwrites
     * its field, and a failure leaves it unchanged.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val docRef1 = db.collection("inst1/master/tx").document("period5")
        docRef1.get()
            .addOnSuccessListener { documentSnapshot ->
                period5 = documentSnapshot.toObject(Period5::class.java)
            }

        val docRef2 = db.collection("inst1/master/tx").document("basicData")
        docRef2.get()
            .addOnSuccessListener { documentSnapshot ->
                basicData = documentSnapshot.toObject(BasicData::class.java)
            }
    }

    /**
     * Opens the local database before reading the access log through functionAccessLog.
     */
    private fun database() {
        databaseOpen()

        // getdataModel() is used here without a null check, so a missing log record fails at this
        // point.
        val userId: String = functionAccessLog.getdataModel().userName
        createBy = userId
    }

    /**
     * Currently only prepares the collapsible sections.
     */
    private fun setWidget() {
        setVisibility()
    }

    /**
     * Every section starts collapsed with a down arrow, and each header click toggles its own
     * section independently.
     */
    private fun setVisibility() {
        // These six layouts pair with the six arrow images and six header layouts below, by the
        // same grade or summary name.
        findViewById<LinearLayout>(R.id.layoutGradeALL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutGradeBLL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutGradeCLL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutGradeTotalLL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutDurianTypeTotalLL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutGradeSumLL).visibility = View.GONE

        findViewById<ImageView>(R.id.gradeAVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
        findViewById<ImageView>(R.id.gradeBVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
        findViewById<ImageView>(R.id.gradeCVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
        findViewById<ImageView>(R.id.gradeTotalVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
        findViewById<ImageView>(R.id.sumDurianTypeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
        findViewById<ImageView>(R.id.gradeSumVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)

        // The toggle reads the current visibility, so the arrow and layout stay in step however
        // often the header is tapped: visible becomes GONE with a down arrow, and anything else
        // becomes VISIBLE with an up arrow.
        findViewById<RelativeLayout>(R.id.gradeAVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<LinearLayout>(R.id.layoutGradeALL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.gradeAVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutGradeALL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.gradeAVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutGradeALL).visibility = View.VISIBLE
                }
            }
        })

        // Same toggle for the grade-B section.
        findViewById<RelativeLayout>(R.id.gradeBVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<LinearLayout>(R.id.layoutGradeBLL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.gradeBVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutGradeBLL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.gradeBVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutGradeBLL).visibility = View.VISIBLE
                }
            }
        })

        // Same toggle for the grade-C section.
        findViewById<RelativeLayout>(R.id.gradeCVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<LinearLayout>(R.id.layoutGradeCLL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.gradeCVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutGradeCLL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.gradeCVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutGradeCLL).visibility = View.VISIBLE
                }
            }
        })

        // Same toggle for the all-grades total section.
        findViewById<RelativeLayout>(R.id.gradeTotalVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<LinearLayout>(R.id.layoutGradeTotalLL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.gradeTotalVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutGradeTotalLL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.gradeTotalVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutGradeTotalLL).visibility = View.VISIBLE
                }
            }
        })

        // Same toggle for the per-type sub-grade section.
        findViewById<RelativeLayout>(R.id.sumDurianTypeVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<LinearLayout>(R.id.layoutDurianTypeTotalLL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.sumDurianTypeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutDurianTypeTotalLL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.sumDurianTypeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutDurianTypeTotalLL).visibility = View.VISIBLE
                }
            }
        })

        // Same toggle for the per-type sum section.
        findViewById<RelativeLayout>(R.id.gradeSumVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<LinearLayout>(R.id.layoutGradeSumLL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.gradeSumVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutGradeSumLL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.gradeSumVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutGradeSumLL).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Builds every summary figure from modelFruitNumberSaleList and the merged cutting entries,
     * then fills the screen. The fruit list must already hold a template for every type id found
     * in the cutting data.
     */
    private fun setViewDurianGrade() {
        // Six result holders: one per grade, one with totals and average weights, one with the
        // per-type grade split, and one with per-type shares.
        val sumDurianGradeA = SumDurianGradeVolumeTemplate()
        val sumDurianGradeB = SumDurianGradeVolumeTemplate()
        val sumDurianGradeC = SumDurianGradeVolumeTemplate()
        val sumTotalDurian = SumTotalDurianTemplate()
        val sumTotalDurianTypeSubGrade = SumTotalDurianTypeSubGradeTemplate()
        val sumDurianGradeSum = SumDurianGradeSumVolumeTemplate()
        // Total number of fruits over all forecasts of every sale
        var countFruitNumberSale = 0
        // For example, two types with forecasts of [100, 200] and [50] fruits give 350.
        modelFruitNumberSaleList.forEach { fruit ->
            var countForecast = 0
            fruit.forecastProductNumber.forEach { forecast ->
                var count = 0
                forecast.productNumber.forEach {
                    // A null fruitNumber throws a NullPointerException here.
                    count += it.fruitNumber!!
                }
                countForecast += count
            }
            countFruitNumberSale += countForecast
        }
        // One template whose per-type rows hold volumes summed over all cutting entries and prices
        // averaged over the entries.
        val modelCountCutting = getModelCountCutting()
        // Grade tonnage adds the grade's volume over the per-type rows.
        sumDurianGradeA.totalDurianTon = modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonA }.sum()
        // The grade price is the price per kilogram weighted by kilograms. For example, 5 t at 110
        // and 1 t at 80 give (5000*110 + 1000*80) / 6000 = 105. If the grade has 0 t, the price is
        // 0 so nothing divides by zero.
        sumDurianGradeA.totalPricePerKg = if (sumDurianGradeA.totalDurianTon == 0.0) 0.0 else modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonA * 1000 * it.durianPricePerKgA }.sum() / (modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonA }.sum() * 1000)
        sumDurianGradeB.totalDurianTon = modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonB }.sum()
        sumDurianGradeB.totalPricePerKg = if (sumDurianGradeB.totalDurianTon == 0.0) 0.0 else modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonB * 1000 * it.durianPricePerKgB }.sum() / (modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonB }.sum() * 1000)
        sumDurianGradeC.totalDurianTon = modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonC }.sum()
        sumDurianGradeC.totalPricePerKg = if (sumDurianGradeC.totalDurianTon == 0.0) 0.0 else modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonC * 1000 * it.durianPricePerKgC }.sum() / (modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonC }.sum() * 1000)
        // Average fruit weight in kilograms is the total tons times 1000 over all counted fruits.
        // For example, 6 t and 2400 fruits give 2.5 kg; no fruits gives 0.
        sumTotalDurian.totalDurianAverageWeightKg = (if (countFruitNumberSale == 0) 0.0 else (modelCountCutting.totalDurianTon * 1000.0 / countFruitNumberSale))
        // The total is shown in kilograms here, while the other summaries keep tons.
        sumTotalDurian.totalDurianKg = modelCountCutting.totalDurianTon * 1000
        // Three summaries share the merged top-level total and its entry-averaged price; they are
        // not recomputed from the per-type rows.
        sumTotalDurian.totalPricePerKg = modelCountCutting.totalPricePerKg
        sumTotalDurianTypeSubGrade.totalDurianTon = modelCountCutting.totalDurianTon
        sumTotalDurianTypeSubGrade.totalPricePerKg = modelCountCutting.totalPricePerKg
        sumDurianGradeSum.totalDurianTon = modelCountCutting.totalDurianTon
        sumDurianGradeSum.totalPricePerKg = modelCountCutting.totalPricePerKg

        // Fresh lists on every call, so redrawing never appends to an earlier result.
        sumDurianGradeA.sumDurianTypeGradeVolumeTemplate = ArrayList()
        sumDurianGradeB.sumDurianTypeGradeVolumeTemplate = ArrayList()
        sumDurianGradeC.sumDurianTypeGradeVolumeTemplate = ArrayList()
        sumTotalDurian.sumDurianTypeGradeVolumeTemplate = ArrayList()
        sumTotalDurianTypeSubGrade.sumDurianTypeGradeVolumeTemplate = ArrayList()
        sumDurianGradeSum.sumDurianTypeGradeSumVolumeTemplate = ArrayList()
        // Builds one row per merged type in every summary, so all lists share the same order and
        // the same colour for a given position.
        modelCountCutting.cuttingDurianTypeVolume.forEach {
            // single() throws if no fruit template, or more than one, has this type id, so
            // duplicate templates from repeated period-4 loads would stop the summary.
            val modelFruitNumberSale =
                modelFruitNumberSaleList.single { sale -> sale.durianTypeId == it.durianTypeId }
            // The fruit count for this type alone, summed the same way as the overall count above.
            var countForecast = 0
            modelFruitNumberSale.forecastProductNumber.forEach { forecast ->
                var count = 0
                forecast.productNumber.forEach {
                    count += it.fruitNumber!!
                }
                countForecast += count
            }

            // Each grade list gets this type's tonnage and averaged price for that grade.
            val sumDurianTypeGradeA = SumDurianTypeGradeVolumeTemplate().apply {
                durianTypeId = it.durianTypeId
                durianTypeName = it.durianTypeName
                durianVolumeTon = it.durianVolumeTonA
                durianPricePerKg = it.durianPricePerKgA
            }
            sumDurianGradeA.sumDurianTypeGradeVolumeTemplate!!.add(sumDurianTypeGradeA)
            val sumDurianTypeGradeB = SumDurianTypeGradeVolumeTemplate().apply {
                durianTypeId = it.durianTypeId
                durianTypeName = it.durianTypeName
                durianVolumeTon = it.durianVolumeTonB
                durianPricePerKg = it.durianPricePerKgB
            }
            sumDurianGradeB.sumDurianTypeGradeVolumeTemplate!!.add(sumDurianTypeGradeB)
            val sumDurianTypeGradeC = SumDurianTypeGradeVolumeTemplate().apply {
                durianTypeId = it.durianTypeId
                durianTypeName = it.durianTypeName
                durianVolumeTon = it.durianVolumeTonC
                durianPricePerKg = it.durianPricePerKgC
            }
            sumDurianGradeC.sumDurianTypeGradeVolumeTemplate!!.add(sumDurianTypeGradeC)
            sumTotalDurian.sumDurianTypeGradeVolumeTemplate.add(
                SumTotalDurianTypeTemplate().apply {
                    durianTypeId = it.durianTypeId
                    durianTypeName = it.durianTypeName
                    // The per-type average weight takes A+B+C tons times 1000 over the type's
                    // fruit count. For example, 1.2 t over 400 fruits gives 3.0 kg; 0 fruits gives
                    // 0.
                    durianAverageWeightKg = (if (countForecast == 0) 0.0 else ((it.durianVolumeTonA + it.durianVolumeTonB + it.durianVolumeTonC) * 1000 / countForecast))
                    // Volume in kilograms uses the stored per-type total, not the A+B+C sum used
                    // for the weight.
                    durianVolumeKg = it.totalDurianTon * 1000
                    durianPricePerKg = it.totalPricePerKg
                }
            )
            sumTotalDurianTypeSubGrade.sumDurianTypeGradeVolumeTemplate.add(
                SumTotalDurianGradeTemplate().apply {
                    durianTypeId = it.durianTypeId
                    durianTypeName = it.durianTypeName
                    durianVolumeTonA = it.durianVolumeTonA
                    durianPricePerKgA = it.durianPricePerKgA
                    durianVolumeTonB = it.durianVolumeTonB
                    durianPricePerKgB = it.durianPricePerKgB
                    durianVolumeTonC = it.durianVolumeTonC
                    durianPricePerKgC = it.durianPricePerKgC
                    totalDurianTon = it.totalDurianTon
                    totalPricePerKg = it.totalPricePerKg
                    // Shares divide by the merged overall tonnage, not by this type's total. For
                    // example, a type with 2 t of grade A in a 10 t total gets 20%.
                    durianVolumeTonAPercent = if (sumTotalDurianTypeSubGrade.totalDurianTon == 0.0) 0.0 else (it.durianVolumeTonA / sumTotalDurianTypeSubGrade.totalDurianTon) * 100
                    totalPricePerKgPercent = it.durianPricePerKgA
                    durianVolumeTonBPercent = if (sumTotalDurianTypeSubGrade.totalDurianTon == 0.0) 0.0 else (it.durianVolumeTonB / sumTotalDurianTypeSubGrade.totalDurianTon) * 100
                    durianPricePerKgBPercent = it.durianPricePerKgB
                    durianVolumeTonCPercent = if (sumTotalDurianTypeSubGrade.totalDurianTon == 0.0) 0.0 else (it.durianVolumeTonC / sumTotalDurianTypeSubGrade.totalDurianTon) * 100
                    durianPricePerKgCPercent = it.durianPricePerKgC
                    // This type's share of the overall tonnage; summed over all rows it is 100%
                    // only when the per-type totals add up to the top-level total.
                    totalDurianTonPercent = if (sumTotalDurianTypeSubGrade.totalDurianTon == 0.0) 0.0 else (it.totalDurianTon / sumTotalDurianTypeSubGrade.totalDurianTon) * 100
                    totalPricePerKgPercent = it.totalPricePerKg
                }
            )
            // Each row gets the type's total tonnage and its share of the overall tonnage.
            sumDurianGradeSum.sumDurianTypeGradeSumVolumeTemplate.add(
                SumDurianTypeGradeSumVolumeTemplate().apply {
                    durianTypeId = it.durianTypeId
                    durianTypeName = it.durianTypeName
                    durianVolumeTon = it.totalDurianTon
                    // For example, 3 t of a 12 t total gives 25; a 0 t total gives 0.
                    durianVolumePercent = if (sumDurianGradeSum.totalDurianTon == 0.0) 0.0 else ((it.totalDurianTon / sumDurianGradeSum.totalDurianTon) * 100)
                }
            )
        }

        // Doubles are shown with toString, so values appear unrounded, e.g. 2.5 or 1.0E-4; only
        // the fields using String.format are rounded.
        findViewById<TextView>(R.id.totalGradeATV).text = sumDurianGradeA.totalDurianTon.toString() + " ตัน"
        findViewById<TextView>(R.id.totalDurianTonATV).text = sumDurianGradeA.totalDurianTon.toString()
        findViewById<TextView>(R.id.totalPricePerKgATV).text = sumDurianGradeA.totalPricePerKg.toString()
        findViewById<TextView>(R.id.totalGradeBTV).text = sumDurianGradeB.totalDurianTon.toString() + " ตัน"
        findViewById<TextView>(R.id.totalDurianTonBTV).text = sumDurianGradeB.totalDurianTon.toString()
        findViewById<TextView>(R.id.totalPricePerKgBTV).text = sumDurianGradeB.totalPricePerKg.toString()
        findViewById<TextView>(R.id.totalGradeCTV).text = sumDurianGradeC.totalDurianTon.toString() + " ตัน"
        findViewById<TextView>(R.id.totalDurianTonCTV).text = sumDurianGradeC.totalDurianTon.toString()
        findViewById<TextView>(R.id.totalPricePerKgCTV).text = sumDurianGradeC.totalPricePerKg.toString()
        // This total adds the three grade tonnages, which can differ from the stored top-level
        // total shown in the sections below.
        findViewById<TextView>(R.id.totalGradeTotalTV).text = (sumDurianGradeA.totalDurianTon + sumDurianGradeB.totalDurianTon + sumDurianGradeC.totalDurianTon).toString() + " ตัน"
        // "%,.2f" groups thousands and keeps two decimals in the default locale, e.g. 1234.5 shows
        // as 1,234.50.
        findViewById<TextView>(R.id.totalDurianAverageWeightKgTV).text = String.format("%,.2f", sumTotalDurian.totalDurianAverageWeightKg)
        findViewById<TextView>(R.id.totalDurianTonTotalTV).text = sumTotalDurian.totalDurianKg.toString()
        findViewById<TextView>(R.id.totalPricePerKgTotalTV).text = sumTotalDurian.totalPricePerKg.toString()
        findViewById<TextView>(R.id.sumDurianTypeTotalTV).text = sumTotalDurianTypeSubGrade.totalDurianTon.toString() + " ตัน"
        findViewById<TextView>(R.id.totalGradeSumTV).text = sumDurianGradeSum.totalDurianTon.toString() + " ตัน"
        findViewById<TextView>(R.id.totalDurianTonSumTV).text = sumDurianGradeSum.totalDurianTon.toString()

        // The three grade lists go to three separate RecyclerViews through the same adapter type.
        setAdapCuttingDurian(findViewById<RecyclerView>(R.id.sumDurianTypeGradeARCV), sumDurianGradeA.sumDurianTypeGradeVolumeTemplate)
        setAdapCuttingDurian(findViewById<RecyclerView>(R.id.sumDurianTypeGradeBRCV), sumDurianGradeB.sumDurianTypeGradeVolumeTemplate)
        setAdapCuttingDurian(findViewById<RecyclerView>(R.id.sumDurianTypeGradeCRCV), sumDurianGradeC.sumDurianTypeGradeVolumeTemplate)
        setAdapSumDurianGradeTotal(sumTotalDurian.sumDurianTypeGradeVolumeTemplate)
        setAdapSumTotalDurianTypeSubGrade(sumTotalDurianTypeSubGrade.sumDurianTypeGradeVolumeTemplate)

        // Weight tab
        findViewById<RelativeLayout>(R.id.tabWRL).setOnClickListener {
            // Highlights the weight tab and dims the percent tab.
            findViewById<RelativeLayout>(R.id.tabWRL).setBackgroundResource(R.drawable.layout_radius_top_white)
            findViewById<RelativeLayout>(R.id.tabPercentRL).setBackgroundResource(R.drawable.layout_radius_top_white_dark)
            // The adapter copies the mode when it is built, so the mode is set first and the
            // adapter is rebuilt.
            typeView = "w"
            // The list object captured here is the one built above, so switching tabs redraws the
            // same data in the other unit.
            setAdapSumTotalDurianTypeSubGrade(sumTotalDurianTypeSubGrade.sumDurianTypeGradeVolumeTemplate)
        }

        // Percent tab
        findViewById<RelativeLayout>(R.id.tabPercentRL).setOnClickListener {
            findViewById<RelativeLayout>(R.id.tabWRL).setBackgroundResource(R.drawable.layout_radius_top_white_dark)
            findViewById<RelativeLayout>(R.id.tabPercentRL).setBackgroundResource(R.drawable.layout_radius_top_white)
            // Switches the sub-grade list to shares; the adapter formats them with two decimals
            // and a percent sign.
            typeView = "%"
            setAdapSumTotalDurianTypeSubGrade(sumTotalDurianTypeSubGrade.sumDurianTypeGradeVolumeTemplate)
        }

        // Per-type shares of the overall tonnage go to their own list before the charts are drawn.
        setAdapDurianTypeSum(sumDurianGradeSum.sumDurianTypeGradeSumVolumeTemplate)

        // Each grade chart shows how that grade's tonnage is split across durian types.
        setPieChart(findViewById<PieChart>(R.id.proportionDurianGradeAPC), sumDurianGradeA.sumDurianTypeGradeVolumeTemplate)
        setPieChart(findViewById<PieChart>(R.id.proportionDurianGradeBPC), sumDurianGradeB.sumDurianTypeGradeVolumeTemplate)
        setPieChart(findViewById<PieChart>(R.id.proportionDurianGradeCPC), sumDurianGradeC.sumDurianTypeGradeVolumeTemplate)
        // The summary chart uses the per-type totals and a fixed view id instead of a passed-in
        // chart.
        setPieChartSum(sumDurianGradeSum.sumDurianTypeGradeSumVolumeTemplate)
    }

    // Adds up the volumes of all entries per durian type and averages the prices over the entries.
    private fun getModelCountCutting(): CuttingDurianTemplate {

        // Starts empty, so an empty modelCuttingDurianList returns zero totals and no type rows.
        val modelCuttingDurian = CuttingDurianTemplate()
        // Adds each entry into the result; entry positions, not dates, decide the order.
        for ((index, item) in modelCuttingDurianList.withIndex()) {
            // The first entry's type rows are added as the same objects, so the sums and divisions
            // below also write into the first entry of modelCuttingDurianList.
            if(index == 0) {
                for (cuttingDurianTypeVolume in item.cuttingDurianTypeVolume)
                    modelCuttingDurian.cuttingDurianTypeVolume.add(cuttingDurianTypeVolume)
            } else {
                // Later entries are matched by position, not by durianTypeId, so every entry must
                // list the same types in the same order. An entry with more rows than the first
                // throws IndexOutOfBoundsException.
                for ((index2, cuttingDurianTypeVolume) in item.cuttingDurianTypeVolume.withIndex()) {
                    // Volumes add up. For example, grade A at 2 t and 3 t over two entries gives 5
                    // t.
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianVolumeTonA += cuttingDurianTypeVolume.durianVolumeTonA
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianVolumeTonB += cuttingDurianTypeVolume.durianVolumeTonB
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianVolumeTonC += cuttingDurianTypeVolume.durianVolumeTonC
                    // Prices are summed here and divided by the entry count below. For example,
                    // 100 and 120 give 220, then 110.
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianPricePerKgA += cuttingDurianTypeVolume.durianPricePerKgA
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianPricePerKgB += cuttingDurianTypeVolume.durianPricePerKgB
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianPricePerKgC += cuttingDurianTypeVolume.durianPricePerKgC
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].totalDurianTon += cuttingDurianTypeVolume.totalDurianTon
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].totalPricePerKg += cuttingDurianTypeVolume.totalPricePerKg
                }
            }
            // The top-level total is summed for every entry, including the first, unlike the
            // per-type items, which the first entry seeds; its price is the plain mean over the
            // entries, as the per-type prices below.
            modelCuttingDurian.totalDurianTon += item.totalDurianTon
            // Each entry adds its share of the mean. For example, prices 100 and 120 over two
            // entries add 50 and 60, giving 110.
            modelCuttingDurian.totalPricePerKg += item.totalPricePerKg / modelCuttingDurianList.size
        }
        // Turns the summed per-type prices into plain means over the entries; volumes stay as
        // sums.
        for ((index, cuttingDurianTypeVolume) in modelCuttingDurian.cuttingDurianTypeVolume.withIndex()) {
            // An entry missing a type still counts in the divisor, because the divisor is the
            // number of entries, not the number of entries that list the type.
            cuttingDurianTypeVolume.durianPricePerKgA = cuttingDurianTypeVolume.durianPricePerKgA /
                    modelCuttingDurianList.size.toDouble()
            cuttingDurianTypeVolume.durianPricePerKgB = cuttingDurianTypeVolume.durianPricePerKgB /
                    modelCuttingDurianList.size.toDouble()
            cuttingDurianTypeVolume.durianPricePerKgC = cuttingDurianTypeVolume.durianPricePerKgC /
                    modelCuttingDurianList.size.toDouble()
            cuttingDurianTypeVolume.totalPricePerKg = cuttingDurianTypeVolume.totalPricePerKg /
                    modelCuttingDurianList.size.toDouble()
            // Writes back the same object it was given, so the list contents stay the same.
            modelCuttingDurian.cuttingDurianTypeVolume[index]= cuttingDurianTypeVolume
        }

        // The result keeps no dates, suggestion or cutters; only the volume and price fields are
        // filled.
        return modelCuttingDurian
    }

    /**
     * The adapter is given the activity twice, as context and as activity, and the list is passed
     * by reference.
     */
    private fun setAdapCuttingDurian(sumDurianTypeGradeRCV: RecyclerView,
                                     sumDurianTypeGradeVolumeTemplateList: ArrayList<SumDurianTypeGradeVolumeTemplate>) {
        sumDurianTypeGradeRCV.adapter =
            DurianTypeAdapter(
                this,
                this,
                sumDurianTypeGradeVolumeTemplateList
            )
        // Vertical list that is not reversed.
        sumDurianTypeGradeRCV.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Binds the per-type total rows, which include average weight, to their fixed RecyclerView.
     */
    private fun setAdapSumDurianGradeTotal(modelSumTotalDurianTemplate: ArrayList<SumTotalDurianTypeTemplate>) {

        findViewById<RecyclerView>(R.id.sumDurianGradeTotalRCV).adapter =
            DurianTypeTotalAdapter(
                this,
                this,
                modelSumTotalDurianTemplate
            )
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.sumDurianGradeTotalRCV).layoutManager= linearLayoutManager

    }

    /**
     * Built with the current typeView, so it must be called again after the mode changes.
     */
    private fun setAdapSumTotalDurianTypeSubGrade(modelSumTotalDurianGradeTemplate: ArrayList<SumTotalDurianGradeTemplate>) {

        findViewById<RecyclerView>(R.id.sumDurianTypeRCV).adapter =
            SumTotalDurianGradeTemplateAdapter(
                this,
                this,
                modelSumTotalDurianGradeTemplate, typeView
            )
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.sumDurianTypeRCV).layoutManager= linearLayoutManager

    }

    /**
     * Binds the per-type total tonnage and its share to their fixed RecyclerView.
     */
    private fun setAdapDurianTypeSum(sumDurianTypeGradeVolumeTemplateList: ArrayList<SumDurianTypeGradeSumVolumeTemplate>) {

        findViewById<RecyclerView>(R.id.sumDurianTypeGradeSumRCV).adapter =
            DurianTypeSumAdapter(
                this,
                this,
                sumDurianTypeGradeVolumeTemplateList
            )
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.sumDurianTypeGradeSumRCV).layoutManager= linearLayoutManager

    }

    /**
     * Each slice value is that item's share of the summed volume as a percentage. Example: volumes
     * 3 and 1 give 75 and 25. If the total is 0, every share is 0.
     */
    private fun setPieChart(proportionDurianPC: PieChart, sumDurianTypeGradeVolumeTemplateList: ArrayList<SumDurianTypeGradeVolumeTemplate>){

        val pieEntries: MutableList<PieEntry> = mutableListOf()
        var totalDurian = 0.0
        sumDurianTypeGradeVolumeTemplateList.forEach { totalDurian +=it.durianVolumeTon }
        sumDurianTypeGradeVolumeTemplateList.forEach { pieEntries.add(PieEntry(if (totalDurian == 0.0) 0f else (it.durianVolumeTon/totalDurian*100).toFloat(),it))}

        // No data-set label is given; the chart's legend is turned off below.
        val pieDataSet = PieDataSet(pieEntries, null)

        // Slice i takes colour i, the same colour the matching list row uses for its name.
        pieDataSet.colors= colors
        pieDataSet.setDrawValues(true)
        // Labels and values are drawn outside the slices and joined to them by lines of the
        // lengths set below.
        pieDataSet.xValuePosition= PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.yValuePosition= PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.valueLinePart1OffsetPercentage = 90f
        pieDataSet.valueLinePart1Length = 0.3f
        pieDataSet.valueLinePart2Length = 0.1f
        pieDataSet.valueLineColor=resources.getColor(R.color.colorBlack)
        pieDataSet.valueTextColor=resources.getColor(R.color.colorBlack)
        // Values are already percentages; each label carries its durian type, e.g. "หมอนทอง67%".
        pieDataSet.valueFormatter = SumDurianTypeGradePercentFormatter
        pieDataSet.sliceSpace = 3f
        // A selection shift of 0 keeps a tapped slice from moving out of the ring.
        pieDataSet.selectionShift = 0f

        val pieData = PieData(pieDataSet)

        // The extra padding leaves room for the labels outside the slices.
        proportionDurianPC.setExtraOffsets(10F, 10F, 10F, 10F)
        proportionDurianPC.setDrawCenterText(true)
        proportionDurianPC.centerText = "สัดส่วน"
        proportionDurianPC.isDrawHoleEnabled = true
        proportionDurianPC.holeRadius = 50f
        proportionDurianPC.setDrawSlicesUnderHole(false)
        proportionDurianPC.setWillNotCacheDrawing(false)
        proportionDurianPC.legend.isEnabled= false
        proportionDurianPC.description= null
        // Animates the slices in over 1000 ms; invalidate then draws with the new data.
        proportionDurianPC.animateY(1000)
        proportionDurianPC.data = pieData
        proportionDurianPC.invalidate()

    }

    /**
     * Works like setPieChart, but takes per-type total rows and always draws into the summary
     * chart view.
     */
    private fun setPieChartSum(sumDurianTypeGradeVolumeTemplateList: ArrayList<SumDurianTypeGradeSumVolumeTemplate>){

        val pieEntries: MutableList<PieEntry> = mutableListOf()
        var totalDurian = 0.0
        sumDurianTypeGradeVolumeTemplateList.forEach { totalDurian +=it.durianVolumeTon }
        sumDurianTypeGradeVolumeTemplateList.forEach { pieEntries.add(PieEntry(if (totalDurian == 0.0) 0f else (it.durianVolumeTon/totalDurian*100).toFloat(),it))}

        val pieDataSet = PieDataSet(pieEntries, null)

        pieDataSet.colors= colors
        pieDataSet.setDrawValues(true)
        pieDataSet.xValuePosition= PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.yValuePosition= PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.valueLinePart1OffsetPercentage = 90f
        pieDataSet.valueLinePart1Length = 0.3f
        pieDataSet.valueLinePart2Length = 0.1f
        pieDataSet.valueLineColor=resources.getColor(R.color.colorBlack)
        pieDataSet.valueTextColor=resources.getColor(R.color.colorBlack)
        // This formatter is shown only on the summary chart; the grade charts use
        // SumDurianTypeGradePercentFormatter.
        pieDataSet.valueFormatter = SumDurianTypeGradeSumPercentFormatter
        pieDataSet.sliceSpace = 3f
        pieDataSet.selectionShift = 0f

        val pieData = PieData(pieDataSet)

        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).setExtraOffsets(10F, 10F, 10F, 10F)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).setDrawCenterText(true)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).centerText = "สัดส่วน"
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).isDrawHoleEnabled = true
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).holeRadius = 50f
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).setDrawSlicesUnderHole(false)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).setWillNotCacheDrawing(false)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).legend.isEnabled= false
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).setDescription(null)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).animateY(1000)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).data = pieData
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).invalidate()

    }

    /**
     * Shows a date picker dialog titled displayName. On confirm it writes the chosen date into
     * dateTxt and into startDt or endDt.
     */
    private fun setCalendarDialog(dateTxt: EditText, displayName: String, calType: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)

        nameCalendarTV.text= displayName

        selectLL.setOnClickListener {
            // DatePicker months start at 0, as Calendar.set expects, so they pass through
            // unchanged.
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            // The time of day comes from the current moment; only the year, month and day are
            // replaced.
            val myCalendar = Calendar.getInstance()
            myCalendar.set(year, month, day)
            // The text uses the default locale, e.g. 5 Mar 2021 in English.
            val myFormat =
                SimpleDateFormat("d MMM yyyy")

            val selectDate = myFormat.format(myCalendar.time)

            // 0 selects the start date; any other value selects the end date.
            if(calType ==0)
                startDt = Timestamp(myCalendar.time)
            else
                endDt = Timestamp(myCalendar.time)

            dateTxt.setText(selectDate)
            dialog.dismiss()
        }

        // The dialog closes only after a date is confirmed; cancelling leaves startDt, endDt and
        // the text unchanged.
        dialog.show()
        dialog.setCancelable(true)
    }

    // ========== Activity Function ================================================================
    override fun onResume() {
        // Adds nothing beyond the base class.
        super.onResume()
    }

    /**
     * Handles results from the camera and file pickers only when the result is RESULT_OK. In both
     * cases it stores the image bytes in DataImage and shows any exception through alertBase.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                // The camera result is read from imageFile, not from the intent, so imageFile must
                // already be set to the capture file.
                if (requestCode == RC_UPLOAD_CAMERA) {
                    val bmBackGHS = reSize(imageFile)
                    val blob = ByteArrayOutputStream()
                    // JPEG at quality 80; if reSize returns null, the !! throws and the outer
                    // catch reports it.
                    bmBackGHS!!.compress(Bitmap.CompressFormat.JPEG, 80, blob)
                    DataImage = blob.toByteArray()
                    val template = InputLandMeasure.ImageTemplate()
                    // The template is built only inside this branch and holds the bytes without a
                    // path or URL.
                    template.image = DataImage
                    template.imagePath = ""
                    template.imageUrl = ""
                } else if (requestCode == RC_UPLOAD_FILE) {
                    // data!! throws when the picker returns no intent; the outer catch reports
                    // that error.
                    val uri: Uri = Uri.fromFile(reSize(data!!.data))
                    try {
                        val iStream: InputStream? =
                            contentResolver.openInputStream(uri)
                        // If the stream cannot be opened, the stack trace is printed and DataImage
                        // keeps its previous value.
                        DataImage = getBytes(iStream)
                    } catch (ex: FileNotFoundException) {
                        ex.printStackTrace()
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                    val template = InputLandMeasure.ImageTemplate()
                    template.image = DataImage
                    template.imagePath = ""
                    template.imageUrl = ""
                }
            } catch (e: Exception) {
                // Any other failure in either branch is shown to the user through alertBase.
                alertBase(e.toString())
            }
        }
    }

    /**
     * No event handlers are set here; the click handlers are attached in setVisibility and
     * setViewDurianGrade.
     */
    private fun setEvent() {}
    // ========== End Activity Function ============================================================

    // ========== Methods/Functions ================================================================

    @SuppressLint("SetTextI18n")
    inner class DurianTypeAdapter(
        private val mContext: Context,
        private val activity: Activity,
        var sumDurianTypeGradeVolumeTemplateList: ArrayList<SumDurianTypeGradeVolumeTemplate>)
        : RecyclerView.Adapter<DurianTypeAdapter.ViewHolder>() {

        /**
         * Holds the views of one grade row: the type name, its tonnage and its price per kilogram.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var nameTV: TextView
            var totalDurianTonTV: TextView
            var totalPricePerKgTV: TextView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                nameTV = itemView.findViewById(R.id.nameTV)
                totalDurianTonTV = itemView.findViewById(R.id.totalDurianTonTV)
                totalPricePerKgTV = itemView.findViewById(R.id.totalPricePerKgTV)
            }
        }

        /**
         * Each row inflates the grade-row layout without attaching it, so the RecyclerView manages
         * it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DurianTypeAdapter.ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_sum_volume_durian_grade, parent, false)
            return ViewHolder(view)
        }

        /**
         * The name text is coloured by position so it matches the slice of the same index in the
         * grade pie chart.
         */
        override fun onBindViewHolder(holder: DurianTypeAdapter.ViewHolder, position: Int) {
            val template = sumDurianTypeGradeVolumeTemplateList[position]
            holder.nameTV.text = template.durianTypeName
            holder.nameTV.setTextColor(colors[position])
            // Tons and price are shown with toString, so they are not rounded.
            holder.totalDurianTonTV.text = template.durianVolumeTon.toString()
            holder.totalPricePerKgTV.text = template.durianPricePerKg.toString()
        }

        override fun getItemCount(): Int {
            return sumDurianTypeGradeVolumeTemplateList.size
        }

    }
    /**
     * Lists per-type totals: average fruit weight, volume in kilograms and averaged price.
     */
    inner class DurianTypeTotalAdapter(
        private val mContext: Context,
        private val activity: Activity,
        var modelSumTotalDurianTemplateList: ArrayList<SumTotalDurianTypeTemplate>)
        : RecyclerView.Adapter<DurianTypeTotalAdapter.ViewHolder>() {

        /**
         * Looks up the views of one average-weight row once, when the holder is created.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var nameTV: TextView
            var durianAverageWeightKgTV: TextView
            var durianVolumeKgTV: TextView
            var totalPricePerKgTV: TextView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                nameTV = itemView.findViewById(R.id.nameTV)
                durianAverageWeightKgTV = itemView.findViewById(R.id.durianAverageWeightKgTV)
                durianVolumeKgTV = itemView.findViewById(R.id.durianVolumeKgTV)
                totalPricePerKgTV = itemView.findViewById(R.id.totalPricePerKgTV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DurianTypeTotalAdapter.ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_sum_volume_durian_average_weight, parent, false)
            return ViewHolder(view)
        }

        /**
         * Same position-based colouring as the grade rows, so this list also holds at most 11
         * rows.
         */
        override fun onBindViewHolder(holder: DurianTypeTotalAdapter.ViewHolder, position: Int) {
            val template = modelSumTotalDurianTemplateList[position]
            holder.nameTV.text = template.durianTypeName
            holder.nameTV.setTextColor(colors[position])
            // Average weight is rounded to two decimals with grouping, e.g. 2.5 shows as 2.50.
            holder.durianAverageWeightKgTV.text = "%,.2f".format(template.durianAverageWeightKg)
            holder.durianVolumeKgTV.text = template.durianVolumeKg.toString()
            holder.totalPricePerKgTV.text = template.durianPricePerKg.toString()
        }

        override fun getItemCount(): Int {
            return modelSumTotalDurianTemplateList.size
        }

    }
    // ========== End Methods/Functions ============================================================

    inner class SumTotalDurianGradeTemplateAdapter(
        private val mContext: Context,
        private val activity: Activity,
        var modelSumTotalDurianGradeTemplateList: ArrayList<SumTotalDurianGradeTemplate>,
        var typeView: String
    ) : RecyclerView.Adapter<SumTotalDurianGradeTemplateAdapter.ViewHolder>() {
        /**
         * Inflates the per-type row that holds three grade figures, a total and its own pie chart.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_sum_volume_durian_type, parent, false)
            return ViewHolder(
                view
            )
        }

        /**
         * Binds a type's grade split and draws a small chart of grade shares inside the row.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelSumTotalDurianGradeTemplateList[position]
            holder.nameTV.text = model.durianTypeName
            // Each type name takes the colour for its position, while the three grade labels
            // always take colours 0, 1 and 2, which match the slice colours of the row's chart.
            holder.nameTV.setTextColor(colors[position])
            holder.gradeATV.setTextColor(colors[0])
            holder.gradeBTV.setTextColor(colors[1])
            holder.gradeCTV.setTextColor(colors[2])
            // This adapter's own typeView decides the format; "%" shows shares to two decimals,
            // and any other value shows tons.
            if (typeView == "%"){
                // For example, a share of 33.333 shows as 33.33%.
                holder.totalDurianTonTV.text = String.format("%.2f", model.totalDurianTonPercent) + "%"
                holder.gradeATV.text = String.format("%.2f", model.durianVolumeTonAPercent) + "%"
                holder.gradeBTV.text = String.format("%.2f", model.durianVolumeTonBPercent) + "%"
                holder.gradeCTV.text = String.format("%.2f", model.durianVolumeTonCPercent) + "%"
            }else{
                holder.totalDurianTonTV.text = model.totalDurianTon.toString() + " ตัน"
                holder.gradeATV.text = model.durianVolumeTonA.toString() + " ตัน"
                holder.gradeBTV.text = model.durianVolumeTonB.toString() + " ตัน"
                holder.gradeCTV.text = model.durianVolumeTonC.toString() + " ตัน"
            }

            // The chart is redrawn on every bind, including when a recycled row is reused for
            // another type.
            setPieChart(
                holder.proportionDurianGradeAPC,
                model)
        }

        /**
         * Draws three slices in A, B, C order from the row's share fields, so a row whose shares
         * are all zero has no visible slices.
         */
        private fun setPieChart(
            proportionDurianPC: PieChart,
            m:SumTotalDurianGradeTemplate
        ){
            val entries = ArrayList<PieEntry>()
            // These entries carry no data object, unlike the activity's charts, so the formatter
            // below shows only the number.
            entries.add(PieEntry(m.durianVolumeTonAPercent.toFloat()))
            entries.add(PieEntry(m.durianVolumeTonBPercent.toFloat()))
            entries.add(PieEntry(m.durianVolumeTonCPercent.toFloat()))
            val pieDataSet = PieDataSet(entries, null)
            pieDataSet.colors = colors
            pieDataSet.setDrawValues(true)
            pieDataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

            pieDataSet.valueLinePart1OffsetPercentage = 90f
            pieDataSet.valueLinePart1Length = 0.3f
            pieDataSet.valueLinePart2Length = 0.1f

            pieDataSet.valueLineColor = resources.getColor(R.color.colorBlack)
            pieDataSet.valueTextColor = resources.getColor(R.color.colorBlack)
            // Slice values are grade percentages
            pieDataSet.valueFormatter = IValueFormatter { value, _, _, _ ->
                String.format("%.2f", value) + "%"
            }
            // The remaining settings match the activity's charts, so all the rings look alike.
            pieDataSet.sliceSpace = 3f

            pieDataSet.selectionShift = 0f

            val data = PieData(pieDataSet)

            proportionDurianPC.setExtraOffsets(10f, 10f, 10f, 10f)
            proportionDurianPC.setDrawCenterText(true)
            proportionDurianPC.centerText = "สัดส่วน"
            proportionDurianPC.isDrawHoleEnabled = true
            proportionDurianPC.holeRadius = 50F

            proportionDurianPC.setDrawSlicesUnderHole(false)
            proportionDurianPC.setWillNotCacheDrawing(false)

            val l: Legend = proportionDurianPC.legend
            l.isEnabled = false

            proportionDurianPC.description = null

            proportionDurianPC.animateY(1000)

            proportionDurianPC.data = data
            proportionDurianPC.invalidate()
        }

        /**
         * One row per durian type in the merged cutting data.
         */
        override fun getItemCount(): Int {
            return modelSumTotalDurianGradeTemplateList.size
        }

        /**
         * Views are looked up once per holder, in the property initialisers.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById<CardView>(R.id.itemCV)
            var nameTV: TextView = itemView.findViewById<TextView>(R.id.nameTV)
            var proportionDurianGradeAPC: PieChart = itemView.findViewById<PieChart>(R.id.proportionDurianGradeAPC)
            var totalDurianTonTV: TextView = itemView.findViewById<TextView>(R.id.totalDurianTonTV)
            var gradeATV: TextView = itemView.findViewById<TextView>(R.id.gradeATV)
            var gradeBTV: TextView = itemView.findViewById<TextView>(R.id.gradeBTV)
            var gradeCTV: TextView = itemView.findViewById<TextView>(R.id.gradeCTV)

        }
    }

    /**
     * Lists each type's total tonnage and its share of the overall tonnage.
     */
    inner class DurianTypeSumAdapter(
        private val mContext: Context,
        private val activity: Activity,
        var sumDurianTypeGradeSumVolumeTemplateList: ArrayList<SumDurianTypeGradeSumVolumeTemplate>
    ) : RecyclerView.Adapter<DurianTypeSumAdapter.ViewHolder>() {
        /**
         * Inflates the per-type sum row layout without attaching it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_sum_volume_durian_grade_sum, parent, false)
            return ViewHolder(
                view
            )
        }

        /**
         * The name colour follows the row position, like the other lists, so it matches the
         * summary pie chart.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = sumDurianTypeGradeSumVolumeTemplateList[position]
            holder.nameTV.text = model.durianTypeName
            holder.nameTV.setTextColor(colors[position])

            holder.totalDurianTonTV.text = model.durianVolumeTon.toString()
            // The share is shown to two decimals without a percent sign, e.g. 25.0 shows as 25.00.
            holder.totalDurianTonPercentTV.text = String.format("%,.2f", model.durianVolumePercent)
        }

        override fun getItemCount(): Int {
            return sumDurianTypeGradeSumVolumeTemplateList.size
        }

        /**
         * Holds the name, tonnage and share views of one sum row.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById<CardView>(R.id.itemCV)
            var nameTV: TextView = itemView.findViewById<TextView>(R.id.nameTV)
            var totalDurianTonTV: TextView = itemView.findViewById<TextView>(R.id.totalDurianTonTV)
            var totalDurianTonPercentTV: TextView = itemView.findViewById<TextView>(R.id.totalDurianTonPercentTV)

        }
    }

    /**
     * Firestore shape of a period-5 cut-results block. PropertyName ties each Kotlin property to
     * its stored field name, and the defaults give the no-argument constructor that toObject
     * needs.
     */
    data class SumDurianCutResults(
        @get:PropertyName("cuttingDurian") @set:PropertyName("cuttingDurian")
        var cuttingDurian: ArrayList<CuttingDurian>? = null
    )

    /**
     * One stored cutting entry: a date range, a note, the cutters, the per-type grade volumes and
     * a top-level total with its price.
     */
    data class CuttingDurian(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("durianCutter") @set:PropertyName("durianCutter")
        var durianCutter: ArrayList<DurianCutter>? = null,
        @get:PropertyName("cuttingDurianTypeVolume") @set:PropertyName("cuttingDurianTypeVolume")
        var cuttingDurianTypeVolume: ArrayList<CuttingDurianTypeVolume>? = null,
        @get:PropertyName("totalDurianTon") @set:PropertyName("totalDurianTon")
        var totalDurianTon: Double = 0.0,
        @get:PropertyName("totalPricePerKg") @set:PropertyName("totalPricePerKg")
        var totalPricePerKg: Double = 0.0

    )

    /**
     * A stored cutter record; loadPeriod requires its image list to be present.
     */
    data class DurianCutter(
        @get:PropertyName("name") @set:PropertyName("name")
        var name: String? = null,
        @get:PropertyName("phoneNumber") @set:PropertyName("phoneNumber")
        var phoneNumber: String? = null,
        @get:PropertyName("warehouseName") @set:PropertyName("warehouseName")
        var warehouseName: String? = null,
        @get:PropertyName("satisfactionRatingId") @set:PropertyName("satisfactionRatingId")
        var satisfactionRatingId: String? = null,
        @get:PropertyName("satisfactionRatingName") @set:PropertyName("satisfactionRatingName")
        var satisfactionRatingName: String? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("image") @set:PropertyName("image")
        var image: ArrayList<InputLandMeasure.Image>? = null
    )

    /**
     * Stored per-type volumes in tons and prices per kilogram for grades A, B and C, plus a total
     * and its price.
     */
    data class CuttingDurianTypeVolume (
        @get:PropertyName("durianTypeId") @set:PropertyName("durianTypeId")
        var durianTypeId: String? = null,
        @get:PropertyName("durianTypeName") @set:PropertyName("durianTypeName")
        var durianTypeName: String? = null,
        @get:PropertyName("durianVolumeTonA") @set:PropertyName("durianVolumeTonA")
        var durianVolumeTonA: Double = 0.0,
        @get:PropertyName("durianPricePerKgA") @set:PropertyName("durianPricePerKgA")
        var durianPricePerKgA: Double = 0.0,
        @get:PropertyName("durianVolumeTonB") @set:PropertyName("durianVolumeTonB")
        var durianVolumeTonB: Double = 0.0,
        @get:PropertyName("durianPricePerKgB") @set:PropertyName("durianPricePerKgB")
        var durianPricePerKgB: Double = 0.0,
        @get:PropertyName("durianVolumeTonC") @set:PropertyName("durianVolumeTonC")
        var durianVolumeTonC: Double = 0.0,
        @get:PropertyName("durianPricePerKgC") @set:PropertyName("durianPricePerKgC")
        var durianPricePerKgC: Double = 0.0,
        @get:PropertyName("totalDurianTon") @set:PropertyName("totalDurianTon")
        var totalDurianTon: Double = 0.0,
        @get:PropertyName("totalPricePerKg") @set:PropertyName("totalPricePerKg")
        var totalPricePerKg: Double = 0.0,
    )

    /**
     * Mutable working copy of CuttingDurian. Its lists default to empty rather than null, which
     * lets getModelCountCutting add to them without null checks.
     */
    data class CuttingDurianTemplate (
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var suggestion: String? = null,
        var durianCutter: ArrayList<DurianCutterTemplate> = arrayListOf(),
        var cuttingDurianTypeVolume: ArrayList<CuttingDurianTypeVolumeTemplate> = arrayListOf(),
        var totalDurianTon: Double = 0.0,
        var totalPricePerKg: Double = 0.0,
    )

    /**
     * Working copy of a cutter; its image list is nullable and is created in loadPeriod before
     * images are added.
     */
    data class DurianCutterTemplate(
        var name: String? = null,
        var phoneNumber: String? = null,
        var warehouseName: String? = null,
        var satisfactionRatingId: String? = null,
        var satisfactionRatingName: String? = null,
        var suggestion: String? = null,
        var image: ArrayList<InputLandMeasure.ImageTemplate>? = null
    )

    /**
     * Working copy of the per-type volumes; getModelCountCutting adds into these fields in place.
     */
    data class CuttingDurianTypeVolumeTemplate(
        var durianTypeId: String? = null,
        var durianTypeName: String? = null,
        var durianVolumeTonA: Double = 0.0,
        var durianPricePerKgA: Double = 0.0,
        var durianVolumeTonB: Double = 0.0,
        var durianPricePerKgB: Double = 0.0,
        var durianVolumeTonC: Double = 0.0,
        var durianPricePerKgC: Double = 0.0,
        var totalDurianTon: Double = 0.0,
        var totalPricePerKg: Double = 0.0
    )

    /**
     * Holds one grade's per-type rows, with the grade's tonnage and its weighted price per
     * kilogram.
     */
    data class SumDurianGradeVolumeTemplate(
        var sumDurianTypeGradeVolumeTemplate: ArrayList<SumDurianTypeGradeVolumeTemplate> = arrayListOf(),
        var totalDurianTon: Double = 0.0,
        var totalPricePerKg: Double = 0.0)

    /**
     * One type's figures within a single grade; setViewDurianGrade fills the id, name, volume and
     * price, and leaves both percent fields at 0.
     */
    data class SumDurianTypeGradeVolumeTemplate(
        var durianTypeId: String? = null,
        var durianTypeName: String? = null,
        var durianVolumeTon: Double = 0.0,
        var durianPricePerKg: Double = 0.0,
        var durianVolumePercent: Double = 0.0,
        var durianPricePerKgPercent: Double = 0.0
    )

    /**
     * Holds the all-grades totals in kilograms, the average fruit weight and the per-type rows
     * that go to DurianTypeTotalAdapter.
     */
    data class SumTotalDurianTemplate(
        var sumDurianTypeGradeVolumeTemplate: ArrayList<SumTotalDurianTypeTemplate> = arrayListOf(),
        var totalDurianAverageWeightKg: Double = 0.0,
        var totalDurianKg: Double = 0.0,
        var totalPricePerKg: Double = 0.0)

    /**
     * One type's average fruit weight, volume in kilograms and averaged price.
     */
    data class SumTotalDurianTypeTemplate(
        var durianTypeId:String? = null,
        var durianTypeName:String? = null,
        var durianAverageWeightKg:Double = 0.0,
        var durianVolumeKg:Double = 0.0,
        var durianPricePerKg:Double = 0.0
    )

    /**
     * Holds the per-type grade split used by the weight-or-percent list, together with the overall
     * tonnage that every share there is divided by.
     */
    data class SumTotalDurianTypeSubGradeTemplate(
        var sumDurianTypeGradeVolumeTemplate:ArrayList<SumTotalDurianGradeTemplate> = arrayListOf(),
        var totalDurianTon:Double = 0.0,
        var totalPricePerKg:Double = 0.0
    )

    /**
     * Data holder that carries per-grade volume and price figures for a durian type,
     * with their percentage counterparts.
     */
    data class SumTotalDurianGradeTemplate(var durianTypeId: String? = null,
                                           var durianTypeName: String? = null,

                                           var durianVolumeTonA: Double = 0.0,
                                           var durianPricePerKgA: Double = 0.0,

                                           var durianVolumeTonB: Double = 0.0,
                                           var durianPricePerKgB: Double = 0.0,

                                           var durianVolumeTonC: Double = 0.0,
                                           var durianPricePerKgC: Double = 0.0,

                                           var totalDurianTon: Double = 0.0,
                                           var totalPricePerKg: Double = 0.0,

                                           var durianVolumeTonAPercent: Double = 0.0,
                                           var durianPricePerKgAPercent: Double = 0.0,

                                           var durianVolumeTonBPercent: Double = 0.0,
                                           var durianPricePerKgBPercent: Double = 0.0,

                                           var durianVolumeTonCPercent: Double = 0.0,
                                           var durianPricePerKgCPercent: Double = 0.0,

                                           var totalDurianTonPercent: Double = 0.0,
                                           var totalPricePerKgPercent: Double = 0.0)

    // Nested data holders that summarise durian volume and price by type and by grade.
    data class SumDurianGradeSumVolumeTemplate(
        var sumDurianTypeGradeSumVolumeTemplate: java.util.ArrayList<SumDurianTypeGradeSumVolumeTemplate> =  java.util.ArrayList(),
        var totalDurianTon: Double = 0.0,
        var totalPricePerKg: Double = 0.0,
    )

    /**
     * One type's total tonnage and its share of the overall tonnage; the price fields stay at
     * their default of 0.
     */
    data class SumDurianTypeGradeSumVolumeTemplate(
        var durianTypeId: String? = null,
        var durianTypeName: String? = null,
        var durianVolumeTon: Double = 0.0,
        var durianPricePerKg: Double = 0.0,
        var durianVolumePercent: Double = 0.0,
        var durianPricePerKgPercent: Double = 0.0,
    )

}
