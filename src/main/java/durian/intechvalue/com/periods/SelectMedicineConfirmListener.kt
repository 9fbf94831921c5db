/*
 * Validates the medicine dialog before accepting it: a formula must be chosen in the shared
 * template and the rate field must parse as a number. Only then is the rate written into the
 * template, the template handed to the SelectMedicine callback, and the dialog closed.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import durian.intechvalue.com.periods.InputPeriod1Leaves3.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Leaves3.SelectMedicine
import kotlin.jvm.internal.Ref

internal class SelectMedicineConfirmListener(
    private val medicine: SelectMedicine,
    private val template: Ref.ObjectRef<*>,
    private val medicineRateEdt: Ref.ObjectRef<*>,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null or empty formula id shows an alert through the owner and returns, so the dialog
        // stays open with nothing stored.
        if ((template.element as DrugFormulaTemplate).drugFormulaId == null || (template.element as DrugFormulaTemplate).drugFormulaId!!.isEmpty()) {
            medicine.owner.alertBase("กรุณาเลือกสูตรยา")
            return
        } else if ((medicineRateEdt.element as EditText).text.toString().toDoubleOrNull() == null) {
            (medicineRateEdt.element as EditText).error = "กรุณากรอกอัตราการใช้"
            (medicineRateEdt.element as EditText).requestFocus()
            // An empty or non-numeric rate leaves the dialog open with an error on the field.
            return
        }
        (template.element as DrugFormulaTemplate).medicineRate =
            (medicineRateEdt.element as EditText).text.toString().toDouble()
        // The callback receives the same template object, already holding the parsed rate (text
        // "2.5" becomes 2.5), before the dialog is dismissed.
        medicine.itemClick.onMyClick(template.element as DrugFormulaTemplate)
        dialog.dismiss()
    }
}
