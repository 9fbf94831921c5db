package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter
import durian.intechvalue.com.util.Helper

class InputPeriod2Main : BaseActivity() {
    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    private lateinit var mUploadTask: UploadTask
    private var projectStartDate: Timestamp? = null
    var imageSize = 0
    var imageSent = 0
    var productionYearId: String = ""
    var keyRef: String = ""
    var landNo: String = ""
    var area: Double = 0.0
    var durianTypeNumber: Int = 0

    var isInjection: String = ""
    var mPestOtherList = ArrayList<MasterImage>()
    var basicData: BasicData? = null
    var modelP2 = ModelP2()
    var modelFertilizingSoilList = ArrayList<FertilizingSoilTemplate>()
    var modelMaintenancePourBaseList = ArrayList<MaintenancePourBaseTemplate>()
    var modelMaintenanceAcupunctureList = ArrayList<MaintenanceAcupunctureTemplate>()
    var modelMaintenanceSmearTreeList = ArrayList<MaintenanceSmearTreeTemplate>()

    private fun setAdapMasterImagePestOther() {
        val context: Context = this
        val activity: Activity = this
        // basicData must be loaded before this runs, and the click listener reads it again on
        // every tap.
        val masterImageList = basicData!!.pestOther
        val selectItemList = mPestOtherList
        val itemClickListener: SelectMasterImageMultiAdapter.ItemClickListener =
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        // Adds and removes go by element, so the selection list follows the
                        // adapter's taps. The order of the list reflects the order of clicks, not
                        // the order in pestOther.
                        mPestOtherList.add(basicData!!.pestOther[position])
                    } else {
                        // remove drops only the first equal element. If the same item was added
                        // twice without being deselected, a copy stays behind.
                        mPestOtherList.remove(basicData!!.pestOther[position])
                    }
                }
            }
        val adapter: RecyclerView.Adapter<*> = SelectMasterImageMultiAdapter(
            context, activity, masterImageList, selectItemList,
            itemClickListener
        )
        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.adapter = adapter
        // Two columns, scrolling vertically.
        val layoutManager: GridLayoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapFertilizingSoil() {
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.adapter = FertilizingAdapter(this, this)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapGiveWater() {
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.adapter = GiveWaterAdapter(this, this)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapMaintenancePourBase() {
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.adapter = MaintenancePourBaseAdapter(this, this)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapMaintenanceAcupuncture() {
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.adapter =
            MaintenanceAcupunctureAdapter(this, this)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapMaintenanceSmearTree() {
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.adapter =
            MaintenanceSmearTreeAdapter(this, this)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.layoutManager = layoutManager
    }

    private fun setEvent() {
        findViewById<TextView>(R.id.durianTypeNumberTV)!!.text =
            StringBuilder().append(durianTypeNumber).toString()
        findViewById<TextView>(R.id.landNoTV)!!.text = landNo
        // The area is shown with two decimals in the default locale, so 12.345 displays as 12.35.
        // Some locales use a comma as the separator.
        findViewById<TextView>(R.id.areaTV)!!.text = String.format("%.2f", area)
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setOnClickListener(View.OnClickListener {
            setCalendar(
                findViewById(R.id.projectStartDateEdt),
                "เลือกวันที่โครงการ"
            )
        })
        // All three sub-screens receive the same six extras, so the keys here must match what
        // those activities read.
        findViewById<LinearLayout>(R.id.collectFoodLL).setOnClickListener(View.OnClickListener {
            val intent: Intent = Intent(applicationContext, InputPeriod2CollectFood::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            intent.putExtra("durianTypeNumber", durianTypeNumber)
            startActivity(intent)
        })
        findViewById<LinearLayout>(R.id.openFlowerBudsLL).setOnClickListener(View.OnClickListener {
            val intent: Intent = Intent(applicationContext, InputPeriod2OpenFlowerBuds::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            intent.putExtra("durianTypeNumber", durianTypeNumber)
            startActivity(intent)
        })
        findViewById<LinearLayout>(R.id.injectionLL).setOnClickListener(View.OnClickListener {
            val intent: Intent = Intent(applicationContext, InputPeriod2InjectionSubstance::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            intent.putExtra("durianTypeNumber", durianTypeNumber)
            startActivity(intent)
        })
        findViewById<CardView>(R.id.addFertilizingSoilCV).setOnClickListener(View.OnClickListener { addFertilizingSoil() })
        findViewById<CardView>(R.id.addGiveWaterCV).setOnClickListener(View.OnClickListener { addGiveWaterDialog() })
        findViewById<CardView>(R.id.addMaintenancePourBaseCV).setOnClickListener(View.OnClickListener { addMaintenancePourBaseDialog() })
        findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).setOnClickListener(View.OnClickListener { addMaintenanceAcupunctureDialog() })
        findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).setOnClickListener(View.OnClickListener { addMaintenanceSmearTreeDialog() })
        setInjection()
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener(View.OnClickListener {
            // Validation failure returns quietly. Any exception thrown while the uploads are being
            // queued is caught and shown with its text appended to the message, and the progress
            // dialog is closed so the screen stays usable.
            try {
                if (!validateForm()) {
                    return@OnClickListener
                }
                showProgressDialog()
                uploadFileImage()
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        })
    }

    /**
     * Only the project start date is checked. Every other field passes to upload as it stands.
     */
    private fun validateForm(): Boolean {
        var valid: Boolean = true
        if (projectStartDate == null) {
            // Scrolls the parent so the date card comes into view before the alert is shown.
            findViewById<CardView>(R.id.startProjectDateCV).parent.requestChildFocus(
                findViewById<CardView>(
                    R.id.startProjectDateCV
                ), findViewById<CardView>(R.id.startProjectDateCV)
            )
            alertBase("กรุณาตรวจสอบปีการผลิต")
            valid = false
        }
        return valid
    }

    private fun setInjection() {
        // The injection block starts hidden until a radio choice is made. Restoring a saved
        // isInjection value does not reopen it unless the RadioGroup fires this listener.
        findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.GONE
        findViewById<RadioGroup>(R.id.isInjectionRG).setOnCheckedChangeListener { group, checkedId ->
            // checkedId is the RadioButton selected
            val rb = findViewById<RadioButton>(checkedId)
            val isInjection = rb.text.toString()
            this.isInjection = isInjection
            // The visibility of the injection block depends on the exact label text of the checked
            // RadioButton. If that string resource is renamed, the block stays hidden.
            if (this.isInjection == "ฉีดแล้ว") {
                findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.GONE
            }
        }
        findViewById<EditText>(R.id.startDateInjectionEdt).setOnClickListener(View.OnClickListener {
            setCalendar(
                findViewById(R.id.startDateInjectionEdt),
                "วันที่เริ่ม"
            )
        })
        findViewById<EditText>(R.id.endDateInjectionEdt).setOnClickListener(View.OnClickListener {
            setCalendar(
                findViewById(R.id.endDateInjectionEdt),
                "วันที่เสร็จ"
            )
        })
    }

    /**
     * Starts one upload per non-null image across all four sections. These calls return at once,
     * and the final save happens asynchronously once every queued upload has succeeded.
     */
    private fun uploadFileImage() {
        for (indexFertilizingSoil in modelFertilizingSoilList.indices) {
            val sumImage: ByteArray? = modelFertilizingSoilList[indexFertilizingSoil].image
            uploadFromFile(
                indexFertilizingSoil,
                0,
                sumImage,
                "image$indexFertilizingSoil",
                "fertilizingSoil"
            )
            for (indexOther in modelFertilizingSoilList[indexFertilizingSoil].other.indices) {
                val image: ByteArray? = modelFertilizingSoilList[indexFertilizingSoil].other[indexOther].image
                uploadFromFile(
                    indexFertilizingSoil,
                    indexOther,
                    image,
                    "image$indexOther",
                    "fertilizingSoilOther"
                )
            }
        }

        for (indexMaintenancePourBase in modelMaintenancePourBaseList.indices) {
            val sumImage: ByteArray? = modelMaintenancePourBaseList[indexMaintenancePourBase].image
            uploadFromFile(
                indexMaintenancePourBase,
                0,
                sumImage,
                "image$indexMaintenancePourBase",
                "maintenancePourBase"
            )
            for (indexOther in modelMaintenancePourBaseList[indexMaintenancePourBase].other.indices) {
                val image: ByteArray? = modelMaintenancePourBaseList[indexMaintenancePourBase].other[indexOther].image
                uploadFromFile(
                    indexMaintenancePourBase,
                    indexOther,
                    image,
                    "image$indexOther",
                    "maintenancePourBaseOther"
                )
            }
        }
        for (indexMaintenanceAcupuncture in modelMaintenanceAcupunctureList.indices) {
            val sumImage: ByteArray? = modelMaintenanceAcupunctureList[indexMaintenanceAcupuncture].image
            uploadFromFile(
                indexMaintenanceAcupuncture,
                0,
                sumImage,
                "image$indexMaintenanceAcupuncture",
                "maintenanceAcupuncture"
            )
            for (indexOther in modelMaintenanceAcupunctureList[indexMaintenanceAcupuncture].other.indices) {
                val image: ByteArray? = modelMaintenanceAcupunctureList[indexMaintenanceAcupuncture].other[indexOther].image
                uploadFromFile(
                    indexMaintenanceAcupuncture,
                    indexOther,
                    image,
                    "image$indexOther",
                    "maintenanceAcupunctureOther"
                )
            }
        }

        for (indexMaintenanceSmearTree in modelMaintenanceSmearTreeList.indices) {
            val sumImage: ByteArray? = modelMaintenanceSmearTreeList[indexMaintenanceSmearTree].image
            uploadFromFile(
                indexMaintenanceSmearTree,
                0,
                sumImage,
                "image$indexMaintenanceSmearTree",
                "maintenanceSmearTree"
            )
            for (indexOther in modelMaintenanceSmearTreeList[indexMaintenanceSmearTree].other.indices) {
                val image: ByteArray? = modelMaintenanceSmearTreeList[indexMaintenanceSmearTree].other[indexOther].image
                uploadFromFile(
                    indexMaintenanceSmearTree,
                    indexOther,
                    image,
                    "image$indexOther",
                    "maintenanceSmearTreeOther"
                )
            }
        }
        // Completion check for the case where nothing was queued. If no list entry carries an
        // image, uploadFromFile never increments imageSize, so both counters stay equal and
        // setModelPeriod runs at once. When uploads are queued, this check sees imageSize ahead of
        // imageSent, and the last success listener makes the call instead.
        if(imageSize == imageSent) {
            setModelPeriod()
        }
    }

    private fun uploadFromFile(
        index: Int,
        indexOther: Int,
        byteArray: ByteArray?,
        fileName: String,
        topicName: String
    ) {
        // A null image is skipped entirely and is not counted, so entries without photos never
        // hold back the final save.
        if (byteArray != null) {
            // imageSize is bumped before the upload starts and is never reset here. A second save
            // without reset starts from the old totals. For example, 3 images on the first save
            // and 2 on the next gives imageSize 5, and imageSent has to reach 5 before the period
            // is saved.
            imageSize++
            setStorage(getFirebaseStorageMaster())
            storageRef = getStorage().getReference()
            // The storage path is inst1/productionYearId/period2/keyRef/topicName/fileName. Both
            // ids should be set before saving, since an empty segment changes where the file
            // lands.
            folderRef = storageRef.child("inst1").child(productionYearId).child("period2").child(keyRef)
                .child(topicName)
            val photoRef: StorageReference = folderRef!!.child(fileName)
            // The delete is fired and not awaited, so it runs alongside putBytes on the same path.
            // There is no ordering between the two tasks.
            photoRef.delete()
            mUploadTask = photoRef.putBytes(byteArray)
            // This opens a second progress dialog via Helper for every image, on top of the one
            // shown by showProgressDialog before the upload started.
            Helper.initProgressDialog(this)
            Helper.showDialog(this)
            mUploadTask!!
                .addOnFailureListener { }
                .addOnSuccessListener {
                    // Only successes advance imageSent. The failure listener is empty, so one
                    // failed upload leaves imageSent below imageSize, and setModelPeriod is then
                    // not reached from these uploads.
                    imageSent++
                    if (imageSize == imageSent) {
                        setModelPeriod()
                    }
                }
                .addOnProgressListener { }
                .addOnPausedListener { }
        }
    }

}
