/*
 * Drives the period-3 phase screens for tests. It signs the seed user into the local access log
 * and launches a screen for plot area1 with a fixed set of extras. It then works the screen's
 * dialogs, lists, photo picking and drug picker. Every click drains the main looper, so the newest
 * dialog that latest() returns is the one that click opened. The store reads at the end take the
 * task result after idling, so they throw, rather than return empty, when a read has not
 * succeeded.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** What the period-3 phase tests share: sign-in, launch with InputPeriod3Main's extras, dialogs, rows, stored documents. */
object PhaseTestSupport {
    /**
     * This is a getter, so each call returns the current test's application rather than one
     * captured once.
     */
    val app get() = RuntimeEnvironment.getApplication()
    val db get() = FirebaseFirestore.getInstance()
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun signIn() = FunctionAccessLog(app).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }

    fun <T : Activity> open(type: Class<T>, vararg extra: Pair<String, String>): T {
        val intent = Intent(app, type).putExtra("keyRef", "area1").putExtra("productionYearId", "2568")
            .putExtra("productionYearName", "ปีการผลิต 2568").putExtra("landNo", "L-1").putExtra("area", 2.0)
        // These extras are added after the fixed ones, and putExtra replaces an existing key, so
        // open(T::class.java, "landNo" to "L-2") launches with landNo L-2.
        extra.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun latest(): Dialog = ShadowDialog.getLatestDialog()
    fun alertText() = latest().findViewById<TextView>(android.R.id.message).text.toString()
    fun click(root: Dialog, id: Int) = root.findViewById<View>(id).performClick().also { idle() }
    fun click(root: Activity, id: Int) = root.findViewById<View>(id).performClick().also { idle() }
    fun type(root: Dialog, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    /** Picks today in the date dialog that the field opens. */
    fun pickDate(dialog: Dialog, field: Int) {
        click(dialog, field)
        click(latest(), R.id.selectLL)
    }

    fun pickDates(dialog: Dialog) {
        pickDate(dialog, R.id.startDateEdt)
        pickDate(dialog, R.id.endDateEdt)
    }

    /** Chooses "gallery" for the photo card and returns a picked file to the screen. */
    fun pickPhoto(activity: Activity, dialog: Dialog, card: Int = R.id.imageCV) {
        click(dialog, card)
        (latest() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The file holds three bytes; only its Uri reaches the screen, through the result Intent.
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // The gallery item starts an activity for result; that request Intent is answered with
        // RESULT_OK and the file's Uri.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle()
    }

    /** The item view at position of a list, after laying the list out. */
    fun RecyclerView.row(position: Int): View {
        // The height is EXACTLY 8000, so every row within 8000 px gets a holder; a row beyond that
        // has none, and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** Taps the remove button of a list's row: "ลบข้อมูล" is asked, cancel keeps the row, confirm removes it with a toast. */
    fun deleteRow(list: RecyclerView, position: Int) {
        val rows = list.adapter!!.itemCount
        // ask() lays the list out again and taps remove on each call, because the first confirm is
        // closed by its cancel.
        fun ask() = (list.row(position).findViewById<View>(R.id.removeRL).performClick().let { idle(); latest() } as AlertDialog)
        ask().apply { assertEquals("ลบข้อมูล", findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()) }
            .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Cancel must leave the count unchanged; confirm then lowers it by exactly one, so 3 rows
        // become 2.
        assertEquals(rows, list.adapter!!.itemCount)
        ask().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(rows - 1, list.adapter!!.itemCount)
        assertEquals("ลบ 1 รายการ", ShadowToast.getTextOfLatestToast())
    }

    /** Opens a drug picker through its card, refuses an empty pick and rate, then adds the first master item at rate 5. */
    fun addDrug(dialog: Dialog, card: Int): List<String> {
        click(dialog, card)
        val picker = latest()
        click(picker, R.id.addRL)
        // First refusal: tapping add with no formula picked raises an alert, and its message is
        // kept.
        val refusals = mutableListOf(alertText())
        picker.findViewById<RecyclerView>(R.id.drugFormulaRCV).row(0).findViewById<View>(R.id.itemCV).performClick()
        click(picker, R.id.addRL)
        // Second refusal: with the first formula picked but no rate, the error is set on the rate
        // field instead of in an alert.
        refusals += picker.findViewById<EditText>(R.id.medicineRateEdt).error.toString()
        type(picker, R.id.medicineRateEdt, "5")
        click(picker, R.id.addRL)
        return refusals
    }

    /**
     * result throws if the get has not succeeded by the time the looper is idle.
     */
    fun periods3(): List<DocumentSnapshot> = db.collection("inst1/tx/areas/area1/periods3").get().also { idle() }.result.documents
    /**
     * single throws unless exactly one logged event has this eventKey.
     */
    fun event(key: String): DocumentSnapshot =
        db.collection("inst1/tx/eventLog").get().also { idle() }.result.documents.single { it.get("eventKey") == key }
}
