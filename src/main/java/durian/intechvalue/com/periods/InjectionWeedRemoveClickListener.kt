/*
 * Delete button handler for a weed injection row. It asks for confirmation first, then removes the
 * entry at the stored position from the bangle's list, refreshes the adapter and shows a toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class InjectionWeedRemoveClickListener      (private val adapter: InputPeriod3PhaseBangle.InjectionWeedAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // removeAt shifts later entries down by one, so other rows' captured positions only line
        // up again after the list is rebound.
        builder.setPositiveButton("ยืนยัน") { dialog, id ->
            adapter.bangle.modelInjectionWeedList.removeAt(position)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        // Cancel dismisses the dialog without touching the list.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
