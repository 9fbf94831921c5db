/*
 * Delete button handler for a curing-flowers injection row. It shows a confirmation dialog and
 * removes the entry from the bangle's list only when the user confirms, then refreshes the adapter
 * and shows a short toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class InjectionCuringFlowersRemoveClickListener      (private val adapter: InputPeriod3PhaseBangle.InjectionCuringFlowersAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // position is fixed when the listener is made and must still index the list at confirm
        // time. Example: 2 removes the third entry.
        builder.setPositiveButton("ยืนยัน") { dialog, id ->
            adapter.bangle.modelInjectionCuringFlowersList.removeAt(position)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        // A null listener just closes the dialog and changes nothing.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
