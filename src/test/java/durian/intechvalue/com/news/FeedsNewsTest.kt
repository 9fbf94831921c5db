/*
 * Checks the news list screen under Robolectric. setUp signs in and stores two items, one of them
 * a day older, so each test can open the list, wait until both rows are laid out, and then read
 * rows by their position. The first test checks the sort order and the card tint for each news
 * type. The second checks the intents that a card tap and the add button start.
 */
package durian.intechvalue.com.news

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.R
import durian.intechvalue.com.news.NewsTestData.context
import durian.intechvalue.com.news.NewsTestData.row
import durian.intechvalue.com.news.NewsTestData.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedsNewsTest {

    @Before
    fun setUp() {
        NewsTestData.signIn()
        // Stored 86,400 seconds (one day) before n1. With newest-first order it must land in row
        // 1, and n1 in row 0.
        NewsTestData.storeNews("old", "alert", "Old alert", secondsAgo = 86_400)
        NewsTestData.storeNews("n1", "warning", "Rain tomorrow")
    }

    /** The map home's drawer opens the list with no extras. */
    private fun open(): Pair<FeedsNews, RecyclerView> {
        val activity = Robolectric.buildActivity(FeedsNews::class.java, Intent(context, FeedsNews::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.newsRCV)
        // Rows appear only after the store read completes, so the looper is idled until both items
        // are laid out. Reading rows any earlier would find no children.
        settle { list.childCount == 2 }
        return activity to list
    }

    @Test
    fun listShowsStoredNewsNewestFirstTintedByType() {
        val (_, list) = open()
        assertEquals("Rain tomorrow", row<TextView>(list, 0, R.id.nameTV).text.toString())
        // The description is storeNews's fixed text for every item, not anything passed in setUp.
        assertEquals("Bring in the harvest", row<TextView>(list, 0, R.id.descriptionTV).text.toString())
        assertTrue(row<TextView>(list, 0, R.id.createDateTV).text.startsWith("ข่าวสารเมื่อ "))
        // A warning card and the alert card in row 1 get different tints, so each colour shows
        // which type the screen read for that row.
        assertEquals(Color.parseColor("#FFF4E1A2"), row<CardView>(list, 0, R.id.itemCV).cardBackgroundColor.defaultColor)
        assertEquals("Old alert", row<TextView>(list, 1, R.id.nameTV).text.toString())
        assertEquals(Color.parseColor("#FFFD978F"), row<CardView>(list, 1, R.id.itemCV).cardBackgroundColor.defaultColor)
    }

    @Test
    fun cardOpensTheItemAndAddStartsANewOne() {
        val (activity, list) = open()
        row<CardView>(list, 0, R.id.itemCV).performClick()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(ViewNews::class.java.name, view.component!!.className)
        // storeNews sets keyRef equal to the document id, so the newsId extra is expected to be
        // the id n1.
        assertEquals("n1", view.getStringExtra("newsId"))

        val add = activity.findViewById<View>(R.id.addNewsLL)
        // Expected to be visible for a user holding the create-news right that signIn sets.
        assertEquals(View.VISIBLE, add.visibility)
        add.performClick()
        val input = shadowOf(activity).nextStartedActivity
        assertEquals(InputNewsFeeds::class.java.name, input.component!!.className)
        assertEquals("new", input.getStringExtra("status"))
    }
}
