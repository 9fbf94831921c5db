package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText

class SelectFertilizerAddClick(
    private val fertilizer: InputPeriod3Main.SelectFertilizer,
    private val m: Any?,
    private val ratePerTreeEdt: Any?,
    private val dialog: Dialog
) : View.OnClickListener {
    /**
     * Checks the chosen formula first, then the rate; only when both are valid is the item
     * passed on and the dialog closed.
     */
    override fun onClick(view: View?) {
        val m = this@SelectFertilizerAddClick.m as InputPeriod3Main.FertilizerFormulaTemplate
        if(m.fertilizerFormulaId.isNullOrEmpty()){
            fertilizer.main.alertBase("กรุณาเลือกสูตรยา")
        }else if((ratePerTreeEdt as EditText).text.toString().toDoubleOrNull() == null){
            ratePerTreeEdt.error = "กรุณากรอกอัตราการใช้"
            ratePerTreeEdt.requestFocus()
        }else{
            // The rate is stored on the shared template before the callback, so the receiver sees
            // it.
            m.ratePerTree = ratePerTreeEdt.text.toString().toDouble()
            fertilizer.itemClick.onMyClick(m)
            dialog.dismiss()
        }

    }

}
