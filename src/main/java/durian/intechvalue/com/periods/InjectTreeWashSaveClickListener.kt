package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Validates the dialog, then builds one inject/tree-wash record from the five drafts and appends
 * it to the shown list.
 */
class InjectTreeWashSaveClickListener(private val leaves: InputPeriod1Leaves2,
                                       private val waterVolumeEdt: Ref.ObjectRef<EditText>,
                                       private val dialog: Dialog,
                                       private val suggestionEdt: Ref.ObjectRef<EditText>
): View.OnClickListener {

    override fun onClick(v: View?) {
        val waterString = waterVolumeEdt.element.text.toString()
        // An empty water volume, or one that is not a whole number, stops the save and leaves the
        // dialog open with an error on the field.
        if (waterString.toIntOrNull() == null) {
            waterVolumeEdt.element.error = "กรุณากรอกปริมาณน้ำที่ใช้"
            waterVolumeEdt.element.requestFocus()
            return
        }
        // Both dates are required; if either is null, an alert is shown and the dialog stays open.
        if (leaves.startDt == null || leaves.endDt == null) {
            leaves.alertBase("กรุณาเลือกวันที่")
            return
        }
        // The dialog closes only after both checks pass, so it stays open on invalid input.
        dialog.dismiss()
        val m = InputPeriod1Leaves2.InjectTreeWashTemplate()
        // Items are copied one by one into the record's own lists, so the record does not share
        // list objects with the drafts.
        for(h in leaves.mHormoneDraft) {
            m.hormone.add(h)
        }
        for(i in leaves.mInsecticideDraft) {
            m.insecticide.add(i)
        }
        for(h in leaves.mHerbicideDraft) {
            m.herbicide.add(h)
        }
        for(d in leaves.mDiseaseDraft) {
            m.disease.add(d)
        }
        for(o in leaves.mOtherDraft) {
            m.other.add(o)
        }
        m.startDt = leaves.startDt
        m.endDt = leaves.endDt
        // Text that is not a whole number was refused before the dialog closed.
        m.waterVolume = waterString.toInt()
        m.suggestion = suggestionEdt.element.text.toString()
        m.image = leaves.DataImage
        leaves.modelInjectTreeWashList.add(m)
        // Refreshes the displayed list so the new record appears.
        leaves.setAdapInjectTreeWash()
    }

}
