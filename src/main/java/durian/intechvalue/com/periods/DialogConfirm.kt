/*
 * Wraps an AlertDialog whose two buttons forward to an IConfirmDialog. All text comes from the
 * constructor, and nothing is shown until show() runs.
 */
package durian.intechvalue.com.periods

import android.content.Context

import androidx.appcompat.app.AlertDialog

/**
 * Yes/no confirmation used by the period-4 formula lists: show() opens it, and the chosen button
 * calls onPositive or onNegative.
 */
class DialogConfirm(private val context: Context,
                    private val title: String,
                    private val message: String,
                    private val positive: String,
                    private val negative: String,
                    private val listener: IConfirmDialog) {

    interface IConfirmDialog {
        fun onPositive()
        fun onNegative()
    }

    fun show() {
        // Each call builds and shows a new dialog. Closing it with Back or an outside tap calls
        // neither callback, since no cancel listener is set.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> listener.onPositive() }
            .setNegativeButton(negative) { _, _ -> listener.onNegative() }
            .show()
    }
}
