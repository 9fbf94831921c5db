/*
 * Deletes a tree-smearing maintenance entry behind a confirmation dialog. Confirming removes the
 * captured MaintenanceSmearTreeTemplate from adapter.main's modelMaintenanceSmearTreeList,
 * refreshes the adapter and shows a short toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

class MaintenanceSmearTreeRemoveClick(
    private val adapter: InputPeriod3Main.MaintenanceSmearTreeAdapter,
    private val m: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val alertDialog = AlertDialog.Builder(adapter.mContext)
        alertDialog.setTitle("ลบข้อมูล")
        alertDialog.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        alertDialog.setPositiveButton("ยืนยัน") { dialog, which ->
            adapter.main.modelMaintenanceSmearTreeList.remove(m as InputPeriod3Main.MaintenanceSmearTreeTemplate)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()
        }
        // Cancel has no listener, so it closes the dialog without touching the list.
        alertDialog.setNegativeButton("ยกเลิก",null)
        alertDialog.show()
    }

}
