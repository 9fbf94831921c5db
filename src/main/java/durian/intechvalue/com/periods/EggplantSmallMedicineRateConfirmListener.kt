/*
 * The template Ref is also written by the dialog's unit and master-image listeners. This click
 * checks what they left and returns the template through medicine.itemClick.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Validates the dialog, stores the rate on the template, hands the template back, and closes the
 * dialog.
 */
class EggplantSmallMedicineRateConfirmListener(
    private val medicine: InputPeriod3PhaseEggplantSmall.SelectMedicine,
    private val template: Ref.ObjectRef<Any?>,
    private val medicineRateEdt: Ref.ObjectRef<Any?>,
    private val dialog: Dialog
    ) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A formula must be picked first, so the formula check runs before the rate check.
        if ((template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate).drugFormulaId.isNullOrEmpty()) {
            // A null or empty formula id shows an alert and leaves the dialog open with the
            // template unchanged.
            medicine.owner.alertBase("กรุณาเลือกสูตรยา")
            return
        }
        else if ((medicineRateEdt.element as EditText).text.toString().toDoubleOrNull() == null) {
            (medicineRateEdt.element as EditText).error = "กรุณากรอกอัตราการใช้"
            (medicineRateEdt.element as EditText).requestFocus()
            return
        }
        else
        {
            (template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate).medicineRate = (medicineRateEdt.element as EditText).text.toString().toDouble()
            // The callback runs before dismiss, while the template is complete.
            medicine.itemClick.onMyClick(template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate)
            dialog.dismiss()

        }
    }
}
