/*
 * Confirm-then-delete for weed-injection rows of InputPeriod3PhaseEggplantLarge. A tap opens the
 * dialog; only confirm removes the item at the captured position from adapter.owner's list,
 * redraws the rows and shows a toast.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * The adapter gives the dialog its context, the toast its activity, and the removal access to the
 * owner's list.
 */
internal class InjectionWeedRemoveListenerEL(private val adapter:InputPeriod3PhaseEggplantLarge.InjectionWeedAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Deletion waits for the confirm button; cancelling leaves the list untouched.
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน", DialogInterface.OnClickListener { _, _ ->
            adapter.owner.modelInjectionWeedList.removeAt(position)
            // A full refresh rebinds all rows so their captured positions match the list again.
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        })
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
