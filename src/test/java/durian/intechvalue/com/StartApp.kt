/*
 * Starts the local weather server on a free port and sets the two URL properties from its base
 * URL, grants the permissions, then builds CheckPermission and plays the DexterActivity it starts.
 * It then idles the looper until the splash finishes, drops further DexterActivity intents, builds
 * the activity the splash started next, and prints the visible texts found by walking its view
 * tree; the server is stopped at the end.
 */
package durian.intechvalue.com

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.karumi.dexter.DexterActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weatherstub.WeatherServer
import java.time.Duration

/**
 * Starts the app as a user does, under Robolectric (README: `mvn -B -q test -Dtest=StartApp`): the weather settings
 * point at the stand-in server, the permissions are granted, CheckPermission runs its splash over the seeded store,
 * and the screen it lands on is printed (its activity and visible texts).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // Port 0 lets the system choose a free port.
        val weather = WeatherServer.start(0)
        System.setProperty("durian.weatherForecastsUrl", weather.baseUrl + "nwpapi/v1/forecast/location/")
        System.setProperty("durian.rainUrl", weather.baseUrl + "api/maps.json")
        // Granted in the shadow application before the splash starts, so the permission check sees
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Robolectric.buildActivity(CheckPermission::class.java).setup().get()
        // Dexter asks for permissions from its own DexterActivity; building it from the intent the
        // splash recorded lets that request run through.
        Robolectric.buildActivity(DexterActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        val end = System.currentTimeMillis() + 5_000
        // Each turn moves the looper clock ahead 100 ms so the splash's delayed steps come due;
        // stops once the splash finishes or 5 s of real time pass.
        while (!splash.isFinishing && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        var next = shadowOf(splash).nextStartedActivity
        // Skips any further DexterActivity intents; if none other is left, next is null and the !!
        // below throws.
        while (next != null && next.component?.className == DexterActivity::class.java.name) next = shadowOf(splash).nextStartedActivity
        // The screen is built from its class name in the intent, so whichever activity the splash
        // chose is started with that intent.
        val screen: Activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen: " + screen.javaClass.name)
        texts(screen.window.decorView).forEach { println("  " + it) }
        weather.stop()
    }

    /**
     * Collects texts depth first; a view that is not VISIBLE hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // A TextView gives its text, or else its hint in brackets, so an empty field with hint
        // "Name" yields "[Name]"; blank text and no hint give nothing.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.toString()?.takeIf { it.isNotBlank() }?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
