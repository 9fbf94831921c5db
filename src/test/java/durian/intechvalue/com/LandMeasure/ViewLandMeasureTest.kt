/*
 * Opens the read-only plot screen on plot a1, as written by Plots.put, and checks what it shows.
 * The @Before step signs in, stores the plot and starts the activity with only "keyRef". It then
 * idles until the loading overlay is hidden, which marks the end of the document load. One test
 * reads the field texts and follows a photo tap into the preview; the other decodes the QR image
 * back into the land number.
 */
package durian.intechvalue.com.LandMeasure

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import durian.intechvalue.com.PhotoPreView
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
class ViewLandMeasureTest {
    private lateinit var activity: ViewLandMeasure

    @Before
    fun open() {
        Plots.signIn()
        Plots.put("a1", "26-00001", "B6800001", "C6800001")
        // As the map home's "ดูข้อมูล" sends it.
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewLandMeasure::class.java).putExtra("keyRef", "a1")
        activity = Robolectric.buildActivity(ViewLandMeasure::class.java, intent).setup().get()
        // The overlay turning GONE is the only sign the tests wait on that the plot has loaded.
        Plots.idleUntil { activity.findViewById<View>(R.id.loadingRL).visibility == View.GONE }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsThePlotReadOnlyWithItsPhotos() {
        // The values come from Plots.put: two species ids, 10 + 15 trees, an empty GAP object and
        // one pump.
        assertEquals("26-00001", text(R.id.plantCodeTV))
        assertEquals("สมชาย ใจดี", text(R.id.gardenerNameTV))
        assertEquals("2 สายพันธุ์", text(R.id.durianTypeNumberTV))
        assertEquals("25 ต้น", text(R.id.numberTreesTV))
        assertEquals("40%", text(R.id.yieldPercentTV))
        assertEquals("25", text(R.id.rateTreePerRaiTV))
        assertEquals("ไม่มี", text(R.id.isGAPTV))
        assertEquals("1", text(R.id.waterPumpTotalTV))
        val photos = activity.findViewById<RecyclerView>(R.id.imageRCV)
        // The list gets no layout pass of its own here, so it is measured and laid out by hand;
        // only then do view holders exist for findViewHolderForAdapterPosition.
        photos.measure(0, 0); photos.layout(0, 0, 1000, 1000)
        photos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemCV).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoPreView::class.java.name, next.component!!.className)
        // The preview receives the stored image's file URL as "imageUrl".
        assertEquals("file:///p.jpg", next.getStringExtra("imageUrl"))
    }

    @Test
    fun showsTheQrCodeOfTheLandNumber() {
        val bm = (activity.findViewById<ImageView>(R.id.barCodeIV).drawable as BitmapDrawable).bitmap
        // Copies the bitmap's pixels into an ARGB array so that ZXing can read them through
        // RGBLuminanceSource.
        val px = IntArray(bm.width * bm.height).also { bm.getPixels(it, 0, bm.width, 0, 0, bm.width, bm.height) }
        val qr = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bm.width, bm.height, px))))
        assertEquals("26-00001", qr.text)
    }
}
