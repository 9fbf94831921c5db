/*
 * After the user confirms in an alert dialog, deletes one entry from the owner's trim list,
 * refreshes the adapter and shows a short toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

internal class TrimAdapterClickListener(private val adapter: InputPeriod2OpenFlowerBuds.TrimAdapter, private val position: Int): View.OnClickListener{
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน") { dialog, which ->

            adapter.owner.modelTrimList.removeAt(position)
            // Refreshes every row so that later items shift up into the freed position.
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        // A null listener makes cancel a plain dismissal.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
