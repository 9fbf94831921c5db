/*
 * Handles a delete tap on one adapter row: it shows an AlertDialog and, only on the positive
 * button, removes that row from the owner's list and then refreshes the adapter.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

class InjectionMaintainFlowersDeleteListener(
    private val adapter: InputPeriod3PhaseEggplantSmall.InjectionMaintainFlowersAdapter,
    private val position: Int
    ) : View.OnClickListener {
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        with(builder)
        {
            setTitle("ลบข้อมูล")
            setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
            setPositiveButton("ยืนยัน") { dialog, which ->
                adapter.owner.modelInjectionMaintainFlowersList.removeAt(position)
                // This redraws every row from the shortened list.
                adapter.notifyDataSetChanged()
                Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()

            }
            // A null listener only closes the dialog, so the list stays unchanged.
            setNegativeButton("ยกเลิก", null)
            show()
        }
    }
}
