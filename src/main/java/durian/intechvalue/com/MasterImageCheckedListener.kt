/*
 * Saves the on/off state of one listed item as soon as its switch changes.
 */
package durian.intechvalue.com

import android.widget.CompoundButton
import durian.intechvalue.com.ModelFB.Master.MasterImage
import kotlin.jvm.internal.Ref

/**
 * Event Listener สวิตเลือกข้อมูล
 */
class MasterImageCheckedListener(private val adapter: MasterManage.MasterImageAdapter, private val m: Ref.ObjectRef<MasterImage?>, private val position: Int): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, active: Boolean) {
        // The item is changed in place first, then writeUpdate gets its current image value, the
        // item itself and the list position fixed when this listener was created.
        m.element!!.active = active
        // บันทึก
        adapter.manage.writeUpdate(m.element!!.image, m.element!!, position)
    }
}
