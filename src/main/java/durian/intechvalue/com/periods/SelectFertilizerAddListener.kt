/*
 * Checks a fertilizer add form: a formula must be chosen and a rate entered. It then stores the
 * rate on the shared template, hands the template to the item click callback and closes the
 * dialog. A failed check stops before any of that.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

class SelectFertilizerAddListener(
    private val fertilizer: InputPeriod4Main.SelectFertilizer,
    private val m: Ref.ObjectRef<*>,
    private val ratePerTreeEdt: Ref.ObjectRef<*>,
    private val dialog: Dialog) : View.OnClickListener{

    override fun onClick(view : View){
        // A null or empty id means no formula was picked, so a base alert is shown.
        if ((m.element as InputPeriod4Main.FertilizerFormulaTemplate).fertilizerFormulaId.isNullOrEmpty()) {
            fertilizer.outer.alertBase("กรุณาเลือกสูตรยา")
            return
        }

        if ((ratePerTreeEdt.element as EditText).text.toString().isEmpty()) {
            (ratePerTreeEdt.element as EditText).error = "กรุณากรอกอัตราการใช้"
            (ratePerTreeEdt.element as EditText).requestFocus()
            return
        }

        (m.element as InputPeriod4Main.FertilizerFormulaTemplate).ratePerTree = (ratePerTreeEdt.element as EditText).text.toString().toDouble()

        // The callback gets the same template instance the form filled in, after its rate is set.
        fertilizer.itemClick.onMyClick(m.element as InputPeriod4Main.FertilizerFormulaTemplate)
        dialog.dismiss()
    }
}
