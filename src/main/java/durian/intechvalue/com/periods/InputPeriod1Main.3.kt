package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File

class InputPeriod1Main : BaseActivity(){

    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var basicData: BasicData? = null
    private var period1: Period1? = null
    private var imageFile: File? = null
    private var createBy: String = ""

    private fun loadUserProfile() {
        val firebaseAuthEvent = getFunctionAccessLog()
        val accessLog = firebaseAuthEvent.getdataModel()

        val db = FirebaseFirestore.getInstance()

        // Profiles are matched by the username field of the current access log, not by document
        // id.
        val colRef = db.collection("inst1/users/userProfile")
        // The !! throws if the access log has no model. limit(1) keeps at most one matching
        // profile, so the loop body runs zero or one time.
        colRef.whereEqualTo("username", accessLog!!.userName).limit(1).get()
                .addOnSuccessListener { querySnapshot ->
                    for (snapshot in querySnapshot.documents) {
                        setUserProfile(snapshot.toObject(AddProfile.ModelUserProfile::class.java))
                        // The document id is stored as the key reference. Only fields mapped by
                        // toObject come from the document body, so the id must be copied
                        // separately.
                        getUserProfile()?.setKeyRef(snapshot.id)
                    }
                    // This runs even when no profile matched, so the master data still loads with
                    // userProfile left at its default instance.
                    getMasterFirebase()
                }
    }

    fun getPeriod1(): Period1? {return period1}
    fun setPeriod1(period1: Period1?){this.period1 = period1}

    fun getBasicData(): BasicData? { return basicData}
    fun setBasicData(basicData: BasicData?){this.basicData = basicData}


    /**
     * Both reads start together and their completion order is not fixed. The progress dialog is
     * hidden only by the basicData callback, so if that read fails the dialog stays up. The
     * adapters and getPeriod() can run before period1 has arrived, so anything they read from
     * getPeriod1() may still be null.
     */
    private fun getMasterFirebase() {
        showProgressDialog()

        val db = FirebaseFirestore.getInstance()
        // period1 and basicData are fixed document ids inside the same master collection.
        val docPeriod1 = db.collection("inst1/master/tx").document("period1")
        docPeriod1.get()
                .addOnSuccessListener { snapshot ->
                    setPeriod1(snapshot.toObject(Period1::class.java))
                }

        val docBasicData = db.collection("inst1/master/tx").document("basicData")
        docBasicData.get()
                .addOnSuccessListener { snapshot ->
                    hideProgressDialog()
                    setBasicData(snapshot.toObject(BasicData::class.java))

                    // These adapters are built only after setBasicData, so they see the freshly
                    // loaded basic data.
                    setAdapMasterImageDisease()
                    setAdapMasterImageInsect()
                    setAdapMasterImageWorm()
                    setAdapMasterImagePestOther()
                    getPeriod()
                }
    }


    private fun database(){
        databaseOpen()

        val firebaseAuthEvent = getFunctionAccessLog()
        val accessLog = firebaseAuthEvent.getdataModel()
        // The current user's name is recorded here so later writes can be tagged with their
        // creator.
        createBy = accessLog.userName
    }

    private fun setWidget() {
        var lSave = findViewById<LinearLayout>(R.ViewId.saveLL)
        // The save bar starts hidden.
        lSave.visibility = View.GONE

        setVisibility()
    }

