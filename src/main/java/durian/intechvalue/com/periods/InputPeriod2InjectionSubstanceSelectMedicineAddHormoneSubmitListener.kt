/*
 * Submit handler for the add-formula dialog that checks the template and the rate field, then
 * passes the template on through itemClick and closes the dialog. Checks run in order, so only the
 * first failure is reported.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

internal class InputPeriod2InjectionSubstanceSelectMedicineAddHormoneSubmitListener(private val medicine: InputPeriod2InjectionSubstance.SelectMedicine, private val m: Ref.ObjectRef<Any?>, private val medicineRateEdt: Ref.ObjectRef<Any?>, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        if ((m.element as InputPeriod2InjectionSubstance.DrugFormulaTemplate).drugFormulaId.isNullOrEmpty()) {
            medicine.getOuter().alertBase("กรุณาเลือกสูตรยา")
        } else if ((medicineRateEdt.element as EditText).text.toString().toDoubleOrNull() == null) {
            (medicineRateEdt.element as EditText).error = "กรุณากรอกอัตราการใช้"
            (medicineRateEdt.element as EditText).requestFocus()
        } else {
            (m.element as InputPeriod2InjectionSubstance.DrugFormulaTemplate).medicineRate = (medicineRateEdt.element as EditText).text.toString().toDouble()
            // medicineRate is set first, so the receiver sees the parsed rate; the dialog closes
            // only after the hand-off.
            medicine.itemClick.onMyClick(m.element as InputPeriod2InjectionSubstance.DrugFormulaTemplate)
            dialog.dismiss()
        }
    }
}
