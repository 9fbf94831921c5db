/*
 * Dismisses Helper's dialog when a Play services task using this listener fails.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

/**
 * Stateless object, so one instance can be attached to many tasks.
 */
object UploadFromFileFailureListener : OnFailureListener {
	override fun onFailure(exception: Exception) {
		// Handle unsuccessful uploads
		Helper.dismissDialog()
	}
}
