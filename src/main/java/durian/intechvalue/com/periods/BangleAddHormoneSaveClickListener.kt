/*
 * Confirm handler for the bangle-phase hormone dialog. The two Refs are read when the click
 * happens, so it uses whatever template and field they hold then, not what they held at
 * construction.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import durian.intechvalue.com.periods.InputPeriod3PhaseBangle.DrugFormulaTemplate
import kotlin.jvm.internal.Ref

/**
 * Checks the dialog input before handing the template on. A formula must be chosen first, then a
 * rate must be entered. The dialog closes only when both checks pass.
 */
internal class BangleAddHormoneSaveClickListener (private val selectMedicine: InputPeriod3PhaseBangle.SelectMedicine,
                                            private val m: Ref.ObjectRef<DrugFormulaTemplate>,
                                            private val medicineRateEdt: Ref.ObjectRef<EditText>,
                                            private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // Null and empty ids are both treated as no formula chosen.
        if(m.element.drugFormulaId.isNullOrEmpty()){
            // A missing formula is reported through the screen's alertBase dialog, while a bad
            // rate below is marked on the field itself.
            selectMedicine.bangle.alertBase("กรุณาเลือกสูตรยา")
            return
        }
        // "12.5" passes, while a blank or non-numeric entry such as "abc" fails and keeps the
        // dialog open.
        if(medicineRateEdt.element.text.toString().toDoubleOrNull() == null){
            medicineRateEdt.element.error = "กรุณากรอกอัตราการใช้"
            medicineRateEdt.element.requestFocus()
            return
        }
        m.element.medicineRate = medicineRateEdt.element.text.toString().toDouble()
        // The rate is set before the callback runs, so the receiver always gets a template with
        // the rate filled in.
        selectMedicine.itemClick.onMyClick(m.element)
        dialog.dismiss()
    }
}
