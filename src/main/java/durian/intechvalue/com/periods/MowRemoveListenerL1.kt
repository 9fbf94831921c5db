/*
 * Confirms and deletes one row of InputPeriod1Leaves1's mow list, then refreshes the adapter and
 * the screen's visibility state. The screen is passed in directly rather than read from the
 * adapter.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class MowRemoveListenerL1(private val leaves: InputPeriod1Leaves1, private val adapter: InputPeriod1Leaves1.MowAdapter, private val position: Int) : View.OnClickListener
{
	override fun onClick(view: View?)
	{
		// The list is left untouched unless the user presses confirm.
		val builder = AlertDialog.Builder(adapter.mContext)
		builder.setTitle("ลบข้อมูล")
		builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
		builder.setPositiveButton("ยืนยัน",
					  object: DialogInterface.OnClickListener
					  {
						  override fun onClick(di: DialogInterface?, i: Int)
						  {
							  // Uses the position captured when the listener was made; if the list
							  // shrank since, this may remove a different row or throw.
							  leaves.modelMowList.removeAt(position)
							  adapter.notifyDataSetChanged()
							  // Called after the removal and the refresh, so it runs against the
							  // list as it stands, for example zero rows after the last delete.
							  leaves.setVisibility()
							  Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
						  }
					  })
		builder.setNegativeButton("ยกเลิก", null)
		builder.show()
	}
}
