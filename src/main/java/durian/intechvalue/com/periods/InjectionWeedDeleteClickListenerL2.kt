/*
 * Handles the delete tap on a weed-injection row of InputPeriod1Leaves2. It shows a confirm/cancel
 * dialog and, only on confirm, removes the entry from periods' list, redraws the adapter and shows
 * a toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

internal class InjectionWeedDeleteClickListenerL2(private val periods: InputPeriod1Leaves2,
                                                private val adapter: InputPeriod1Leaves2.InjectionWeedAdapter,
                                                private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // The position captured at construction must still match the list when confirmed; removing
        // an earlier row first shifts this index.
        builder.setPositiveButton("ยืนยัน") { _, _ ->

            periods.modelInjectionWeedList.removeAt(position)
            // All rows are redrawn so each rebinds with its new position after the shift.
            adapter.notifyDataSetChanged()
            // The toast uses the adapter's activity as its context and appears only after the list
            // has been edited.
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()

        }
        // With a null listener, cancel closes the dialog and leaves the list untouched.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }

}
