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
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File

class InputPeriod2Main : BaseActivity() {

    var imageFile: File? = null
    var basicData : BasicData? = null
    var period2 : Period2? = null

    var userProfile : AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var createBy = ""

    private fun loadUserProfile() {
        val logUser = getFunctionAccessLog().getdataModel()
        val firestore = FirebaseFirestore.getInstance()
        val profileRef = firestore.collection("inst1/users/userProfile")

        // Throws if the access log has no model, and the master data is only requested from this
        // success listener, so a failed query never loads it.
        profileRef.whereEqualTo("username",logUser!!.userName).limit(1).get()
            .addOnSuccessListener { profileProfileSnap ->
                for (profile in profileProfileSnap.documents) {
                    // limit(1) means at most one document, so this assignment replaces the default
                    // profile once; a document that fails to map leaves userProfile null.
                    userProfile = profile.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.run {
                        keyRef = profile.id
                    }
                }
                // Runs after the loop even when no profile matched, so the master data still
                // loads; userProfile then keeps its default instance, or the last matched
                // document's object if any matched.
                getMasterFirebase()
        }

    }

    private fun getMasterFirebase() {

        showProgressDialog()
        val firestore : FirebaseFirestore = FirebaseFirestore.getInstance()
        // This read and the basicData read below run independently with no ordering between them,
        // so period2 may still be null when getPeriod() runs from the basicData listener.
        val master2Ref = firestore.collection("inst1/master/tx").document("period2")
        master2Ref.get()
            .addOnSuccessListener { it ->
                period2 = it.toObject(Period2::class.java)
            }


        val masterRef = firestore.collection("inst1/master/tx").document("basicData")
        masterRef.get()
            .addOnSuccessListener { it ->
                hideProgressDialog()
                basicData = it.toObject(BasicData::class.java)
                // The adapters and getPeriod() need basicData, so they are started only after it
                // is assigned.
                setAdapMasterImageDisease()
                setAdapMasterImageInsect()
                setAdapMasterImageWorm()
                setAdapMasterImagePestOther()
                getPeriod()
            }

    }

    private fun database() {
        databaseOpen()
        val logUser = getFunctionAccessLog().getdataModel()
        // Both the access-log model and its user name must be non-null here, or this throws.
        createBy = logUser!!.userName!!
    }

    private fun setWidget() {
        val saveLL = findViewById<LinearLayout>(R.id.saveLL)
        // The save row starts hidden whenever setWidget() runs.
        saveLL.visibility = View.GONE

        setVisibility()

    }

    /**
     * Each header toggles its list and its add card together, keyed on the list's current
     * visibility, and swaps the arrow icon: down when collapsed, up when expanded.
     */
    private fun setVisibility() {

        val fertilizingSoilVisibilityRL = findViewById<RelativeLayout>(R.id.fertilizingSoilVisibilityRL)
        fertilizingSoilVisibilityRL.setOnClickListener {
            val fertilizingSoilRCV = findViewById<RecyclerView>(R.id.fertilizingSoilRCV)
            if (fertilizingSoilRCV.visibility == View.VISIBLE) {
                val fertilizingSoilVisibilityIV = findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV)
                fertilizingSoilVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addFertilizingSoilCV).visibility = View.GONE
            } else {
                val fertilizingSoilVisibilityIV = findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV)
                fertilizingSoilVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addFertilizingSoilCV).visibility = View.VISIBLE
            }
        }

        val giveWaterVisibilityRL = findViewById<RelativeLayout>(R.id.giveWaterVisibilityRL)
        giveWaterVisibilityRL.setOnClickListener {
            val giveWaterRCV = findViewById<RecyclerView>(R.id.giveWaterRCV)
            if (giveWaterRCV.visibility == View.VISIBLE) {
                val giveWaterVisibilityIV = findViewById<ImageView>(R.id.giveWaterVisibilityIV)
                giveWaterVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.giveWaterRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addGiveWaterCV).visibility = View.GONE
            } else {
                val giveWaterVisibilityIV = findViewById<ImageView>(R.id.giveWaterVisibilityIV)
                giveWaterVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.giveWaterRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addGiveWaterCV).visibility = View.VISIBLE
            }
        }

        val maintenancePourBaseVisibilityRL = findViewById<RelativeLayout>(R.id.maintenancePourBaseVisibilityRL)
        maintenancePourBaseVisibilityRL.setOnClickListener {
            val maintenancePourBaseRCV = findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)
            if (maintenancePourBaseRCV.visibility == View.VISIBLE) {
                val maintenancePourBaseVisibilityIV = findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV)
                maintenancePourBaseVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility = View.GONE
            } else {
                val maintenancePourBaseVisibilityIV = findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV)
                maintenancePourBaseVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility = View.VISIBLE
            }
        }

        val maintenanceAcupunctureVisibilityRL = findViewById<RelativeLayout>(R.id.maintenanceAcupunctureVisibilityRL)
        maintenanceAcupunctureVisibilityRL.setOnClickListener {
            val maintenanceAcupunctureRCV = findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)
            if (maintenanceAcupunctureRCV.visibility == View.VISIBLE) {
                val maintenanceAcupunctureVisibilityIV = findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV)
                maintenanceAcupunctureVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility = View.GONE
            } else {
                val maintenanceAcupunctureVisibilityIV = findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV)
                maintenanceAcupunctureVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility = View.VISIBLE
            }
        }

        val maintenanceSmearTreeVisibilityRL = findViewById<RelativeLayout>(R.id.maintenanceSmearTreeVisibilityRL)
        maintenanceSmearTreeVisibilityRL.setOnClickListener {
            val maintenanceSmearTreeRCV = findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)
            if (maintenanceSmearTreeRCV.visibility == View.VISIBLE) {
                val maintenanceSmearTreeVisibilityIV = findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV)
                maintenanceSmearTreeVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility = View.GONE
            } else {
                val maintenanceSmearTreeVisibilityIV = findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV)
                maintenanceSmearTreeVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility = View.VISIBLE
            }
        }
    }

    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val items = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val builder = AlertDialog.Builder(this)
        builder.setItems(items, DialogInterface.OnClickListener { dialog, which ->
            this.imageIV = imageIV
            // Index 0 is the first item of items, the camera option; any other index opens the
            // gallery.
            if (which == 0) {
                // The capture intent writes into this file rather than returning the image, so it
                // must exist before the camera app starts.
                imageFile = createTempFile(imageFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The authority must equal a FileProvider declared as packageName + ".provider" in
                // the manifest, or getUriForFile throws.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, packageName + ".provider", imageFile!!))
                // RC_UPLOAD_CAMERA and RC_UPLOAD_FILE let the result handler tell a camera
                // capture, which is read from imageFile, from a gallery pick, which returns a
                // content URI.
                startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
            } else {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        })
        builder.show()
    }

}
