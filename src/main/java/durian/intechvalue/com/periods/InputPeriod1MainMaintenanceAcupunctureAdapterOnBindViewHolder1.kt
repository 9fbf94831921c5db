/*
 * Runs confirm-then-delete for acupuncture maintenance entries. After the template is removed from
 * the outer screen's list and the adapter is refreshed, it also calls the outer setVisibility
 * before showing the toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class InputPeriod1MainMaintenanceAcupunctureAdapterOnBindViewHolder1(val adapter: InputPeriod1Main.MaintenanceAcupunctureAdapter, val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton(
            "ยืนยัน"
        ) { _, _ ->
            adapter.outer.modelMaintenanceAcupunctureList.remove(m.element as InputPeriod1Main.MaintenanceAcupunctureTemplate)
            adapter.notifyDataSetChanged()
            // This runs after the removal, so the outer screen sees the shortened list. The
            // pour-base handler makes no such call.
            adapter.outer.setVisibility()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
