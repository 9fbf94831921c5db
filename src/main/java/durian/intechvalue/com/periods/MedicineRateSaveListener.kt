/*
 * Validates a formula choice and a typed rate from shared mutable references. It writes the rate
 * into the chosen template, passes that template to the selector's item callback, and closes the
 * dialog. The references are read at click time, so the values current at that moment are used.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText

import kotlin.jvm.internal.Ref

internal class MedicineRateSaveListener(private val medicine: InputPeriod2OpenFlowerBuds.SelectMedicine, private val m: Ref.ObjectRef<InputPeriod2OpenFlowerBuds.DrugFormulaTemplate>, private val medicineRateEdt: Ref.ObjectRef<EditText>, private val dialog: Dialog): View.OnClickListener{
    override fun onClick(v: View) {
        // A null or empty formula id stops the save and keeps the dialog open.
        if (m.element.drugFormulaId == null || m.element.drugFormulaId!!.isEmpty()) {
            medicine.owner.alertBase("กรุณาเลือกสูตรยา")
            return
        }

        // Empty or non-numeric text is rejected before the conversion below.
        if (medicineRateEdt.element.text.toString().toDoubleOrNull() == null) {
            medicineRateEdt.element.error = "กรุณากรอกอัตราการใช้"
            medicineRateEdt.element.requestFocus()
            return
        }

        // For example, "2.5" is stored as 2.5, while "abc" or "" was already turned back above
        // with a field error.
        m.element.medicineRate = medicineRateEdt.element.text.toString().toDouble()
        // The rate is set before the callback, so the receiver gets the completed template. The
        // dialog is dismissed only after that.
        medicine.itemClick.onMyClick(m.element)
        dialog.dismiss()
    }
}
