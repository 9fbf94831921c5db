/*
 * Asks for confirmation before deleting an entry from the owner's
 * modelInjectionMaintainFlowersList. A click only builds and shows the dialog.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class InjectionMaintainFlowersRemoveListener(private val adapter:InputPeriod3PhaseEggplantLarge.InjectionMaintainFlowersAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        // The removal, the adapter refresh and the short toast run only in this positive-button
        // callback. The negative button closes the dialog with no change.
        builder.setPositiveButton("ยืนยัน", DialogInterface.OnClickListener { _, _ ->
            adapter.owner.modelInjectionMaintainFlowersList.removeAt(position)
            // This comes after removeAt so the rows are rebound to the shortened list.
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        })
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }
}
