/*
 * Drives the news form through its two steps. The first step takes a cover picture, a name and a
 * description, and nextLL moves on to the content step only when the name is filled. The content
 * step builds an ordered list of heading, text and picture blocks, and addNewsLL writes the news
 * document and its content subcollection. Each test opens the form with the extras the calling
 * screens use, then reads the result back from the store. Gallery picks are answered through
 * Robolectric's shadow with a small PNG file, and each click is followed by settle so that store
 * and looper work finishes before the asserts run.
 */
package durian.intechvalue.com.news

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import durian.intechvalue.com.news.NewsTestData.content
import durian.intechvalue.com.news.NewsTestData.context
import durian.intechvalue.com.news.NewsTestData.news
import durian.intechvalue.com.news.NewsTestData.pickMenu
import durian.intechvalue.com.news.NewsTestData.row
import durian.intechvalue.com.news.NewsTestData.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InputNewsFeedsTest {

    @Before
    fun setUp() = NewsTestData.signIn()

    /** FeedsNews starts the form with status "new"; ViewNews's menu with status "edit" and the newsId. */
    private fun open(intent: Intent): InputNewsFeeds {
        val activity = Robolectric.buildActivity(InputNewsFeeds::class.java, intent).setup().get()
        // With no condition, settle only idles briefly, giving the form time to run its initial
        // load, such as the edit prefill.
        settle()
        return activity
    }

    private fun InputNewsFeeds.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idles after every click because the handlers post work or wait on the store before the
        // UI changes.
        settle()
    }

    /** Answers the gallery request the screen just made with a picture. */
    private fun InputNewsFeeds.pickFromGallery(name: String) {
        // Takes the most recent startActivityForResult call and requires it to be a pick intent
        // before answering it.
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        // The reply's data Uri points at a real PNG file, so the screen can decode it as it would
        // a gallery result.
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(NewsTestData.picture(name))))
        settle()
    }

    @Test
    fun emptyNameIsRefused() {
        val activity = open(Intent(context, InputNewsFeeds::class.java).putExtra("status", "new"))
        activity.click(R.id.nextLL)
        assertEquals("กรุณากรอก", activity.findViewById<EditText>(R.id.nameEdt).error.toString())
        // The state card stays shown and the content card stays hidden, which means the form did
        // not advance to the content step.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stateDescriptionCV).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.contentCV).visibility)
        // An empty collection confirms that nothing was written when the name was refused.
        assertTrue(NewsTestData.await(FirebaseFirestore.getInstance().collection("news").get()).isEmpty)
    }

    @Test
    fun publishWritesTheNewsItsBlocksAndImages() {
        val activity = open(Intent(context, InputNewsFeeds::class.java).putExtra("status", "new"))
        activity.click(R.id.imageGalleryRL)
        activity.pickFromGallery("cover.png")
        activity.findViewById<EditText>(R.id.nameEdt).setText("Fertiliser day")
        activity.findViewById<EditText>(R.id.descriptionEdt).setText("At the office")
        activity.click(R.id.nextLL)

        val list = activity.findViewById<RecyclerView>(R.id.contentRCV)
        // Add-menu rows are tapped by position. As the saved blocks confirm below, 0 adds a text
        // block, 1 a heading and 2 a picture.
        activity.click(R.id.addContentLL)
        pickMenu(1) // heading
        activity.click(R.id.addContentLL)
        pickMenu(0) // text
        activity.click(R.id.addContentLL)
        pickMenu(0) // a text block that is deleted again
        activity.click(R.id.addContentLL)
        pickMenu(2) // picture
        activity.pickFromGallery("block.png")
        // The picture block appears only once its gallery result is handled, so the test waits for
        // all four rows.
        settle { list.childCount == 4 }
        row<EditText>(list, 0, R.id.textEdt).setText("Where")
        row<EditText>(list, 1, R.id.textEdt).setText("Bring a bag")
        // The menu is opened before deleting row 2, the throwaway text block. That leaves heading,
        // text and picture, so itemCount drops from 4 to 3.
        activity.click(R.id.menuRL)
        row<View>(list, 2, R.id.deleteRL).performClick()
        assertEquals(3, list.adapter!!.itemCount)

        activity.click(R.id.addNewsLL)
        // Publishing uploads images and writes several documents before the screen finishes, so
        // the test waits on isFinishing rather than a fixed time.
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)

        val stored = NewsTestData.await(FirebaseFirestore.getInstance().collection("news").get()).documents.single()
        val item = news(stored.id)!!
        assertEquals(stored.id, item.keyRef)
        assertEquals("Fertiliser day", item.name)
        assertEquals("At the office", item.description)
        // No type was chosen on the form, and the item is expected to be saved with the alert
        // type.
        assertEquals(BaseActivity.NEWS_TYPE_ALERT, item.newsTypeId)
        assertEquals("B6800001", item.creBy)
        // Storage paths are built from the new document id: the cover goes under image/image and
        // block pictures under content/image.
        assertEquals("/news/${stored.id}/image/image", item.imagePath)
        assertTrue(File(Uri.parse(item.imageUrl).path!!).isFile)

        val blocks = content(stored.id)
        assertEquals(listOf("text", "text", "image"), blocks.map { it.contentType })
        assertEquals(listOf("Where", "Bring a bag"), blocks.take(2).map { it.text })
        // The heading is saved as a text block with bold style and the plain text block with
        // normal style, so contentType alone does not tell them apart.
        assertEquals(listOf("bold", "normal"), blocks.take(2).map { it.textStyle })
        // The picture was added at position 3 but is named image2. This is its index after the
        // deletion, so saved indices follow the final order, not the order of adding.
        assertEquals("/news/${stored.id}/content/image/image2", blocks[2].imagePath)
        assertTrue(File(Uri.parse(blocks[2].imageUrl).path!!).isFile)
    }

    @Test
    fun editIsPrefilledAndSavesChanges() {
        // Seeds n1 with a bold text block at index 0 and an image block at index 1; the edit form
        // should load both.
        NewsTestData.storeNews("n1", "warning", "Rain tomorrow")
        val activity = open(Intent(context, InputNewsFeeds::class.java).putExtra("status", "edit").putExtra("newsId", "n1"))
        val name = activity.findViewById<EditText>(R.id.nameEdt)
        assertEquals("Rain tomorrow", name.text.toString())
        name.setText("Rain on Friday")
        activity.click(R.id.nextLL)
        val list = activity.findViewById<RecyclerView>(R.id.contentRCV)
        settle { list.childCount == 2 }
        assertEquals("Storm at noon", row<EditText>(list, 0, R.id.textEdt).text.toString())
        row<EditText>(list, 0, R.id.textEdt).setText("Storm at one")

        activity.click(R.id.addNewsLL)
        settle { activity.isFinishing }

        val item = news("n1")!!
        assertEquals("Rain on Friday", item.name)
        // The stored type is kept unchanged by the edit.
        assertEquals("warning", item.newsTypeId)
        // The image block has no text, so it maps to an empty string; only the edited text block
        // changed.
        assertEquals(listOf("Storm at one", ""), content("n1").map { it.text ?: "" })
    }

    @Test
    fun editKeepsTheCreationStampAndDropsADeletedBlock() {
        NewsTestData.storeNews("n1", "warning", "Rain tomorrow", secondsAgo = 3600)
        // Read back from the store, so the later comparison is against the stamp exactly as the
        // store returns it.
        val created = news("n1")!!.creDt
        val activity = open(Intent(context, InputNewsFeeds::class.java).putExtra("status", "edit").putExtra("newsId", "n1"))
        activity.click(R.id.nextLL)
        val list = activity.findViewById<RecyclerView>(R.id.contentRCV)
        settle { list.childCount == 2 }
        // Row 1 is the seeded image block.
        row<View>(list, 1, R.id.deleteRL).performClick()
        settle { list.childCount == 1 }

        activity.click(R.id.addNewsLL)
        settle { activity.isFinishing }

        // Only the text block remains, so saving an edit also removes blocks that are no longer in
        // the list rather than just overwriting the ones kept.
        assertEquals(listOf("text"), content("n1").map { it.contentType })
        val item = news("n1")!!
        // The creation stamp from an hour earlier survives the edit, while updBy takes the
        // signed-in user's name.
        assertEquals(created, item.creDt)
        assertEquals("B6800001", item.updBy)
    }
}
