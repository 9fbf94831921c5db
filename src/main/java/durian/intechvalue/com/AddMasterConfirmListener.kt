/*
 * Runs when the add is confirmed: it closes the input dialog, builds a MasterImage from the typed
 * name and the switch state, and saves it.
 */
package durian.intechvalue.com

import android.content.DialogInterface
import durian.intechvalue.com.ModelFB.Master.MasterImage

class AddMasterConfirmListener(private val parent: AddMasterClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface,  which: Int) {
        // นำ dialog ออก
        parent.dialog.dismiss()
        // เพิ่มรูป
        val image = MasterImage()
        // image and code start empty, and desc and active come from the parent's fields.
        image.image = ""
        image.code = ""
        image.desc = parent.descEdt.element!!.text.toString()
        image.active = parent.activeSW.element!!.isChecked
        // With no network, only an error alert is shown; the input dialog is already dismissed, so
        // the typed entry is not kept. With a network, no picture sends write an empty string, and
        // a chosen picture goes through uploadFromFile instead.
        if (parent.manage.isNetworkAvailable()) {
            if (parent.manage.DataImage == null) {
                // ไม่เลือกรูป
                parent.manage.write("", image)
            } else {
                // เลือกรูป
                parent.manage.uploadFromFile(image)
            }
        } else {
            parent.manage.alertNetWorkError()
        }
    }
}
