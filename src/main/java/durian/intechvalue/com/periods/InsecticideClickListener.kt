/*
 * Opens the insecticide medicine picker with the insecticide draft and the insecticides saved on
 * period2. period2 must be non-null, or the click throws.
 */
package durian.intechvalue.com.periods

import android.view.View

internal class InsecticideClickListener(val substance: InputPeriod2InjectionSubstance) : View.OnClickListener {
    override fun onClick(v: View?) {
        substance.SelectMedicine(substance, substance.mInsecticideDraft, substance.period2!!.insecticideSubstance, "ยากำจัดแมลง", InjectionSubstanceInsecticideSelectListener(this))
    }
}
