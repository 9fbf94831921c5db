/*
 * Exercises the news detail screen opened for n1. It must show the item's fields and its blocks,
 * send the image block to the photo preview, and offer a bottom-sheet menu: row 0 opens the edit
 * form, and row 1 deletes after confirmation in an alert dialog. setUp seeds n1 through storeNews,
 * so every test sees a bold text block at index 0 and an image block at index 1.
 */
package durian.intechvalue.com.news

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.PhotoPreView
import durian.intechvalue.com.R
import durian.intechvalue.com.news.NewsTestData.content
import durian.intechvalue.com.news.NewsTestData.context
import durian.intechvalue.com.news.NewsTestData.news
import durian.intechvalue.com.news.NewsTestData.pickMenu
import durian.intechvalue.com.news.NewsTestData.row
import durian.intechvalue.com.news.NewsTestData.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewNewsTest {

    @Before
    fun setUp() {
        NewsTestData.signIn()
        NewsTestData.storeNews("n1", "warning", "Rain tomorrow")
    }

    /** FeedsNews opens an item with its keyRef as "newsId". */
    private fun open(): Pair<ViewNews, RecyclerView> {
        val activity = Robolectric.buildActivity(ViewNews::class.java,
            Intent(context, ViewNews::class.java).putExtra("newsId", "n1")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.contentRCV)
        // Both blocks load asynchronously, so the test waits until both rows are bound.
        settle { list.childCount == 2 }
        return activity to list
    }

    @Test
    fun showsTheItemAndItsBlocks() {
        val (activity, list) = open()
        assertEquals("Rain tomorrow", activity.findViewById<TextView>(R.id.nameTV).text.toString())
        assertEquals("Bring in the harvest", activity.findViewById<TextView>(R.id.descriptionTV).text.toString())
        // The created date is shown after a fixed prefix, so only the prefix is checked, not the
        // time text.
        assertTrue(activity.findViewById<TextView>(R.id.createDateTV).text.startsWith("ข่าวสารเมื่อ "))
        val text = row<TextView>(list, 0, R.id.textTV)
        assertEquals("Storm at noon", text.text.toString())
        // The seeded textStyle of bold must appear as the default bold typeface.
        assertEquals(Typeface.DEFAULT_BOLD, text.typeface)
        assertEquals(View.VISIBLE, row<View>(list, 1, R.id.layoutImageLL).visibility)

        row<View>(list, 1, R.id.layoutImageLL).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoPreView::class.java.name, preview.component!!.className)
        // The preview receives the same download URL that the image block stores.
        assertEquals(content("n1")[1].imageUrl, preview.getStringExtra("imageUrl"))
    }

    @Test
    fun menuEditOpensTheFormForThisItem() {
        val (activity, _) = open()
        activity.findViewById<View>(R.id.menuRL).performClick()
        pickMenu(0)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(InputNewsFeeds::class.java.name, edit.component!!.className)
        assertEquals("edit", edit.getStringExtra("status"))
        assertEquals("n1", edit.getStringExtra("newsId"))
        // The detail screen is expected to finish as it hands off to the edit form.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteRemovesTheItemItsBlocksAndImages() {
        val (activity, _) = open()
        // Captured before deleting, because the block document is gone afterwards. Here the
        // download URL is a file Uri, so the stored picture maps to a local file.
        val image = File(Uri.parse(content("n1")[1].imageUrl).path!!)
        assertTrue(image.isFile)
        activity.findViewById<View>(R.id.menuRL).performClick()
        pickMenu(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        assertTrue(activity.isFinishing)
        assertNull(news("n1"))
        assertTrue(content("n1").isEmpty())
        // The missing file shows that the delete removed the stored picture as well as the
        // documents.
        assertFalse(image.exists())
    }
}
