package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.google.firebase.Timestamp
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Validates the entered fruit count and appends it to the forecast row at the given position.
 */
class AddFruitNumberClickListener(
    private val fruit: InputPeriod4TrimFruit,
    private val fruitNumberEdt: Ref.ObjectRef<EditText?>?,
    private val dialog: Dialog,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // An empty field, or one that is not a whole number, shows an error and keeps the dialog
        // open.
        if (fruitNumberEdt!!.element!!.text.toString().toIntOrNull() == null) {
            fruitNumberEdt.element!!.error = "กรุณากรอกจำนวนผลผลิต"
            fruitNumberEdt.element!!.requestFocus()
        } else {
            dialog.dismiss()
            val productNumberTemplate =
                InputPeriod4TrimFruit.ProductNumberTemplate()
            // Start and end are both set to the moment of entry.
            productNumberTemplate.startDt = Timestamp(Date())
            productNumberTemplate.endDt = Timestamp(Date())
            // The check above makes sure the text is a whole number.
            productNumberTemplate.fruitNumber = fruitNumberEdt.element!!.text.toString().toInt()
            (fruit.modelForecastProductNumberList[position] as InputPeriod4TrimFruit.ForecastProductNumberTemplate)
                .productNumber.add(productNumberTemplate)
            // Rebuilds the adapter so the new count appears.
            fruit.setAdapTemplateForecastProductNumber()
        }
    }

}
