/*
 * Logs any task failure's exception text at info level under a fixed tag and does nothing else.
 */
package durian.intechvalue.com.periods

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal object GetPeriodFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.i("fjdkfjkdjfkdfdfd", exception.toString())
    }
}
