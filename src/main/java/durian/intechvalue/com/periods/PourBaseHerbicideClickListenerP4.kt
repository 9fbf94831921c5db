/*
 * Runs the whole pour-base herbicide flow in one class. A tap opens SelectMedicine on the
 * herbicide draft, and an anonymous SelectListener handles the pick by appending it to
 * mHerbicideDraft and rebuilding herbicideRCV's adapter and one-column grid. The listener captures
 * main and herbicideRCV directly, so it acts on the same activity state the tap used.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import durian.intechvalue.com.periods.InputPeriod4Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod4Main.SelectListener

import kotlin.jvm.internal.Ref

/**
 * Click handler for the pour-base herbicide button. Both RecyclerViews arrive as ObjectRef
 * holders, so each click reads whatever view the holder holds at that moment.
 */
class PourBaseHerbicideClickListenerP4(private val main: InputPeriod4Main, private val hormoneRCV: Ref.ObjectRef<Any?>, private val herbicideRCV: Ref.ObjectRef<Any?>) : View.OnClickListener {

    override fun onClick(v: View?) {

        // The hormone RecyclerView is passed to SelectMedicine even here. period4 must already be
        // set, or the !! throws on click.
        main.SelectMedicine(main, hormoneRCV.element as RecyclerView, main.mHerbicideDraft,
                main.period4!!.herbicidePourBase, "ยากำจัดวัชพืช", object : SelectListener {
            // A new listener object is made on every tap, so each opening of the picker has its
            // own callback, and each one rebuilds the adapter from the full draft, including
            // earlier picks.
            override fun onMyClick(m: DrugFormulaTemplate) {
                // The draft list is appended before the adapter is rebuilt, so the new adapter
                // already includes the chosen formula.
                main.mHerbicideDraft.add(m)
                (herbicideRCV.element as RecyclerView).adapter = main.DrugFormulaAdapter(main, main, true, main.period4!!.herbicidePourBase, main.mHerbicideDraft)
                (herbicideRCV.element as RecyclerView).layoutManager = GridLayoutManager(main, 1, GridLayoutManager.VERTICAL, false)
            }
        })

    }
}
