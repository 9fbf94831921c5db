/*
 * Opens the medicine picker for period 4's weed-injection hormone list with a fixed label. Each
 * pick is appended to mHormoneDraft and the list view is rebuilt.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AddInjectionWeedClickListenerMF(private val fruit: InputPeriod4MaintainFruit, private val hormoneRCV: RecyclerView) : View.OnClickListener {
    override fun onClick(view: View) {
        // period4 must be loaded before this runs, or the non-null assertion throws.
        fruit.SelectMedicine(fruit, fruit.mHormoneDraft, fruit.period4!!.hormoneInjectionWeed, "ฮอร์โมนอาหารเสริม", object : InputPeriod4MaintainFruit.SelectListener {
            override fun onMyClick(m: InputPeriod4MaintainFruit.DrugFormulaTemplate) {
                // No duplicate check is made, so picking the same formula twice adds it twice.
                fruit.mHormoneDraft.add(m)
                // A new adapter is built over the whole draft list after each add, rather than
                // notifying the old one.
                hormoneRCV.adapter = fruit.DrugFormulaAdapter(fruit, fruit, true, fruit.period4!!.hormoneInjectionWeed, fruit.mHormoneDraft)
                // The layout manager is replaced on every pick as well, each time a single-column
                // vertical grid.
                hormoneRCV.layoutManager = GridLayoutManager(fruit, 1, RecyclerView.VERTICAL, false)
            }
        })
    }
}
