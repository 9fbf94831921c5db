package durian.intechvalue.com.periods

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.util.ArrayList

class InputPeriod3PhaseEggplantLarge: BaseActivity() {

    var imageSent:Int = 0

    var imageSize:Int =0

    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    private lateinit var modelTrimList:ArrayList<TrimTemplate>
    private lateinit var modelMowList:ArrayList<MowTemplate>
    private lateinit var modelInjectionWeedList:ArrayList<InjectionWeedTemplate>
    private lateinit var modelInjectionMaintainFlowersList:ArrayList<InjectionMaintainFlowersTemplate>

    private var createBy = ""

    /**
     * Save is shown for an existing record with update permission, or for any record with create
     * permission. An existing record without update permission still falls through to the create
     * check. This never hides saveLL; it only reveals it.
     */
    private fun checkUserPermission(isOld: Boolean){
        if(isOld && userProfile!!.permission.canDataUpdate){
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }else if(userProfile!!.permission.canDataCreate){
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }

    /**
     * Looks up the profile whose username matches the access log entry. If nothing matches,
     * userProfile keeps its default instance. The master data fetch and the save check still run
     * in that case.
     */
    private fun getUserProfile() {
        val modelUserAccessLog = this.functionAccessLog.getdataModel()
        val mStoreRef = FirebaseFirestore.getInstance()
        val refUser = mStoreRef.collection("inst1/users/userProfile")
        val queryUser = refUser.whereEqualTo("username", modelUserAccessLog!!.userName)
        // With limit(1) the loop runs at most once, so userProfile comes from the single matching
        // document.
        queryUser.limit(1).get()
            .addOnSuccessListener { snapshot ->
                for (document in snapshot.documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.apply {
                        // The document id is kept as keyRef because it is not one of the stored
                        // fields that toObject fills.
                        val keyRef = document.id
                        this.keyRef = keyRef
                    }
                }
                // Master data is requested only after the profile query succeeds, so a failed
                // lookup leaves period3 and basicData null.
                getMasterFirebase()
                // This checks create permission only, whatever checkUserPermission would decide
                // for an existing record.
                if(userProfile!!.permission.canDataCreate){
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
    }

    var period3: Period3? = null
        get() = field
        set(dataModel) {
            field = dataModel
        }

    var basicData: BasicData? = null
        get() = field
        set(dataModel) {
            field = dataModel
        }

    /**
     * The two reads are independent and may finish in either order. Code reading period3 or
     * basicData must allow either to still be null.
     */
    private fun getMasterFirebase(){

        val mStoreRef = FirebaseFirestore.getInstance()
        val refPeriod3 = mStoreRef.collection("inst1/master/tx").document("period3")
        refPeriod3.get()
            .addOnSuccessListener {snapshot->
                period3 = snapshot.toObject(Period3::class.java)
            }


   val refBasicData = mStoreRef.collection("inst1/master/tx").document("basicData")
        refBasicData.get()
            .addOnSuccessListener {snapshot->
                basicData = snapshot.toObject(BasicData::class.java)
            }

    }




    private fun database() {

        /** Database */
        databaseOpen()

        /** Get User */
        val modelUserAccessLog = this.functionAccessLog.getdataModel()
        // The same username used for the profile lookup becomes the record's creator.
        createBy = modelUserAccessLog.userName

    }

    private fun setWidget() {

        // Save starts hidden and is revealed only once the permission checks pass.
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE

        setVisibility()
    }

    private fun setVisibility() {

        // Each header toggles its list together with its add card. The arrow points up while the
        // list is shown and down while it is hidden. The list's current visibility is the only
        // state consulted.
        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
               if(findViewById<RecyclerView>(R.id.trimRCV).visibility == View.VISIBLE){

                   findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                   findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE
                   findViewById<CardView>(R.id.addTrimCV).visibility = View.GONE

               }else{
                   findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                   findViewById<RecyclerView>(R.id.trimRCV)!!.visibility = View.VISIBLE
                   findViewById<CardView>(R.id.addTrimCV).visibility = View.VISIBLE

               }
            }

        })

        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE){

                    findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addMowCV).visibility = View.GONE

                }else{
                    findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.mowRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMowCV).visibility = View.VISIBLE
                }
            }

        })

        findViewById<RelativeLayout>(R.id.injectionWeedVisibilityRL).setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility == View.VISIBLE){

                    findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.GONE

                }else{
                    findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE

                }
            }

        })


        findViewById<RelativeLayout>(R.id.injectionMaintainFlowersVisibilityRL).setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.injectionMaintainFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.injectionMaintainFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).visibility = View.VISIBLE
                }
            }

        })


    }

    private fun setAdapTrim() {
        // The adapter receives this activity twice, once as context and once as the owner whose
        // lists it shows.
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this, this)
        val llm = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.trimRCV)!!.layoutManager = llm
    }

    private fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.adapter = InjectionWeedAdapter(this, this)
        val llm = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.layoutManager = llm
    }


    private fun setAdapMow() {
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(this, this)
        val llm = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.mowRCV)!!.layoutManager = llm
    }

    private fun setAdapTemplateInjectionMaintainFlowers() {
        val template = InjectionMaintainFlowersAdapter(this, this)
        findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV)!!.adapter = template
        val llm = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV)!!.layoutManager = llm
    }


    private fun setEvent() {

        // The add cards are reachable only while their section is expanded, because the toggles
        // hide them with the list.
        findViewById<CardView>(R.id.addTrimCV).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                addTrim()
            }

        })

        findViewById<CardView>(R.id.addMowCV).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                addMow()
            }

        })

        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                addInjectionWeed()
            }

        })

        findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                // The maintain-flowers card opens the dialog through addOpenFlowerBudsDialog
                // rather than an add method named after its section.
                addOpenFlowerBudsDialog()
            }

        })


        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Only exceptions thrown synchronously while starting the uploads reach this
                // catch. The alert appends the exception text and the progress dialog is
                // dismissed.
                try {
                    showProgressDialog()
                    uploadFileImage()

                }catch(error:Exception){
                    alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ"+error.toString())
                    hideProgressDialog()
                }
            }
        })

    }
    /**
     * Uploads are started in section order: trim, mow, injection weed, then injection maintain
     * flowers. Each call carries the parent index first and the child index second. Top-level
     * items always pass 0 as the child index.
     */
    private fun uploadFileImage() {

        /**Trim */
        for((index,i) in modelTrimList.withIndex()){
            // The file name derives from the item's position, so item 2 is stored as "image2"
            // under the "trim" category.
            uploadFromFile(index,0,i.image,"image"+index,"trim")
        }

        /**Mow */
        for((index,i) in modelMowList.withIndex()){
            uploadFromFile(index,0,i.image,"image"+index,"mow")
        }

        /**Injection Weed */

        for((indexIW,iw) in modelInjectionWeedList.withIndex()){
            uploadFromFile(indexIW,0,iw.image,"image"+indexIW,"injectionWeed")
            for((indexIWO,iwo) in iw.other.withIndex()){
                // For nested entries the name uses the child index while the parent index is
                // passed separately. For example, other[1] of weed item 3 is sent as (3, 1,
                // "image1").
                uploadFromFile(indexIW,indexIWO,iwo.image,"image"+indexIWO,"injectionWeedOther")
            }
        }

        /**Injection Maintain Flowers */

        for((indexIMF,imf) in modelInjectionMaintainFlowersList.withIndex()){
            uploadFromFile(indexIMF,0,imf.image,"image"+indexIMF,"injectionMaintainFlowers")
            for((indexIMFO,imfo) in imf.other.withIndex()){
                uploadFromFile(indexIMF,indexIMFO,imfo.image,"image"+indexIMFO,"injectionMaintainFlowersOther")
            }
        }

        // Save the period once every image has been uploaded
        if(imageSize == imageSent){
            setModelPeriod()
        }


    }

}
