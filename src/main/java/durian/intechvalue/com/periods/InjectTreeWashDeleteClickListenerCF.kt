/*
 * Delete button for a row of the period 2 collect-food tree-wash list. A click opens a confirm
 * dialog, and the positive button removes the entry from the host's list, refreshes the adapter
 * and shows a short toast.
 */
package durian.intechvalue.com.periods

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

/**
 * Asks for confirmation, then removes one row from the host's tree-wash list.
 */
class InjectTreeWashDeleteClickListenerCF : View.OnClickListener {
    private var adapter: InputPeriod2CollectFood.InjectTreeWashAdapter
    /**
     * Fixed when the listener is created; it is not updated if rows above are removed later.
     */
    private var position: Int
    constructor(adapter: InputPeriod2CollectFood.InjectTreeWashAdapter, position: Int) {
        this.adapter = adapter
        this.position = position
    }
    override fun onClick(v: View?) {
        val builder = AlertDialog.Builder(adapter.mContext)
        builder.setTitle("ลบข้อมูล")
        builder.setMessage("คุณต้องการยืนยันการลบรายการที่เลือกหรือไม่")
        builder.setPositiveButton( "ยืนยัน", object : DialogInterface.OnClickListener {
            override fun onClick(
                di: DialogInterface?,
                i: Int
            ) {
                // Relies on the position captured at bind time; the list must not have changed
                // before confirmation.
                adapter.host.modelInjectTreeWashList.removeAt(position)
                // A full refresh is used because later rows shift after the removal.
                adapter.notifyDataSetChanged()
                Toast.makeText(adapter.activity as Context,"ลบ 1 รายการ", Toast.LENGTH_SHORT).show()
            }
        })
        // A null listener on the negative button closes the dialog without changing the list.
        builder.setNegativeButton( "ยกเลิก",null)
        // The removal waits for the user's choice; nothing changes until the positive button is
        // pressed.
        builder.show()

    }
}
