/*
 * Asks for confirmation and then removes this row's smear-tree maintenance entry from the owning
 * screen's list, refreshes the adapter, updates the screen's visibility state and shows a toast.
 * Choosing cancel just closes the dialog.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class MaintenanceSmearTreeDeleteListener(
    private val adapter: InputPeriod4Main.MaintenanceSmearTreeAdapter,
    private val m: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view : View){
        val builder = AlertDialog.Builder(adapter.mContext)
        // set title for alert dialog
        builder.setTitle("ลบข้อมูล")
        // set message for alert dialog
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")

        // performing positive action
        builder.setPositiveButton("ยืนยัน") { _, _ ->
            adapter.outer.modelMaintenanceSmearTreeList.remove(m.element as InputPeriod4Main.MaintenanceSmearTreeTemplate)
            // Every row is re-bound because entries after the removed one move up a position.
            adapter.notifyDataSetChanged()
            // Runs after the removal so the screen's visibility reflects the new list, which may
            // now be empty.
            adapter.outer.setVisibility()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()
        }

        // performing negative action
        builder.setNegativeButton("ยกเลิก",null)

        // Create the AlertDialog
        val alertDialog: AlertDialog = builder.create()
        // The entry is only removed when the confirm button is pressed.
        alertDialog.show()
    }
}
