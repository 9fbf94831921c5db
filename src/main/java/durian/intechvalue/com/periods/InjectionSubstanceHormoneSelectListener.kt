/*
 * Receives the formula picked in a hormone selection dialog, appends it to the hormone draft of
 * click.substance and asks that screen to rebuild its hormone adapter.
 */
package durian.intechvalue.com.periods

internal class InjectionSubstanceHormoneSelectListener(val click: HormoneClickListener) : InputPeriod2InjectionSubstance.SelectListener {
    override fun onMyClick(m: InputPeriod2InjectionSubstance.DrugFormulaTemplate) {
        // Adds to the draft first so the adapter refresh below already shows the new formula.
        click.substance.mHormoneDraft.add(m)
        click.substance.setAdapHormoneSubstance()
    }
}
