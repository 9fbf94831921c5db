/*
 * Asks for confirmation before deleting a product-number row: the click only builds and shows a
 * dialog, and the delete, adapter refresh and toast run only from the positive button, while the
 * negative button just closes.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class ProductNumberDeleteClickListener(
    private val adapter: InputPeriod4TrimFruit.ProductNumberAdapter,
    private val m: Ref.ObjectRef<InputPeriod4TrimFruit.ProductNumberTemplate?>
) : View.OnClickListener {

    override fun onClick(p0: View?) {
        val builder =
            AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton(
            "ยืนยัน"
        ) { _, _ ->
            adapter.mProduct.remove(m.element)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        }
        builder.setNegativeButton(
            "ยกเลิก", null
        )
        builder.show()
    }

}
