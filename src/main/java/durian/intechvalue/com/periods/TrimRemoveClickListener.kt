/*
 * Delete button handler for a trimming row. After the user confirms in a dialog, it removes the
 * entry at the stored position from the bangle's list, refreshes the adapter and shows a toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class TrimRemoveClickListener      (private val adapter: InputPeriod3PhaseBangle.TrimAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // The index must still be within the list when confirmed; notifyDataSetChanged then
        // redraws every row.
        builder.setPositiveButton("ยืนยัน") { dialog, id ->
            adapter.bangle.modelTrimList.removeAt(position)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        // Cancel only closes the dialog.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
