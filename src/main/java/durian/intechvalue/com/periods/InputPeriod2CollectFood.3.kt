package durian.intechvalue.com.periods

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile

class InputPeriod2CollectFood : BaseActivity() {
    var basicData: BasicData? = null
    var period2: Period2? = null
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    private var createBy = ""

    /**
     * old is true when an existing record is being edited. In that case either update or create
     * permission reveals the save row, while a new record needs create permission.
     */
    private fun checkUserPermission(old: Boolean) {
        // This only ever makes the save row visible and never hides it. The hidden starting state
        // comes from setWidget.
        if (old) {
            if (userProfile!!.permission.canDataUpdate) {
                findViewById<View>(R.id.saveLL).visibility = View.VISIBLE
            } else {
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<View>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
        } else {
            if (userProfile!!.permission.canDataCreate) {
                findViewById<View>(R.id.saveLL).visibility = View.VISIBLE
            }
        }
    }

    private fun getUserProfile() {

        val modelAccessLog = functionAccessLog.getdataModel()
        val db = FirebaseFirestore.getInstance()
        val collectionRef = db.collection("inst1/users/userProfile")
        // The query is capped at one document, so at most one profile is taken. If no username
        // matches, the default ModelUserProfile created with the field stays in place, and the
        // permission check below reads its values.
        val query = collectionRef.whereEqualTo("username", modelAccessLog!!.userName).limit(1)
        query.get()
            .addOnSuccessListener { queryDocumentSnapshots ->
                for (doc in queryDocumentSnapshots.documents) {
                    userProfile = doc.toObject(AddProfile.ModelUserProfile::class.java)
                    if (userProfile != null) {
                        // The Firestore document id is kept in keyRef, since the document id is
                        // not one of the mapped fields.
                        userProfile!!.keyRef = doc.id
                    }
                }
                // Reading this property runs its getter, which starts the master-data fetches. It
                // is called only after the profile query succeeds, so the master data loads after
                // the profile.
                masterFirebase
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<View>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
    }

    /**
     * This getter has no stored value. Every read sends two new Firestore requests.
     */
    private val masterFirebase: Unit
        get() {
            val db = FirebaseFirestore.getInstance()
            var docRef = db.collection("inst1/master/tx").document("period2")
            docRef.get().addOnSuccessListener { documentSnapshot ->
                period2 = documentSnapshot.toObject(Period2::class.java)
            }

            // docRef is reassigned to reuse the variable. The first request is already running and
            // is not affected.
            docRef = db.collection("inst1/master/tx").document("basicData")
            docRef.get().addOnSuccessListener { documentSnapshot -> basicData = documentSnapshot.toObject(BasicData::class.java) }
        }


    private fun database() {
        databaseOpen()
        val modelAccessLog = functionAccessLog.getdataModel()
        // createBy holds the access-log username of the current user, the same name used for the
        // profile lookup.
        createBy = modelAccessLog!!.userName
    }

    private fun setWidget() {
        // The save row starts hidden. It is shown only after the profile query confirms that the
        // user has create permission.
        findViewById<View>(R.id.saveLL).visibility = View.GONE

        setVisibility()
    }

    private fun setVisibility() {
        // Each section header toggles its list and its add button together. The arrow shows down
        // while the section is collapsed and up while it is expanded.
        findViewById<View>(R.id.trimVisibilityRL).setOnClickListener {
            //tap to display
            if (findViewById<View>(R.id.trimRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE

                findViewById<View>(R.id.addTrimCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addTrimCV).visibility = View.VISIBLE

            }
        }
        findViewById<View>(R.id.injectTreeWashVisibilityRL).setOnClickListener {
            //tap to display
            if (findViewById<View>(R.id.injectTreeWashRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectTreeWashRCV).visibility = View.GONE

                findViewById<View>(R.id.addInjectTreeWashCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectTreeWashRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addInjectTreeWashCV).visibility = View.VISIBLE
            }
        }
        findViewById<View>(R.id.mowVisibilityRL).setOnClickListener {
            //tap to display
            if (findViewById<View>(R.id.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE

                findViewById<View>(R.id.addMowCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addMowCV).visibility = View.VISIBLE
            }
        }
        findViewById<View>(R.id.injectionWeedVisibilityRL).setOnClickListener {
            //tap to display
            if (findViewById<View>(R.id.injectionWeedRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE

                findViewById<View>(R.id.addInjectionWeedCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
            }
        }
        findViewById<View>(R.id.collectFoodVisibilityRL).setOnClickListener {
            //tap to display
            if (findViewById<View>(R.id.collectFoodRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.collectFoodVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.collectFoodRCV).visibility = View.GONE

                findViewById<View>(R.id.addCollectFoodCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.collectFoodVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.collectFoodRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addCollectFoodCV).visibility = View.VISIBLE
            }
        }
    }

    private fun setAdapTrim() {
        // The activity is passed twice, once cast as a Context and once as itself, so the adapter
        // can call back into this screen.
        val adaptrim = TrimAdapter(this@InputPeriod2CollectFood as Context, this@InputPeriod2CollectFood)
        findViewById<RecyclerView>(R.id.trimRCV).adapter = adaptrim
        // The list is vertical and not reversed, so item 0 is at the top.
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2CollectFood as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.trimRCV).layoutManager = mLayoutManager
    }

    private fun setAdapInjectTreeWash() {
        val adapInjectTreeWash = InjectTreeWashAdapter(this@InputPeriod2CollectFood as Context, this@InputPeriod2CollectFood)
        findViewById<RecyclerView>(R.id.injectTreeWashRCV).adapter = adapInjectTreeWash
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2CollectFood as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectTreeWashRCV).layoutManager = mLayoutManager
    }

    private fun setAdapMow() {
        val adapMow = MowAdapter(this@InputPeriod2CollectFood as Context, this@InputPeriod2CollectFood)
        findViewById<RecyclerView>(R.id.mowRCV).adapter = adapMow
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2CollectFood as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = mLayoutManager
    }

    private fun setAdapInjectionWeed() {
        val adapInjectionWeed = InjectionWeedAdapter(this@InputPeriod2CollectFood as Context, this@InputPeriod2CollectFood)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = adapInjectionWeed
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2CollectFood as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = mLayoutManager
    }

    private fun setAdapTemplatePullYoungLeaves1() {
        val adapTemplatePullYoungLeaves1 = CollectFoodAdapter(this@InputPeriod2CollectFood as Context, this@InputPeriod2CollectFood)
        findViewById<RecyclerView>(R.id.collectFoodRCV).adapter = adapTemplatePullYoungLeaves1
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2CollectFood as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.collectFoodRCV).layoutManager = mLayoutManager
    }

    private fun setEvent() {
        findViewById<View>(R.id.addTrimCV).setOnClickListener { addTrim() }

        findViewById<View>(R.id.addInjectTreeWashCV).setOnClickListener { addInjectTreeWash() }

        findViewById<View>(R.id.addMowCV).setOnClickListener { addMow() }

        findViewById<View>(R.id.addInjectionWeedCV).setOnClickListener { addInjectionWeed() }

        findViewById<View>(R.id.addCollectFoodCV).setOnClickListener { addCollectFoodDialog() }

        findViewById<View>(R.id.saveLL).setOnClickListener {
            // The progress dialog is shown before the upload starts. This catch only sees
            // exceptions thrown while uploadFileImage runs, not failures reported later by
            // callbacks.
            try {
                showProgressDialog()

                uploadFileImage()

            } catch (e: Exception) {
                // The message asks the user to check for incomplete input, and the exception text
                // is appended to it. The dialog is then dismissed so the screen does not stay
                // blocked.
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")

                hideProgressDialog()
            }
        }
    }
}
