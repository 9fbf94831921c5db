/*
 * Shared singleton click listener that ignores every click.
 */
package durian.intechvalue.com

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // No-op
    }
}
