/*
 * A shared click handler that does nothing with any click it receives.
 */
package durian.intechvalue.com

import android.view.View

object EmptyClickListener : View.OnClickListener {

    override fun onClick(v: View?) {}

}
