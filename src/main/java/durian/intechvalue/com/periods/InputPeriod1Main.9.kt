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

class InputPeriod1Main : BaseActivity() {

    var productionYearId = ""
    var keyRef = ""
    var landNo = ""
    var area = 0.0
    var durianTypeNumber = 0
    var basicData: BasicData? = null
    private var projectStartDate: Timestamp? = null

    var imageSize = 0
    var imageSent = 0
    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    private lateinit var mUploadTask: UploadTask

    var mWormList =  ArrayList<MasterImage>()
    var mPestOtherList =  ArrayList<MasterImage>()
    var modelP1 = ModelP1()

    private var modelFertilizingSoilList =  ArrayList<FertilizingSoilTemplate>()
    private var modelMaintenancePourBaseList =  ArrayList<MaintenancePourBaseTemplate>()
    private var modelMaintenanceAcupunctureList =  ArrayList<MaintenanceAcupunctureTemplate>()
    private var modelMaintenanceSmearTreeList =  ArrayList<MaintenanceSmearTreeTemplate>()

    private fun setAdapMasterImageWorm(){
        // mWormList is passed to the adapter and is also changed by the click callback below. The
        // same list instance therefore holds the current selection, and the entry at the clicked
        // position in basicData.worm is added or removed from it.
        val adap = SelectMasterImageMultiAdapter(this,this,basicData!!.worm,mWormList, object :SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if(isSelect){
                    mWormList.add(basicData!!.worm[position])
                }else{
                    mWormList.remove(basicData!!.worm[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.wormRCV)!!.adapter = adap
        // Two columns, vertical scrolling.
        findViewById<RecyclerView>(R.id.wormRCV)!!.layoutManager = GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false)
    }

    private fun setAdapMasterImagePestOther(){
        // Works the same way as the worm selector, but with basicData.pestOther and
        // mPestOtherList.
        val adap = SelectMasterImageMultiAdapter(this,this,basicData!!.pestOther,mPestOtherList, object :SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if(isSelect){
                    mPestOtherList.add(basicData!!.pestOther[position])
                }else{
                    mPestOtherList.remove(basicData!!.pestOther[position])
                }
            }
        })

        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.adapter = adap
        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.layoutManager = GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false)
    }

    private fun setAdapFertilizingSoil(){
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.adapter = FertilizingAdapter(this,this)
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    private fun setAdapGiveWater(){
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.adapter = GiveWaterAdapter(this,this)
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    private fun setAdapMaintenancePourBase(){
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.adapter = MaintenancePourBaseAdapter(this,this)
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    private fun setAdapMaintenanceAcupuncture(){
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.adapter = MaintenanceAcupunctureAdapter(this,this)
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    private fun setAdapMaintenanceSmearTree(){
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.adapter = MaintenanceSmearTreeAdapter(this,this)
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    private fun setEvent(){
        findViewById<TextView>(R.id.durianTypeNumberTV)!!.text = "$durianTypeNumber"
        findViewById<TextView>(R.id.landNoTV)!!.text = landNo
        // The area is shown with two decimal places, for example 12.345 is shown as "12.35".
        findViewById<TextView>(R.id.areaTV)!!.text = String.format("%.2f",area)

        //ตัวเลือก
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setOnClickListener {
            setCalendar(findViewById<EditText>(R.id.projectStartDateEdt), "เลือกวันที่โครงการ")
        }

        //ใบ
        findViewById<LinearLayout>(R.id.leaf1)!!.setOnClickListener {
            // All three leaf screens receive the same extras from this screen.
            val intent = Intent(applicationContext, InputPeriod1Leaves1::class.java)
            intent.putExtra("keyRef",keyRef)
            intent.putExtra("productionYearId",productionYearId)
            intent.putExtra("productionYearName",productionYearName)
            intent.putExtra("landNo",landNo)
            intent.putExtra("area",area)
            intent.putExtra("durianTypeNumber",durianTypeNumber)

            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.leaf2)!!.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod1Leaves2::class.java)
            intent.putExtra("keyRef",keyRef)
            intent.putExtra("productionYearId",productionYearId)
            intent.putExtra("productionYearName",productionYearName)
            intent.putExtra("landNo",landNo)
            intent.putExtra("area",area)
            intent.putExtra("durianTypeNumber",durianTypeNumber)

            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.leaf3)!!.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod1Leaves3::class.java)
            intent.putExtra("keyRef",keyRef)
            intent.putExtra("productionYearId",productionYearId)
            intent.putExtra("productionYearName",productionYearName)
            intent.putExtra("landNo",landNo)
            intent.putExtra("area",area)
            intent.putExtra("durianTypeNumber",durianTypeNumber)

            startActivity(intent)
        }

        //Fertilizing
        findViewById<CardView>(R.id.addFertilizingSoilCV).setOnClickListener {
            addFertilizingSoil()
        }

        //GiveWater
        findViewById<CardView>(R.id.addGiveWaterCV).setOnClickListener {
            addGiveWaterDialog()
        }

        //Maintenance
        findViewById<CardView>(R.id.addMaintenancePourBaseCV).setOnClickListener {
            addMaintenancePourBaseDialog()
        }

        findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).setOnClickListener {
            addMaintenanceAcupunctureDialog()
        }

        findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).setOnClickListener {
            addMaintenanceSmearTreeDialog()
        }

        //save
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {
            // Any exception thrown while validating or starting the uploads is reported together
            // with the incomplete-input message, and the progress dialog is hidden. Exceptions
            // that happen later inside upload listeners are not caught here.
            try {
                // uploadFileImage runs only after validation passes, so setModelPeriod is never
                // reached without a projectStartDate.
                if(validateForm()){
                    showProgressDialog()
                    uploadFileImage()
                }
            }
            catch (e:Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ${e.toString()}" )
                hideProgressDialog()
            }

        }
    }

    /**
     * Reports whether the form can be saved. The only rule is that projectStartDate is set. When
     * it is missing, the date card is scrolled into view and an alert is shown.
     */
    private fun validateForm(): Boolean{
        var valid = true

        if (projectStartDate == null) {
            findViewById<CardView>(R.id.startProjectDateCV).parent.requestChildFocus(
                findViewById<CardView>(R.id.startProjectDateCV),
                findViewById<CardView>(R.id.startProjectDateCV))
            alertBase("กรุณาตรวจสอบปีการผลิต")
            valid = false
        }

        return valid
    }

    private fun uploadFileImage() {

        // index numbers the main items of each list, and indexOther numbers the extra entries
        // inside one item. Both counters start again at 0 for each list, and indexOther also
        // starts again for each item. The file name alone keeps names apart only within one
        // folder. For example, item 0's main image goes to fertilizingSoil/image0 and item 1's to
        // fertilizingSoil/image1. Because indexOther restarts, the first extra entry of every item
        // is uploaded as fertilizingSoilOther/image0.
        var index = 0
        modelFertilizingSoilList.forEach { it ->
            uploadFromFile(index,0,it.image,"image$index","fertilizingSoil")
            //Other
            var indexOther = 0
            it.other.forEach {
                uploadFromFile(index,indexOther,it.image,"image$indexOther","fertilizingSoilOther")
                indexOther++
            }

            index++
        }

        index = 0
        modelMaintenancePourBaseList.forEach { it ->
            uploadFromFile(index,0,it.image,"image$index","maintenancePourBase")
            //Other
            var indexOther = 0
            it.other.forEach {
                uploadFromFile(index,indexOther,it.image,"image$indexOther","maintenancePourBaseOther")
                indexOther++
            }
            index++
        }

        index = 0
        modelMaintenanceAcupunctureList.forEach { it ->
            uploadFromFile(index,0,it.image,"image$index","maintenanceAcupuncture")
            //Other
            var indexOther = 0
            it.other.forEach {
                uploadFromFile(index,indexOther,it.image,"image$indexOther","maintenanceAcupunctureOther")
                indexOther++
            }
            index++
        }

        index = 0
        modelMaintenanceSmearTreeList.forEach { it ->
            uploadFromFile(index,0,it.image,"image$index","maintenanceSmearTree")
            //Other
            var indexOther = 0
            it.other.forEach {
                uploadFromFile(index,indexOther,it.image,"image$indexOther","maintenanceSmearTreeOther")
                indexOther++
            }
            index++
        }

        // Covers the case where no selected item had image bytes: no upload was started, so
        // imageSize and imageSent are both still zero and the model is saved at once. Every upload
        // runs asynchronously, so when at least one was started imageSize is ahead of imageSent
        // here and the save is left to the success listener of the last upload.
        if(imageSize == imageSent){
            setModelPeriod()
        }

    }

    // Uploads one image to inst1/<productionYearId>/period1/<keyRef>/<topicName>/<fileName>
    private fun uploadFromFile(index: Int,indexOther: Int,byteArray: ByteArray?,fileName: String,topicName: String) {
        if(byteArray !=null){
            // The counter is raised before putBytes is called. That way imageSize already holds
            // the total for the whole save before any success listener can compare against it, and
            // null entries are left out of the total.
            imageSize += 1
            storage = getFirebaseStorageMaster()
            storageRef = storage.reference
            folderRef = storageRef
                .child("inst1")
                .child(productionYearId)
                .child("period1")
                .child(keyRef)
                .child(topicName)
            val imageRef = folderRef.child(fileName)
            // Deletes any earlier file at this path without waiting for the result. The upload of
            // the new bytes starts immediately afterwards on the same reference.
            imageRef.delete()
            mUploadTask = imageRef.putBytes(byteArray)

            Helper.initProgressDialog(this)
            Helper.showDialog(this)

            val updloadUrl = imageRef.path
            mUploadTask
                .addOnFailureListener { }
                .addOnSuccessListener {
                    // Success listeners run one at a time on the main thread, so only the upload
                    // whose success brings imageSent up to imageSize calls setModelPeriod. A
                    // failed upload never increments imageSent, so after any failure the model is
                    // not saved by this path.
                    imageSent++
                    if(imageSize == imageSent){
                        setModelPeriod()
                    }
                }
                .addOnProgressListener { }
                .addOnPausedListener { }
        }
    }

}
