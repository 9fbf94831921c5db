/*
 * A single click both removes the block and refreshes the whole list.
 */
package durian.intechvalue.com.news

import android.view.View

/**
 * Removes the given content block from the list and shows the list again.
 */
class DeleteContentListener(private val adapter: InputNewsFeeds.ContentAdapter,
                            private val item: InputNewsFeeds.ModelContentTemplate) : View.OnClickListener {
    override fun onClick(v: View?) {
        val list = (adapter.activity as InputNewsFeeds).modelContentList
        // By identity: two empty blocks of the same kind are equal as data.
        list.removeAt(list.indexOfFirst { it === item })
        // A full refresh binds every row again against the shorter list.
        adapter.notifyDataSetChanged()
    }
}
