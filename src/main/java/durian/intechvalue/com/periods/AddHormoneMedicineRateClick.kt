/*
 * Confirms the hormone dialog. It requires a chosen formula id and a non-empty rate, then stores
 * the parsed rate on the template. Only after that does it pass the template to the selection
 * listener and close the dialog.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText

import kotlin.jvm.internal.Ref

//ปุ่มยืนยันใน Dialog ยาฮอร์โมน
//---------------------------------------------------------------------------
internal class AddHormoneMedicineRateClick(
    private val selectMedicine: InputPeriod4Main.SelectMedicine,
    private val m: Ref.ObjectRef<*>,
    private val medicineRateEdt: Ref.ObjectRef<*>,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null id is turned into an empty string, so a missing formula and an empty one both
        // stop here with an alert.
        if (((m.element as InputPeriod4Main.DrugFormulaTemplate).drugFormulaId ?: "").isNullOrEmpty()) {
            selectMedicine.main.alertBase("กรุณาเลือกสูตรยา")
            return
        }
        // An empty rate is flagged on the field itself and the field takes focus, rather than
        // showing an alert.
        if ((medicineRateEdt.element as EditText).text.toString().isEmpty()) {
            (medicineRateEdt.element as EditText).error = "กรุณากรอกอัตราการใช้"
            (medicineRateEdt.element as EditText).requestFocus()
            // Returning keeps the dialog open so the user can fix the input.
            return
        }
        (m.element as InputPeriod4Main.DrugFormulaTemplate).medicineRate =
            (medicineRateEdt.element as EditText).text.toString().toDouble()
        // The listener runs only once both checks pass.
        selectMedicine.itemClick.onMyClick(m.element as InputPeriod4Main.DrugFormulaTemplate)
        // Dismissing last means the dialog closes only on success.
        dialog.dismiss()
    }
}
