/*
 * Shows a confirmation dialog and, on confirm, removes this row's pour-base maintenance entry from
 * the owning screen's list, refreshes the adapter and shows a toast. Cancelling leaves the list as
 * it was.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class MaintenancePourBaseDeleteListener(
    private val adapter: InputPeriod4Main.MaintenancePourBaseAdapter,
    private val m: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view : View){
        // The dialog is built on the adapter's context, so it appears over the screen that hosts
        // the list.
        val builder = AlertDialog.Builder(adapter.mContext)
        // set title for alert dialog
        builder.setTitle("ลบข้อมูล")
        // set message for alert dialog
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")

        // performing positive action
        builder.setPositiveButton("ยืนยัน") { _, _ ->
            adapter.outer.modelMaintenancePourBaseList.remove(m.element as InputPeriod4Main.MaintenancePourBaseTemplate)
            // Runs even if remove found no matching entry, since its result is not checked; the
            // full refresh re-binds rows whose positions shifted.
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()

        }

        // performing negative action
        builder.setNegativeButton("ยกเลิก",null)

        // Create the AlertDialog
        val alertDialog: AlertDialog = builder.create()
        // Nothing happens until the user picks a button in this dialog.
        alertDialog.show()
    }
}
