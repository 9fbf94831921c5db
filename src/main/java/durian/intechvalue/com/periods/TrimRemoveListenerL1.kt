/*
 * Asks the user to confirm deleting one row of the screen's modelTrimList through an AlertDialog
 * built on the adapter's mContext. On confirm it removes the entry at the stored position, redraws
 * the whole adapter, calls the screen's setVisibility and shows a short toast on the adapter's
 * activity.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class TrimRemoveListenerL1(private val leaves: InputPeriod1Leaves1, private val adapter: InputPeriod1Leaves1.TrimAdapter, private val position: Int) : View.OnClickListener
{
	override fun onClick(view: View?)
	{
		// Only the confirm button removes the row and refreshes the adapter.
		val builder = AlertDialog.Builder(adapter.mContext)
		builder.setTitle("ลบข้อมูล")
		builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
		builder.setPositiveButton("ยืนยัน",
					  object: DialogInterface.OnClickListener
					  {
						  override fun onClick(di: DialogInterface?, i: Int)
						  {
							  // The position was fixed at creation, so removals made after that
							  // can make it point to the wrong row or out of range.
							  leaves.modelTrimList.removeAt(position)
							  adapter.notifyDataSetChanged()
							  // Runs after the removal and the adapter refresh, so setVisibility
							  // sees the list already one entry shorter.
							  leaves.setVisibility()
							  Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
						  }
					  })
		// A null listener still lets the cancel button close the dialog, and the list is left
		// unchanged.
		builder.setNegativeButton("ยกเลิก", null)
		builder.show()
	}
}
