/*
 * Takes a formula chosen in the fungicide picker, appends it to the draft list, then rebuilds the
 * fungicide adapter so the list shows it.
 */
package durian.intechvalue.com.periods

internal class FungicideSelectListener(val click: FungicideClickListener) : InputPeriod2InjectionSubstance.SelectListener {
    override fun onMyClick(m: InputPeriod2InjectionSubstance.DrugFormulaTemplate) {
        click.substance.mFungicideDraft.add(m)
        click.substance.setAdapFungicideSubstance()
    }
}
