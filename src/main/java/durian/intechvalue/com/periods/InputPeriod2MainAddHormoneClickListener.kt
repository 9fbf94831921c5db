/*
 * Runs when the medicine dialog's confirm button is tapped. It reads the template and the rate
 * field through Ref holders that the dialog's other listeners share. The checks run in order and
 * stop at the first problem, so the user sees one complaint at a time.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Validates the hormone dialog and hands the filled template to the medicine's item callback;
 * nothing is passed on unless a formula is chosen and a rate is entered.
 */
class InputPeriod2MainAddHormoneClickListener(
    private val owner: InputPeriod2Main,
    private val medicine: InputPeriod2Main.SelectMedicine,
    private val m: Ref.ObjectRef<InputPeriod2Main.DrugFormulaTemplate>,
    private val medicineRateEdt: Ref.ObjectRef<EditText>,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if(m.element.drugFormulaId.isNullOrEmpty()){
            owner.alertBase("กรุณาเลือกสูตรยา")
            return
        }
        if(medicineRateEdt.element.text.toString().toDoubleOrNull() == null) {
            medicineRateEdt.element.error = "กรุณากรอกอัตราการใช้"
            medicineRateEdt.element.requestFocus()
            return
        }
        m.element.medicineRate = medicineRateEdt.element.text.toString().toDouble()
        // The callback gets the same object m holds, so later edits to that object show in
        // whatever list the callback adds it to.
        medicine.itemClick.onMyClick(m.element)
        dialog.dismiss()
    }
}
