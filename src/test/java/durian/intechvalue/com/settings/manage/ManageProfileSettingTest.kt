/*
 * Opens ManageProfileSetting for the profile keyed s6800001 after storing a local login, then
 * changes the role spinner and a permission checkbox and saves to Firestore. Picking a role sets
 * the checkboxes, and changing a checkbox by hand moves the spinner to position 4. The saved
 * document is then read back and its permissions and username are checked.
 */
package durian.intechvalue.com.settings.manage

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ManageProfileSettingTest {

    @Test
    fun setsRightsByRoleAndFlagsAndSaves() {
        val context = RuntimeEnvironment.getApplication()
        // A local access-log record for B6800001 is inserted before the screen is built.
        FunctionAccessLog(context).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }
        val doc = FirebaseFirestore.getInstance().collection("inst1/users/userProfile").document("s6800001")
        val intent = Intent(context, ManageProfileSetting::class.java).putExtra("keyRef", "s6800001")
        val activity = Robolectric.buildActivity(ManageProfileSetting::class.java, intent).setup().get()
        // Runs everything queued on the main looper, such as Firestore callbacks and spinner
        // selection listeners, so each assertion sees their effect.
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()
        val role = activity.findViewById<Spinner>(R.id.roleSP)
        fun box(id: Int) = activity.findViewById<CheckBox>(id)
        // The key is lower-case s6800001, but the screen shows S6800001, and the spinner starts at
        // position 2.
        assertEquals("S6800001", activity.findViewById<TextView>(R.id.userNameTV).text.toString())
        assertEquals(2, role.selectedItemPosition)

        // Role position 1 leaves create-news unchecked.
        role.setSelection(1)
        idle()
        assertEquals(1, role.selectedItemPosition)
        assertFalse(box(R.id.canDataCreateNewsCB).isChecked)

        // Role position 0 checks update, view-all and create-news, and disables view-group.
        role.setSelection(0)
        idle()
        assertTrue(box(R.id.canDataUpdateCB).isChecked && box(R.id.canViewAllDataCB).isChecked && box(R.id.canDataCreateNewsCB).isChecked)
        assertFalse(box(R.id.canViewGroupDataCB).isEnabled)

        // Unchecking update by hand moves the spinner to position 4.
        box(R.id.canDataUpdateCB).performClick()
        idle()
        assertEquals(4, role.selectedItemPosition)

        activity.findViewById<View>(R.id.saveMBtn).performClick()
        idle()
        assertEquals("บันทึกเรียบร้อย", ShadowToast.getTextOfLatestToast())
        var saved: AddProfile.ModelUserProfile? = null
        // The read-back callback runs only at the next idle, so saved stays null until then.
        doc.get().addOnSuccessListener { saved = it.toObject(AddProfile.ModelUserProfile::class.java) }
        idle()
        assertEquals(AddProfile.ModelPermission(canDataCreateNews = true, canDataView = true, canDataCreate = true,
            canViewAllData = true, canViewGroupData = true, canViewOwnerData = true), saved!!.permission)
        assertEquals("S6800001", saved!!.username)
    }
}
