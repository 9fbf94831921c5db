/*
 * Asks for confirmation before deleting the trim row at a fixed position. On confirm it removes
 * the row from the periods list, redraws the adapter and shows a toast. Unlike the two other
 * delete listeners, it does not call setVisibility.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

internal class TrimDeleteClickListener(private val periods: InputPeriod1Leaves2,
                                       private val adapter: InputPeriod1Leaves2.TrimAdapter,
                                       private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน") { _, _ ->

            periods.modelTrimList.removeAt(position)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()

        }
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }

}
