package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText

import kotlin.jvm.internal.Ref

class AddInjectTreeWashSaveClick (val leaves : InputPeriod1Leaves1,
                                  val waterVolumeEdt : Ref.ObjectRef<EditText>,
                                  val dialog: Dialog,
                                  val suggestionEdt : Ref.ObjectRef<EditText>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The water volume is required; an empty field, or one that is not a whole number within
        // Int range, stops the save and marks the field with an error.
        if (waterVolumeEdt.element.text.toString().toIntOrNull() == null) {
            waterVolumeEdt.element.error = "กรุณากรอกปริมาณน้ำที่ใช้"
            waterVolumeEdt.element.requestFocus()
        } else {
            // Both dates must be chosen before the dialog closes; otherwise the alert asks for a
            // date and the dialog stays open.
            if (leaves.startDt != null && leaves.endDt != null) {
                dialog.dismiss()

                // Each draft is copied item by item into the new record, so the record's lists are
                // separate from the draft lists, though the items are shared.
                var tempInjectTree = InputPeriod1Leaves1.InjectTreeWashTemplate()
                leaves.mHormoneDraft.forEach {
                    tempInjectTree.hormone.add(it)
                }
                leaves.mInsecticideDraft.forEach {
                    tempInjectTree.insecticide.add(it)
                }
                leaves.mHerbicideDraft.forEach {
                    tempInjectTree.herbicide.add(it)
                }
                leaves.mDiseaseDraft.forEach {
                    tempInjectTree.disease.add(it)
                }
                leaves.mOtherDraft.forEach {
                    tempInjectTree.other.add(it)
                }
                tempInjectTree.startDt = leaves.startDt
                tempInjectTree.endDt = leaves.endDt
                // The check above already rejected text that is not a whole number within Int
                // range, so toInt does not throw; an input of "200" stores 200.
                tempInjectTree.waterVolume = waterVolumeEdt.element.text.toString().toInt()
                tempInjectTree.suggestion = suggestionEdt.element.text.toString()
                tempInjectTree.image = leaves.DataImage

                // The record is added to the list first, and the adapter is then refreshed so the
                // new entry is shown.
                leaves.modelInjectTreeWashList.add(tempInjectTree)

                leaves.setAdapInjectTreeWash()
            } else {
                leaves.alertBase("กรุณาเลือกวันที่")
            }
        }
    }
}
