/*
 * Offers the same helpers as the period-4 fixture, but open() signs the seed user in and launches
 * the screen in one call, always with both durian-type lists. setup() takes the activity through
 * create, start and resume, and the looper is then drained so its first store reads have landed
 * before the test looks. Clicks and store writes idle the looper too. type() only sets text and,
 * unlike the period-4 version, takes any View as root.
 */
package durian.intechvalue.com.periods

import android.app.Activity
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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Shared steps of the period-5 tests: the seed user signed in, plot A1 with two durian types, the store and the dialogs.
object P5Fixture {
    const val KEY = "A1"

    fun <T : Activity> open(cls: Class<T>): T {
        // The sign-in row is written before the activity is built, so the screen finds the user
        // when it is created.
        FunctionAccessLog(RuntimeEnvironment.getApplication()).apply {
            open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
            .putExtra("keyRef", KEY).putExtra("productionYearId", "2568").putExtra("productionYearName", "2568/2569")
            .putExtra("landNo", "L-01").putExtra("area", 2.5)
            .putExtra("durianTypeId", arrayListOf("1", "6")).putExtra("durianTypeName", arrayListOf("หมอนทอง", "หลงลับแล"))
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun click(root: View, id: Int) { root.findViewById<View>(id).performClick(); idle() }

    fun click(d: Dialog, id: Int) { d.findViewById<View>(id).performClick(); idle() }

    fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    fun alert(): String = dialog().findViewById<TextView>(android.R.id.message).text.toString()

    // Lays a list out so that its rows exist, and returns the row at position.
    fun row(rcv: RecyclerView, position: Int): View {
        // Without this measure and layout pass the list has no view holders, and
        // findViewHolderForAdapterPosition returns null.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rcv.layout(0, 0, 1080, 4000)
        return rcv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun docs(path: String): List<DocumentSnapshot> {
        var found: List<DocumentSnapshot> = emptyList()
        // If the read fails the listener never runs, and the empty list is returned.
        FirebaseFirestore.getInstance().collection(path).get().addOnSuccessListener { found = it.documents }
        idle()
        return found
    }

    /**
     * set overwrites the whole document with this id.
     */
    fun put(path: String, id: String, data: Map<String, Any?>) {
        FirebaseFirestore.getInstance().collection(path).document(id).set(data)
        idle()
    }

    /**
     * Reads inst1/tx/areas/A1/periods5.
     */
    fun periods5() = docs("inst1/tx/areas/$KEY/periods5")

    fun events() = docs("inst1/tx/eventLog")
}
