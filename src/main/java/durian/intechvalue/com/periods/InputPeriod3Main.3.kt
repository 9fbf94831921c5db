package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.PhaseFlowersBloomingAdapter
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File

// This part of the InputPeriod3Main activity covers loading the user
// profile and the master data from Firestore, wiring the collapsible section toggles,
// setting up the phase flowers list, and the image type selection dialog.
//
// Members used here but declared elsewhere in the class:
//   var keyRef: String
//   val productionYearId: String
//   val productionYearName: String
//   val landNo: String
//   val area: Double
//   val durianTypeId: ArrayList<String>
//   fun loadPeriod()
//   fun setAdapMasterImageDisease()
//   fun setAdapMasterImageInsect()
//   fun setAdapMasterImageWorm()
//   fun setAdapMasterImagePestOther()
//   fun setImageIV(imageIV: ImageView)
class InputPeriod3Main : BaseActivity() {

    var durianTypeName = ArrayList<String>()


    var basicData: BasicData? = null

    var period3: Period3? = null

    var imageFile: File? = null
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()


    var createBy = ""

    private fun loadUserProfile() {
        val dataLog = functionAccessLog.getdataModel()
        val db = FirebaseFirestore.getInstance()
        val p = db.collection("inst1/users/userProfile")
        // limit(1) keeps only the first matching document, so if usernames repeat, which profile
        // is used depends on Firestore's order. The !! throws if no access-log model is stored.
        p.whereEqualTo("username", dataLog!!.userName)
                .limit(1)
                .get()
                .addOnSuccessListener {
                    for (document in it.documents) {
                        // toObject returns null for a missing document, so userProfile can become
                        // null here. The safe call on the next line then skips setting keyRef.
                        userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                        userProfile?.keyRef = document.id
                    }
                    // The master data loads only after the profile query succeeds, so userProfile
                    // is already set when the adapters and loadPeriod run. If no profile matches,
                    // the loop does nothing and userProfile keeps its empty default object, not
                    // null.
                    getMasterFirebase()
                }
    }

    private fun getMasterFirebase() {
        showProgressDialog()
        val db = FirebaseFirestore.getInstance()
        val doc1 = db.collection("inst1/master/tx").document("period3")

        doc1.get().addOnSuccessListener {
            period3 = it.toObject(Period3::class.java)
        }

        val doc2 = db.collection("inst1/master/tx").document("basicData")
        doc2.get()
                .addOnSuccessListener {
                    // The progress dialog is hidden only when basicData loads. No failure listener
                    // is attached, so on a failed read it stays up and the adapters and loadPeriod
                    // never run.
                    hideProgressDialog()
                    basicData = it.toObject(BasicData::class.java)
                    //Add Adap เรียบร้อย
                    setAdapMasterImageDisease()
                    setAdapMasterImageInsect()
                    setAdapMasterImageWorm()
                    setAdapMasterImagePestOther()
                    loadPeriod()
                }
    }

    private fun database() {
        databaseOpen()
        val dataLog = functionAccessLog.getdataModel()
        // createBy is taken from the same access-log model as the profile query. The !! throws if
        // none is stored.
        createBy = dataLog!!.userName
    }

    private fun setWidget() {
        // The save bar starts hidden, and it is only ever shown outside this code.
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE


        setVisibility()
        setPhaseFlowersBloomingAdap()

    }

    private fun setVisibility() {
        findViewById<RelativeLayout>(R.id.fertilizingSoilVisibilityRL).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Each header toggles its list and its add card together, and the current state is
                // read from the list. The arrow shows down when collapsed and up when expanded.
                if(findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility==View.VISIBLE){
                    findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility=View.GONE
                    findViewById<CardView>(R.id.addFertilizingSoilCV).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.addFertilizingSoilCV).visibility=View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.giveWaterVisibilityRL).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.giveWaterRCV).visibility==View.VISIBLE){
                    findViewById<ImageView>(R.id.giveWaterVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.giveWaterRCV).visibility=View.GONE
                    findViewById<CardView>(R.id.addGiveWaterCV).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.giveWaterVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.giveWaterRCV).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.addGiveWaterCV).visibility=View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.maintenancePourBaseVisibilityRL).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility==View.VISIBLE){
                    findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility=View.GONE
                    findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility=View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.maintenanceAcupunctureVisibilityRL).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility==View.VISIBLE){
                    findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility=View.GONE
                    findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility=View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.maintenanceSmearTreeVisibilityRL).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility==View.VISIBLE){
                    findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility=View.GONE
                    findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility=View.VISIBLE
                }
            }
        })
    }

    private fun setPhaseFlowersBloomingAdap() {
        // Rows are bound to durianTypeName, so adding to that same list later and notifying the
        // adapter updates the list. Assigning a new list to the field leaves the adapter showing
        // the old one.
        findViewById<RecyclerView>(R.id.phaseFlowersBloomingRCV).adapter = PhaseFlowersBloomingAdapter(this,this,durianTypeName,object : PhaseFlowersBloomingAdapter.ItemClickListener{
            override fun onMyClick(position: Int) {
                val i = Intent(applicationContext, InputPeriod3PhaseFlowersBlooming::class.java)
                i.putExtra("position",position)
                i.putExtra("keyRef",keyRef)
                i.putExtra("productionYearId",productionYearId)
                i.putExtra("productionYearName",productionYearName)
                i.putExtra("landNo",landNo)
                i.putExtra("area",area)
                // position indexes both durianTypeId and durianTypeName. The two lists must stay
                // the same length and in the same order, or this throws or sends a type's id with
                // another type's name.
                i.putExtra("durianTypeId",durianTypeId[position])
                i.putExtra("durianTypeName",durianTypeName[position])
                startActivity(i)
            }
        })
        findViewById<RecyclerView>(R.id.phaseFlowersBloomingRCV).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
    }

    private fun dialogSelectTypeImage(imageIV: ImageView) {
        // Item 0 opens the camera and any other index opens the gallery. Reordering this array
        // changes which choice does what.
        val ss = arrayOf<CharSequence>("ถ่ายภาพ", "แกลลอรี่")
        // create an alert builder
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setItems(ss) { di: DialogInterface, i: Int ->

            //set image
            setImageIV(imageIV)

            if (i == 0) {
                //camera
                imageFile = createTempFile(imageFile)

                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                intent!!.putExtra(
                        "output",
                        FileProvider.getUriForFile(
                                this,
                                this.packageName + ".provider",
                                imageFile!!
                        ))
                // With a chooser, a device that has no camera app shows an empty picker instead of
                // throwing ActivityNotFoundException.
                startActivityForResult(
                        Intent.createChooser(intent, "Take a picture with"),
                        RC_UPLOAD_CAMERA
                )
            } else {
                //gallery
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        }
        builder.show()
    }
}
