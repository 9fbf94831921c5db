/*
 * Opens the medicine picker for hormones and supplements with the hormone draft and the hormones
 * saved on period2. period2 must be non-null, or the click throws.
 */
package durian.intechvalue.com.periods

import android.view.View

internal class HormoneClickListener(val substance: InputPeriod2InjectionSubstance) : View.OnClickListener {
    override fun onClick(v: View?) {
        substance.SelectMedicine(substance, substance.mHormoneDraft, substance.period2!!.hormoneSubstance, "ฮอร์โมนอาหารเสริม", InjectionSubstanceHormoneSelectListener(this))
    }
}
