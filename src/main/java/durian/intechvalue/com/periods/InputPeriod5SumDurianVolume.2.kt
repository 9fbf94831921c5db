package durian.intechvalue.com.periods

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.firebase.firestore.FirebaseFirestore

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period5
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile

// Activity that inputs period 5 durian volume: loads the user profile and master data
// from Firestore and wires up the grade and durian-type section visibility toggles.
public class InputPeriod5SumDurianVolume : BaseActivity() {

    var period5: Period5? = null
    var basicData: BasicData? = null
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    private var createBy: String = ""

    lateinit var modelCuttingDurianList: ArrayList<CuttingDurianTemplate>

    // Looks up the logged-in user's profile, then loads the master data.
    private fun loadUserProfile() {
        val accessLog: ModelAccessLog? = functionAccessLog.getdataModel()

        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/users/userProfile")
        // accessLog is force-unwrapped, so a missing access-log record throws here before any
        // query is sent.
        docRef.whereEqualTo("username", accessLog!!.userName)
            .limit(1)
            .get()
            .addOnSuccessListener { documents ->
                for (document in documents.documents) {
                    // With limit(1) the loop runs at most once; when no profile matches,
                    // userProfile keeps its default empty instance rather than becoming null.
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.keyRef = document.id
                }
                // The master data load is chained inside the success listener, so it never starts
                // if the profile query fails.
                getMasterFirebase()
            }
    }

    /**
     * Loads the period5 and basicData master documents with two independent requests; either one
     * may finish first.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val docRef1 = db.collection("inst1/master/tx").document("period5")
        // period5 and basicData stay null until their listeners run, so code reading them must
        // cope with null, and a missing document also leaves them null.
        docRef1.get()
            .addOnSuccessListener { documentSnapshot ->
                period5 = documentSnapshot.toObject(Period5::class.java)
            }

        val docRef2 = db.collection("inst1/master/tx").document("basicData")
        docRef2.get()
            .addOnSuccessListener { documentSnapshot ->
                basicData = documentSnapshot.toObject(BasicData::class.java)
            }
    }

    private fun database() {
        databaseOpen()

        // Unlike loadUserProfile, this reads userName without a null check, so it depends on the
        // access log already holding a record.
        val userId: String = functionAccessLog.getdataModel().userName
        createBy = userId
    }

    private fun setWidget() {
        setVisibility()
    }

    /**
     * Every section starts collapsed with a down arrow, and each header click toggles its own
     * section; the arrow is set to match, up when open and down when closed.
     */
    private fun setVisibility() {
        findViewById<LinearLayout>(R.id.layoutGradeALL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutGradeBLL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutGradeCLL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutGradeTotalLL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutDurianTypeTotalLL).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutGradeSumLL).visibility = View.GONE

        findViewById<ImageView>(R.id.gradeAVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
        findViewById<ImageView>(R.id.gradeBVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
        findViewById<ImageView>(R.id.gradeCVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
        findViewById<ImageView>(R.id.gradeTotalVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
        findViewById<ImageView>(R.id.sumDurianTypeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
        findViewById<ImageView>(R.id.gradeSumVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)

        findViewById<RelativeLayout>(R.id.gradeAVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The current visibility is the only toggle state, so anything else that changes
                // these layouts also changes what the next click does.
                if (findViewById<LinearLayout>(R.id.layoutGradeALL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.gradeAVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutGradeALL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.gradeAVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutGradeALL).visibility = View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.gradeBVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Same toggle for the grade B section.
                if (findViewById<LinearLayout>(R.id.layoutGradeBLL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.gradeBVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutGradeBLL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.gradeBVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutGradeBLL).visibility = View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.gradeCVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Same toggle for the grade C section.
                if (findViewById<LinearLayout>(R.id.layoutGradeCLL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.gradeCVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutGradeCLL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.gradeCVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutGradeCLL).visibility = View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.gradeTotalVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Same toggle for the grade total section.
                if (findViewById<LinearLayout>(R.id.layoutGradeTotalLL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.gradeTotalVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutGradeTotalLL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.gradeTotalVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutGradeTotalLL).visibility = View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.sumDurianTypeVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Same toggle for the durian-type total section, whose header and arrow ids use
                // sumDurianType rather than the layout's name.
                if (findViewById<LinearLayout>(R.id.layoutDurianTypeTotalLL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.sumDurianTypeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutDurianTypeTotalLL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.sumDurianTypeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutDurianTypeTotalLL).visibility = View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.gradeSumVisibilityRL).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Same toggle for the grade sum section.
                if (findViewById<LinearLayout>(R.id.layoutGradeSumLL).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.gradeSumVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<LinearLayout>(R.id.layoutGradeSumLL).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.gradeSumVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<LinearLayout>(R.id.layoutGradeSumLL).visibility = View.VISIBLE
                }
            }
        })
    }

}
