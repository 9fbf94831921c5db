/*
 * All the work is done in the constructor. Each ModelMenuBottomSheet becomes a TextView row in a
 * vertical LinearLayout inside a BottomSheetDialog. SelectListener is the only way a caller learns
 * which row was chosen.
 */
package durian.intechvalue.com.util

import android.app.Activity
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.Serializable

/** A menu that slides up from the bottom as soon as it is made; a tap on a row reports it and closes the menu. */
class BottomSheetMenu(activity: Activity,
                      list: ArrayList<ModelMenuBottomSheet>,
                      listener: SelectListener) {

    interface SelectListener {
        fun onMyClick(mMenu: ModelMenuBottomSheet, position: Int)
    }

    class ModelMenuBottomSheet(var title: String, var desc: String, var icon: Int) : Serializable

    init {
        val dialog = BottomSheetDialog(activity)
        val menu = LinearLayout(activity)
        menu.orientation = LinearLayout.VERTICAL
        // 16dp is converted to pixels for the current density, for example 32 px at density 2.0.
        // The same value is used for the row padding and for the gap between icon and text.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, activity.resources.displayMetrics).toInt()
        list.forEachIndexed { position, item ->
            val row = TextView(activity)
            // An empty desc gives a one-line row. Otherwise desc goes on a second line under
            // title.
            row.text = if (item.desc.isEmpty()) item.title else item.title + "\n" + item.desc
            row.gravity = Gravity.CENTER_VERTICAL
            row.compoundDrawablePadding = padding
            row.setPadding(padding, padding, padding, padding)
            // icon is a drawable resource id drawn at the row's start, and 0 means no icon.
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
            row.setOnClickListener {
                // The sheet is dismissed before the listener runs, and position is the item's
                // index in list.
                dialog.dismiss()
                listener.onMyClick(item, position)
            }
            menu.addView(row)
        }
        dialog.setContentView(menu)
        dialog.show()
    }
}
