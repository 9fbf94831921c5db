/*
 * Shows a confirmation dialog and, only on confirm, removes the GiveWaterTemplate held in m from
 * main's modelGiveWaterList, redraws the adapter and toasts that one item was removed.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class GiveWaterRemoveListener(
        private val adapter: InputPeriod2Main.GiveWaterAdapter,
        private val main: InputPeriod2Main,
        private val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน"){
            di,
            i->
            main.modelGiveWaterList.remove(m.element as InputPeriod2Main.GiveWaterTemplate)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()
        }
        // Cancelling only closes the dialog and changes nothing.
        builder.setNegativeButton("ยกเลิก",null)
        builder.show()
    }

}
