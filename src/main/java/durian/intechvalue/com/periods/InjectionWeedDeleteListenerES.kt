/*
 * Confirm-then-delete for weed-injection rows of InputPeriod3PhaseEggplantSmall, reaching the list
 * through adapter.owner. The position is fixed at construction, so it must still be the row's
 * index when confirm is pressed.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * Asks for confirmation, then deletes the row at the captured position from the owner's
 * weed-injection list.
 */
class InjectionWeedDeleteListenerES(
    private val adapter: InputPeriod3PhaseEggplantSmall.InjectionWeedAdapter,
    private val position: Int
    ) : View.OnClickListener {
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        // with(builder) lets the setters and show() below run on the builder without repeating its
        // name. show() is the last call, after both buttons are set.
        with(builder)
        {
            setTitle("ลบข้อมูล")
            setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
            setPositiveButton("ยืนยัน") { dialog, which ->
                adapter.owner.modelInjectionWeedList.removeAt(position)
                // The full refresh rebinds rows so later listeners carry current positions.
                adapter.notifyDataSetChanged()
                Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()

            }
            setNegativeButton("ยกเลิก", null)
            show()
        }
    }
}
