/*
 * Handles a formula picked in the add dialog. The template joins the host's hormone draft list,
 * and the dialog's hormone RecyclerView gets a new DrugFormulaAdapter over the stored hormone data
 * plus the drafts, shown as one vertical column.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class HormoneSelectListener : InputPeriod2CollectFood.SelectListener{

    private var parent : AddCollectFoodDialogListener

    constructor(parent : AddCollectFoodDialogListener){
        this.parent = parent
    }

    // Adds the chosen formula to the draft list and rebuilds the hormone list view
    override fun onMyClick(m: InputPeriod2CollectFood.DrugFormulaTemplate) {
        parent.host.mHormoneDraft.add(m)
        // period2 and hormoneRCV.element must be set before any selection arrives, or the !!
        // throws NullPointerException.
        parent.hormoneRCV.element!!.adapter = parent.host.DrugFormulaAdapter(
            parent.host, parent.host, true,
            parent.host.period2!!.hormoneCollectFood,
            parent.host.mHormoneDraft
        )
        parent.hormoneRCV.element!!.layoutManager = GridLayoutManager(parent.host, 1, GridLayoutManager.VERTICAL, false)
    }

}
