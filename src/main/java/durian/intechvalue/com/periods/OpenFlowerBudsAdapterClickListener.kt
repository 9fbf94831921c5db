/*
 * Shows a confirm dialog and, if the user accepts, removes the entry at the captured position from
 * the owner's open-flower-buds form list. It then refreshes the adapter and toasts.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

internal class OpenFlowerBudsAdapterClickListener(private val adapter: InputPeriod2OpenFlowerBuds.OpenFlowerBudsAdapter, private val position: Int):
    View.OnClickListener{
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน") { dialog, which ->

            adapter.owner.modelOpenFlowerBudsFormList.removeAt(position)
            // Re-draws every row, so the remaining items pick up their new positions after the
            // removal.
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        // Cancel has no handler, so the dialog closes and the list is untouched.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
