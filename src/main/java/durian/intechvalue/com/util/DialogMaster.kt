/*
 * Shows a single-choice list of only the active master entries as soon as it is constructed, then
 * reports the tapped entry's code and description to the listener and closes on that first tap.
 */
package durian.intechvalue.com.util

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AlertDialog

import durian.intechvalue.com.ModelFB.Master.MasterImage

class DialogMaster(private val mContext: Context,
                   private val activity: Activity,
                   var mList: ArrayList<MasterImage>,
                   var selectCurrent: String?,
                   private val itemClickListener: ItemClickListener) {
    interface ItemClickListener {
        fun onMyClick(code: String, name: String)
    }

    init {
        showDialogSelectMaster()
    }

    private fun showDialogSelectMaster() {
        // Reassigning mList keeps its indexes aligned with the code and title arrays built below.
        mList = mList.filter { it.active } as ArrayList<MasterImage>
        var code = Array(mList.size) { "" }
        var title = Array(mList.size) { "" }
        var current = 0
        code.indices.forEach { i ->
            code[i] = mList[i].code
            title[i] = mList[i].desc

            // A null or unmatched selectCurrent leaves the first entry checked.
            if(code[i] == selectCurrent){
                current = i
            }
        }

        val builder = AlertDialog.Builder(activity)
        builder.setSingleChoiceItems(title, current) { dialog, which ->
            itemClickListener.onMyClick(code[which], title[which])
            dialog.dismiss()
        }

        builder.show()
    }
}
