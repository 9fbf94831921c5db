/*
 * Confirms and then deletes one row of InputPeriod1Leaves2's mow list. The row index is fixed when
 * the listener is built. On confirm, the list, the adapter and the screen's visibility state are
 * updated in that order.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

internal class MowDeleteClickListenerL2(private val periods: InputPeriod1Leaves2,
                                      private val adapter: InputPeriod1Leaves2.MowAdapter,
                                      private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // Removal uses the index captured at bind time, so listeners must be rebuilt after any
        // deletion above this row.
        builder.setPositiveButton("ยืนยัน") { _, _ ->

            periods.modelMowList.removeAt(position)
            // A full rebind refreshes every row's captured position after the shift.
            adapter.notifyDataSetChanged()
            // Runs after the removal, so it sees the shortened list, for example an empty one once
            // the last row is gone.
            periods.setVisibility()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()

        }
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }

}
