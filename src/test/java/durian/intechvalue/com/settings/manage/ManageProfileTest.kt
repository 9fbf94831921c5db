/*
 * Checks the user list screen as the seed user sees it. It covers the list's order, search by code
 * or by name with a reset, and the screens that the add button and a row's edit button open.
 * shown() reads the list by asking the adapter for a new holder at each position and binding it.
 * It therefore needs no layout pass and sees every item, not only the visible ones.
 */
package durian.intechvalue.com.settings.manage

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ManageProfileTest {

    private lateinit var activity: ManageProfile

    @Before
    fun signIn() {
        val context = RuntimeEnvironment.getApplication()
        FunctionAccessLog(context).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }
        activity = Robolectric.buildActivity(ManageProfile::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The user names the list shows, row by row, bound through the screen's adapter. */
    @Suppress("UNCHECKED_CAST")
    private fun shown(): List<String> {
        val rcv = activity.findViewById<RecyclerView>(R.id.profileRCV)
        val adapter = rcv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(rcv, 0).also { adapter.bindViewHolder(it, i) }
            holder.itemView.findViewById<TextView>(R.id.userNameTV).text.toString()
        }
    }

    @Test
    fun listsUsersOrderedByUserName() {
        // The seed users are listed by user name: B, C, S, T.
        assertEquals(listOf("B6800001", "C6800001", "S6800001", "T6800001"), shown())
    }

    @Test
    fun searchesByUserNameOrNameAndResets() {
        val all = shown()
        activity.findViewById<View>(R.id.searchRL).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewSearchCV).visibility)
        val search = activity.findViewById<EditText>(R.id.searchEdt)
        // Searching by name text matches only C6800001; onEditorAction sends the search action as
        // the keyboard would.
        search.setText("เกษตรกร")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("C6800001"), shown())
        // A code prefix matches too: T68 finds T6800001.
        search.setText("T68")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("T6800001"), shown())

        // Closing hides the search card, clears its text and brings back the full list.
        activity.findViewById<View>(R.id.searchCloseRL).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.viewSearchCV).visibility)
        assertEquals("", search.text.toString())
        assertEquals(all, shown())
    }

    @Test
    fun opensAddFormAndRightsOfARow() {
        activity.findViewById<View>(R.id.addProfileFAB).performClick()
        assertEquals(AddProfile::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val rcv = activity.findViewById<RecyclerView>(R.id.profileRCV)
        @Suppress("UNCHECKED_CAST")
        val adapter = rcv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The holder is bound at the index that shown() gives for C6800001, so the tap lands on
        // that user's row.
        val holder = adapter.createViewHolder(rcv, 0).also { adapter.bindViewHolder(it, shown().indexOf("C6800001")) }
        holder.itemView.findViewById<View>(R.id.editRL).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ManageProfileSetting::class.java.name, next.component!!.className)
        // The row passes the lower-case document id as keyRef.
        assertEquals("c6800001", next.getStringExtra("keyRef"))
    }
}
