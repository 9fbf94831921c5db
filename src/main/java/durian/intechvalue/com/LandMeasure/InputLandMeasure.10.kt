package durian.intechvalue.com.LandMeasure

import android.content.Intent
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

// Saves an area record to Firestore and writes the matching event log entry.
class InputLandMeasure : BaseActivity() {

    private var userProfile: AddProfile.ModelUserProfile? = null

    private inner class WriteListener(private var cy: String,
                                      private var item: Areas,
                                      private var docRef: DocumentReference,
                                      private var keyRef: String) : OnSuccessListener<QuerySnapshot> {

        override fun onSuccess(querySnapshot: QuerySnapshot?) {
            // An empty result means no area was created inside this year's window, so the save may
            // go ahead.
            var isOK = querySnapshot!!.size() == 0
            if (!isOK) {
                val tt = querySnapshot.documents[0]
                // The cast throws if the newest document lacks a string cy field.
                val cyr = tt!!["cy"] as String
                // When a record exists, saving is allowed only if its cy does not start with the
                // current two-digit year.
                isOK = !cyr.startsWith(cy)
            }
            if (isOK) {
                item.cy = cy
                docRef.set(item).addOnSuccessListener(OnSuccessListener<Void> {
                    writeEventLog(keyRef)
                    hideProgressDialog()
                    toast("บันทึกข้อมูลเรียบร้อยแล้ว")
                    startActivity(Intent(this@InputLandMeasure, ListLandMeasure::class.java))
                    finish()
                }).addOnFailureListener {
                    hideProgressDialog()
                    throwException(it)
                }
            } else {
                hideProgressDialog()
                // The year shown is cy plus 543, e.g. cy "24" shows 567.
                alert("กรอบพื้นที่นี้ถูกบันทึกไว้ภายใน ${cy.toInt() + 543} แล้ว ไม่สามารถแก้ไขได้")
            }
        }
    }

    private fun write(item: Areas, keyRef: String) {
        showProgressDialog()
        val db = FirebaseFirestore.getInstance()
        val colRef = db.collection("inst1/tx/areas")
        val docRef = colRef.document(keyRef)
        // Two-digit year, e.g. "24"; stored on the item and compared against existing records.
        val cy = SimpleDateFormat("yy").format(Date()).toString()

        val min = Calendar.getInstance() //ปี ปัจจุบันต่ำสุด
        min.set(Calendar.MILLISECOND, 0)
        min.set(Calendar.SECOND, 0)
        min.set(Calendar.MINUTE, 0)
        min.set(Calendar.HOUR_OF_DAY, min.getActualMinimum(Calendar.HOUR_OF_DAY))

        val max = Calendar.getInstance() //ปี ปัจจุบันสูงสุด
        max.set(Calendar.MILLISECOND, 59)
        max.set(Calendar.SECOND, 59)
        max.set(Calendar.MINUTE, 59)
        max.set(Calendar.HOUR_OF_DAY, min.getActualMaximum(Calendar.HOUR_OF_DAY))

        // Moves both bounds to the first and last day of the current year after their time fields
        // are set.
        min.set(Calendar.DAY_OF_YEAR, 1) //1 มกรา
        val minDate = min.time
        max.set(Calendar.DAY_OF_YEAR, max.getActualMaximum(Calendar.DAY_OF_YEAR)) //31 ธันวา
        val maxDate = max.time
        // Both bounds are strict, so a creDt exactly equal to minDate or maxDate is not matched.
        // Only the single newest match is needed.
        colRef.whereGreaterThan("creDt", minDate)
                .whereLessThan("creDt", maxDate).limit(1)
                .orderBy("creDt", Query.Direction.DESCENDING).get()
                .addOnSuccessListener(WriteListener(cy, item, docRef, keyRef))
    }

    fun writeEventLog(keyRef: String) {
        // userProfile must be set before this runs, otherwise the !! throws a
        // NullPointerException.
        HandleEventLog.post(keyRef, HandleEventLog.ModelEventLog(
                uid = userProfile!!.username,
                usertoken = userProfile!!.username,
                remark = "วัดพื้นที่และบันทึกข้อมูลพื้นฐานแปลง",
                action = "วัดพื้นที่",
                evTag = "บันทึกงวดโดย ${userProfile?.name}",
                evGr = "baseArea"
        ))
    }
}
