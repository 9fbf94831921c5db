/*
 * Asks for confirmation before deleting the maintain-leaves row at a fixed position. On confirm it
 * removes the row from the periods list, redraws the adapter, calls setVisibility and shows a
 * toast. Cancelling changes nothing.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

internal class MaintainLeavesDeleteClickListener(private val periods: InputPeriod1Leaves2,
                                                 private val adapter: InputPeriod1Leaves2.MaintainLeavesAdapter,
                                                 private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน") { _, _ ->


            periods.modelMaintainLeavesList.removeAt(position)
            adapter.notifyDataSetChanged()
            // This runs after the removal, so anything it reads from the list sees the shortened
            // list.
            periods.setVisibility()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()

        }
        // A null listener just dismisses the dialog.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }

}
