/*
 * Handles an image's remove click by asking for confirmation in an alert dialog built on the
 * InputLandMeasure screen.
 */
package durian.intechvalue.com.LandMeasure

import androidx.appcompat.app.AlertDialog

import durian.intechvalue.com.adap.ImageAdapter

class ImageRemoveItemListener(val measure: InputLandMeasure) : ImageAdapter.ItemClickRemoveListener {

    override fun onMyClick(position: Int) {

        val builder = AlertDialog.Builder(measure)
        builder.setTitle("\u0e25\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25")
        builder.setMessage("\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e01\u0e32\u0e23\u0e25\u0e1a\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e17\u0e35\u0e48\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48")
        // The clicked position is handed to the confirm listener, which removes that index only if
        // the user confirms.
        builder.setPositiveButton("\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19", ImageRemoveConfirmListener(this, position))
        // With a null listener this button just closes the dialog.
        builder.setNegativeButton("\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01", null)
        builder.show()

    }

}
