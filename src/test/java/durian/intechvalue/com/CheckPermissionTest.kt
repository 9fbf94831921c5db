/*
 * Exercises the CheckPermission launcher under Robolectric by replaying the permission flow
 * itself. launch grants or withholds four permissions, builds the activity, then builds Dexter's
 * screen from the intent the launcher started; for a refusal it answers every request as denied.
 * splash advances the main looper in 100 ms steps until the test's condition holds, bounded by
 * five seconds of real time. Each test seeds the local access log or the Firestore version
 * document before launching.
 */
package durian.intechvalue.com

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.firebase.firestore.FirebaseFirestore
import com.karumi.dexter.DexterActivity
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The launcher: Dexter's permission screen, the version check on appConfig/appVersion, then the next screen. */
@RunWith(RobolectricTestRunner::class)
class CheckPermissionTest {

    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)

    /** Launches the app; Dexter's own screen answers the permission check, granted or not. */
    private fun launch(granted: Boolean): CheckPermission {
        // Granting on the application before the launcher is built means Dexter's check finds all
        // four permissions already granted.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        val activity = Robolectric.buildActivity(CheckPermission::class.java).setup().get()
        // nextStartedActivity takes the launcher's Dexter intent off the queue, so later reads see
        // only what was started after it.
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        if (!granted) {
            val request = shadowOf(dexter).lastRequestedPermission
            // Every requested permission is answered as denied, with the request code Dexter used.
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        }
        return activity
    }

    /** Runs the splash: the store's answer and the one-second timer ticks (at most 5 s). */
    private fun splash(activity: CheckPermission, done: () -> Boolean) {
        // The bound is wall-clock time, while each idleFor moves the looper's clock 100 ms, so the
        // one-second ticks run without real waiting.
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun deniedPermissionClosesTheApp() {
        val activity = launch(granted = false)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun opensSignInWhenNoUserIsStored() {
        val activity = launch(granted = true)
        splash(activity) { activity.isFinishing }
        assertEquals(Login::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun opensTheMapHomeForAStoredUser() {
        // A stored access-log row with a user name and password is what turns the next screen from
        // Login into MainActivity.
        FunctionAccessLog(RuntimeEnvironment.getApplication()).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }
        val activity = launch(granted = true)
        splash(activity) { activity.isFinishing }
        var next = shadowOf(activity).nextStartedActivity
        // Further Dexter intents can sit ahead of the next screen in the queue, so they are
        // skipped.
        while (next.component!!.className == DexterActivity::class.java.name) next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun newerVersionAsksToUpdateAndCancelClosesTheApp() {
        // The version document is changed before launch, so the check reads 1.21.0.
        FirebaseFirestore.getInstance().collection("appConfig").document("appVersion")
            .update("versionName", "1.21.0")
        val activity = launch(granted = true)
        splash(activity) { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button starts a market: link and leaves the dialog usable; the negative
        // button on the same dialog then finishes the launcher.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=app.intechvalue.durian.com", shadowOf(activity).nextStartedActivity.dataString)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
