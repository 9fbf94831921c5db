/*
 * On click, opens the fruit's medicine picker with its draft disease list, the period4 disease
 * list and a fixed Thai label, passing a select listener that wraps this listener; a null period4
 * throws.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class AddOpenFlowerBudsDialogClickListener(
    val fruit: InputPeriod4MaintainFruit,
    val diseaseRCV: Ref.ObjectRef<DiseaseMaintainFruit?>
) :
    View.OnClickListener {

    override fun onClick(p0: View?) {
        fruit.SelectMedicine(
            this.fruit,
            this.fruit.mDiseaseDraft,
            this.fruit.period4!!.diseaseInjectMaintainFruit,
            "สารกำจัดโรคพืช",
            AddOpenFlowerBudsDialogSelectListener(
                this
            )
        )
    }

}
