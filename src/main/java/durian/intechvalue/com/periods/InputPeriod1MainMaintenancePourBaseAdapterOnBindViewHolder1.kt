/*
 * Runs confirm-then-delete for pour-base maintenance entries. The positive button removes the
 * referenced template from the outer screen's list, refreshes the adapter and shows a toast for
 * one deletion.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class InputPeriod1MainMaintenancePourBaseAdapterOnBindViewHolder1(val adapter: InputPeriod1Main.MaintenancePourBaseAdapter, val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton(
            "ยืนยัน"
        ) { _, _ ->
            adapter.outer.modelMaintenancePourBaseList.remove(m.element as InputPeriod1Main.MaintenancePourBaseTemplate)
            // Unlike the acupuncture and smear-tree handlers, no setVisibility call follows here.
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
