/*
 * Shows a titled multi-choice dialog over the active master entries, prechecking those whose code
 * appears in selectCurrentList. The dialog writes each toggle into the shared select array, and
 * the confirm button reads it to give the listener the checked entries.
 */
package durian.intechvalue.com.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import durian.intechvalue.com.ModelFB.Master.MasterImage

class DialogMasterMulti(
    private val mContext: Context,
    private val activity: Activity,
    val title: String,
    var mList: ArrayList<MasterImage>,
    var selectCurrentList: ArrayList<String>,
    private val itemClickListener: ItemClickListener
) {
    interface ItemClickListener {
        fun onMyClick(mList: ArrayList<MasterImage>)
    }

    init {
        showDialogSelectMaster()
    }

    private fun showDialogSelectMaster() {
        mList = mList.filter { it.active } as ArrayList<MasterImage>
        var select = BooleanArray(mList.size)
        var code = Array(mList.size) { "" }
        var title = Array(mList.size) { "" }
        for (i in code.indices) {
            code[i] = mList[i].code
            title[i] = mList[i].desc
            // Each row starts unchecked and is set only if some code in selectCurrentList equals
            // it, so repeated codes change nothing.
            select[i] = false
            selectCurrentList.forEach { c ->
                if(code[i] == c)
                    select[i] = true
            }
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(this.title)
        builder.setMultiChoiceItems(title, select, object : DialogInterface.OnMultiChoiceClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
                //  Update the current focused item's checked status
                select[which] = isChecked
            }
        })

        builder.setPositiveButton("เลือก", DialogInterface.OnClickListener{ _, _ ->
            var list = ArrayList<MasterImage>()
            // Walks the filtered mList, so the returned entries keep the list's order rather than
            // the order they were ticked.
            for (a in mList.indices)
                if (select[a])
                    list.add(mList[a])

            itemClickListener.onMyClick(list)
        })

        // No negative button is set, so closing the dialog any other way never calls the listener.
        builder.show()
    }
}
