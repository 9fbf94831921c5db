/*
 * Checks the plot-list screen with two stored plots, a1 and a2, signed in as B6800001. The @Before
 * step waits until the count text is filled, which marks the end of loading. search() builds an
 * options menu by hand to reach the SearchView, and tests submit queries through it. Picking a row
 * hands the plot back to the caller as the activity result.
 */
package durian.intechvalue.com

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.LandMeasure.Plots
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.view.menu.MenuBuilder
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class ListPlantTest {
    private lateinit var activity: ListPlant

    @Before
    fun open() {
        Plots.signIn()
        Plots.put("a1", "26-00001", "B6800001", "C6800001")
        Plots.put("a2", "26-00002", "T6800001", "C6800002")
        activity = Robolectric.buildActivity(ListPlant::class.java).setup().get()
        // A non-empty count means the Firestore load has finished and the list is bound.
        Plots.idleUntil { activity.findViewById<TextView>(R.id.CountTV).text.isNotEmpty() }
    }

    private fun count() = activity.findViewById<TextView>(R.id.CountTV).text.toString()

    /**
     * Calls onCreateOptionsMenu on a fresh MenuBuilder, so the search item's action view can be
     * reached without a toolbar.
     */
    private fun search(): SearchView {
        val menu = MenuBuilder(activity)
        activity.onCreateOptionsMenu(menu)
        return menu.findItem(R.id.action_search).actionView as SearchView
    }

    @Test
    fun listsThePlotsTheUserMaySee() {
        assertEquals("2 รายการ", count())
    }

    @Test
    fun searchesByLandNoOrFarmerAndRefusesAnEmptySearch() {
        val sv = search()
        // A farmer code matches only a2 and a land number only a1, so each search leaves one row.
        sv.setQuery("C6800002", true)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.dataRCV).adapter!!.itemCount)
        assertEquals("1 รายการ", count())
        sv.setQuery("26-00001", true)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.dataRCV).adapter!!.itemCount)
        // SearchView drops a submit whose query is empty before calling its listener. The listener
        // is therefore read from its private field and called with "" directly.
        val listener = SearchView::class.java.getDeclaredField("mOnQueryChangeListener")
            .apply { isAccessible = true }.get(sv) as SearchView.OnQueryTextListener
        listener.onQueryTextSubmit("")
        // The refused search keeps the previous one-row result and shows a warning dialog.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.dataRCV).adapter!!.itemCount)
        assertEquals("กรุณาป้อนรหัสแปลงหรือรหัสชาวไร่ ก่อนการกดค้นหา", Plots.alert())
    }

    @Test
    fun pickingAPlotReturnsIt() {
        val rcv = activity.findViewById<RecyclerView>(R.id.dataRCV)
        // Measuring and laying out by hand creates the view holders; position 1 holds a2.
        rcv.measure(0, 0); rcv.layout(0, 0, 1000, 3000)
        rcv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val result = shadowOf(activity)
        // The result carries a2's key, land number and area, and a species count that matches a2's
        // two durianTypeId entries.
        assertEquals(BaseActivity.FIND_PLANT, result.resultCode)
        assertEquals("a2", result.resultIntent.getStringExtra("keyRef"))
        assertEquals("26-00002", result.resultIntent.getStringExtra("landNo"))
        assertEquals(2.5, result.resultIntent.getDoubleExtra("area", 0.0), 0.0)
        assertEquals(2, result.resultIntent.getIntExtra("durianTypeNumber", 0))
    }
}
