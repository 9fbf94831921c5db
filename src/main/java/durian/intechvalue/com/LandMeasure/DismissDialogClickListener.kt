/*
 * Click listener that closes the dialog it was given, whichever view was clicked.
 */
package durian.intechvalue.com.LandMeasure

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }

}
