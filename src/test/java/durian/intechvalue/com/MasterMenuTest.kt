/*
 * One Robolectric test of MasterMenu: clicking a section header makes that section's rows visible,
 * and clicking a row starts MasterManage with the master extra naming the document and masterSub
 * naming the list in it.
 */
package durian.intechvalue.com

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MasterMenuTest {

    @Test
    fun rowOpensItsMasterList() {
        val menu = Robolectric.buildActivity(MasterMenu::class.java).setup().get()
        menu.findViewById<View>(R.id.period3VisibilityRL).performClick()
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.layoutPeriod3LL).visibility)

        menu.findViewById<View>(R.id.flowerStyleP3LL).performClick()
        // The shadow records started intents without launching them; nextStartedActivity takes the
        // oldest one off that record.
        val next = shadowOf(menu).nextStartedActivity
        assertEquals(MasterManage::class.java.name, next.component!!.className)
        assertEquals("period3", next.getStringExtra("master"))
        assertEquals("flowerStyle", next.getStringExtra("masterSub"))
    }
}
