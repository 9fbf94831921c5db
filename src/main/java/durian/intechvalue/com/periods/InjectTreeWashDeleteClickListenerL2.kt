/*
 * Confirm-then-delete click handler for one tree-wash row on the InputPeriod1Leaves2 screen. A tap
 * only builds and shows the AlertDialog. Removing the item, refreshing the adapter, updating the
 * host's visibility and showing the toast all run inside the confirm callback, so dismissing or
 * cancelling the dialog changes nothing.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

internal class InjectTreeWashDeleteClickListenerL2(private val periods: InputPeriod1Leaves2,
                                                 private val adapter: InputPeriod1Leaves2.InjectTreeWashAdapter,
                                                 private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // The index is fixed when the listener is built, so it must be rebound after earlier rows
        // are removed or it will point at a shifted or out-of-range item.
        builder.setPositiveButton("ยืนยัน") { _, _ ->

            periods.modelInjectTreeWashList.removeAt(position)
            // A full refresh is needed because every later row's stored position shifts down by
            // one after the removal.
            adapter.notifyDataSetChanged()
            // Runs after the adapter refresh, so anything it reads from the host already sees the
            // shortened list.
            periods.setVisibility()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()

        }
        // A null listener makes the cancel button simply close the dialog, leaving the list as it
        // was.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }

}
