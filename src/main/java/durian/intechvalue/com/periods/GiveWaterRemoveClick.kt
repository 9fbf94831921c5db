/*
 * Confirms before deleting a watering entry. Only the dialog's positive button removes the
 * captured GiveWaterTemplate from adapter.main's modelGiveWaterList, then refreshes the adapter
 * and shows a toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * Unlike the nullable m in the sibling handlers, m is non-null here.
 */
class GiveWaterRemoveClick(
    private val adapter: InputPeriod3Main.GiveWaterAdapter,
    private val m: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val alertDialog = AlertDialog.Builder(adapter.mContext)
        alertDialog.setTitle("ลบข้อมูล")
        alertDialog.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        alertDialog.setPositiveButton("ยืนยัน") { dialog, which ->
            adapter.main.modelGiveWaterList.remove(m as InputPeriod3Main.GiveWaterTemplate)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()
        }
        alertDialog.setNegativeButton("ยกเลิก",null)
        alertDialog.show()
    }

}
