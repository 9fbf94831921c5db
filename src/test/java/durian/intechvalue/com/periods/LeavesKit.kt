/*
 * Shared helpers for the leaf-stage Robolectric tests: launching a screen with a seeded user,
 * settling the main looper, and driving the dialogs those screens open. The dialog helpers always
 * act on ShadowDialog's latest dialog, so each must be called right after the tap that opens it.
 * Lists are measured and laid out by hand before their rows are read. Firestore reads wait in idle
 * until their listener has fired.
 */
package durian.intechvalue.com.periods

import android.app.Activity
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
import durian.intechvalue.com.LocalData
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the leaf-stage tests share: the seed user signed in, the screen launched as InputPeriod1Main does, its dialogs driven. */
object LeavesKit {
    const val PLOT = "plot1"

    /**
     * Inserts the access-log user and a profile with create and update rights. It then builds the
     * activity through its full lifecycle with the fixed plot, year 2567, land number L-1, area
     * 5.0 and one durian type.
     */
    fun <T : Activity> launch(cls: Class<T>): T {
        val context = RuntimeEnvironment.getApplication()
        FunctionAccessLog(context).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }
        LocalData.setUserProfile(AddProfile.ModelUserProfile().apply { permission = AddProfile.ModelPermission(canDataCreate = true, canDataUpdate = true) })
        val intent = Intent(context, cls).putExtra("keyRef", PLOT).putExtra("productionYearId", "2567")
            .putExtra("productionYearName", "2567").putExtra("landNo", "L-1").putExtra("area", 5.0).putExtra("durianTypeNumber", 1)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /**
     * Always runs five looper passes 10 ms apart. It then keeps going while done() is false, for
     * up to 3 s from the start, and returns silently on timeout, so callers must check their own
     * result.
     */
    fun idle(done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 3_000
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Opens the dialog an add card opens. */
    fun open(activity: Activity, card: Int): Dialog { activity.findViewById<View>(card).performClick(); return dialog() }

    fun text(d: Dialog, id: Int, s: String) = d.findViewById<EditText>(id).setText(s)

    /** Picks today as start and end date through the date-picker dialog. */
    fun dates(d: Dialog) {
        // Each field's picker is the newest dialog right after that field is tapped, so the two
        // pickers are confirmed one at a time.
        for (id in listOf(R.id.startDateEdt, R.id.endDateEdt)) {
            d.findViewById<View>(id).performClick()
            dialog().findViewById<View>(R.id.selectLL).performClick()
        }
    }

    fun photo(iv: ImageView) = iv.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))

    /** Adds the first drug of a picker: opens it from the card, taps the first grid item, enters a rate. */
    fun drug(d: Dialog, card: Int) {
        d.findViewById<View>(card).performClick()
        val picker = dialog()
        // Rows are read only after a forced layout, because the picker's RecyclerView has no child
        // views until it is measured.
        rows(picker.findViewById(R.id.drugFormulaRCV))[0].findViewById<View>(R.id.itemCV).performClick()
        text(picker, R.id.medicineRateEdt, "5")
        picker.findViewById<View>(R.id.addRL).performClick()
    }

    fun rows(rcv: RecyclerView): List<View> {
        // The width is exactly 1080 px and the height at most 4000 px, so only rows that fit
        // within 4000 px become children. A longer list returns fewer rows than its adapter holds.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rcv.layout(0, 0, 1080, 4000)
        return (0 until rcv.childCount).map { rcv.getChildAt(it) }
    }

    /** Taps a row's remove control and the given button of the confirm it opens; returns the confirm's title. */
    fun count(activity: Activity, rcv: Int) = activity.findViewById<RecyclerView>(rcv).adapter?.itemCount ?: 0

    /** The message of the alert shown last. */
    fun alert() = dialog().findViewById<TextView>(android.R.id.message)?.text.toString()

    fun docs(path: String): List<DocumentSnapshot> {
        var out: List<DocumentSnapshot>? = null
        // The success listener sets out. idle waits on it, and out!! throws if 3 s pass without a
        // result.
        FirebaseFirestore.getInstance().collection(path).get().addOnSuccessListener { out = it.documents }
        idle { out != null }
        return out!!
    }
}
