/*
 * Checks the drug formula dialog before passing the formula on. A formula must have been chosen,
 * and the rate field must parse as a number. Only when both checks pass does it store the rate,
 * hand the formula to the selection callback and close the dialog.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

internal class MedicineRateConfirmListener(private val leaves: InputPeriod1Leaves1, private val medicine: InputPeriod1Leaves1.SelectMedicine, private val m: Ref.ObjectRef<InputPeriod1Leaves1.DrugFormulaTemplate?>, private val medicineRateEdt: Ref.ObjectRef<EditText?>, private val dialog: Dialog) : View.OnClickListener
{
	override fun onClick(view: View?)
	{
		if (m.element!!.drugFormulaId == null || m.element!!.drugFormulaId!!.isEmpty())
		{
			// Each failed check returns early, which keeps the dialog open for correction.
			leaves.alertBase("กรุณาเลือกสูตรยา")
			return
		}

		if (medicineRateEdt.element!!.text.toString().toDoubleOrNull() == null)
		{
			medicineRateEdt.element!!.error = "กรุณากรอกอัตราการใช้"
			medicineRateEdt.element!!.requestFocus()
			return
		}

		// Empty or non-numeric text was flagged on the field above, so this parse succeeds.
		m.element!!.medicineRate = medicineRateEdt.element!!.text.toString().toDouble()
		// The callback receives the same object the dialog edited, so later changes to it are
		// shared.
		medicine.itemClick.onMyClick(m.element!!)
		dialog.dismiss()
	}
}
