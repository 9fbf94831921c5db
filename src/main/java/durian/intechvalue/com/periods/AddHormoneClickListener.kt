/*
 * Confirms the add-hormone dialog by checking that a formula was picked and that the rate field
 * parses as a number. It then stores the rate on the shared template, hands the template to the
 * selection callback and closes the dialog.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText

import kotlin.jvm.internal.Ref

class AddHormoneClickListener(private val selectMedicine: InputPeriod1Main.SelectMedicine,
                              private val m: Ref.ObjectRef<InputPeriod1Main.DrugFormulaTemplate?>,
                              private val medicineRateEdt: Ref.ObjectRef<EditText?>,
                              private val dialog: Dialog
): View.OnClickListener{
    override fun onClick(view: View?) {
        // A null or empty id means no formula was chosen in the picker, so an alert is shown and
        // the dialog stays open.
        if(m.element!!.drugFormulaId == null || m.element!!.drugFormulaId!!.length == 0) {
            selectMedicine.main.alertBase("กรุณาเลือกสูตรยา")
            return
        }
        if(medicineRateEdt.element!!.text.toString().toDoubleOrNull() == null){
            medicineRateEdt.element!!.error = "กรุณากรอกอัตราการใช้"
            medicineRateEdt.element!!.requestFocus()
            return

        }else{
            // Empty or non-numeric text such as "." was flagged on the field above.
            m.element!!.medicineRate = medicineRateEdt.element!!.text.toString().toDouble()
        }
        // The dialog is dismissed only after the callback runs, so it closes only when both checks
        // pass.
        selectMedicine.itemClick.onMyClick(m.element!!)
        dialog.dismiss()
    }
}
