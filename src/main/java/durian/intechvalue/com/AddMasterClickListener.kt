/*
 * Checks the option name typed into the add dialog, then asks the user to confirm before adding
 * it. The name must not be empty and must not match the desc of any entry already in
 * manage.modelMasterList. If either check fails, the field shows an error, takes focus, and
 * nothing else happens. On confirm, this listener is handed to AddMasterConfirmListener, which
 * reads descEdt, activeSW, dialog and manage from it.
 */
package durian.intechvalue.com

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * Event Listener ปุ่มบันทึก
 */
class AddMasterClickListener(val manage: MasterManage, val descEdt: Ref.ObjectRef<EditText?>, val dialog: Dialog, val activeSW: Ref.ObjectRef<Switch?>): View.OnClickListener {
    override fun onClick(view: View) {
        // ตรวจสอบข้อมูล
        val desc = descEdt.element!!.text.toString()
        if (desc.isEmpty()) {
            descEdt.element!!.error = "กรุณากรอกชื่อตัวเลือก"
            descEdt.element!!.requestFocus()
            return
        }
        // The match is an exact, case-sensitive string comparison, so a name that differs only in
        // letter case or spacing passes.
        val check = manage.modelMasterList.any { it.desc == descEdt.element!!.text.toString() }
        if (check) {
            descEdt.element!!.error = "กรุณากรอกชื่อตัวเลือกใหม่ เนื่องจากชื่อนี้ซ้ำกับในระบบ"
            descEdt.element!!.requestFocus()
            return
        }
        // ถาม
        val builder = AlertDialog.Builder(manage)
        builder.setTitle("แจ้งเตือน")
        builder.setMessage("ยืนยันการเพิ่มตัวเลือกนี้ \"${descEdt.element!!.text}\"")
        // Cancel has a null listener, so it only closes the confirmation and leaves the input
        // dialog open for editing.
        builder.setPositiveButton("ยืนยัน", AddMasterConfirmListener(this))
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
