/*
 * Counts news and event log entries newer than the dates stored in a notify log record. It first
 * saves the record on the activity. For news it queries the Firestore "news" collection for
 * documents whose creDt is later than the view date and hands the result to
 * NotifyNewsCountSuccessListener. For events it calls HandleEventLog with NotifyEventLogListener.
 * A missing date, or a missing record, falls back to the activity's no-date methods.
 */
package durian.intechvalue.com

import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.HandleNotifyLog

class NotifyLogListener(val activity: MainActivity): HandleNotifyLog.Listener {

    override fun getValue(mNotifyLog: HandleNotifyLog.ModelNotifyLog) {
        activity.setModelNotifyLog(mNotifyLog)
        val viewNewsDate = mNotifyLog.viewNewsDate?.toDate()
        val viewEventDate = mNotifyLog.viewEventLogDate?.toDate()
        if (viewNewsDate != null) {
            val db = FirebaseFirestore.getInstance()
            val newsRef = db.collection("news")
            // The limit of eleven is one more than the badge's cap of ten, so the result can tell
            // "10+" apart from exactly ten.
            newsRef.whereGreaterThan("creDt", viewNewsDate)
                    .limit(11).get()
                    .addOnSuccessListener(NotifyNewsCountSuccessListener(this))
        } else {
            activity.getNewsNoDate()
        }

        if (viewEventDate != null) {
            HandleEventLog.getEventLog(viewEventDate, 11, NotifyEventLogListener(this))
        } else {
            activity.getEventLogNoDate()
        }
    }

    /**
     * A missing record is handled the same way as both dates being missing.
     */
    override fun noFindValue() {
        activity.getNewsNoDate()
        activity.getEventLogNoDate()
    }
}
