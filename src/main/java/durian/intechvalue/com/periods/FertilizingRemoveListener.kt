/*
 * Asks the user to confirm, then deletes the FertilizingSoilTemplate held in m from main's
 * modelFertilizingSoilList, redraws the adapter and shows a short toast. The list is taken from
 * main rather than from the adapter.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class FertilizingRemoveListener(
        private val adapter: InputPeriod2Main.FertilizingAdapter,
        private val main: InputPeriod2Main,
        private val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // Removal runs only on confirm, and m is read at that moment, not when the listener was
        // built.
        builder.setPositiveButton("ยืนยัน"){
            di,
            i->
            main.modelFertilizingSoilList.remove(m.element as InputPeriod2Main.FertilizingSoilTemplate)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()
        }
        // A null listener lets this button just close the dialog, so the list stays unchanged.
        builder.setNegativeButton("ยกเลิก",null)
        builder.show()
    }
}
