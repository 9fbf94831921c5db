/*
 * Asks the user to confirm deleting one soil fertilizing entry. Only the positive button removes
 * the template from the outer screen's list, refreshes the adapter and shows a short toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class InputPeriod1MainFertilizingAdapterOnBindViewHolder1(val adapter: InputPeriod1Main.FertilizingAdapter, val m: Ref.ObjectRef<Any?>) : View.OnClickListener {

    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton(
            "ยืนยัน"
        ) { _, _ ->
            adapter.outer.modelFertilizingSoilList.remove(m.element as InputPeriod1Main.FertilizingSoilTemplate)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        // A null listener means cancelling only closes the dialog, and the list is left unchanged.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }


}
