package durian.intechvalue.com.periods

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.Timestamp
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter
import durian.intechvalue.com.util.Helper
import kotlinx.android.synthetic.main.activity_input_period3_main.*

class InputPeriod3Main : BaseActivity() {

    private var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate> = ArrayList()
    private var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate> = ArrayList()
    private var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate> = ArrayList()
    private var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate> = ArrayList()

    private fun setAdapMasterImageWorm() {
        val adapter = SelectMasterImageMultiAdapter(this, this, basicData!!.worm, mWormList,
                object : SelectMasterImageMultiAdapter.ItemClickListener {
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect) {
                            // mWormList is also handed to the adapter, so selections stay in step
                            // with what the adapter shows. A repeated select for the same position
                            // adds a duplicate, while remove drops only one occurrence.
                            mWormList.add(basicData!!.worm[position])
                        } else {
                            mWormList.remove(basicData!!.worm[position])
                        }
                    }
                })
        wormRCV!!.adapter = adapter
        // Two-column grid, matching the pest-other picker below.
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        wormRCV!!.layoutManager = gridLayoutManager
    }

    var mPestOtherList: ArrayList<MasterImage> = ArrayList()

    private fun setAdapMasterImagePestOther() {
        val adapter = SelectMasterImageMultiAdapter(this, this, basicData!!.pestOther, mPestOtherList,
                object : SelectMasterImageMultiAdapter.ItemClickListener {
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect) {
                            mPestOtherList.add(basicData!!.pestOther[position])
                        } else {
                            mPestOtherList.remove(basicData!!.pestOther[position])
                        }
                    }
                })
        pestOtherRCV!!.adapter = adapter
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        pestOtherRCV!!.layoutManager = gridLayoutManager
    }

    private fun setAdapFertilizingSoil() {
        fertilizingSoilRCV!!.adapter = FertilizingAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        fertilizingSoilRCV!!.layoutManager = linearLayoutManager
    }

    private fun setAdapGiveWater() {
        giveWaterRCV!!.adapter = GiveWaterAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        giveWaterRCV!!.layoutManager = linearLayoutManager
    }

    private fun setAdapMaintenancePourBase() {
        maintenancePourBaseRCV!!.adapter = MaintenancePourBaseAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        maintenancePourBaseRCV!!.layoutManager = linearLayoutManager
    }

    private fun setAdapMaintenanceAcupuncture() {
        maintenanceAcupunctureRCV!!.adapter = MaintenanceAcupunctureAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        maintenanceAcupunctureRCV!!.layoutManager = linearLayoutManager
    }

    private fun setAdapMaintenanceSmearTree() {
        maintenanceSmearTreeRCV!!.adapter = MaintenanceSmearTreeAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        maintenanceSmearTreeRCV!!.layoutManager = linearLayoutManager
    }

    private fun setEvent() {
        // This shows how many durian type names are held, not the names themselves.
        durianTypeNumberTV!!.text = durianTypeName.size.toString()
        landNoTV!!.text = landNo
        // Two decimals with the default locale, so 1.5 shows as "1.50".
        areaTV!!.text = String.format("%.2f", area)

        projectStartDateEdt!!.setOnClickListener{setCalendar(projectStartDateEdt,"เลือกวันที่โครงการ")}

        // The four phase screens receive the same five extras. A new key needed by one phase must
        // be added to its own block.
        phaseSpawnSpikeLL.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod3PhaseSpawnSpike::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            startActivity(intent)
        }
        phaseEggplantSmallLL.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod3PhaseEggplantSmall::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            startActivity(intent)
        }
        phaseEggplantLargeLL.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod3PhaseEggplantLarge::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            startActivity(intent)
        }
        phaseBangleLL.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod3PhaseBangle::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            startActivity(intent)
        }

        addFertilizingSoilCV.setOnClickListener { addFertilizingSoil() }
        addGiveWaterCV.setOnClickListener { addGiveWaterDialog() }
        addMaintenancePourBaseCV.setOnClickListener { addMaintenancePourBaseDialog() }
        addMaintenanceAcupunctureCV.setOnClickListener { addMaintenanceAcupunctureDialog() }
        addMaintenanceSmearTreeCV.setOnClickListener { addMaintenanceSmearTreeDialog() }

        saveLL.setOnClickListener {
            try {
                if (!validateForm()) {
                    return@setOnClickListener
                }
                showProgressDialog()
                // Saving continues asynchronously from here. The catch below sees only exceptions
                // thrown while queueing uploads, not upload failures.
                uploadFileImage()
            } catch (ex: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$ex")
                hideProgressDialog()
            }
        }
    }
    
    private var projectStartDate: Timestamp? = null

    private fun validateForm(): Boolean {
        var valid = true

        // Only the project start date is checked. Every other field passes through to upload and
        // save as entered.
        if (projectStartDate == null) {
            startProjectDateCV.parent.requestChildFocus(startProjectDateCV, startProjectDateCV)
            valid = false
            alertBase("กรุณาตรวจสอบปีการผลิต")
        }
        return valid
    }

    // Queues uploads for the main image and each other image of every item in the four lists.
    // Saving is deferred until all of them succeed.
    private fun uploadFileImage() {

        //region modelFertilizingSoilList
        for ((indexMA, maintenancePourBase) in modelFertilizingSoilList.withIndex()) {

            // The main image is named by its list index within its topic folder. For example, the
            // third item becomes fertilizingSoil/image2.
            uploadFromFile(indexMA, 0, maintenancePourBase.image, "image${indexMA}", "fertilizingSoil")
            //region Other
            for ((indexOther, other2) in maintenancePourBase.other.withIndex()) {
                // Other images are named by indexOther inside a per-topic folder. Two main items
                // that both have other[0] share "image0" in the same folder, so the later upload
                // replaces the earlier file.
                uploadFromFile(indexMA, indexOther, other2.image, "image${indexOther}", "fertilizingSoilOther")
            }
            //endregion

        }
        //endregion

        //region modelMaintenancePourBaseList
        for ((indexMA, maintenancePourBase) in modelMaintenancePourBaseList.withIndex()) {

            uploadFromFile(indexMA, 0, maintenancePourBase.image, "image${indexMA}", "maintenancePourBase")
            //region Other
            for ((indexOther, other2) in maintenancePourBase.other.withIndex()) {
                uploadFromFile(indexMA, indexOther, other2.image, "image${indexOther}", "maintenancePourBaseOther")
            }
            //endregion

        }
        //endregion

        //region modelMaintenanceAcupunctureList
        for ((indexMA, maintenanceAcupuncture) in modelMaintenanceAcupunctureList.withIndex()) {

            uploadFromFile(indexMA, 0, maintenanceAcupuncture.image, "image${indexMA}", "maintenanceAcupuncture")
            //region Other
            for ((indexOther, other2) in maintenanceAcupuncture.other.withIndex()) {
                uploadFromFile(indexMA, indexOther, other2.image, "image${indexOther}", "maintenanceAcupunctureOther")
            }
            //endregion

        }
        //endregion

        //region modelMaintenanceSmearTreeList
        for ((indexMA, maintenanceSmearTree) in modelMaintenanceSmearTreeList.withIndex()) {

            uploadFromFile(indexMA, 0, maintenanceSmearTree.image, "image${indexMA}", "maintenanceSmearTree")
            //region Other
            for ((indexOther, other2) in maintenanceSmearTree.other.withIndex()) {
                uploadFromFile(indexMA, indexOther, other2.image, "image${indexOther}", "maintenanceSmearTreeOther")
            }
            //endregion

        }
        //endregion

        // nothing to upload: save right away
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }

    var imageSize = 0
    var imageSent = 0
    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    private lateinit var mUploadTask: UploadTask

    // Uploads one image and records its storage path on the matching model entry. index selects
    // the top-level item, and indexOther selects the entry in its other list. indexOther is
    // ignored for the non-Other topics. topicName must match one of the when branches below, or
    // the path is silently dropped.
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {
        if (byteArray != null) {
            // Counted only for non-null byte arrays. Items without an image add nothing to the
            // total the completion check waits for.
            imageSize++

            storage = getFirebaseStorageMaster()
            storageRef = storage.reference

            // period is a constant empty string here, so that segment of the path is empty.
            folderRef = storageRef.child("inst1").child(productionYearId).child(period).child(keyRef).child(topicName)
            val imageRef = folderRef!!.child(fileName)
            // The delete is not awaited. It clears any earlier file at this name so a re-save
            // overwrites the same path.
            imageRef.delete()

            mUploadTask = imageRef.putBytes(byteArray)

            Helper.initProgressDialog(this)
            Helper.showDialog(this)
            // This is the storage path inside the bucket, not a download URL, and it is known
            // before the upload finishes. It is what gets stored in imagePath.
            val downloadFileUrl: String = imageRef.path

            mUploadTask!!
                    .addOnFailureListener { }
                    .addOnSuccessListener {
                        // Success callbacks arrive in any order. The when below writes by the
                        // index captured at queue time, so each item gets its own path regardless
                        // of finish order.
                        imageSent++
                        when (topicName) {
                            "fertilizingSoil" -> modelFertilizingSoilList[index].imagePath = downloadFileUrl
                            "fertilizingSoilOther" -> modelFertilizingSoilList[index].other[indexOther].imagePath = downloadFileUrl
                            "maintenancePourBase" -> modelMaintenancePourBaseList[index].imagePath = downloadFileUrl
                            "maintenancePourBaseOther" -> modelMaintenancePourBaseList[index].other[indexOther].imagePath = downloadFileUrl
                            "maintenanceAcupuncture" -> modelMaintenanceAcupunctureList[index].imagePath = downloadFileUrl
                            "maintenanceAcupunctureOther" -> modelMaintenanceAcupunctureList[index].other[indexOther].imagePath = downloadFileUrl
                            "maintenanceSmearTree" -> modelMaintenanceSmearTreeList[index].imagePath = downloadFileUrl
                            "maintenanceSmearTreeOther" -> modelMaintenanceSmearTreeList[index].other[indexOther].imagePath = downloadFileUrl
                        }
                        // Every queued upload bumps imageSize synchronously before any success
                        // callback can run, so this equality holds only after the last upload
                        // succeeds. setModelPeriod therefore runs once, when the final image
                        // lands. A failed upload never increments imageSent, so the save never
                        // completes.
                        if (imageSize == imageSent) {
                            setModelPeriod()
                        }
                    }
                    .addOnProgressListener { }
                    .addOnPausedListener { }
        }
    }

    private var durianTypeName = ArrayList<String>()
    private val period = ""

    var modelP3 = ModelP3()
}
