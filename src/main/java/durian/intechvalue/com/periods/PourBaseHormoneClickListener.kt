/*
 * Opens the medicine picker for the pour-base hormone step, giving it the hormone list view,
 * mHormoneDraft and period1.hormonePourBase.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class PourBaseHormoneClickListener(val outer: InputPeriod1Main, val hormoneRCV: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // period1!! throws if period1 is unset; the picker's result goes to
        // PourBaseHormoneSelectListener.
        outer.SelectMedicine(
            this@PourBaseHormoneClickListener.outer, this@PourBaseHormoneClickListener.hormoneRCV.element as RecyclerView,
            this@PourBaseHormoneClickListener.outer.mHormoneDraft,
            this@PourBaseHormoneClickListener.outer.period1!!.hormonePourBase, "ฮอร์โมนอาหารเสริม", PourBaseHormoneSelectListener(this)
        )
    }

}
