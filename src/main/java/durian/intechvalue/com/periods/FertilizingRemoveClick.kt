/*
 * Deletes a fertilizing entry only after confirmation. The click builds an AlertDialog, and only
 * its positive button removes the captured FertilizingSoilTemplate from adapter.main's
 * modelFertilizingSoilList, refreshes the adapter and shows a short toast.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

class FertilizingRemoveClick(
    private val adapter: InputPeriod3Main.FertilizingAdapter,
    private val m: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val alertDialog = AlertDialog.Builder(adapter.mContext)
        alertDialog.setTitle("ลบข้อมูล")
        alertDialog.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        alertDialog.setPositiveButton("ยืนยัน") { dialog, which ->
            adapter.main.modelFertilizingSoilList.remove(m as InputPeriod3Main.FertilizingSoilTemplate)
            adapter.notifyDataSetChanged()
            Toast.makeText(adapter.activity,"ลบ 1 รายการ",Toast.LENGTH_SHORT).show()
        }
        // With a null listener, cancelling just closes the dialog and leaves the list as it was.
        alertDialog.setNegativeButton("ยกเลิก",null)
        alertDialog.show()


    }

}
