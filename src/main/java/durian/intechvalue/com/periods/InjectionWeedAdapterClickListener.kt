/*
 * Removes one row from the owner's injection-weed list only after the user confirms in a dialog.
 * The adapter is then refreshed and a toast reports the deletion.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

internal class InjectionWeedAdapterClickListener(private val adapter: InputPeriod2OpenFlowerBuds.InjectionWeedAdapter, private val position: Int): View.OnClickListener{
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน") { dialog, which ->

            adapter.owner.modelInjectionWeedList.removeAt(position)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        // Cancel has no listener, so the dialog just closes and nothing is removed.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
