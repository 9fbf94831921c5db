/*
 * Asks for confirmation, then deletes the owner's maintain-leaves entry at the row index fixed
 * when this listener was built; clicking only opens the dialog.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class MaintainLeavesDeleteListener(
    private val adapter: InputPeriod1Leaves3.MaintainLeavesAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // Only confirming changes the list; notifyDataSetChanged is needed because the list is
        // edited outside the adapter, and cancel (null listener) just closes the dialog.
        builder.setPositiveButton("ยืนยัน"
        ) { di, i ->
            adapter.owner.getModelMaintainLeavesList()!!.removeAt(position)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        builder.setNegativeButton("ยกเลิก",null)
        builder.show()
    }
}
