/*
 * Validates the dialog, passes the completed template to the screen's itemClick callback and then
 * closes the dialog; a failed check keeps the dialog open.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText

import kotlin.jvm.internal.Ref

/**
 * Confirms the hormone entry built in the dialog. The item picker writes into the same shared
 * template through m.
 */
class AddHormoneClickListenerP3(val medicine: InputPeriod3Main.SelectMedicine, val m: Ref.ObjectRef<InputPeriod3Main.DrugFormulaTemplate>, val medicineRateEdt: Ref.ObjectRef<EditText>, val dialog:Dialog) :
View.OnClickListener {
    override fun onClick(view: View) {
        // The formula check runs first, so only one message shows at a time.
        if(m.element!!.drugFormulaId.isNullOrEmpty()){
            medicine.main.alertBase("กรุณาเลือกสูตรยา")
            return
        }
        if(medicineRateEdt.element!!.text.toString().toDoubleOrNull()==null){
            medicineRateEdt.element!!.error="กรุณากรอกอัตราการใช้"
            medicineRateEdt.element!!.requestFocus()
            return
        }
        // An empty rate field returns earlier, so the rate is written only after both checks pass.
        m.element!!.medicineRate = medicineRateEdt.element!!.text.toString().toDouble()
        // The template held in the Ref is passed on as the same object, not a copy.
        medicine.itemClick.onMyClick(m.element!!)
        dialog.dismiss()
    }

}
