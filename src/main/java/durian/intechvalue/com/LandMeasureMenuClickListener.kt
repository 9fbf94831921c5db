/*
 * Shows a two-entry bottom-sheet menu when a view is clicked, passing it the owning MainActivity
 * and a LandMeasureMenuSelectListener that reaches the activity through this object's activity
 * property.
 */
package durian.intechvalue.com

import android.view.View

import durian.intechvalue.com.util.BottomSheetMenu

import java.util.ArrayList

internal class LandMeasureMenuClickListener(val activity: MainActivity) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val mList = ArrayList<BottomSheetMenu.ModelMenuBottomSheet>()

        // Entry position is what LandMeasureMenuSelectListener branches on: index 0 (list icon)
        // and index 1 (edit icon), so reordering these adds swaps the actions.
        mList.add(
            BottomSheetMenu.ModelMenuBottomSheet(
                "ดูข้อมูล", "",
                R.drawable.ic_view_list_black
            )
        )

        mList.add(
            BottomSheetMenu.ModelMenuBottomSheet(
                "แก้ไขพื้นที่", "",
                R.drawable.ic_edit_black
            )
        )

        BottomSheetMenu(
            activity,
            mList,
            LandMeasureMenuSelectListener(this)
        )
    }
}
