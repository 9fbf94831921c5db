/*
 * Drives the collect-food sub-screen of period 2 under Robolectric and checks what it writes to
 * Firestore. The P2 helpers are shared by all the period 2 tests. signIn seeds an access-log row
 * before each test, open starts a screen with the extras the main period 2 screen forwards, and
 * the dialog helpers act on whichever dialog was shown last. Each test builds rows through
 * dialogs, calls save, then reads back the last periods2 document and the event log. Work is
 * asynchronous, so every step idles the main looper, and every store read follows an idle so its
 * task has finished.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared steps for the period 2 sub-screens: sign in, open with InputPeriod2Main's extras, drive dialogs, read the store. */
object P2 {
    /**
     * A getter rather than a stored value, so it always returns the application of the test now
     * running.
     */
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Runs the tasks queued on the main looper, such as posted UI work and listener callbacks, so
     * their effects are visible to the next assertion.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Inserts an access-log row with a user name and password; the main screen test later expects
     * that user name as the saved record's creBy.
     */
    fun signIn() {
        FunctionAccessLog(app).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }
    }

    fun <T : android.app.Activity> open(cls: Class<T>): T {
        // Every screen gets the same extras, so saved records land under the area1 document, and
        // the photo paths checked in the main test contain these keyRef and productionYearId
        // values.
        val intent = Intent(app, cls).putExtra("keyRef", "area1").putExtra("productionYearId", "2567")
            .putExtra("productionYearName", "2567").putExtra("landNo", "L1").putExtra("area", 2.5).putExtra("durianTypeNumber", 1)
        // setup() runs create, start and resume; waitFor { false } then idles for the full default
        // 300 ms so data loaded on start has arrived before the test reads the views.
        return Robolectric.buildActivity(cls, intent).setup().get().also { waitFor { false } }
    }

    /**
     * Polls until done returns true or ms milliseconds pass, idling the looper and sleeping 10 ms
     * between checks. With done always false it waits the whole time, about 30 rounds for 300 ms.
     */
    fun waitFor(ms: Long = 300, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        // One more idle after the loop flushes work posted by the last callback that ran.
        idle()
    }

    /**
     * Always the newest dialog, so after a nested picker or an alert opens it no longer points at
     * the outer dialog; callers keep the outer one in a local first.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Searches only under root, so a dialog's controls must be reached through its window's
     * decorView, not the activity's.
     */
    fun click(root: View, id: Int) { root.findViewById<View>(id).performClick(); idle() }

    /**
     * Only sets the text, without idling; the next click is what triggers validation.
     */
    fun type(d: Dialog, id: Int, text: String) = d.findViewById<EditText>(id).setText(text)

    /** Clicks the date field, then the date dialog's select button. */
    fun date(d: Dialog, id: Int) { d.findViewById<View>(id).performClick(); idle(); dialog().findViewById<View>(R.id.selectLL).performClick(); idle() }

    /**
     * The start date is set before the end date, each through its own date dialog.
     */
    fun dates(d: Dialog) { date(d, R.id.startDateEdt); date(d, R.id.endDateEdt) }

    fun item(rcv: RecyclerView, position: Int): View {
        // Under Robolectric a RecyclerView binds no view holders until it is measured and laid
        // out, so this lays it out at a fixed 1080 by 1920 size first.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rcv.layout(0, 0, 1080, 1920)
        // The lookup returns null for a position that is still unbound after layout, and !! then
        // throws.
        return rcv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Picks master [position] in the medicine dialog opened by [addId], with a rate. */
    fun pick(d: Dialog, addId: Int, position: Int, rate: String) {
        click(d.window!!.decorView, addId)
        // The picker is the newest dialog right after the add click, so it is captured here before
        // anything else opens.
        val m = dialog()
        // A master row must be selected before the rate is typed; adding with no selection brings
        // up an alert instead.
        item(m.findViewById(R.id.drugFormulaRCV), position).performClick(); idle()
        type(m, R.id.medicineRateEdt, rate)
        click(m.window!!.decorView, R.id.addRL)
    }

    /** Adds an "other" drug with a photo in the dialog opened by [addId]. */
    fun other(d: Dialog, addId: Int, activity: durian.intechvalue.com.BaseActivity) {
        click(d.window!!.decorView, addId)
        val o = dialog()
        type(o, R.id.drugFormulaNameMoreEdt, "น้ำหมัก")
        type(o, R.id.medicineRateEdt, "3")
        // Every saved other entry is later expected to carry an imageUrl, so the photo is attached
        // before the add.
        photo(o, activity)
        click(o.window!!.decorView, R.id.addRL)
    }

    fun photo(d: Dialog, activity: durian.intechvalue.com.BaseActivity) {
        // Fills two places: a 4 by 4 bitmap in the dialog's image view and a few bytes in the
        // activity's DataImage field.
        val bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        d.findViewById<ImageView>(R.id.imageIV).setImageBitmap(bmp)
        activity.DataImage = byteArrayOf(1, 2, 3)
    }

    fun records(): List<DocumentSnapshot> {
        // Reads the periods2 subcollection of the area1 document, the place the screens under test
        // write to.
        val task = FirebaseFirestore.getInstance().collection("inst1/tx/areas").document("area1").collection("periods2").get()
        // The idle lets the get task complete; reading task.result on an unfinished task throws.
        idle()
        return task.result.documents
    }

    /**
     * Null when nothing has been saved; with several documents, the last one returned is used.
     */
    fun record(): DocumentSnapshot? = records().lastOrNull()

    fun eventKeys(): List<String?> {
        // Returns every event log entry, not only those of this test's screen, so callers check
        // membership or count one key.
        val task = FirebaseFirestore.getInstance().collection("inst1/tx/eventLog").get()
        idle()
        return task.result.documents.map { it.get("eventKey") as String? }
    }

    fun save(activity: android.app.Activity) {
        activity.findViewById<View>(R.id.saveLL).performClick()
        // Waits up to 3000 ms for the activity to finish after saving, then 300 ms more so writes
        // started around finishing land before the store is read.
        waitFor(3000) { activity.isFinishing }
        waitFor { false }
    }
}

