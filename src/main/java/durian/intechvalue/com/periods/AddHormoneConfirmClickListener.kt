/*
 * Checks and confirms the add-medicine dialog when its button is clicked. A drug formula must
 * already be chosen in the shared template, and the rate field must parse as a number. If both
 * hold, the rate is written into the template, the template goes to the medicine's itemClick
 * callback and the dialog closes. The Ref holders are read at click time, so later changes to them
 * are seen.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

internal class AddHormoneConfirmClickListener(
    private val medicine: InputPeriod3PhaseSpawnSpike.SelectMedicine,
    private val template: Ref.ObjectRef<*>,
    private val medicineRateEdt: Ref.ObjectRef<*>,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null or empty formula id stops here with an alert, and the rate field is not checked
        // until a formula is set.
        if (template.element
                    ?.let { it as InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate }!!.drugFormulaId.isNullOrEmpty()
        ) {
            medicine.outer.alertBase("กรุณาเลือกสูตรยา")
        } else if ((medicineRateEdt.element as EditText).text.toString().toDoubleOrNull() == null) {
            (medicineRateEdt.element as EditText?)!!.error = "กรุณากรอกอัตราการใช้"
            (medicineRateEdt.element as EditText?)!!.requestFocus()
        } else {
            // The rate is stored before the callback runs, so the receiver gets the filled
            // template. For example, the text "2.5" becomes 2.5.
            template.element?.let {
                (it as InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate).medicineRate = ((medicineRateEdt.element as EditText).text.toString().toDouble())
            }
            medicine.itemClick.onMyClick(template.element as InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate)
            dialog.dismiss()
        }
    }
}
