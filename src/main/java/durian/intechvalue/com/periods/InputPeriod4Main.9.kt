package durian.intechvalue.com.periods

import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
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

// This file shows part 9 of a long class, InputPeriod4Main, an activity that sets up the
// period's lists, buttons and upload flow. Members used here but declared in other parts:
//   val productionYearName: String
//   val durianTypeId: ArrayList<String>
//   fun addFertilizingSoil()
//   fun addGiveWaterDialog()
//   fun addMaintenancePourBaseDialog()
//   fun addMaintenanceAcupunctureDialog()
//   fun addMaintenanceSmearTreeDialog()
//   fun setModelPeriod()
//   fun setCalendar(editDate: EditText, nameCalendar: String)
//   class FertilizingAdapter
//   class GiveWaterAdapter
//   class MaintenancePourBaseAdapter
//   class MaintenanceAcupunctureAdapter
//   class MaintenanceSmearTreeAdapter
//   class ModelP4
//   class FertilizingSoilTemplate
//   class MaintenancePourBaseTemplate
//   class MaintenanceAcupunctureTemplate
//   class MaintenanceSmearTreeTemplate
//   class FertilizerFormulaOtherTemplate
//   class DrugFormulaOtherTemplate
class InputPeriod4Main : BaseActivity() {

    var productionYearId: String = ""
    private var projectStartDate: Timestamp? = null
    var keyRef: String = ""
    var landNo: String = ""
    var area: Double = 0.0
    var durianTypeName: ArrayList<String> = ArrayList()
    var basicData: BasicData? = null
    private val period: String
    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    private lateinit var mUploadTask: UploadTask
    var imageSent = 0
    var imageSize = 0
    var mWormList = ArrayList<MasterImage>()
    var mPestOtherList = ArrayList<MasterImage>()
    var modelP4 = ModelP4()
    private var modelFertilizingSoilList = ArrayList<FertilizingSoilTemplate>()
    private var modelMaintenancePourBaseList = ArrayList<MaintenancePourBaseTemplate>()
    private var modelMaintenanceAcupunctureList = ArrayList<MaintenanceAcupunctureTemplate>()
    private var modelMaintenanceSmearTreeList = ArrayList<MaintenanceSmearTreeTemplate>()


