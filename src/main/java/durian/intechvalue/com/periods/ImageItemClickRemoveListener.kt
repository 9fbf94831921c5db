/*
 * Shows a confirmation dialog for a clicked image on the results screen and hands the clicked
 * index to ImageRemoveConfirmListener, which does the removal.
 */
package durian.intechvalue.com.periods

import androidx.appcompat.app.AlertDialog
import durian.intechvalue.com.adap.ImageAdapter

class ImageItemClickRemoveListener(val results: InputPeriod5SumDurianCutResults) : ImageAdapter.ItemClickRemoveListener {


    override fun onMyClick(i: Int) {
        val builder = AlertDialog.Builder(results)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton("ยืนยัน", ImageRemoveConfirmListener(this, i))
        // A null listener makes this button just close the dialog and remove nothing.
        builder.setNegativeButton("ยกเลิก", null)
        builder.show()


    }

}
