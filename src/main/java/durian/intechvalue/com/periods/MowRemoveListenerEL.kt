/*
 * Handles the delete button of a mow row on InputPeriod3PhaseEggplantLarge and reaches the list
 * through adapter.owner.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class MowRemoveListenerEL(private val adapter:InputPeriod3PhaseEggplantLarge.MowAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The list is edited only from the confirm button's callback.
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // position is the row index captured at bind time. For rows [A, B], position 0 removes A,
        // and B becomes row 0 after the refresh.
        builder.setPositiveButton("ยืนยัน", DialogInterface.OnClickListener { _, _ ->
            adapter.owner.modelMowList.removeAt(position)
            // A full refresh gives surviving rows fresh listeners with corrected positions.
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()
        })
        // Cancel closes the dialog and changes nothing.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()

    }
}