    // Each header toggles its list and add-card between shown and hidden
    private fun setVisibility(){
        var rlFS = findViewById<RelativeLayout>(R.ViewId.fertilizingSoilVisibilityRL)
        rlFS.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The RecyclerView's current visibility is the toggle state. A shown list
                // collapses, a hidden one expands, and the arrow icon is swapped to match. The
                // value assigned to v is not used afterwards.
                var v: Int = if (findViewById<RecyclerView>(R.ViewId.fertilizingSoilRCV)!!.visibility == View.VISIBLE){
                    findViewById<ImageView>(R.ViewId.fertilizingSoilVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.ViewId.fertilizingSoilRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.ViewId.addFertilizingSoilCV).visibility = View.GONE
                    View.GONE
                }else{
                    findViewById<ImageView>(R.ViewId.fertilizingSoilVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.ViewId.fertilizingSoilRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.ViewId.addFertilizingSoilCV).visibility = View.VISIBLE
                    View.VISIBLE
                }
            }
        })
        var rlGW = findViewById<RelativeLayout>(R.ViewId.giveWaterVisibilityRL)
        rlGW.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var v: Int = if (findViewById<RecyclerView>(R.ViewId.giveWaterRCV)!!.visibility == View.VISIBLE){
                    findViewById<ImageView>(R.ViewId.giveWaterVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.ViewId.giveWaterRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.ViewId.addGiveWaterCV).visibility = View.GONE
                    View.GONE
                }else{
                    findViewById<ImageView>(R.ViewId.giveWaterVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.ViewId.giveWaterRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.ViewId.addGiveWaterCV).visibility = View.VISIBLE
                    View.VISIBLE
                }
            }
        })
        var rlMPB = findViewById<RelativeLayout>(R.ViewId.maintenancePourBaseVisibilityRL)
        rlMPB.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var v: Int = if (findViewById<RecyclerView>(R.ViewId.maintenancePourBaseRCV)!!.visibility == View.VISIBLE){
                    findViewById<ImageView>(R.ViewId.maintenancePourBaseVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.ViewId.maintenancePourBaseRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.ViewId.addMaintenancePourBaseCV).visibility = View.GONE
                    View.GONE
                }else {
                    findViewById<ImageView>(R.ViewId.maintenancePourBaseVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.ViewId.maintenancePourBaseRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.ViewId.addMaintenancePourBaseCV).visibility = View.VISIBLE
                    View.VISIBLE
                }
            }
        })
        var rlMA = findViewById<RelativeLayout>(R.ViewId.maintenanceAcupunctureVisibilityRL)
        rlMA.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var v: Int = if (findViewById<RecyclerView>(R.ViewId.maintenanceAcupunctureRCV)!!.visibility == View.VISIBLE){
                    findViewById<ImageView>(R.ViewId.maintenanceAcupunctureVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.ViewId.maintenanceAcupunctureRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.ViewId.addMaintenanceAcupunctureCV).visibility = View.GONE
                    View.GONE
                }else {
                    findViewById<ImageView>(R.ViewId.maintenanceAcupunctureVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.ViewId.maintenanceAcupunctureRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.ViewId.addMaintenanceAcupunctureCV).visibility = View.VISIBLE
                    View.VISIBLE
                }
            }
        })
        var rlSMT = findViewById<RelativeLayout>(R.ViewId.maintenanceSmearTreeVisibilityRL)
        rlSMT.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var v: Int = if (findViewById<RecyclerView>(R.ViewId.maintenanceSmearTreeRCV)!!.visibility == View.VISIBLE){
                    findViewById<ImageView>(R.ViewId.maintenanceSmearTreeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.ViewId.maintenanceSmearTreeRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.ViewId.addMaintenanceSmearTreeCV).visibility = View.GONE
                    View.GONE
                }else {
                    findViewById<ImageView>(R.ViewId.maintenanceSmearTreeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.ViewId.maintenanceSmearTreeRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.ViewId.addMaintenanceSmearTreeCV).visibility = View.VISIBLE
                    View.VISIBLE
                }
            }
        })
    }

    /**
     * Offers camera capture or gallery pick for the given ImageView. The target view is stored
     * before either intent starts, so the result handler knows where to place the image.
     */
    private fun dialogSelectTypeImage(img: ImageView) {
        val dialogItem: Array<CharSequence> = arrayOf<CharSequence>("ถ่ายภาพ","แกลลอรี่")
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setItems(dialogItem, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                setImageIV(img)
                if (i == 0) {
                    // A fresh temp file is created for each capture. The camera app writes the
                    // full-size image to it through EXTRA_OUTPUT, not into the result intent.
                    setImageFile(createTempFile(getImageFile()))
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(
                                    this@InputPeriod1Main,
                                    getPackageName() + ".provider",
                                    getImageFile()!!
                            )
                    )
                    // The request codes let the result handler tell camera results apart from
                    // gallery results.
                    startActivityForResult(Intent.createChooser(intent, "Take a picture with"),RC_UPLOAD_CAMERA)

                } else {
                    // ACTION_PICK on external image content returns a content URI in the result
                    // data rather than writing to imageFile.
                    var intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, RC_UPLOAD_FILE)
                }
            }
        })
        builder.show()
    }

}
