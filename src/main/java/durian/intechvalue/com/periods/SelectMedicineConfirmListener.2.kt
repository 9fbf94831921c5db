/*
 * Checks the medicine dialog before confirming it: a drug formula must be chosen and a usage rate
 * entered; then the rate is stored on the shared template, the template goes to the item-click
 * callback and the dialog closes.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

internal class SelectMedicineConfirmListener(private val medicine: InputPeriod3PhaseFlowersBlooming.SelectMedicine,
                                             private val template: Ref.ObjectRef<Any?>, private val rateEdt: Ref.ObjectRef<Any?>,
                                             private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // A null or empty drugFormulaId means no formula was picked, so an alert is shown and the
        // dialog stays open.
        if ((template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaTemplate).drugFormulaId.isNullOrEmpty())
            medicine.blooming.alertBase("กรุณาเลือกสูตรยา")
        else if ((rateEdt.element as EditText).text.toString().isEmpty()) {
            (rateEdt.element as EditText).error = "กรุณากรอกอัตราการใช้"
            (rateEdt.element as EditText).requestFocus()
        } else {
            (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaTemplate).medicineRate = (rateEdt.element as EditText).text.toString().toDouble()
            medicine.itemClick.onMyClick(template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaTemplate)
            dialog.dismiss()
        }
    }

}
