/*
 * Runs the same confirm-then-delete flow for watering entries. The dialog's positive button
 * removes the referenced template from the outer screen's watering list, refreshes the adapter and
 * shows a toast for one deletion.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class InputPeriod1MainGiveWaterAdapterOnBindViewHolder1 (val adapter: InputPeriod1Main.GiveWaterAdapter, val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton(
            "ยืนยัน"
        ) { _, _ ->
            adapter.outer.modelGiveWaterList.remove(m.element as InputPeriod1Main.GiveWaterTemplate)
            // The list belongs to the outer screen, so the adapter must be told to rebind after
            // the removal.
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
