/*
 * Checks that PhotoPreView shows an image handed to it either as PNG bytes in the "image" extra or
 * as a file URI in the "imageUrl" extra. The image may load off the main thread, so shown() polls
 * the view while idling the looper.
 */
package durian.intechvalue.com

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.senab.photoview.PhotoView
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoPreViewTest {

    /**
     * Encodes an 8 by 8 blank bitmap as PNG, so the screen receives bytes that really decode.
     */
    private fun png(): ByteArray {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    /**
     * Builds the screen and waits for its image, returning the view even on timeout so the
     * assertion reports the failure.
     */
    private fun shown(intent: Intent): PhotoView {
        val activity = Robolectric.buildActivity(PhotoPreView::class.java, intent).setup().get()
        val photo = activity.findViewById<PhotoView>(R.id.imageIV)
        val end = System.currentTimeMillis() + 10_000
        // Sleeps in real time so background loading can progress, then idles the looper so results
        // it posted reach the view; gives up after 10 s.
        while (photo.drawable == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return photo
    }

    @Test
    fun showsPhotoHandedAsBytesOrUrl() {
        val context = RuntimeEnvironment.getApplication()
        val bytes = Intent(context, PhotoPreView::class.java).putExtra("image", png())
        assertNotNull(shown(bytes).drawable)

        val file = File(context.filesDir, "photo.png").apply { writeBytes(png()) }
        // The URL form is a file: URI of a PNG written into the app's files directory.
        val url = Intent(context, PhotoPreView::class.java).putExtra("imageUrl", file.toURI().toString())
        assertNotNull(shown(url).drawable)
    }
}
