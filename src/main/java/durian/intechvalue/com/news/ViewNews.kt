/*
 * Shows one news item from Firestore: a header with image, name, description and creation date,
 * then a vertical list of text and image content blocks. onCreate opens the local access log,
 * reads "newsId" from the intent, and starts two independent Firestore reads, one for the news
 * document and one for its "content" subcollection. Both reads finish by rebuilding the
 * RecyclerView adapter over the shared modelContentList, so whichever finishes last decides what
 * is shown. Users with the create-news permission get an edit/delete menu, and delete removes
 * Firestore documents and Storage images keyed by newsId and each block's index.
 */
package durian.intechvalue.com.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.PhotoPreView
import durian.intechvalue.com.R
import durian.intechvalue.com.news.InputNewsFeeds.ModelContent
import durian.intechvalue.com.news.InputNewsFeeds.ModelContentTemplate
import durian.intechvalue.com.news.InputNewsFeeds.ModelNews
import durian.intechvalue.com.settings.manage.AddProfile.ModelUserProfile
import durian.intechvalue.com.util.BottomSheetMenu

import kotlinx.android.synthetic.main.activity_view_news.*

import java.text.SimpleDateFormat

/**
 * Activity that renders one news document and its ordered content blocks.
 */
class ViewNews : BaseActivity() {
    /**
     * Firestore id of the news document, set from the intent in initValue before any read or
     * delete uses it.
     */
    var newsId = ""
    var modelAccessLog: ModelAccessLog? = null
    var userProfile: ModelUserProfile? = null
    /**
     * Content blocks in display order, filled by getNewsContent and read by both the adapter and
     * deleteNews.
     */
    var modelContentList: ArrayList<ModelContentTemplate> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_news)

        // The order matters: database() fills modelAccessLog, which loadUserProfile dereferences
        // with !!, and setWidget reads newsId before setEvent's menu can use it.
        database()
        setWidget()
        setEvent()
        loadUserProfile()
    }

    /**
     * Looks up the profile whose username matches the access log's user name; limit(1) means at
     * most one document, so userProfile ends as that match or stays null when none is found.
     */
    private fun loadUserProfile() {
        val firebaseFirestore = FirebaseFirestore.getInstance()
        val collectionReference =
            firebaseFirestore.collection("inst1/users/userProfile")
        val query =
            collectionReference.whereEqualTo("username", modelAccessLog!!.getUserName())
                .limit(1)

        query.get().addOnSuccessListener {
            for (item in it.getDocuments()) {
                var modelUserProfile = item.toObject(ModelUserProfile::class.java)
                userProfile = modelUserProfile
            }
        }
    }

    private fun database() {
        databaseOpen()
        modelAccessLog = functionAccessLog.getdataModel()
    }

    private fun setWidget() {
        // The edit/delete menu button is shown only when the permission config allows creating
        // news.
        if (configPermission.canDataCreateNews) {
            menuRL.visibility = View.VISIBLE
        } else {
            menuRL.visibility = View.GONE
        }

        initValue()
    }

    private fun initValue() {
        // Throws if the launching intent carries no "newsId" extra.
        newsId = intent.getStringExtra("newsId")!!

        // The two reads run in parallel; neither waits for the other.
        getNews()
        getNewsContent()
    }

    private fun setEvent() {
        backRL.setOnClickListener {
            finish()
        }
        menuRL.setOnClickListener {
            menu()
        }
    }

    private fun menu() {
        val list = ArrayList<BottomSheetMenu.ModelMenuBottomSheet>()
        list.add(
            BottomSheetMenu.ModelMenuBottomSheet(
                "แก้ไข",
                "",
                R.drawable.ic_edit_black
            )
        )
        list.add(
            BottomSheetMenu.ModelMenuBottomSheet(
                "ลบ",
                "",
                R.drawable.ic_delete_black
            )
        )
        // The listener gets the tapped entry's position in list, so 0 is the edit entry and 1 the
        // delete entry added above.
        BottomSheetMenu(this, list, object : BottomSheetMenu.SelectListener {
            override fun onMyClick(mMenu: BottomSheetMenu.ModelMenuBottomSheet, i: Int) {
                if (i == 0) {//edit news
                    val intent = Intent(application, InputNewsFeeds::class.java)
                    intent.putExtra("status", "edit")
                    intent.putExtra("newsId", newsId)
                    startActivity(intent)
                    // This screen closes so that coming back from the editor does not show the
                    // data loaded before the edit.
                    finish()
                } else if (i == 1) {//delete news
                    val builder = AlertDialog.Builder(this@ViewNews)
                    builder.setTitle("แจ้งเตือน")
                    builder.setMessage("ลบรายการนี้?")
                    // Deletion runs only after the positive button; the negative button just
                    // dismisses.
                    builder.setPositiveButton("ยืนยัน"){dialog, which ->
                        deleteNews()
                    }
                    builder.setNegativeButton("ยกเลิก",null)
                    builder.show()
                }
            }
        })
    }

    private fun deleteNews() {
        val firebaseFirestore = FirebaseFirestore.getInstance()
        val collectionReference = firebaseFirestore.collection("news")
        val documentReference = collectionReference.document(newsId)
        val firebaseStorage = FirebaseStorage.getInstance()
        val storageReference = firebaseStorage.reference
        // Storage images for this news item live under news/<newsId>.
        val referenceChild = storageReference.child("news").child("${newsId}")

        // The deletes are started but not awaited, so the toast and finish() below run before they
        // complete, and failures are not reported.
        documentReference.delete()
        referenceChild.child("image").child("image").delete()
        // Content documents and their images are found through the indices in modelContentList, so
        // only blocks already loaded by getNewsContent are covered; for index 3 this deletes
        // content document "3" and Storage file content/image/image3.
        for (item in modelContentList) {
            documentReference.collection("content").document(item.index.toString())
                .delete()
            referenceChild.child("content").child("image").child("image"+item.index).delete()
        }
        Toast.makeText(this, "ลบเรียบร้อย", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun getNews() {
        val firebaseFirestore = FirebaseFirestore.getInstance()
        val collectionReference = firebaseFirestore.collection("news")
        val documentReference = collectionReference.document(newsId)
        // A missing document gives a null modelNews, so every field below is read through safe
        // calls and the views keep their layout defaults.
        documentReference.get().addOnSuccessListener {
            val modelNews = it.toObject(ModelNews::class.java)

            // The whole image area is hidden when there is no image URL; setImage then skips
            // loading only for null.
            if (modelNews?.imageUrl.isNullOrEmpty()) {
                layoutImageLL.visibility = View.GONE
            }
            setImage(modelNews?.imageUrl, imageIV)
            nameTV.text = modelNews?.name
            descriptionTV.text = modelNews?.description
            // Formats with the device's default locale: day without padding, abbreviated month
            // name, four-digit year.
            val simpleDateFormat = SimpleDateFormat("d MMM yyyy")
            // The date text is set only when creDt is present.
            modelNews?.creDt?.toDate()?.time?.let { createDateTV.text = "ข่าวสารเมื่อ ${simpleDateFormat.format(it)}" }

            // Rebuilding the adapter here shows whatever content blocks have already arrived.
            setContentAdapter()
        }.addOnFailureListener {
            Log.i("error", "${it.message}")
        }
    }

    private fun getNewsContent() {
        val firebaseFirestore = FirebaseFirestore.getInstance()
        val collectionReference = firebaseFirestore.collection("news")
        val collectionReferenceContent =
            collectionReference.document(newsId).collection("content")
        //get data
        collectionReferenceContent.get().addOnSuccessListener {
            // documentChanges on a one-shot get() lists every returned document as added, so this
            // walks the whole content subcollection; the list is then sorted by index.
            for (item in it.documentChanges) {
                val modelContent = item.document.toObject(ModelContent::class.java)
                // Fetched blocks have no local image, so the last argument is null and the adapter
                // falls back to imageUrl.
                var modelContentTemplate = ModelContentTemplate(
                    modelContent.index,
                    modelContent.contentType,
                    modelContent.text,
                    modelContent.textSize,
                    modelContent.textStyle,
                    modelContent.textColor,
                    modelContent.textUrl,
                    modelContent.imageUrl,
                    modelContent.imagePath,
                    null
                )

                modelContentList.add(modelContentTemplate)
            }
            // Firestore does not return the blocks in index order, so they are sorted here;
            // indices 2, 0, 1 become 0, 1, 2, which is also the order deleteNews walks.
            modelContentList.sortBy { it.index }
            setContentAdapter()
        }.addOnFailureListener {
            Log.i("error", "${it.message}")
        }
    }

    /**
     * Accepts anything Glide can load (a URL string here); null leaves the ImageView unchanged.
     */
    private fun setImage(any: Any?, imageIV: ImageView) {
        if (any != null) {
            // Crops to fill the view, then rounds the corners with a 20-pixel radius.
            Glide.with(this)
                .load(any)
                .transform(CenterCrop(), RoundedCorners(20))
                .into(imageIV)
        }
    }

    /**
     * A fresh adapter and layout manager are attached on each call, so the list is redrawn from
     * the current modelContentList.
     */
    private fun setContentAdapter() {
        var rcvAdapter = ContentAdapter(this, this)
        var rcvLayoutManagerGrid = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        contentRCV.adapter = rcvAdapter
        contentRCV.layoutManager = rcvLayoutManagerGrid
    }

    /**
     * Adapter over the outer activity's modelContentList; mContext is used for Glide, and activity
     * for starting the preview screen.
     */
    inner class ContentAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<ContentAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentAdapter.ViewHolder {
            val viewHolder =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_content, parent, false)

            return ViewHolder(viewHolder)
        }

        override fun onBindViewHolder(holder: ContentAdapter.ViewHolder, position: Int) {
            // The adapter position is used directly as the index into modelContentList.
            var item: ModelContentTemplate = modelContentList.get(position)

            // Only "text" and "image" types change the holder; any other type keeps the visibility
            // left over from the block this recycled holder showed before.
            if (item.contentType == "text") {
                holder.layoutTextRL.visibility = View.VISIBLE
                holder.layoutImageLL.visibility = View.GONE

                holder.textTV.setText(item.text)
                holder.textTV.setText(item.text)
                // Styles other than "normal" and "bold" keep the typeface the recycled view
                // already had.
                if (item.textStyle == "normal") {
                    holder.textTV.setTypeface(Typeface.DEFAULT)
                } else if (item.textStyle == "bold") {
                    holder.textTV.setTypeface(Typeface.DEFAULT_BOLD)
                }
                // textSize is applied in scaled pixels, the default unit of
                // setTextSize(Float).
                holder.textTV.setTextSize(item.textSize.toFloat())
            } else if (item.contentType == "image") {
                holder.layoutTextRL.visibility = View.GONE
                holder.layoutImageLL.visibility = View.VISIBLE

                // A tap opens the full-screen preview with the remote URL, even when a local image
                // is being shown.
                holder.layoutImageLL.setOnClickListener (object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        var intent = Intent(activity, PhotoPreView::class.java)
                        intent.putExtra("imageUrl", item.imageUrl)
                        activity.startActivity(intent)
                    }
                })

                // Priority is the local image, then the remote URL; when there is neither, the
                // image view is hidden.
                if (item.image != null) {//check display from gallery
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(item.image).transform(
                        FitCenter(), RoundedCorners(20)).into(holder.imageIV)
                } else if (item.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(item.imageUrl).transform(
                        FitCenter(), RoundedCorners(20)).into(holder.imageIV)
                }
            }
        }

        /**
         * Follows the shared list, so the count grows only when setContentAdapter rebuilds the
         * adapter after new blocks arrive.
         */
        override fun getItemCount(): Int {
            return modelContentList.size
        }

        /**
         * Holds the views of one row; text and image blocks share this layout and differ only in
         * which container is visible.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemLL: LinearLayout = itemView.findViewById(R.id.itemLL)
            var textTV: TextView = itemView.findViewById(R.id.textTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
            var layoutTextRL: RelativeLayout = itemView.findViewById(R.id.layoutTextRL)
            var layoutImageLL: LinearLayout = itemView.findViewById(R.id.layoutImageLL)
        }
    }
}
