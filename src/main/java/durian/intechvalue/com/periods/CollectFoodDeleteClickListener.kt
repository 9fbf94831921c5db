/*
 * Asks the user to confirm before removing one collect-food row. A click opens a two-button
 * dialog, and only the positive button removes the entry at the stored position from the host's
 * list, redraws the adapter and shows a short toast. The cancel button has a null listener, so it
 * only closes the dialog.
 */
package durian.intechvalue.com.periods

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

class CollectFoodDeleteClickListener : View.OnClickListener {
    private var adapter: InputPeriod2CollectFood.CollectFoodAdapter
    private var position: Int
    constructor(adapter: InputPeriod2CollectFood.CollectFoodAdapter, position: Int) {
        this.adapter = adapter
        this.position = position
    }
    override fun onClick(v: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton( "ยืนยัน", object : DialogInterface.OnClickListener {
            override fun onClick(
                di: DialogInterface?,
                i: Int
            ) {
                // The position is fixed when the listener is built, so it must still index the
                // intended row when confirmed; removeAt throws IndexOutOfBoundsException once it
                // reaches the list size.
                adapter.host.modelCollectFoodFormList.removeAt(position)
                adapter.notifyDataSetChanged()
                Toast.makeText(adapter.activity as Context,"ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
            }
        })
        builder.setNegativeButton( "ยกเลิก",null)
        builder.show()

    }
}
