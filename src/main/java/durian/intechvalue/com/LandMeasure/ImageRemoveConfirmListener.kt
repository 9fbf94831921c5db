/*
 * Positive-button handler for the image removal prompt: removes the image at the stored index,
 * refreshes the whole list, and shows a short toast.
 */
package durian.intechvalue.com.LandMeasure

import android.content.DialogInterface
import android.widget.Toast

class ImageRemoveConfirmListener(private val owner: ImageRemoveItemListener, private val index: Int) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {

        owner.measure.mImageList.removeAt(index)
        owner.measure.imageRCV!!.adapter!!.notifyDataSetChanged()
        Toast.makeText(owner.measure, "\u0e25\u0e1a 1 \u0e23\u0e32\u0e22\u0e01\u0e32\u0e23", Toast.LENGTH_SHORT).show()

    }

}
