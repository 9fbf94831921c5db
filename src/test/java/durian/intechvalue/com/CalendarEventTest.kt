/*
 * Drives the CalendarEvent screen under Robolectric against events written straight into the
 * inst1/tx/eventLog collection. setUp signs in a user who may see all data and stores two plots
 * and four events: two early today, one on another day of this month, and one in the next month.
 * Every test opens the screen through open(). The helpers read what the screen shows without a
 * real layout pass: listed binds fresh view holders, pick taps a row and then a bottom-sheet
 * entry, and tapDay turns a day number into a touch on the calendar grid.
 */
package durian.intechvalue.com

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.sundeepk.compactcalendarview.CompactCalendarView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.LandMeasure.ViewLandMeasure
import durian.intechvalue.com.ModelFB.bnm_profile
import durian.intechvalue.com.PlotTestData.Gen
import durian.intechvalue.com.PlotTestData.await
import durian.intechvalue.com.PlotTestData.context
import durian.intechvalue.com.PlotTestData.settle
import durian.intechvalue.com.periods.InputPeriod3Main
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CalendarEventTest {

    /**
     * Captured when the test instance is built; at() works on a clone, so building dates never
     * moves it.
     */
    private val today = Calendar.getInstance()
    /** Another day of this month with an event, and one without. */
    private val otherDay = if (today.get(Calendar.DAY_OF_MONTH) == 1) 2 else 1
    /**
     * Neither day can equal today or each other: on the 1st, otherDay is 2 and emptyDay is 20; on
     * the 20th, otherDay is 1 and emptyDay is 21.
     */
    private val emptyDay = if (today.get(Calendar.DAY_OF_MONTH) == 20) 21 else 20

    /**
     * The month is added before the day is set, so on 31 January at(5, 10, months = 1) first
     * clamps to the end of February and then moves to 5 February 10:00; seconds and milliseconds
     * keep today's values.
     */
    private fun at(day: Int, hour: Int, minute: Int = 0, months: Int = 0): Date = (today.clone() as Calendar).apply {
        add(Calendar.MONTH, months); set(Calendar.DAY_OF_MONTH, day); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
    }.time

    /**
     * Every event gets area 2.5, production year 2568, durian type 1 and a farmer profile named
     * เกษตรกร ทดสอบ, which is why listed rows on both plots show that same name and area.
     */
    private fun storeEvent(id: String, time: Date, creBy: String, landNo: String, farmer: String, name: String, eventKey: String?) {
        // The write task is handed to await rather than left running.
        await(FirebaseFirestore.getInstance().collection("inst1/tx/eventLog").document(id).set(HandleEventLog.ModelEventLog(
            keyRef = id, creBy = creBy, creDt = Timestamp(time), landNo = landNo, areaApprove = 2.5, eventName = name,
            description = "บันทึก $name", eventKey = eventKey, productionYearId = 2568, productionYearName = "ปีการผลิต 2568",
            durianTypeId = "1", durianTypeName = "หมอนทอง",
            bnm_profile = bnm_profile().apply { code = farmer; this.name = "เกษตรกร"; surname = "ทดสอบ" })))
    }

    /**
     * canDataView is always true and the two flags set the scope; a call inside a test replaces
     * the sign-in and profile that setUp stored.
     */
    private fun signIn(user: String, all: Boolean, own: Boolean) {
        PlotTestData.signIn(user)
        LocalData.setUserProfile(AddProfile.ModelUserProfile(username = user,
            permission = AddProfile.ModelPermission(canDataView = true, canViewAllData = all, canViewOwnerData = own)))
    }

    @Before
    fun setUp() {
        // B6800001 may view all data, so the screen starts with every stored event.
        signIn("B6800001", all = true, own = true)
        PlotTestData.storePlot("p1", "L-001", "C6800001", "เกษตรกร", 2.5, listOf(Gen("1", "หมอนทอง", 30, 5)))
        PlotTestData.storePlot("p3", "L-003", "T6800001", "เจ้าหน้าที่", 5.0, listOf(Gen("2", "ชะนี", 70, 1)))
        val day = today.get(Calendar.DAY_OF_MONTH)
        // e1 and e2 fall at 00:30 and 00:45 today; e3 on otherDay has no eventKey; e4 on the 5th
        // of next month lies outside the month shown first.
        storeEvent("e1", at(day, 0, 30), "C6800001", "L-001", "C6800001", "ตัดแต่งกิ่ง", HandleEventLog.EVENT_BASE_PERIOD_3)
        storeEvent("e2", at(day, 0, 45), "T6800001", "L-003", "T6800001", "วัดพื้นที่", HandleEventLog.EVENT_BASE_AREA)
        storeEvent("e3", at(otherDay, 10), "B6800001", "L-001", "C6800001", "ตรวจแปลง", null)
        storeEvent("e4", at(5, 10, months = 1), "C6800001", "L-001", "C6800001", "ให้ปุ๋ย", HandleEventLog.EVENT_BASE_PERIOD_1)
    }

    /** The map home's drawer opens the calendar with no extras (for a FIND_PLANT result). */
    private fun open(): CalendarEvent {
        // setup() runs create, start and resume; the two settle calls come before any assertion
        // reads the screen, the first one keyed on the event list having an adapter.
        val activity = Robolectric.buildActivity(CalendarEvent::class.java, Intent(context, CalendarEvent::class.java)).setup().get()
        settle { activity.findViewById<RecyclerView>(R.id.eventRCV).adapter != null }
        settle()
        return activity
    }

    /** The names, times and farmers of the listed events, bound through the screen's adapter. */
    @Suppress("UNCHECKED_CAST")
    private fun listed(activity: CalendarEvent, vararg ids: Int = intArrayOf(R.id.eventNameTV)): List<List<String>> {
        val list = activity.findViewById<RecyclerView>(R.id.eventRCV)
        // The cast to an adapter of plain ViewHolder lets bindViewHolder be called without knowing
        // the screen's own holder type.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A fresh holder is created with view type 0 and bound for each position, so rows are read
        // straight from the adapter without measuring the RecyclerView; each inner list holds the
        // texts of ids in the order given.
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }
            ids.map { holder.itemView.findViewById<TextView>(it).text.toString() }
        }
    }

    /** Taps event row [position] and then row [menu] of the bottom sheet it opens. */
    @Suppress("UNCHECKED_CAST")
    private fun pick(activity: CalendarEvent, position: Int, menu: Int): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.eventRCV)
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The click goes to R.id.itemCV of a freshly bound holder, so it runs the listener the
        // adapter attached for that position.
        adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView.findViewById<View>(R.id.itemCV).performClick()
        // The latest dialog must be a BottomSheetDialog; the first child of its
        // design_bottom_sheet container must hold only TextViews, one per menu entry, or the casts
        // fail.
        val rows = (ShadowDialog.getLatestDialog() as BottomSheetDialog)
            .findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)!!.getChildAt(0) as ViewGroup
        // Titles are collected before the tap, so the returned list reflects the sheet as it
        // opened.
        val titles = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        rows.getChildAt(menu).performClick()
        settle()
        return titles
    }

    /** Taps [day] of the shown month on the calendar (Monday-first grid, a header row above the weeks). */
    private fun tapDay(activity: CalendarEvent, day: Int) {
        val calendar = activity.findViewById<CompactCalendarView>(R.id.calendarCCV)
        // An exact 700 by 700 size gives each of the seven columns 100 px; the calendar is
        // measured, laid out and drawn once before heightPerDay is read for the touch position.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY))
        calendar.layout(0, 0, 700, 700)
        calendar.draw(Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)))
        // The first day comes from the month the calendar currently shows, so taps after a month
        // change use that month's grid.
        val first = Calendar.getInstance().apply { time = calendar.firstDayOfCurrentMonth }
        // Cells count from the Monday column: a month starting on Wednesday has offset (4 - 2 + 7)
        // % 7 = 2, so day 5 lands in cell 6; for a Sunday start the +7 keeps (1 - 2 + 7) % 7 = 6
        // non-negative.
        val cell = (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7 + day - 1
        val x = (cell % 7) * 100f + 50f
        // Row 0 of the grid is the weekday header, hence the +1; cell 6 gives x = 650 and y = 1.5
        // × heightPerDay.
        val y = (cell / 7 + 1) * calendar.heightPerDay + calendar.heightPerDay / 2f
        val time = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point, 50 ms apart, make one tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        calendar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }

    private fun shown(activity: CalendarEvent, id: Int) = activity.findViewById<View>(id)

    @Test
    fun monthShowsDotsAndTheTappedDaysEvents() {
        val activity = open()
        // Three dots this month, for e1, e2 and e3; e4 belongs to next month.
        assertEquals(3, activity.findViewById<CompactCalendarView>(R.id.calendarCCV).getEventsForMonth(Date()).size)
        assertEquals(View.GONE, shown(activity, R.id.noFindEventLL).visibility)
        // Rows come newest first, so 00:45 appears before 00:30. The name column shows the event's
        // own profile name even for plot L-003, and the area 2.5 is shown with two decimals.
        assertEquals(listOf(listOf("00:45 น.", "วัดพื้นที่", "บันทึก วัดพื้นที่", "T6800001", "เกษตรกร ทดสอบ", "L-003", "2.50"), listOf("00:30 น.", "ตัดแต่งกิ่ง", "บันทึก ตัดแต่งกิ่ง", "C6800001", "เกษตรกร ทดสอบ", "L-001", "2.50")),
            listed(activity, R.id.timeTV, R.id.eventNameTV, R.id.eventDescTV, R.id.bnmCodeTV, R.id.bnmNameTV, R.id.landNoTV, R.id.areaTV))

        // Tapping otherDay sets the date header to that day and lists only e3.
        tapDay(activity, otherDay)
        assertEquals(activity.dateFormat.format(at(otherDay, 10)), (shown(activity, R.id.dateTV) as TextView).text.toString())
        assertEquals(listOf(listOf("ตรวจแปลง")), listed(activity))

        // A day with no events empties the list and shows noFindEventLL.
        tapDay(activity, emptyDay)
        assertEquals(emptyList<List<String>>(), listed(activity))
        assertEquals(View.VISIBLE, shown(activity, R.id.noFindEventLL).visibility)
    }

    @Test
    fun monthButtonsLoadTheNextAndPreviousMonth() {
        val activity = open()
        // leftMonthLL moves forward: the header becomes the 1st of next month, and its single dot
        // is e4.
        shown(activity, R.id.leftMonthLL).performClick()
        settle()
        val calendar = activity.findViewById<CompactCalendarView>(R.id.calendarCCV)
        assertEquals(activity.dateFormat.format(at(1, 0, months = 1)), (shown(activity, R.id.dateTV) as TextView).text.toString())
        assertEquals(1, calendar.getEventsForMonth(at(5, 10, months = 1)).size)
        tapDay(activity, 5)
        assertEquals(listOf(listOf("ให้ปุ๋ย")), listed(activity))

        // rightMonthLL moves back to this month; the header shows the 1st rather than today, and
        // the three dots return.
        shown(activity, R.id.rightMonthLL).performClick()
        settle()
        assertEquals(activity.dateFormat.format(at(1, 0)), (shown(activity, R.id.dateTV) as TextView).text.toString())
        assertEquals(3, calendar.getEventsForMonth(Date()).size)
    }

    @Test
    fun ownDataUserSeesOnlyTheirEventsAndOthersNone() {
        // With own-data access, C6800001 keeps only e1; e3 names C6800001 as farmer but was
        // created by B6800001, and the month count of 1 shows it is left out.
        signIn("C6800001", all = false, own = true)
        val own = open()
        assertEquals(listOf(listOf("ตัดแต่งกิ่ง")), listed(own))
        assertEquals(1, own.findViewById<CompactCalendarView>(R.id.calendarCCV).getEventsForMonth(Date()).size)

        // With neither flag set, S6800001 sees no events and gets the empty-state view.
        signIn("S6800001", all = false, own = false)
        val none = open()
        assertEquals(emptyList<List<String>>(), listed(none))
        assertEquals(View.VISIBLE, shown(none, R.id.noFindEventLL).visibility)
    }

    @Test
    fun goToPlotReturnsItsKey() {
        val activity = open()
        // Row 1 is e1 because rows run newest first; entry 0 returns FIND_PLANT with p1, the plot
        // stored under e1's land number L-001, not the event key e1, and finishes the screen.
        pick(activity, 1, 0)
        assertEquals(BaseActivity.FIND_PLANT, shadowOf(activity).resultCode)
        assertEquals("p1", shadowOf(activity).resultIntent.getStringExtra("keyRef"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sourceOpensTheScreenTheEventCameFrom() {
        val activity = open()
        // e1 offers both entries; entry 1 opens InputPeriod3Main because e1's eventKey is
        // EVENT_BASE_PERIOD_3.
        assertEquals(listOf("ไปยังพื้นที่แปลง", "ไปยังแหล่งข้อมูล"), pick(activity, 1, 1))
        val period = shadowOf(activity).nextStartedActivity
        assertEquals(InputPeriod3Main::class.java.name, period.component!!.className)
        // keyRef is the plot key p1, the production year 2568 arrives as a string, and the area
        // and durian types travel as a double and as ArrayLists.
        assertEquals(listOf("p1", "2568", "ปีการผลิต 2568", "L-001"),
            listOf("keyRef", "productionYearId", "productionYearName", "landNo").map { period.getStringExtra(it) })
        assertEquals(2.5, period.getDoubleExtra("area", 0.0), 0.0)
        assertEquals(arrayListOf("1"), period.getSerializableExtra("durianTypeId"))
        assertEquals(arrayListOf("หมอนทอง"), period.getSerializableExtra("durianTypeName"))

        // Row 0 is e2, whose EVENT_BASE_AREA key makes its source ViewLandMeasure for plot p3.
        pick(activity, 0, 1)
        val plot = shadowOf(activity).nextStartedActivity
        assertEquals(ViewLandMeasure::class.java.name, plot.component!!.className)
        assertEquals("p3", plot.getStringExtra("keyRef"))

        // e3 has no eventKey, so its sheet offers only the go-to-plot entry.
        tapDay(activity, otherDay)
        assertEquals(listOf("ไปยังพื้นที่แปลง"), pick(activity, 0, 0))
    }
}