@RunWith(RobolectricTestRunner::class)
class InputPeriod2CollectFoodTest {

    @Before
    fun signIn() = P2.signIn()

    @Test
    fun savesTrimAndMowWithTheEvent() {
        val a = P2.open(InputPeriod2CollectFood::class.java)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.saveLL).visibility)
        P2.click(a.window.decorView, R.id.addTrimCV)
        val trim = P2.dialog()
        // Adding with empty fields keeps the dialog open and puts an error on the tree count.
        P2.click(trim.window!!.decorView, R.id.addRL)
        assertNotNull(trim.findViewById<EditText>(R.id.numberTreesEdt).error)
        P2.type(trim, R.id.numberTreesEdt, "12")
        P2.dates(trim)
        P2.type(trim, R.id.suggestionEdt, "ตัดกิ่งแห้ง")
        P2.click(trim.window!!.decorView, R.id.addRL)
        P2.click(a.window.decorView, R.id.addMowCV)
        val mow = P2.dialog()
        // The mow dialog has no tree count here; without dates its add is refused and the dialog
        // stays showing.
        P2.click(mow.window!!.decorView, R.id.addRL)
        assertTrue(mow.isShowing)
        P2.dates(mow)
        P2.click(mow.window!!.decorView, R.id.addRL)
        // Each successful add appends exactly one row to the activity's in-memory list, which save
        // then writes out.
        assertEquals(listOf(1, 1), listOf(a.modelTrimList.size, a.modelMowList.size))

        P2.save(a)
        // collectFood is a nested object inside the period 2 record, not a document of its own.
        val food = P2.record()!!.toObject(InputPeriod2Main.ModelP2::class.java)!!.collectFood!!
        assertEquals(12, food.trim!![0].numberTrees)
        assertEquals("ตัดกิ่งแห้ง", food.trim!![0].suggestion)
        assertEquals(1, food.mow!!.size)
        assertTrue("basePeriod2CollectFood" in P2.eventKeys())
    }

    @Test
    fun treeWashAndWeedInjectionKeepPickedAndOtherDrugs() {
        val a = P2.open(InputPeriod2CollectFood::class.java)
        P2.click(a.window.decorView, R.id.addInjectTreeWashCV)
        val wash = P2.dialog()
        // Picks position 1 of the hormone master list at rate 5; that drug's name and unit are
        // checked after saving.
        P2.pick(wash, R.id.addHormoneCV, 1, "5")
        P2.other(wash, R.id.addMoreCV, a)
        P2.dates(wash)
        // Dates and drugs are set but water volume is not, so the error lands on the water field.
        P2.click(wash.window!!.decorView, R.id.addRL)
        assertNotNull(wash.findViewById<EditText>(R.id.waterVolumeEdt).error)
        P2.type(wash, R.id.waterVolumeEdt, "200")
        P2.click(wash.window!!.decorView, R.id.addRL)

        P2.click(a.window.decorView, R.id.addInjectionWeedCV)
        val weed = P2.dialog()
        P2.pick(weed, R.id.addHerbicideCV, 0, "2")
        P2.type(weed, R.id.waterVolumeEdt, "100")
        P2.click(weed.window!!.decorView, R.id.addRL)
        // Without dates the weed dialog refuses the add and stays open.
        assertTrue(weed.isShowing)
        P2.dates(weed)
        P2.click(weed.window!!.decorView, R.id.addRL)

        P2.save(a)
        val food = P2.record()!!.toObject(InputPeriod2Main.ModelP2::class.java)!!.collectFood!!
        val w = food.injectTreeWash!![0]
        assertEquals(200, w.waterVolume)
        assertEquals(listOf("กรดอะมิโน"), w.hormone!!.map { it.drugFormulaName })
        assertEquals(5.0, w.hormone!![0].medicineRate!!, 0.0)
        assertEquals("ซีซี", w.hormone!![0].medicineUnitName)
        assertEquals("น้ำหมัก", w.other!![0].drugFormulaName)
        assertNotNull(w.other!![0].imageUrl)
        // Only the other drug got a photo; the wash record itself got none, so its own imageUrl
        // stays null.
        assertNull(w.imageUrl)
        assertEquals("ไกลโฟเซต", food.injectionWeed!![0].herbicide!![0].drugFormulaName)
    }

    @Test
    fun collectFoodKeepsLeafStyleAndRefusesAnUnnamedOtherDrug() {
        val a = P2.open(InputPeriod2CollectFood::class.java)
        P2.click(a.window.decorView, R.id.addCollectFoodCV)
        val food = P2.dialog()
        P2.click(food.window!!.decorView, R.id.addMoreCV)
        val other = P2.dialog()
        // An other drug with no name is refused with an error on its name field; the dialog is
        // then closed by hand.
        P2.click(other.window!!.decorView, R.id.addRL)
        assertNotNull(other.findViewById<EditText>(R.id.drugFormulaNameMoreEdt).error)
        other.dismiss()
        P2.click(food.window!!.decorView, R.id.addInsecticideCV)
        val picker = P2.dialog()
        P2.click(picker.window!!.decorView, R.id.addRL)
        // Adding from the picker with no formula selected shows an alert, which is now the latest
        // dialog.
        assertEquals("กรุณาเลือกสูตรยา", P2.dialog().findViewById<TextView>(android.R.id.message).text.toString())
        // Only the picker is dismissed; later steps reach the food dialog through the local kept
        // above, not through P2.dialog().
        picker.dismiss()
        P2.pick(food, R.id.addInsecticideCV, 0, "1")
        // Picks leaf style row 2; the saved leafStyleName list holds only that style.
        P2.item(food.findViewById(R.id.leafStyleRCV), 2).performClick()
        P2.type(food, R.id.waterVolumeEdt, "50")
        P2.dates(food)
        P2.click(food.window!!.decorView, R.id.addRL)

        P2.save(a)
        val form = P2.record()!!.toObject(InputPeriod2Main.ModelP2::class.java)!!.collectFood!!.collectFoodForm!![0]
        assertEquals(listOf("ใบแก่"), form.leafStyleName)
        assertEquals("อิมิดาโคลพริด", form.insecticide!![0].drugFormulaName)
    }

    @Test
    fun deletingACollectFoodRowAsksFirst() {
        val a = P2.open(InputPeriod2CollectFood::class.java)
        P2.click(a.window.decorView, R.id.addCollectFoodCV)
        val food = P2.dialog()
        P2.type(food, R.id.waterVolumeEdt, "50")
        P2.dates(food)
        P2.click(food.window!!.decorView, R.id.addRL)
        // Row 0 exists only because the add above succeeded; deleteRow then works on that row of
        // collectFoodRCV.
        PhaseTestSupport.deleteRow(a.findViewById(R.id.collectFoodRCV), 0)
    }
}
