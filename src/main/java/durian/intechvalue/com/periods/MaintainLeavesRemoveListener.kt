/*
 * Shows a confirmation dialog for deleting one leaf-maintenance row. Confirming removes the row at
 * the position given at construction, redraws the adapter, refreshes visibility on the owning
 * screen and shows a short toast.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class MaintainLeavesRemoveListener(private val leaves: InputPeriod1Leaves1, private val adapter: InputPeriod1Leaves1.MaintainLeavesAdapter, private val position: Int) : View.OnClickListener
{
	override fun onClick(view: View?)
	{
		val builder = AlertDialog.Builder(adapter.mContext)
		builder.setTitle("ลบข้อมูล")
		builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
		builder.setPositiveButton("ยืนยัน",
					  object: DialogInterface.OnClickListener
					  {
						  override fun onClick(di: DialogInterface?, i: Int)
						  {
							  leaves.modelMaintainLeavesList.removeAt(position)
							  adapter.notifyDataSetChanged()
							  leaves.setVisibility()
							  Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
						  }
					  })
		// A null listener means the negative button just closes the dialog and leaves the list
		// unchanged.
		builder.setNegativeButton("ยกเลิก", null)
		builder.show()
	}
}
