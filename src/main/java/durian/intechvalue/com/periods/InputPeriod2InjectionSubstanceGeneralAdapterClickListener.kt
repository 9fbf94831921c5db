/*
 * Delete handler for a general-substance row that shows a confirmation dialog and, on confirm,
 * removes the entry at the stored position from the outer general list, redraws the adapter and
 * toasts.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class InputPeriod2InjectionSubstanceGeneralAdapterClickListener(
    private val adapter: InputPeriod2InjectionSubstance.InjectionSubstanceGeneralAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")

        builder.setPositiveButton("ยืนยัน") { dialog, which ->
            adapter.getOuter().modelInjectionSubstanceGeneralList.removeAt(position)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }

        // A null listener makes this button just close the dialog, leaving the list unchanged.
        builder.setNegativeButton("ยกเลิก", null)

        builder.show()
    }
}
