/*
 * Shared helpers for the news tests. signIn puts a stored login and a permission profile in place.
 * storeNews seeds a news document, its two content blocks and an uploaded picture, and news and
 * content read them back. Every store call goes through await, which uses settle to run
 * Robolectric's main looper until the Task completes, because the test thread is the main thread
 * and posted work runs only while that looper is idled.
 */
package durian.intechvalue.com.news

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.LocalData
import durian.intechvalue.com.settings.manage.AddProfile
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Shared steps of the news tests: the seed user signed in, stored news, waiting for the store. */
object NewsTestData {
    /**
     * The Robolectric application that every helper uses for files, databases and intents.
     */
    val context get() = RuntimeEnvironment.getApplication()

    /** Signs in as the seed user B6800001 the way Login does, with the seed profile's rights. */
    fun signIn() {
        // Writes the login row that a stored sign-in consists of; open and close bracket the
        // insert.
        FunctionAccessLog(context).apply {
            open()
            insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" })
            close()
        }
        // Only the create-news and view permissions are set on the profile.
        LocalData.setUserProfile(AddProfile.ModelUserProfile(keyRef = "b6800001", username = "B6800001",
            permission = AddProfile.ModelPermission(canDataCreateNews = true, canDataView = true)))
    }

    /** Idles the main looper until the condition holds (at most 10 s), or for a short while without one. */
    fun settle(done: (() -> Boolean)? = null) {
        // Without a condition the loop runs for about 200 ms. With one, it gives up after 10 s and
        // returns without failing, so callers assert afterwards; await's task.result throws if the
        // task is still incomplete.
        val end = System.currentTimeMillis() + if (done == null) 200 else 10_000
        do {
            // Each pass runs 20 ms of posted main-looper work and then sleeps 10 ms of real time,
            // so that work on background threads can post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The condition is checked only after idling, so a condition that is already true
            // still costs one pass.
            if (done?.invoke() == true) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    fun <T> await(task: Task<T>): T {
        settle { task.isComplete }
        return task.result
    }

    /** A small picture file, as the gallery hands it back (by its Uri). */
    fun picture(name: String): File {
        val file = File(context.filesDir, name)
        // An 8×8 bitmap compressed to PNG gives a small file that any image decoder accepts.
        FileOutputStream(file).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Stores news n1 (a warning) with a text block and an uploaded image block, as InputNewsFeeds writes them. */
    fun storeNews(id: String = "n1", type: String = "warning", name: String = "Rain tomorrow", secondsAgo: Long = 0) {
        val db = FirebaseFirestore.getInstance()
        // The upload goes to content/image/image1 under the item's id, the same layout the form
        // test expects for block pictures.
        val image = FirebaseStorage.getInstance().reference.child("news").child(id).child("content").child("image").child("image1")
        image.putBytes(picture("block.png").readBytes())
        // The download URL is awaited before the documents are written, so the image block stores
        // a URL that resolves.
        val url = await(image.downloadUrl).toString()
        await(db.collection("news").document(id).set(InputNewsFeeds.ModelNews(keyRef = id, newsTypeId = type, name = name,
            description = "Bring in the harvest", creBy = "B6800001", creDt = Timestamp(Timestamp.now().seconds - secondsAgo, 0))))
        val content = db.collection("news").document(id).collection("content")
        // Block document ids are their indices as strings, but content() orders blocks by the
        // index field, not by id.
        await(content.document("0").set(InputNewsFeeds.ModelContent(index = 0, contentType = "text", text = "Storm at noon", textStyle = "bold", textSize = 20.0)))
        await(content.document("1").set(InputNewsFeeds.ModelContent(index = 1, contentType = "image", imageUrl = url, imagePath = image.path)))
    }

    /**
     * toObject returns null for a missing document, which the delete test relies on.
     */
    fun news(id: String) = await(FirebaseFirestore.getInstance().collection("news").document(id).get()).toObject(InputNewsFeeds.ModelNews::class.java)

    /**
     * The !! assumes every block document maps to ModelContent; results are sorted by index so
     * callers can read blocks by position.
     */
    fun content(id: String) = await(FirebaseFirestore.getInstance().collection("news").document(id).collection("content").get())
        .documents.map { it.toObject(InputNewsFeeds.ModelContent::class.java)!! }.sortedBy { it.index }

    /** Taps row [position] of the bottom sheet menu on screen. */
    fun pickMenu(position: Int) {
        // The newest dialog must be a bottom sheet. Its sheet container's first child holds the
        // menu rows, so position counts rows in layout order.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val rows = sheet.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)!!.getChildAt(0) as ViewGroup
        rows.getChildAt(position).performClick()
        settle()
    }

    /**
     * Reads from a laid-out child, so position is the child index on screen, not an adapter
     * position.
     */
    fun <T : View> row(list: ViewGroup, position: Int, id: Int): T = list.getChildAt(position).findViewById(id)
}
