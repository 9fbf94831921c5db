/*
 * Asks for confirmation before deleting the pull-young-leaves row at a fixed position. On confirm
 * it removes the row from the periods list, redraws the adapter, calls setVisibility and shows a
 * toast. The negative button closes the dialog with no change.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

internal class PullYoungLeavesDeleteClickListener(private val periods: InputPeriod1Leaves2,
                                                  private val adapter: InputPeriod1Leaves2.PullYoungLeavesAdapter,
                                                  private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน") { _, _ ->

            periods.modelPullYoungLeavesList.removeAt(position)
            adapter.notifyDataSetChanged()
            // This is called after the removal, so it reads the shortened list.
            periods.setVisibility()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()

        }
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }

}
