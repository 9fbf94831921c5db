/*
 * After confirmation, removes the image at the stored position from the screen's list, refreshes
 * the list view and shows a short toast.
 */
package durian.intechvalue.com.periods

import android.content.DialogInterface
import android.widget.Toast

class ImageRemoveConfirmListener(private val listener:ImageItemClickRemoveListener,
                                 private val position: Int): DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        listener.results.mImageList.removeAt(position)
        // Redraws the whole list after the removal; the !! throws if the view or its adapter is
        // unset.
        listener.results.imageRCV!!.adapter!!.notifyDataSetChanged()
        Toast.makeText(
            listener.results,
            "ลบ 1 รายการ",
            Toast.LENGTH_SHORT
        ).show()
    }
}
