/*
 * Keeps a per-key view log in Firestore, one document per key, whose ID and keyRef field both hold
 * that key. getNotifyLog looks the record up asynchronously and reports the result through
 * Listener. The two update methods each stamp one view date with the current time and write the
 * whole model back.
 */
package durian.intechvalue.com.util

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import java.util.Calendar

object HandleNotifyLog {

    fun getNotifyLog(keyRef: String, listener: Listener) {
        val mFirestore = FirebaseFirestore.getInstance()

        val query: Query = mFirestore!!.collection("/inst1/users/notifyLog").whereEqualTo("keyRef", keyRef!!).limit(1)

        // Only success is handled: if the query fails, neither Listener method is called.
        query.get().addOnSuccessListener { list ->

            if (list!!.isEmpty) {
                listener.noFindValue()
            } else {
                // Because of limit(1), getValue runs at most once.
                list.forEach {
                    val m = it.toObject(ModelNotifyLog::class.java)
                    listener.getValue(m)
                }
            }

        }
    }


    fun updateViewEventLog(keyRef: String, m: ModelNotifyLog) {
        // Storing keyRef in the field lets the whereEqualTo lookup find this document.
        m.keyRef = keyRef
        val cal: Calendar = Calendar.getInstance()
        val date = cal.time
        m.viewEventLogDate = Timestamp(date)

        val mFirestore = FirebaseFirestore.getInstance()
        // set replaces the whole document, so pass the model read by getNotifyLog; a fresh model
        // writes viewNewsDate as null.
        val document: DocumentReference = mFirestore.collection("/inst1/users/notifyLog").document(keyRef!!)

        document.set(m!!).addOnSuccessListener {
        }

    }

    fun updateViewNews(keyRef: String, m: ModelNotifyLog) {
        m.keyRef = keyRef
        val cal: Calendar = Calendar.getInstance()
        val date = cal.time
        m.viewNewsDate = Timestamp(date)

        val mFirestore = FirebaseFirestore.getInstance()
        val document: DocumentReference = mFirestore.collection("/inst1/users/notifyLog").document(keyRef!!)

        document.set(m!!).addOnSuccessListener {
        }
    }

    interface Listener {
        fun getValue(m: ModelNotifyLog)
        fun noFindValue()
    }

    data class ModelNotifyLog(
        @get:PropertyName("keyRef") @set:PropertyName("keyRef") var keyRef: String? = null,
        @get:PropertyName("viewEventLogDate") @set:PropertyName("viewEventLogDate") var viewEventLogDate: Timestamp? = null,
        @get:PropertyName("viewNewsDate") @set:PropertyName("viewNewsDate") var viewNewsDate: Timestamp? = null
    )

}
