/*
 * Opens editing for one listed item, passing the item held in m and the list position that was
 * fixed when this listener was created.
 */
package durian.intechvalue.com

import android.view.View
import durian.intechvalue.com.ModelFB.Master.MasterImage
import kotlin.jvm.internal.Ref

/**
 * Event Listener ปุ่มแก้ไข
 */
class MasterImageClickListener(private val adapter: MasterManage.MasterImageAdapter, private val m: Ref.ObjectRef<MasterImage?>, private val position: Int): View.OnClickListener {
    override fun onClick(view: View) {
        // เปิดหน้าแก้ไข
        adapter.manage.editMaster(m.element!!, position)
    }
}
