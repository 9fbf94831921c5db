/*
 * Logs the message at info level under the tag "error" and does nothing else.
 */
package durian.intechvalue.com.news

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/**
 * Event Listener โหลดข่าวสารไม่สำเร็จ
 */
object NewsLoadFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.i("error", "${e.message}")
    }
}
