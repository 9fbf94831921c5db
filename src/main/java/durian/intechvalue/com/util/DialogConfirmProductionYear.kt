/*
 * Shows a single-choice dialog of production years as soon as it is constructed, preselecting the
 * entry whose code equals selectCurrent, and passes the chosen code and description to the
 * listener only when the confirm button is pressed.
 */
package durian.intechvalue.com.util

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AlertDialog

import durian.intechvalue.com.ModelFB.Master.ProductionYear

class DialogConfirmProductionYear(private val mContext: Context,
                                  private val activity: Activity,
                                  var mList: ArrayList<ProductionYear>,
                                  var selectCurrent: String,
                                  private val itemClickListener: ItemClickListener) {
    interface ItemClickListener {
        fun onMyClick(code: String, name: String)
    }

    init {
        showDialog()
    }

    private fun showDialog() {
        val c = Array(mList.size){""}
        val n = Array(mList.size){""}
        // Stays 0 when no code matches selectCurrent, so the first year is preselected.
        var current = 0
        for (i in c.indices) {
            c[i] = mList[i].code.toString()
            n[i] = mList[i].desc

            if(c[i] == selectCurrent){
                current = i
            }
        }

        // Seeded with the preselected entry so that confirming without tapping still reports it;
        // an empty mList makes c[0] throw here.
        var selectCode = c[current]
        var selectName = n[current]

        val builder = AlertDialog.Builder(activity)
        builder.setTitle("เลือกปีที่ต้องการบันทึก")
        builder.setSingleChoiceItems(n, current) { _, position ->
            selectCode = c[position]
            selectName = n[position]
        }


        builder.setPositiveButton("ตกลง") { dialog, _ ->
            itemClickListener.onMyClick(selectCode, selectName)
            dialog.dismiss()
        }
        builder.setNegativeButton("ยกเลิก", null)

        builder.show()
    }
}
