/*
 * Checks the fertilizer dialog before accepting it: a formula id must be set and the rate field
 * must parse as a Double. On success the rate is stored on the template in m, the template goes to
 * selectFertilizer.itemClick and the dialog closes; any failed check returns early and leaves the
 * dialog open.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

class SelectFertilizerAddClickListener(private val selectFertilizer: InputPeriod2Main.SelectFertilizer, private val main: InputPeriod2Main, private val m: Ref.ObjectRef<Any?>, private val ratePerTreeEdt: Ref.ObjectRef<Any?>, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        if((m.element as InputPeriod2Main.FertilizerFormulaTemplate).fertilizerFormulaId.isNullOrEmpty()) {
            main.alertBase("กรุณาเลือกสูตรยา")
            return
        }

        // "2.5" passes; empty text or text like "abc" fails.
        if ((ratePerTreeEdt.element as EditText).text.toString().toDoubleOrNull() == null) { // ไม่ได้กรอกอัตราต่อต้น
            (ratePerTreeEdt.element as EditText).error = "กรุณากรอกอัตราการใช้"
            (ratePerTreeEdt.element as EditText).requestFocus()
            return
        }
        (m.element as InputPeriod2Main.FertilizerFormulaTemplate).ratePerTree = (ratePerTreeEdt.element as EditText).text.toString().toDouble()
        // ถ้าไม่มีปัญหาอะไร

        selectFertilizer.itemClick.onMyClick(m.element as InputPeriod2Main.FertilizerFormulaTemplate)

        dialog.dismiss()
    }
}
