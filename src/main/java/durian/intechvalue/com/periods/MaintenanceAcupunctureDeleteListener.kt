/*
 * Deletes this row's acupuncture maintenance entry after a confirmation dialog, then refreshes the
 * adapter, updates the owning screen's visibility state and shows a toast. Cancelling makes no
 * change.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class MaintenanceAcupunctureDeleteListener(
    private val adapter: InputPeriod4Main.MaintenanceAcupunctureAdapter,
    private val m: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view : View){
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // The entry to remove is read from the ref when confirm is pressed, not when the listener
        // is created.
        builder.setPositiveButton("ยืนยัน") { _, _ ->
            adapter.outer.modelMaintenanceAcupunctureList.remove(m.element as InputPeriod4Main.MaintenanceAcupunctureTemplate)
            adapter.notifyDataSetChanged()
            adapter.outer.setVisibility()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()
        }
        // A null listener leaves cancel to simply close the dialog.
        builder.setNegativeButton("ยกเลิก",null)
        builder.show()
    }
}
