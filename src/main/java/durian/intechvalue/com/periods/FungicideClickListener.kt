/*
 * Opens the fungicide medicine picker with the current draft, the fungicides saved on period2
 * (which must be non-null), and a fixed label.
 */
package durian.intechvalue.com.periods

import android.view.View

internal class FungicideClickListener(val substance: InputPeriod2InjectionSubstance) : View.OnClickListener {
    override fun onClick(v: View?) {
        substance.SelectMedicine(substance, substance.mFungicideDraft, substance.period2!!.fungicideSubstance, "ยากำจัดเชื้อรา", FungicideSelectListener(this))
    }
}
