/*
 * Checks the rate dialog's input: a formula must be chosen and the rate must be numeric. It then
 * stores the rate on the template, hands the template to the SelectMedicine callback and closes
 * the dialog.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText

// fruit is the screen that owns the SelectMedicine dialog
class MedicineRateConfirmClickListenerMF(private val medicine: InputPeriod4MaintainFruit.SelectMedicine, private val fruit: InputPeriod4MaintainFruit, private val m: InputPeriod4MaintainFruit.DrugFormulaTemplate, private val medicineRateEdt: EditText, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // The formula must be chosen first, since the result is handed on without it otherwise.
        if (m.drugFormulaId.isNullOrEmpty()) {
            // Shows an alert and returns, leaving the dialog open.
            fruit.alertBase("กรุณาเลือกสูตรยา")
            return
        }
        // "2", "0.5" and "-1" parse. An empty text or "1,5" gives null, which shows an inline
        // error and keeps the dialog open.
        if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
            medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
            medicineRateEdt.requestFocus()
            return
        }
        // A non-numeric entry such as "1.2.3" is stopped by the check above, so this parse succeeds.
        m.medicineRate = medicineRateEdt.text.toString().toDouble()
        // The callback runs before the dialog closes, so it receives the template with the rate
        // already set.
        medicine.itemClick.onMyClick(m)
        dialog.dismiss()
    }
}
