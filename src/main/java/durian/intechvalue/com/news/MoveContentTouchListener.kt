/*
 * The first finger-down on the view hands this row's holder to the activity's helper.
 */
package durian.intechvalue.com.news

import android.view.MotionEvent
import android.view.View

/**
 * A touch on the row's move handle starts dragging the row; the drop reorders the list.
 */
class MoveContentTouchListener(private val adapter: InputNewsFeeds.ContentAdapter,
                               private val holder: InputNewsFeeds.ContentAdapter.ViewHolder) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            (adapter.activity as InputNewsFeeds).helper?.startDrag(holder)
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it; when
        // helper is null, no drag starts.
        return false
    }
}
