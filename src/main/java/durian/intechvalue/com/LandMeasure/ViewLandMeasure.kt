/*
 * Shows one land-measurement area record, read-only, loaded from Firestore by the document key
 * passed in the launching intent. onCreate shows a loading overlay and then starts a chain of
 * asynchronous reads: loadUserProfile, then getMasterFirebase, then getArea, then setDetail. Each
 * step starts only inside the previous step's success listener, so the master data in basicData is
 * ready before setDetail looks up durian type images. setDetail fills text views and chip groups,
 * builds three RecyclerView lists (durian types, photos and water pumps) and draws a QR code of
 * the land number. It hides the overlay only as its last step.
 */
package durian.intechvalue.com.LandMeasure

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.firestore.FirebaseFirestore
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.LandMeasure.Adap.TemplateWaterPumpViewAdapter
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.ViewTemplateDurianType
import durian.intechvalue.com.ModelFB.mTemplateWaterPump
import durian.intechvalue.com.PhotoPreView
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.ImageViewAdapter
import durian.intechvalue.com.adap.ViewTemplateDurianTypeAdapter
import durian.intechvalue.com.settings.manage.AddProfile

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Every view is filled once, from a single setDetail call that runs after the area document
 * arrives; the screen has no editing of its own.
 */
class ViewLandMeasure: BaseActivity() {

    /**
     * Assigned only in getArea's success listener, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAreas: durian.intechvalue.com.ModelFB.Areas
    /**
     * Firestore document id of the area, taken from the "keyRef" intent extra; onCreate throws if
     * the extra is absent.
     */
    var keyRef = ""

    //User Profile
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    //Master Data
    var basicData: BasicData? = null

    /**
     * The QR writer, matrix and bitmap are kept as fields and replaced on every genEncodeBarCode
     * call.
     */
    var multiFormatWriter: MultiFormatWriter? = null
    var bitMatrix: BitMatrix? = null
    var imageBarCode: Bitmap? = null

    /**
     * Filled by setAdapTemplateElectricMotor and handed to the pump adapter; it is appended to and
     * never cleared.
     */
    var mTemplateWaterPumpList = ArrayList<mTemplateWaterPump>()

    /**
     * setWidget shows the loading overlay before loadUserProfile starts the asynchronous chain, so
     * the overlay covers the screen until setDetail finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_landmeasure)
        keyRef = intent.getStringExtra("keyRef")!!

        userProfile!!.permission = getConfigPermission()

        database()
        setWidget()
        setEvent()
        loadUserProfile()
    }

    /**
     * Reads the area document, maps it into Areas and stores the document id on it, then renders
     * it; it runs only after basicData has loaded.
     */
    private fun getArea() {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/tx/areas").document(keyRef)
        docRef.get().addOnSuccessListener { document ->
            this.mAreas = document.toObject(durian.intechvalue.com.ModelFB.Areas::class.java)!!
            this.mAreas.keyRef = document.id
            setDetail()
        }
    }

    /**
     * When isOld is false, only canDataCreate is checked. For example, isOld=true with
     * update=false and create=true still shows saveLL, while both rights false leaves it as it
     * was.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld) {
            if (userProfile!!.permission.canDataUpdate) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                return
            }
        }
        // Without update rights an existing record still falls back to the create right
        if (userProfile!!.permission.canDataCreate) findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
    }

    /**
     * Looks up at most one profile whose username matches the access log entry. If nothing
     * matches, userProfile keeps its earlier value and the chain still goes on to
     * getMasterFirebase.
     */
    private fun loadUserProfile() {
        val accessLog = functionAccessLog.getdataModel()
        var db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/users/userProfile")
        docRef.whereEqualTo("username", accessLog!!.userName).limit(1).get().addOnSuccessListener { snap ->
            for (document in snap.documents) {
                // The Firestore object replaces the whole profile, including the permission set in
                // onCreate.
                userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                userProfile?.keyRef = document.id
            }
            getMasterFirebase()
        }
    }

    /**
     * Loads the shared basicData master document. setTemplateDurianAdap later dereferences
     * basicData with !!, so a missing document makes rendering throw.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/master/tx").document("basicData")
        docRef.get().addOnSuccessListener { document ->
            basicData = document.toObject(BasicData::class.java)
            getArea()
        }
    }

    /**
     * Delegates to BaseActivity's databaseOpen before any Firestore read starts.
     */
    private fun database() {
        databaseOpen()
    }

