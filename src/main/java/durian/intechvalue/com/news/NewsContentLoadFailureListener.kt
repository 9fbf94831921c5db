/*
 * Only logs the failure message at info level under the tag "error"; the user sees nothing.
 */
package durian.intechvalue.com.news

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/**
 * Event Listener โหลดเนื้อหาข่าวสารไม่สำเร็จ
 */
object NewsContentLoadFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.i("error", "${e.message}")
    }
}
