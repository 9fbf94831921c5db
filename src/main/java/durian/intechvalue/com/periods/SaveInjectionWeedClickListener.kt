/*
 * Validates and saves one weed-injection entry from the dialog. It checks the water volume and
 * dates before closing the dialog. It then builds an InjectionWeedTemplate from the owner's five
 * draft lists, the dates, water, suggestion and image. Finally it appends the template to
 * modelInjectionWeedList and refreshes the list.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

internal class SaveInjectionWeedClickListener(
    private val owner: InputPeriod1Leaves2,
    private val waterVolumeEdt: Ref.ObjectRef<Any?>,
    private val dialog: Dialog,
    private val suggestionEdt: Ref.ObjectRef<Any?>,
) :
    View.OnClickListener {

    override fun onClick(view: View?) {

        // Water volume is required as a whole number; the dialog stays open with an error on the
        // field until it is filled.
        if ((waterVolumeEdt.element as EditText).text.toString().toIntOrNull() == null) {
            (waterVolumeEdt.element as EditText).error = "กรุณากรอกปริมาณน้ำที่ใช้"
            (waterVolumeEdt.element as EditText).requestFocus()
            // For example, "12" passes, while "12.5" or an empty field stops the save here.
            return
        }

        // Dates are checked only after the water volume passes, so one click reports at most one
        // problem.
        if (owner.startDt == null || owner.endDt == null) {
            owner.alertBase("กรุณาเลือกวันที่")
            return
        }

        // The dialog closes only once both checks pass, so a failed check leaves it open for
        // correction.
        dialog.dismiss()

        val injectionWeedTemplate = InputPeriod1Leaves2.InjectionWeedTemplate()
        // Items from each draft go into the matching template list in draft order.
        for (m in owner.mHormoneDraft) {
            injectionWeedTemplate.hormone.add(m)
        }
        for (m in owner.mInsecticideDraft) {
            injectionWeedTemplate.insecticide.add(m)
        }
        for (m in owner.mHerbicideDraft) {
            injectionWeedTemplate.herbicide.add(m)
        }
        for (m in owner.mDiseaseDraft) {
            injectionWeedTemplate.disease.add(m)
        }
        for (m in owner.mOtherDraft) {
            injectionWeedTemplate.other.add(m)
        }
        injectionWeedTemplate.startDt = owner.startDt
        injectionWeedTemplate.endDt = owner.endDt
        // The text was checked to be a whole number before the dialog was closed.
        injectionWeedTemplate.waterVolume =
            (waterVolumeEdt.element as EditText).text.toString().toInt()
        injectionWeedTemplate.suggestion = (suggestionEdt.element as EditText).text.toString()

        injectionWeedTemplate.image = owner.DataImage

        // The entry is added before setAdapInjectionWeed runs, so the refresh includes it.
        owner.modelInjectionWeedList.add(injectionWeedTemplate)

        owner.setAdapInjectionWeed()

    }


}
