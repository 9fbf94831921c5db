/*
 * The list is reached through adapter.outer, so only the adapter and the row index are needed. The
 * dialog's context and the toast's activity also come from the adapter, and no visibility update
 * follows the removal.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * Asks for confirmation, then deletes the mow row at the position captured when the listener was
 * built.
 */
internal class MowDeleteClickListenerSS(
    private val adapter: InputPeriod3PhaseSpawnSpike.MowAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val b = AlertDialog.Builder(adapter.mContext)
        b.setTitle("ลบข้อมูล")
        b.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // Cancel closes the dialog without touching the list. For example, confirming at position
        // 0 of two rows leaves the former row 1 as row 0.
        b.setPositiveButton(
            "ยืนยัน",
            DialogInterface.OnClickListener { dialog, which ->
                adapter.outer.modelMowList.removeAt(position)
                // Full refresh rebinds all rows so their stored positions match the list again.
                adapter.notifyDataSetChanged()
                Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
            })
        b.setNegativeButton("ยกเลิก", null)
        b.show()
    }
}
