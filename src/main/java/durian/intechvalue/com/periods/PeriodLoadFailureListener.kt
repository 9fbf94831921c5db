/*
 * Logs a failed task's exception at info level under a fixed tag; nothing is rethrown or shown.
 */
package durian.intechvalue.com.periods

import android.util.Log

import androidx.annotation.NonNull

import com.google.android.gms.tasks.OnFailureListener

object PeriodLoadFailureListener : OnFailureListener {
    override fun onFailure(@NonNull exception: Exception) {
        Log.i("fjdkfjkdjfkdfdfd", exception.toString())
    }
}
