/*
 * Asks the user to confirm in an alert dialog, then removes this listener's fixed position from
 * the owner's tree-wash list, refreshes the adapter and shows a short toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

internal class InjectTreeWashAdapterClickListener(private val adapter: InputPeriod2OpenFlowerBuds.InjectTreeWashAdapter, private val position: Int): View.OnClickListener{
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(this.adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน") { dialog, which ->

            this.adapter.owner.modelInjectTreeWashList.removeAt(position)
            // Refreshes the whole data set so that rows after the removed entry redraw at their
            // shifted positions.
            this.adapter.notifyDataSetChanged()
            Toast.makeText(this.adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        // A null listener means cancel only closes the dialog, and the list stays unchanged.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
