/*
 * Validates a fertilizer choice in a dialog before accepting it. A formula must already be picked
 * and the rate field must parse as a number; only then is the template passed to the
 * SelectFertilizer's itemClick listener and the dialog closed.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

class InputPeriod1MainSelectFertilizerAddOnClick2(val fertilizer: InputPeriod1Main.SelectFertilizer, val m: Ref.ObjectRef<Any?>, val ratePerTreeEdt : Ref.ObjectRef<Any?>, val dialog: Dialog) : View.OnClickListener{


    override fun onClick(view: View?) {
        // isNullOrEmpty treats both a null id and an empty id as no formula picked. Either case
        // raises an alert and keeps the dialog open.
        if((m.element as InputPeriod1Main.FertilizerFormulaTemplate).fertilizerFormulaId.isNullOrEmpty()){
            fertilizer.outer.alertBase("กรุณาเลือกสูตรยา")
        }else{
            // An empty or non-numeric rate marks the field with an error and keeps the dialog
            // open for correction.
            if((ratePerTreeEdt.element as EditText).text.toString().toDoubleOrNull() == null){
                (ratePerTreeEdt.element as EditText).error = "กรุณากรอกอัตราการใช้"
                (ratePerTreeEdt.element as EditText).requestFocus()
            }else{
                (m.element as InputPeriod1Main.FertilizerFormulaTemplate).ratePerTree = (ratePerTreeEdt.element as EditText).text.toString().toDouble()
                fertilizer.itemClick.onMyClick(m.element as InputPeriod1Main.FertilizerFormulaTemplate)
                dialog.dismiss()
            }
        }
    }

}
