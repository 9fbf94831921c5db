/*
 * Delete button handler for a mowing row. Behind a confirmation dialog, it removes the entry at
 * the captured position from the bangle's list, then refreshes the adapter and shows a toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class MowRemoveClickListener      (private val adapter: InputPeriod3PhaseBangle.MowAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // The deletion runs only in this positive-button callback. Example: position 0 removes the
        // first mowing entry.
        builder.setPositiveButton("ยืนยัน") { dialog, id ->
            adapter.bangle.modelMowList.removeAt(position)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        // Declining leaves the list unchanged.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