    private fun setWidget() {
        findViewById<RelativeLayout>(R.id.loadingRL).visibility = View.VISIBLE
    }

    /**
     * The back button only closes the activity; it saves nothing.
     */
    private fun setEvent() {
        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener {
            finish()
        }
    }

    /**
     * Requires detailArea, GAP and waterPumpFormat to be non-null, because each is read with !!. A
     * null bnm_profile makes both halves of the gardener name print as the text "null".
     */
    @SuppressLint("SetTextI18n")
    private fun setDetail() {
        //------------------------------ รายละเอียดพื้นที่ ------------------------------
        //Plant Code
        findViewById<TextView>(R.id.plantCodeTV).text          =    mAreas.landNo.toString()
        //Gardener Name
        findViewById<TextView>(R.id.gardenerNameTV).text       =    mAreas.bnm_profile?.name.toString() + " " + mAreas.bnm_profile?.surname.toString()
        //Area Size
        findViewById<TextView>(R.id.areaTV).text               =    String.format("%,.2f",mAreas.areaPre)

        //โรค
        for(name_ in mAreas.detailArea!!.diseaseName) {
            // Adds one chip per stored name; an empty list leaves its group empty. The same
            // pattern repeats for each category below.
            addViewCG(findViewById<ChipGroup>(R.id.diseaseCG), name_)
        }
        //แมลง
        for(name_ in mAreas.detailArea!!.insectName) {
            addViewCG(findViewById<ChipGroup>(R.id.insectCG), name_)
        }
        //หนอน
        for(name_ in mAreas.detailArea!!.wormName) {
            addViewCG(findViewById<ChipGroup>(R.id.wormCG), name_)
        }
        //ศัตรูพืชอื่น ๆ
        for(name_ in mAreas.detailArea!!.pestOtherName) {
            addViewCG(findViewById<ChipGroup>(R.id.pestOtherCG), name_)
        }
        //แหล่งน้ำ
        for(name_ in mAreas.detailArea!!.waterSourceName) {
            addViewCG(findViewById<ChipGroup>(R.id.waterSourceCG), name_)
        }
        //ชนิดของดิน
        for(name_ in mAreas.detailArea!!.soilTypeName) {
            addViewCG(findViewById<ChipGroup>(R.id.soilTypeCG), name_)
        }
        //พืชที่อยู่ใกล้เคียง
        for(name_ in mAreas.detailArea!!.nearbyPlantsName) {
            addViewCG(findViewById<ChipGroup>(R.id.nearbyPlantsCG), name_)
        }
        //ประวัติการเกิดความเสียหาย
        for(name_ in mAreas.detailArea!!.damageAreaHistoryName) {
            addViewCG(findViewById<ChipGroup>(R.id.damageAreaHistoryCG), name_)
        }
        //ความลาดเอียง
        for(name_ in mAreas.detailArea!!.slopeLevelName) {
            addViewCG(findViewById<ChipGroup>(R.id.slopeLevelCG), name_)
        }
        //ระบบการให้น้ำ
        for(name_ in mAreas.detailArea!!.irrigationSystemName) {
            addViewCG(findViewById<ChipGroup>(R.id.irrigationSystemCG), name_)
        }
        //การทำการเกษตรด้วยตัวเอง
        for(name_ in mAreas.detailArea!!.selfLandName) {
            addViewCG(findViewById<ChipGroup>(R.id.selfLandCG), name_)
        }
        //O/M
        findViewById<TextView>(R.id.OMTV).text                                  =    mAreas.detailArea!!.OMName
        //ความสะดวกในการเดินทาง (ถนน)
        findViewById<TextView>(R.id.theEaseOfTransportationTV).text             =    mAreas.detailArea!!.theEaseOfTransportationName
        //มีรถขนส่ง
        findViewById<TextView>(R.id.isLogisticCarsTV).text                      =    if (mAreas.detailArea!!.isLogisticCars) "มี" else "ไม่มี"
        //pH Soil
        findViewById<TextView>(R.id.pHSoilTV).text                              =    mAreas.detailArea!!.pHSoil
        //pH Water
        findViewById<TextView>(R.id.pHWaterTV).text                             =    mAreas.detailArea!!.pHWater
        //ปริมาณน้ำฝน
        findViewById<TextView>(R.id.rainfallTV).text                            =    mAreas.detailArea!!.rainfall
        //ความลึกของดิน
        findViewById<TextView>(R.id.soilDepthTV).text                           =    mAreas.detailArea!!.soilDepth

        // Spacings are stored as strings, so the trees-per-rai figure parses them and treats
        // unparsable text as 0.
        val distancePlantWidthRai   = mAreas.detailArea!!.distancePlantWidth
        val distancePlantLengthRai  = mAreas.detailArea!!.distancePlantLength
        //ระยะห่างปลูกต้นID (เมตร)
        findViewById<TextView>(R.id.distancePlantWidthTV).text                  =    distancePlantWidthRai
        //ระยะห่างปลูกแปลงA (เมตร)
        findViewById<TextView>(R.id.distancePlantLengthTV).text                 =    distancePlantLengthRai
        //ระยะห่างปลูกต้น/ไร่
        if ((distancePlantWidthRai.toDoubleOrNull() ?: 0.0) > 0 && (distancePlantLengthRai.toDoubleOrNull() ?: 0.0) > 0) {
            // One rai is 1600 square metres, so trees per rai is 1600 divided by width times
            // length. For example, 8 m by 8 m gives 1600/64 = 25. Zero or non-numeric spacing
            // shows "-" instead, which also avoids dividing by zero.
            val sizeOfLandRai = 1600.0
            val amoundChildTree = sizeOfLandRai / (distancePlantWidthRai.toDouble() * distancePlantLengthRai.toDouble())
            findViewById<TextView>(R.id.rateTreePerRaiTV).text                      =    String.format("%,.0f",amoundChildTree)
        } else {
            findViewById<TextView>(R.id.rateTreePerRaiTV).text                      =    "-"
        }
        //ขนาดท่อน้ำหลัก (นิ้ว)
        findViewById<TextView>(R.id.mainPipeInchTV).text            =    mAreas.detailArea!!.mainPipeInch
        //ขนาดประตูน้ำ (นิ้ว)
        findViewById<TextView>(R.id.watergateInchTV).text           =    mAreas.detailArea!!.watergateInch
        //จำนวนประตูน้ำ (จุด)
        findViewById<TextView>(R.id.watergateNumberTV).text         =    mAreas.detailArea!!.watergateNumber
        //จำนวนต้นทุเรียน/จุดน้ำ
        findViewById<TextView>(R.id.treePerWatergateTV).text        =    mAreas.detailArea!!.treePerWatergate
    //จำนวนหัวสปริงเกิร์ (หัว)
        findViewById<TextView>(R.id.sprinklerHeadsNumberTV).text    =    mAreas.detailArea!!.sprinklerHeadsNumberName
    //มีห้องเก็บสารเคมี
        findViewById<TextView>(R.id.isChemicalStorageRoomTV).text   =    if (mAreas.detailArea!!.isChemicalStorageRoom) "มี" else "ไม่มี"

        //วิธีทำลายวัสดุ
        for(name_ in mAreas.detailArea!!.materialDestructionMethodsName) {
            addViewCG(findViewById<ChipGroup>(R.id.materialDestructionMethodsCG), name_)
        }

        //มีใบรับรอง GAP
        val sdf1 = SimpleDateFormat("d MMM")
        // The year is shown in the Buddhist Era by adding 543 to the Gregorian year, so 2024
        // displays as 2567, while sdf1 gives the day and month.
        val sdf2 = SimpleDateFormat("yyyy")
        var textIsGAP = "มี"
        // When isGAP is true, both GAP dates must be set, because they are read with !!.
        if (mAreas.GAP!!.isGAP) {
            findViewById<LinearLayout>(R.id.GAPLayoutLL).visibility = View.VISIBLE

            //รหัสใบรับรอง
            findViewById<TextView>(R.id.GAPCodeNumberTV).text       =    mAreas.GAP!!.GAPCodeNumber
            //วันหมดอายุ
            findViewById<TextView>(R.id.GAPExpirationDateTV).text   =    "${sdf1.format(mAreas.GAP!!.GAPExpirationDate!!.toDate())} ${sdf2.format(mAreas.GAP!!.GAPExpirationDate!!.toDate()).toInt()+543}"
            //วันที่ออก
            findViewById<TextView>(R.id.GAPIssueDateTV).text        =    "${sdf1.format(mAreas.GAP!!.GAPIssueDate!!.toDate())} ${sdf2.format(mAreas.GAP!!.GAPIssueDate!!.toDate()).toInt()+543}"
        } else {
            findViewById<LinearLayout>(R.id.GAPLayoutLL).visibility = View.GONE
            textIsGAP = "ไม่มี"
        }
        findViewById<TextView>(R.id.isGAPTV).text                  = textIsGAP

        //ช่องกรอกพันธุ์ทุเรียน
        setTemplateDurianAdap()

        //รูปภาพ
        setAdapImage()
        //รายละเอียดเครื่องสูบน้ำ
        setAdapTemplateElectricMotor()
        //QR Code
        val barcodeText = mAreas.landNo
        // The QR code encodes the land number shown in plantCodeTV.
        genEncodeBarCode(barcodeText, findViewById(R.id.barCodeIV))
        // Hiding the overlay last means it stays visible if any earlier step in the chain never
        // completes.
        findViewById<RelativeLayout>(R.id.loadingRL).visibility = View.GONE
    }

