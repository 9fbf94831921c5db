/*
 * Confirms a medicine rate entered in a dialog. A click checks that a formula is chosen and that
 * the rate field parses as a number, then stores the rate in the template, passes the template to
 * the SelectMedicine's item listener and closes the dialog. Each failed check returns early and
 * leaves the dialog open.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText

import kotlin.jvm.internal.Ref

class MedicineRateConfirmClickListener : View.OnClickListener {
    private var medicine : InputPeriod2CollectFood.SelectMedicine
    private var m: Ref.ObjectRef<*>
    private var medicineRateEdt: Ref.ObjectRef<*>
    private var dialog: Dialog

    constructor(medicine : InputPeriod2CollectFood.SelectMedicine,
                m: Ref.ObjectRef<*>,
                medicineRateEdt: Ref.ObjectRef<*>,
                dialog: Dialog) {
        this.medicine = medicine
        this.m = m
        this.medicineRateEdt = medicineRateEdt
        this.dialog = dialog
    }

    override fun onClick(view: View?) {
        // A null or empty formula id stops here with an alert, before the rate field is looked at.
        if ((m.element as InputPeriod2CollectFood.DrugFormulaTemplate).drugFormulaId.isNullOrEmpty()) {
            medicine.host.alertBase("กรุณาเลือกสูตรยา")
            return
        }
        // An empty or non-numeric rate is flagged on the field itself and focused so the user can correct it.
        if ((medicineRateEdt.element as EditText).text.toString().toDoubleOrNull() == null) {
            (medicineRateEdt.element as EditText).error = "กรุณากรอกอัตราการใช้"
            (medicineRateEdt.element as EditText).requestFocus()
            return
        }

        (m.element as InputPeriod2CollectFood.DrugFormulaTemplate)
            .apply { medicineRate = (medicineRateEdt.element as EditText).text.toString().toDouble() }
        // The listener runs before dismiss and receives the template with the rate already set.
        medicine.itemClick.onMyClick(m.element as InputPeriod2CollectFood.DrugFormulaTemplate)
        dialog.dismiss()
    }
}
