/*
 * Remove button handler for large-eggplant trim rows. It reads the context, the owner's trim list
 * and the activity through the TrimAdapter it was built with. The deletion happens only in the
 * confirm button's callback.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * position is fixed at construction, so one listener serves one bound row.
 */
internal class TrimRemoveListenerEL(private val adapter:InputPeriod3PhaseEggplantLarge.TrimAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A confirmation dialog guards the delete; "cancel" passes null and simply closes.
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน", DialogInterface.OnClickListener { _, _ ->
            adapter.owner.modelTrimList.removeAt(position)
            // Rebinding all rows keeps every remove button's index in step with the list.
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        })
        builder.setNegativeButton("ยกเลิก", null)
        // show() builds and displays the dialog in one call; it does not wait for the answer, and
        // the delete runs later from the callback.
        builder.show()
    }
}
