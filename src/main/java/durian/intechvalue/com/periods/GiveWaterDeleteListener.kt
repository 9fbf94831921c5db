/*
 * Deletes this row's watering entry from the owning screen's list once the user confirms in a
 * dialog, then refreshes the adapter, updates the screen's visibility state and shows a toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class GiveWaterDeleteListener(
    private val adapter: InputPeriod4Main.GiveWaterAdapter,
    private val m: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view : View){
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")

        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // The removal, refresh and toast only run when the confirm button is pressed.
        builder.setPositiveButton("ยืนยัน") { _, _ ->
            adapter.outer.modelGiveWaterList.remove(m.element as InputPeriod4Main.GiveWaterTemplate)
            adapter.notifyDataSetChanged()
            adapter.outer.setVisibility()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()
        }
        // A null listener makes the cancel button just dismiss the dialog.
        builder.setNegativeButton("ยกเลิก",null)
        // show() builds and displays the dialog in one call.
        builder.show()
    }
}
