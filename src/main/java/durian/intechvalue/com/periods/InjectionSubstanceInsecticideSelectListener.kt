/*
 * Follows the same flow as the hormone picker, but for insecticide: the chosen formula goes into
 * click.substance's insecticide draft, then that list's adapter is rebuilt.
 */
package durian.intechvalue.com.periods

internal class InjectionSubstanceInsecticideSelectListener(val click: InsecticideClickListener) : InputPeriod2InjectionSubstance.SelectListener {
    override fun onMyClick(m: InputPeriod2InjectionSubstance.DrugFormulaTemplate) {
        // Appends before refreshing the adapter, so the list shown includes the chosen formula.
        click.substance.mInsecticideDraft.add(m)
        click.substance.setAdapInsecticideSubstance()
    }
}
