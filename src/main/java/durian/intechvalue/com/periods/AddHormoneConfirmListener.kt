/*
 * Checks a drug-formula choice and a usage-rate field before accepting a dialog. A click needs a
 * non-empty drugFormulaId on the template and rate text that parses as a Double ("12.5" passes, ""
 * or "abc" fails); it then stores the rate on the template, passes the template to
 * medicine.itemClick and closes the dialog.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

internal class AddHormoneConfirmListener(private val medicine:InputPeriod3PhaseEggplantLarge.SelectMedicine,  private val template: Ref.ObjectRef<*>, private val medicineRateEdt: Ref.ObjectRef<*>, private val dialog:Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        if ((template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate).drugFormulaId.isNullOrEmpty()) {
            medicine.owner.alertBase("กรุณาเลือกสูตรยา")
        } else if ((medicineRateEdt.element as EditText).text.toString().toDoubleOrNull() == null) {
            (medicineRateEdt.element as EditText).error = "กรุณากรอกอัตราการใช้"
            (medicineRateEdt.element as EditText).requestFocus()
        } else {
            (template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate).medicineRate =
                (medicineRateEdt.element as EditText).text.toString().toDouble()
            medicine.itemClick.onMyClick(template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate)
            // Dismissal comes last, so after either failed check the dialog stays open for
            // correction.
            dialog.dismiss()
        }
    }
}
