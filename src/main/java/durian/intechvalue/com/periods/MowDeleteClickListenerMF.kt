/*
 * Deletes one row of InputPeriod4MaintainFruit's mow list after a confirm dialog, then refreshes
 * the adapter and calls the screen's setVisibility.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

// fruit is the screen that owns the adapter
class MowDeleteClickListenerMF(private val adapter: InputPeriod4MaintainFruit.MowAdapter, private val fruit: InputPeriod4MaintainFruit, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The removal happens only on the confirm button.
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน") { _, _ ->
            fruit.modelMowList.removeAt(position)
            // For the list [A, B, C] and position 1, B is removed and C moves to index 1. The full
            // refresh gives C's row a listener with that index.
            adapter.notifyDataSetChanged()
            fruit.setVisibility()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
