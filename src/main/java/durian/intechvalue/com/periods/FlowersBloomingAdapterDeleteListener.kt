/*
 * Asks for confirmation before deleting a flowers-blooming row: a click opens an AlertDialog, and
 * only its positive button removes the entry from the model list, refreshes the adapter and shows
 * a short toast, while the negative button just closes the dialog.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal class FlowersBloomingAdapterDeleteListener(private val adapter: InputPeriod3PhaseFlowersBlooming.FlowersBloomingAdapter,
                                                    private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน", DialogInterface.OnClickListener { di, i ->
            adapter.blooming.modelFlowersBloomingList.removeAt(position)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity, "ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
        })
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()
    }

}
