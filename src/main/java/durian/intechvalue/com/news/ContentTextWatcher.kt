/*
 * Only afterTextChanged does any work, copying the whole text on every edit.
 */
package durian.intechvalue.com.news

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps the typed text in the content block whose position the row's EditText carries as its tag.
 */
class ContentTextWatcher(private val holder: InputNewsFeeds.ContentAdapter.ViewHolder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val activity = holder.itemView.context as InputNewsFeeds
        // The tag is read on each change, so the row's tag must hold the block's current position;
        // the item's context must be an InputNewsFeeds, or the cast throws.
        activity.modelContentList[holder.textEdt.tag as Int].text = s.toString()
    }
}
