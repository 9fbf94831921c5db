/*
 * Updates the event log badge from the result of an event log lookup: a returned list shows the
 * badge with its size, and a lookup that finds nothing hides it.
 */
package durian.intechvalue.com

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import durian.intechvalue.com.util.HandleEventLog

class NotifyEventLogListener(private val notifyLogListener: NotifyLogListener) : HandleEventLog.Listener {

    /**
     * Sizes above ten show as "10+", so with the limit of eleven passed by NotifyLogListener,
     * eleven entries read "10+" and three read "3"; an empty list would show "0".
     */
    override fun getValue(mList: ArrayList<HandleEventLog.ModelEventLog>) {

        (notifyLogListener.activity.findViewById<View>(R.id.notifyCountEventLogRL) as RelativeLayout).visibility = View.VISIBLE
        (notifyLogListener.activity.findViewById<View>(R.id.notifyCountEventLogTV) as TextView).text = if (mList.size > 10) "10+" else "${mList.size}"


    }

    override fun noFindValue() {

        (notifyLogListener.activity.findViewById<View>(R.id.notifyCountEventLogRL) as RelativeLayout).visibility = View.GONE
    }

}
