/*
 * Validates a hormone entry typed into a dialog and hands it on. The DrugFormulaTemplate in m must
 * already carry a formula id, and the rate field must parse as a number. Only then is the rate
 * written into that template, the template passed to selectMedicine's itemClick callback, and the
 * dialog dismissed.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import durian.intechvalue.com.periods.InputPeriod1Leaves2.DrugFormulaTemplate

import kotlin.jvm.internal.Ref

internal class AddHormoneSaveClickListener(private val selectMedicine: InputPeriod1Leaves2.SelectMedicine,
                                           private val periods: InputPeriod1Leaves2,
                                           private val m: Ref.ObjectRef<*>,
                                           private val medicineRateEdt: Ref.ObjectRef<*>,
                                           private val dialog: Dialog)
    : View.OnClickListener {

    override fun onClick(v: View) {
        // A null or empty id means no formula was picked, so an alert is shown and the dialog
        // stays open.
        if((m.element as DrugFormulaTemplate).drugFormulaId.isNullOrEmpty()){
            periods.alertBase("กรุณาเลือกสูตรยา")
        } else{
            (medicineRateEdt.element as EditText).apply {
                if(text.toString().toDoubleOrNull() == null){
                    error = "กรุณากรอกอัตราการใช้"
                    requestFocus()
                } else{
                    (m.element as DrugFormulaTemplate).medicineRate = text.toString().toDouble()
                    selectMedicine.itemClick.onMyClick(m.element as DrugFormulaTemplate)
                    dialog.dismiss()
                }
            }
        }
    }

}
