/*
 * Delete handler for weed-injection rows of InputPeriod3PhaseSpawnSpike. The list is reached
 * through adapter.outer. Removal happens only inside the confirm callback; cancel and dismiss
 * leave the list untouched.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * Asks for confirmation, then deletes the weed injection row at the position captured when the
 * listener was built.
 */
internal class InjectionWeedDeleteClickListenerSS(
    private val adapter: InputPeriod3PhaseSpawnSpike.InjectionWeedAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val b = AlertDialog.Builder(adapter.mContext)
        b.setTitle("ลบข้อมูล")
        b.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // The confirm callback ignores its dialog and which arguments. AlertDialog dismisses
        // itself once the button is pressed, so no explicit dismiss is needed.
        b.setPositiveButton(
            "ยืนยัน",
            DialogInterface.OnClickListener { dialog, which ->
                adapter.outer.modelInjectionWeedList.removeAt(position)
                // Full refresh rebinds all rows so their stored positions match the list again.
                adapter.notifyDataSetChanged()
                Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
            })
        // With a null listener the cancel button only dismisses the dialog.
        b.setNegativeButton("ยกเลิก", null)
        b.show()
    }
}