    /**
     * Sets up a two-column grid of worm images from basicData. basicData must not be null when
     * this runs.
     */
    private fun setAdapMasterImageWorm() {
        // Adapter
        val adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod4Main, basicData!!.worm,
        mWormList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            // position indexes basicData.worm. The selected item is added to or removed from
            // mWormList, so that list follows what the user has picked.
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mWormList.add(basicData!!.worm[position])
                } else {
                    mWormList.remove(basicData!!.worm[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.wormRCV)!!.adapter = adapter
        val columns = 2
        val orientation = GridLayoutManager.VERTICAL

        val layoutManager = GridLayoutManager(this, columns, orientation, false)
        findViewById<RecyclerView>(R.id.wormRCV)!!.layoutManager = layoutManager
    }

    /**
     * Same as the worm grid, but uses basicData.pestOther and keeps the picks in mPestOtherList.
     */
    private fun setAdapMasterImagePestOther() {
        // Adapter
        val adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod4Main, basicData!!.pestOther,
        mPestOtherList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mPestOtherList.add(basicData!!.pestOther[position])
                } else {
                    mPestOtherList.remove(basicData!!.pestOther[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.adapter = adapter
        val columns = 2
        val orientation = GridLayoutManager.VERTICAL

        val layoutManager = GridLayoutManager(this, columns, orientation, false)
        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.layoutManager = layoutManager
    }

    /**
     * Each record list is shown as a vertical list, with its adapter built from this activity.
     */
    private fun setAdapFertilizingSoil() {
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.adapter = FertilizingAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapGiveWater() {
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.adapter = GiveWaterAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapMaintenancePourBase() {
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.adapter = MaintenancePourBaseAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapMaintenanceAcupuncture() {
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.adapter = MaintenanceAcupunctureAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapMaintenanceSmearTree() {
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.adapter = MaintenanceSmearTreeAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.layoutManager = layoutManager
    }

    private fun setEvent() {
        // Shows how many durian types there are, not their names.
        findViewById<TextView>(R.id.durianTypeNumberTV)!!.text = durianTypeName.size.toString()
        findViewById<TextView>(R.id.landNoTV)!!.text = landNo
        // Area is shown with two decimals; for example, 3.456 is shown as "3.46".
        findViewById<TextView>(R.id.areaTV)!!.text = String.format("%.2f",area)

        findViewById<EditText>(R.id.projectStartDateEdt)!!.setOnClickListener {
            setCalendar(findViewById<EditText>(R.id.projectStartDateEdt), "เลือกวันที่โครงการ")
        }

        findViewById<LinearLayout>(R.id.maintainFruitLL).setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod4MaintainFruit::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            startActivity(intent)
        }

        // Passes the durian type ids and names along with the land data. The page opened by
        // maintainFruitLL gets only the land data.
        findViewById<LinearLayout>(R.id.fruitNumberSaleLL).setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod4FruitNumberSale::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            intent.putExtra("durianTypeId", durianTypeId)
            intent.putExtra("durianTypeName", durianTypeName)
            startActivity(intent)
        }

        findViewById<CardView>(R.id.addFertilizingSoilCV).setOnClickListener {
            addFertilizingSoil()
        }

        findViewById<CardView>(R.id.addGiveWaterCV).setOnClickListener {
            addGiveWaterDialog()
        }

        findViewById<CardView>(R.id.addMaintenancePourBaseCV).setOnClickListener {
            addMaintenancePourBaseDialog()
        }

        findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).setOnClickListener {
            addMaintenanceAcupunctureDialog()
        }

        findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).setOnClickListener {
            addMaintenanceSmearTreeDialog()
        }

        // The form is checked first. The progress dialog is shown only once the check has passed,
        // so an invalid form never leaves a dialog open.
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {
            try {
                if (!validateForm()) {
                    return@setOnClickListener
                }
                showProgressDialog()
                uploadFileImage()
            } catch (e: Exception) {
                // Any exception thrown while the uploads are being started is shown to the user
                // with this message, and the progress dialog is closed again.
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        }

    }


    /**
     * The only rule checked is that a project start date has been set. When it is missing, the
     * screen scrolls to the date card and a message is shown.
     */
    private fun validateForm(): Boolean {
        var valid = true

        if (projectStartDate == null) {
            // Asks the parent of the card to bring the card into view, so the user can see which
            // field is missing.
            findViewById<CardView>(R.id.startProjectDateCV).parent.requestChildFocus(findViewById<CardView>(R.id.startProjectDateCV), findViewById<CardView>(R.id.startProjectDateCV))
            valid = false
            alertBase("กรุณาตรวจสอบปีการผลิต")
        }

        return valid
    }

    /**
     * Starts one upload for each main image and each "other" image of every template in the four
     * lists. A template's main image is named by its place in its list. Its other images are named
     * by their place inside that template and go in the topic's "Other" folder.
     */
    private fun uploadFileImage() {
        // Counts 0, 1, 2… across one list. It is reset before each list, so every topic starts
        // again at image0.
        var imageId = 0
        modelFertilizingSoilList.forEach { template ->
            uploadFromFile(imageId, 0, template.image, "image$imageId", "fertilizingSoil")
            // Restarts at 0 for each template, so the other images of every template are named
            // image0, image1….
            var imageIdOther = 0
            template.other.forEach { template2 ->
                uploadFromFile(imageId, imageIdOther, template2.image, "image$imageIdOther", "fertilizingSoilOther")
                imageIdOther++
            }
            imageId++
        }
        imageId = 0
        modelMaintenancePourBaseList.forEach { template ->
            uploadFromFile(imageId, 0, template.image, "image$imageId", "maintenancePourBase")
            var imageIdOther = 0
            template.other.forEach { template2 ->
                uploadFromFile(imageId, imageIdOther, template2.image, "image$imageIdOther", "maintenancePourBaseOther")
                imageIdOther++
            }
            imageId++
        }
        imageId = 0
        modelMaintenanceAcupunctureList.forEach { template ->
            uploadFromFile(imageId, 0, template.image, "image$imageId", "maintenanceAcupuncture")
            var imageIdOther = 0
            template.other.forEach { template2 ->
                uploadFromFile(imageId, imageIdOther, template2.image, "image$imageIdOther", "maintenanceAcupunctureOther")
                imageIdOther++
            }
            imageId++
        }
        imageId = 0
        modelMaintenanceSmearTreeList.forEach { template ->
            uploadFromFile(imageId, 0, template.image, "image$imageId", "maintenanceSmearTree")
            var imageIdOther = 0
            template.other.forEach { template2 ->
                uploadFromFile(imageId, imageIdOther, template2.image, "image$imageIdOther", "maintenanceSmearTreeOther")
                imageIdOther++
            }
            imageId++
        }

        // Runs only after every upload call has been made. It covers the case where no template
        // holds an image, since then no success callback will ever fire. When images exist,
        // imageSize is already larger than imageSent here, so setModelPeriod is left to the last
        // success callback.
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }

    /**
     * byteArray may be null, meaning there is no image to send; such a call does nothing and is
     * not counted.
     */
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {
        if (byteArray != null) {
            // The counter grows as each upload is started, before any callback can run. So by the
            // time the loops finish, imageSize holds the full number of uploads. A zero or null
            // image adds nothing and is never counted.
            imageSize++
            setStorage(getFirebaseStorageMaster())
            storageRef = storage.reference
            // Storage path is inst1/productionYearId/period/keyRef/topicName/fileName. For
            // example, the first fertilizing soil image goes to
            // inst1/<productionYearId>/<period>/<keyRef>/fertilizingSoil/image0.
            folderRef = storageRef.child("inst1").child(productionYearId).child(period).child(keyRef).child(topicName).also { folderRef ->
                val imageRef = folderRef.child(fileName)
                // Asks storage to remove any object already at this path before the new bytes are
                // put there.
                imageRef.delete()
                // Posting image to the server
                mUploadTask = imageRef.putBytes(byteArray)
                Helper.initProgressDialog(this)
                Helper.showDialog(this)
                // Listen for state changes, errors, and completion of the upload.
                mUploadTask.run {
                        addOnFailureListener { }
                        addOnSuccessListener {
                            // Success callbacks run one at a time after the loops end. Only the
                            // one that brings imageSent up to imageSize calls setModelPeriod, so
                            // it runs once. A failed upload never adds to imageSent, so in that
                            // case setModelPeriod is not reached from here.
                            imageSent++
                            if (imageSize == imageSent) {
                                setModelPeriod()
                            }
                        }
                        addOnProgressListener { }
                        addOnPausedListener { }
                }
            }
        }
    }


}