    /**
     * Chips are checked but not clickable, so they show the selected colours from the selector
     * resources and the user cannot toggle them.
     */
    private fun addViewCG(viewCG: ChipGroup, desc: String) {
        val chip = Chip(this)
        chip.setChipBackgroundColorResource(R.color.selector_choice_state)
        val colorStateList: ColorStateList? = ContextCompat.getColorStateList(this, R.color.selector_text_state)
        chip.text = desc
        chip.setTextColor(colorStateList)
        chip.isCheckedIconVisible = false
        chip.isCloseIconVisible = false
        chip.isClickable = false
        chip.isChecked = true
        viewCG.addView(chip)
    }

    /**
     * Encodes the text as a 500 by 500 QR matrix, turns it into a bitmap and fixes the ImageView
     * to 500 by 500 pixels. Any encoding exception is shown through alertBase and leaves the image
     * unset.
     */
    fun genEncodeBarCode(text: String?, barCodeIV: ImageView) {
        multiFormatWriter = MultiFormatWriter()
        try {
            bitMatrix = multiFormatWriter!!.encode(text, BarcodeFormat.QR_CODE, 500, 500)
            val barcodeEncoder = BarcodeEncoder()
            imageBarCode = barcodeEncoder.createBitmap(bitMatrix)
            barCodeIV.setImageBitmap(imageBarCode)
            barCodeIV.layoutParams.height = 500
            barCodeIV.layoutParams.width = 500
        } catch (e: Exception) {
            alertBase(e.toString())
        }
    }

