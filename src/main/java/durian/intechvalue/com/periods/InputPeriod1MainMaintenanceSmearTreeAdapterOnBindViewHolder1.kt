/*
 * Runs confirm-then-delete for tree-smearing maintenance entries. Once the user confirms, the
 * referenced template leaves the outer screen's list, the adapter rebinds, the outer setVisibility
 * runs and a toast reports one deletion.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class InputPeriod1MainMaintenanceSmearTreeAdapterOnBindViewHolder1(val adapter: InputPeriod1Main.MaintenanceSmearTreeAdapter, val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton(
            "ยืนยัน"
        ) { _, _ ->
            adapter.outer.modelMaintenanceSmearTreeList.remove(m.element as InputPeriod1Main.MaintenanceSmearTreeTemplate)
            adapter.notifyDataSetChanged()
            // This is called only after the list has shrunk, so whatever the outer screen derives
            // from that list reflects the deletion.
            adapter.outer.setVisibility()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
