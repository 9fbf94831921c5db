/*
 * Signs in the seed user, builds launch intents for plot A1 and reads or writes the store
 * collections that the period-4 screens use. Each step that sets work going (a click, a store read
 * or a store write) drains the main looper before it returns, so a caller can assert at once on
 * the newest dialog or on the documents read. dialog() and alert() always look at the most recent
 * dialog, so they must be called after the click that opens it.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Shared steps of the period-4 tests: the seed user signed in, plot A1, the store and the dialogs.
object P4Fixture {
    /**
     * Sent as the keyRef extra and also part of every periods path, so the screen and the store
     * reads stay on the same plot.
     */
    const val KEY = "A1"

    fun signIn() {
        FunctionAccessLog(RuntimeEnvironment.getApplication()).apply {
            open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" })
        }
    }

    /**
     * With lists = false both durian-type lists are left out, for screens launched without them;
     * area goes in as a Double extra.
     */
    fun extras(cls: Class<*>, lists: Boolean = true) = Intent(RuntimeEnvironment.getApplication(), cls)
        .putExtra("keyRef", KEY).putExtra("productionYearId", "2568").putExtra("productionYearName", "2568/2569")
        .putExtra("landNo", "L-01").putExtra("area", 2.5).apply {
            if (lists) {
                putExtra("durianTypeId", arrayListOf("1", "6"))
                putExtra("durianTypeName", arrayListOf("หมอนทอง", "หลงลับแล"))
            }
        }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun click(root: View, id: Int) { root.findViewById<View>(id).performClick(); idle() }

    fun click(d: Dialog, id: Int) { d.findViewById<View>(id).performClick(); idle() }

    fun type(d: Dialog, id: Int, text: String) = d.findViewById<EditText>(id).setText(text)

    // Opens the date picker of a field and takes the date it shows (today).
    fun pickDate(d: Dialog, id: Int) { click(d, id); click(dialog(), R.id.selectLL) }

    fun alert(): String = dialog().findViewById<TextView>(android.R.id.message).text.toString()

    // Lays a list out so that its rows exist, and returns the row at position.
    fun row(rcv: RecyclerView, position: Int): View {
        // Measuring 1080 wide and laying out is what creates the view holders; a row past 4000 px
        // gets none, and the !! then throws.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rcv.layout(0, 0, 1080, 4000)
        return rcv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    // Taps a row's remove button, answers the confirm with button and returns the confirm's title.
    fun docs(path: String): List<DocumentSnapshot> {
        // found stays empty when the read fails, so a failed read looks the same as an empty
        // collection.
        var found: List<DocumentSnapshot> = emptyList()
        FirebaseFirestore.getInstance().collection(path).get().addOnSuccessListener { found = it.documents }
        idle()
        return found
    }

    fun put(path: String, id: String, data: Map<String, Any?>) {
        FirebaseFirestore.getInstance().collection(path).document(id).set(data)
        idle()
    }

    /**
     * For example, periods(4) reads inst1/tx/areas/A1/periods4.
     */
    fun periods(n: Int) = docs("inst1/tx/areas/$KEY/periods$n")

    fun events() = docs("inst1/tx/eventLog")
}