    /**
     * Flattens every durian type's generations into one row per generation. amoundType counts
     * types, not rows, so two types with three generations in total show "2" but list three cards.
     */
    private fun setTemplateDurianAdap() {
        val adapRCV = findViewById<RecyclerView>(R.id.durianTypeFormatRCV)
        //จำนวนสายพันธุ์
        val amoundType = mAreas.durianTypeFormat.size
        var mDurianTypeFormat_View = ArrayList<ViewTemplateDurianType>()
        var amoundTree: Int = 0
        var amoundTree3Year: Double = 0.0
        var amoundTree4Year: Double = 0.0

        mAreas.durianTypeFormat.forEach { item ->
            item.generationFormat.forEach { subItem ->
                amoundTree += subItem.treesNumber

                var mDurianTypeFormat_ = ViewTemplateDurianType()
                //ViewDurianType
                mDurianTypeFormat_.durianTypeName = item.durianTypeName
                // single throws unless exactly one master durian type has this code.
                mDurianTypeFormat_.image = basicData!!.durianType!!.single { it.code == item.durianTypeId }.image
                //ViewTemplateDurianType
                mDurianTypeFormat_.generation = subItem.generation
                mDurianTypeFormat_.treesNumber = subItem.treesNumber.toString()
                mDurianTypeFormat_.plantDate = subItem.plantDate

                mDurianTypeFormat_View.add(mDurianTypeFormat_)

                //Check Tree Year
                val currentTime = Calendar.getInstance()
                // Age in whole days, from milliseconds divided by 86,400,000, then whole years by
                // dividing by 365. For example, 1500 days is 4 years and counts as yielding, while
                // 1400 days is 3 years and counts as not yet yielding.
                var day: Long = (currentTime.timeInMillis - mDurianTypeFormat_.plantDate!!.toDate().time) / (1000 * 60 * 60 * 24)
                var year: Long = day / 365
                if (year >= 4) {
                    amoundTree4Year += Integer.parseInt(mDurianTypeFormat_.treesNumber).toDouble()
                } else {
                    amoundTree3Year += Integer.parseInt(mDurianTypeFormat_.treesNumber).toDouble()
                }
            }
        }
        //จำนวนสายพันธุ์
        findViewById<TextView>(R.id.durianTypeNumberTV).text = "${amoundType.toString()} สายพันธุ์"
        //จำนวนต้น
        findViewById<TextView>(R.id.numberTreesTV).text = "${amoundTree.toString()} ต้น"
        // The guard avoids dividing by zero when there are no trees. Each percentage is rounded on
        // its own, so 1 old and 7 young trees give 12.5% and 87.5%, shown as 13% and 88%.
        if (amoundTree > 0) {
            //ให้ผลผลิต
            var yieldPercent = (amoundTree4Year/amoundTree.toDouble())*100
            //ยังไม่ให้ผลผลิต
            var noYieldPercent = (amoundTree3Year/amoundTree.toDouble())*100
            findViewById<TextView>(R.id.yieldPercentTV).text = "${"%.0f".format(yieldPercent)}%"
            findViewById<TextView>(R.id.noYieldPercentTV).text = "${"%.0f".format(noYieldPercent)}%"
        } else {
            findViewById<TextView>(R.id.yieldPercentTV).text = "0%"
            findViewById<TextView>(R.id.noYieldPercentTV).text = "0%"
        }
        val context: Context = this
        val adapter = ViewTemplateDurianTypeAdapter(context,this,mDurianTypeFormat_View)
        adapRCV.adapter = adapter
        // Generation cards scroll horizontally in the order they were flattened.
        adapRCV.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL ,false)
    }

    /**
     * A tap opens PhotoPreView with the URL at the tapped position in the same image list given to
     * the adapter.
     */
    private fun setAdapImage() {
        val context: Context = this
        val adapter = ImageViewAdapter(context, this, mAreas.detailArea!!.image, object : ImageViewAdapter.ItemClickListener{
            override fun onMyClick(position: Int) {
                val intent = Intent(this@ViewLandMeasure, PhotoPreView::class.java)
                intent.putExtra("imageUrl" ,mAreas.detailArea!!.image[position].imageUrl)
                startActivity(intent)
            }
        })
        findViewById<RecyclerView>(R.id.imageRCV).adapter = adapter
        // A one-span horizontal grid lays the photos out as a single scrolling row.
        val gridLayoutManager = GridLayoutManager(context, 1,GridLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.imageRCV).layoutManager = gridLayoutManager
    }

    /**
     * Copies the six fields of each stored pump into a view model for the adapter. The total shown
     * is the size of the list after copying, for example "3" for three pumps.
     */
    private fun setAdapTemplateElectricMotor() {
        for(item in mAreas.waterPumpFormat!!) {
            var mTemplateWaterPump = mTemplateWaterPump()
            mTemplateWaterPump.pumpTypeId = item.pumpTypeId
            mTemplateWaterPump.pumpTypeName = item.pumpTypeName
            mTemplateWaterPump.HP = item.HP
            mTemplateWaterPump.pumpSizeInch = item.pumpSizeInch
            mTemplateWaterPump.waterPipeInputInch = item.waterPipeInputInch
            mTemplateWaterPump.waterPipeOutputInch = item.waterPipeOutputInch

            mTemplateWaterPumpList.add(mTemplateWaterPump)
        }
        val context: Context = this
        val adapter = TemplateWaterPumpViewAdapter(context, this, mTemplateWaterPumpList)
        findViewById<RecyclerView>(R.id.waterPumpRCV).adapter = adapter
        val gridLayoutManager = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
        findViewById<RecyclerView>(R.id.waterPumpRCV).layoutManager = gridLayoutManager
        findViewById<TextView>(R.id.waterPumpTotalTV).text = "" + mTemplateWaterPumpList.size.toString()
    }
}
