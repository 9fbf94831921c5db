/*
 * Asks the user to confirm, then removes this row's fertilizing entry from the owning screen's
 * list, refreshes the adapter and the screen's visibility state, and shows a one-item-deleted
 * toast. Cancelling closes the dialog and changes nothing.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class FertilizingDeleteListener(
    private val adapter: InputPeriod4Main.FertilizingAdapter,
    private val m: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view : View){
        val builder = AlertDialog.Builder(adapter.mContext)
        // set title for alert dialog
        builder.setTitle("ลบข้อมูล")
        // set message for alert dialog
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")

        // performing positive action
        builder.setPositiveButton("ยืนยัน") { _, _ ->
            adapter.outer.modelFertilizingSoilList.remove(m.element as InputPeriod4Main.FertilizingSoilTemplate)
            // If the entry is no longer in the list, remove leaves it unchanged but the refresh
            // and toast still run; a full refresh is used because rows after the removed one shift
            // position.
            adapter.notifyDataSetChanged()
            // Called after the removal so it sees the updated, possibly empty, list.
            adapter.outer.setVisibility()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()

        }

        // performing negative action
        builder.setNegativeButton("ยกเลิก",null)

        // Create the AlertDialog
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }
}
