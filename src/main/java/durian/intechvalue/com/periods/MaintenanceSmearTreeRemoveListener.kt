/*
 * Confirms with the user, then removes the MaintenanceSmearTreeTemplate held in m from main's
 * modelMaintenanceSmearTreeList, redraws the adapter and shows a short toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class MaintenanceSmearTreeRemoveListener(
        private val adapter: InputPeriod2Main.MaintenanceSmearTreeAdapter,
        private val main: InputPeriod2Main,
        private val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน"){
            di,
            i->
            main.modelMaintenanceSmearTreeList.remove(m.element as InputPeriod2Main.MaintenanceSmearTreeTemplate)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()
        }
        // A null listener just closes the dialog, so nothing is deleted.
        builder.setNegativeButton("ยกเลิก",null)
        builder.show()
    }

}
