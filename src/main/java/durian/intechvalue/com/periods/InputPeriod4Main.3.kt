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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.PhaseTrimFruitAdapter
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File

// Activity that loads the user profile and master data from Firestore, sets up the
// section toggles, the trim fruit list and the image source dialog.
class InputPeriod4Main : BaseActivity() {
    var basicData: BasicData? = null
    var imageFile: File? = null
    var period4: Period4? = null
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var createBy = ""
    var durianTypeName = ArrayList<String>()

    private fun getUserProfile_2() {
        val modelAccessLog = getFunctionAccessLog().getdataModel()
        val firestore = FirebaseFirestore.getInstance()
        // The query depends on the access log having a user name; the !! throws if the log model
        // is null.
        firestore.collection("inst1/users/userProfile")
            .whereEqualTo("username", modelAccessLog!!.userName).limit(1).get()
            .addOnSuccessListener { queryDocumentSnapshots ->
                for (next in queryDocumentSnapshots.documents) {
                    // With limit(1) the loop runs at most once; toObject can return null, in which
                    // case userProfile becomes null and keyRef is not set.
                    userProfile = next.toObject(AddProfile.ModelUserProfile::class.java)
                    if (userProfile != null) {
                        userProfile!!.keyRef = next.id
                    }
                }
                // The master data load starts only after the profile query finishes, so
                // userProfile is already set (or left at its default) when the adapters are built.
                // It also runs when the query matches no user.
                getMasterFirebase()
            }
    }

    private fun getMasterFirebase() {
        showProgressDialog()
        val firestore = FirebaseFirestore.getInstance()
        firestore.collection("inst1/master/tx").document("period4").get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    period4 = documentSnapshot.toObject(Period4::class.java)
                }
            })
        firestore.collection("inst1/master/tx").document("basicData").get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    // The progress dialog is hidden only by the basicData callback. The period4
                    // request runs in parallel with no ordering, so period4 may still be null when
                    // the adapters and getPeriod_2 run. If basicData fails, the dialog stays up.
                    hideProgressDialog()
                    basicData = documentSnapshot.toObject(BasicData::class.java)
                    setAdapMasterImageDisease()
                    setAdapMasterImageInsect()
                    setAdapMasterImageWorm()
                    setAdapMasterImagePestOther()
                    // getPeriod_2 is called after the four image adapters, so they exist before
                    // period data is applied.
                    getPeriod_2()
                }
            })
    }

    private fun database() {
        databaseOpen()
        // createBy is taken from the same access log user name that getUserProfile_2 queries with.
        createBy = getFunctionAccessLog().getdataModel().userName
    }

    private fun setWidget() {
        // The save bar starts hidden; nothing in this class makes it visible again.
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE
        setVisibility()
        setPhaseFlowersBloomingAdap()
    }

    /**
     * Each section header toggles its list and its add card together, using the list's current
     * visibility as the state. The arrow shows down when collapsed and up when expanded.
     */
    private fun setVisibility() {
        findViewById<RelativeLayout>(R.id.fertilizingSoilVisibilityRL)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Any state other than VISIBLE, including INVISIBLE, counts as collapsed, so a
                    // tap expands the section.
                    if (findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV)
                            .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                        findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility = View.GONE
                        findViewById<CardView>(R.id.addFertilizingSoilCV).visibility = View.GONE
                        // Returning here keeps the expand branch below from running right after
                        // the collapse.
                        return
                    }
                    findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV)
                        .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addFertilizingSoilCV).visibility = View.VISIBLE
                }
            })
        findViewById<RelativeLayout>(R.id.giveWaterVisibilityRL)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (findViewById<RecyclerView>(R.id.giveWaterRCV).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.giveWaterVisibilityIV)
                            .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                        findViewById<RecyclerView>(R.id.giveWaterRCV).visibility = View.GONE
                        findViewById<CardView>(R.id.addGiveWaterCV).visibility = View.GONE
                        return
                    }
                    findViewById<ImageView>(R.id.giveWaterVisibilityIV)
                        .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.giveWaterRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addGiveWaterCV).visibility = View.VISIBLE
                }
            })
        findViewById<RelativeLayout>(R.id.maintenancePourBaseVisibilityRL)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV)
                            .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility = View.GONE
                        findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility =
                            View.GONE
                        return
                    }
                    findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV)
                        .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility = View.VISIBLE
                }
            })
        findViewById<RelativeLayout>(R.id.maintenanceAcupunctureVisibilityRL)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV)
                            .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility = View.GONE
                        findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility =
                            View.GONE
                        return
                    }
                    findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV)
                        .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility = View.VISIBLE
                }
            })
        findViewById<RelativeLayout>(R.id.maintenanceSmearTreeVisibilityRL)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV)
                            .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility = View.GONE
                        findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility =
                            View.GONE
                        return
                    }
                    findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV)
                        .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility = View.VISIBLE
                }
            })
    }

    private fun setPhaseFlowersBloomingAdap() {
        // The adapter holds the durianTypeName list itself. Later additions to that list appear
        // only after the adapter is notified.
        findViewById<RecyclerView>(R.id.trimFruitRCV).adapter =
            PhaseTrimFruitAdapter(
                this,
                this,
                durianTypeName,
                object : PhaseTrimFruitAdapter.ItemClickListener {
                    override fun onMyClick(position: Int) {
                        val intent =
                            Intent(applicationContext, InputPeriod4TrimFruit::class.java)
                        intent.putExtra("position", position)
                        // keyRef, productionYearId, productionYearName, landNo and area are passed
                        // through unchanged so the trim fruit screen works on the same record.
                        intent.putExtra("keyRef", keyRef)
                        intent.putExtra("productionYearId", productionYearId)
                        intent.putExtra("productionYearName", productionYearName)
                        intent.putExtra("landNo", landNo)
                        intent.putExtra("area", area)
                        // durianTypeId and durianTypeName are indexed by the same position, so the
                        // two lists must stay the same length and order.
                        intent.putExtra("durianTypeId", durianTypeId[position])
                        intent.putExtra("durianTypeName", durianTypeName[position])
                        startActivity(intent)
                    }
                })
        findViewById<RecyclerView>(R.id.trimFruitRCV).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val builder = AlertDialog.Builder(this)
        builder.setItems(
            arrayOf("ถ่ายภาพ", "แกลลอรี่"), object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    // The target ImageView is recorded before either picker starts, so the result
                    // can be placed in the view that opened the dialog.
                    setImageIV(imageIV)
                    // Index 0 is the first item, "ถ่ายภาพ". Any other index goes to the gallery
                    // picker.
                    if (i == 0) {
                        // A fresh temp file is created for each capture. The camera writes into it
                        // through the "output" extra, and imageFile keeps pointing at it for the
                        // result handler.
                        imageFile = createTempFile(imageFile)
                        val intent = Intent("android.media.action.IMAGE_CAPTURE")
                        intent.putExtra(
                            "output",
                            FileProvider.getUriForFile(
                                this@InputPeriod4Main,
                                packageName + ".provider",
                                imageFile!!
                            )
                        )
                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "Take a picture with"
                            ), RC_UPLOAD_CAMERA
                        )
                        // The return keeps the gallery intent from also starting after the camera
                        // request.
                        return
                    }
                    val intent2 = Intent(
                        "android.intent.action.PICK",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    // The gallery result comes back under RC_UPLOAD_FILE rather than
                    // RC_UPLOAD_CAMERA, so the result handler can tell the two sources apart.
                    startActivityForResult(intent2, RC_UPLOAD_FILE)
                }
            })
        builder.show()
    }
}
