/*
 * Shows news items from the Firestore "news" collection in a RecyclerView, sorted newest first by
 * creDt. Every onResume re-reads the collection into modelNewsList, and the inner NewsAdapter
 * binds straight from that same list. So the first load builds the adapter, and later loads only
 * sort the list and notify the adapter. Each row gets a colour and icon from its news type, shows
 * an optional image, and opens ViewNews when tapped. An add button, shown only with the create
 * permission, opens InputNewsFeeds.
 */
package durian.intechvalue.com.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import kotlinx.android.synthetic.main.activity_feeds_news.*
import java.text.SimpleDateFormat

class FeedsNews : BaseActivity() {

    /**
     * getNews refills this list and NewsAdapter reads it by position, so it must not be replaced
     * with a new list object while the adapter is attached.
     */
    var modelNewsList:ArrayList<InputNewsFeeds.ModelNews> = ArrayList()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feeds_news)

        // database runs before setEvent, so the add button's visibility is set before its click
        // handler is attached.
        database()
        setWidget()
        setEvent()
    }

    private fun database(){
        databaseOpen()

        // The add button is shown only when canDataCreateNews is true; otherwise GONE removes it
        // from the layout entirely.
        if(configPermission.canDataCreateNews){
            addNewsLL.visibility = View.VISIBLE
        }else{
            addNewsLL.visibility = View.GONE
        }
    }

    private fun setEvent(){

        backRL.setOnClickListener {
            finish()
        }

        addNewsLL.setOnClickListener {
            val intent = Intent(this@FeedsNews.application, InputNewsFeeds::class.java)
            // Only the "status" extra is sent; no news id is passed for a new item.
            intent.putExtra("status", "new")
            startActivity(intent)
        }
    }

    private fun getNews(){
        val db = FirebaseFirestore.getInstance()

        val newsRef = db.collection("news")
        // This is a one-time read, not a live listener, so changes made elsewhere appear only on
        // the next onResume.
        newsRef.get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot?> {
                override fun onSuccess(snapshot: QuerySnapshot?) {
                    // Clearing first keeps repeated resumes from appending the same documents
                    // again.
                    modelNewsList.clear()
                    for (dc in snapshot!!.documentChanges) {
                        val model = dc.document.toObject<InputNewsFeeds.ModelNews>(InputNewsFeeds.ModelNews::class.java)
                        modelNewsList.add(model)
                    }

                    // The adapter reads modelNewsList directly, so a refresh only needs a sort and a
                    // notify; a new adapter is made only on the first load.
                    if(newsRCV.adapter!=null){
                        // With sortByDescending, items whose creDt is null compare as smallest and
                        // end up last.
                        modelNewsList.sortByDescending { it.creDt }
                        newsRCV.adapter?.notifyDataSetChanged()
                    }else{
                        setAdap()
                    }
                }
            })
    }

    private fun setWidget(){

    }

    private fun setAdap(){

        if(modelNewsList.size>1){
            // Sorting happens here when the adapter is first built; refreshes from onResume sort
            // in getNews before notifyDataSetChanged. A list of 0 or 1 items is already in order,
            // so the sort is skipped.
            modelNewsList.sortByDescending { it.creDt }
        }

        // The adapter is given this activity as both its context and its Glide owner.
        newsRCV.adapter = NewsAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        newsRCV.layoutManager = linearLayoutManager
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This runs after onCreate and again whenever the screen returns, for example after
        // InputNewsFeeds or ViewNews closes, so the list is reloaded each time.
        getNews()
    }

    inner class NewsAdapter(private val mContext: Context, private val activity: Activity)
        : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val mView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_news, parent, false)
            return ViewHolder(mView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Reads the outer activity's list, which is why the adapter needs no data of its own.
            var model = modelNewsList[position]

            // These two row views are hidden on every bind and never shown by this adapter.
            holder.profileNameTV.visibility = View.GONE
            holder.userIV.visibility = View.GONE


            // Any type id that matches neither constant falls through to the information branch.
            if (model.newsTypeId == NEWS_TYPE_ALERT) {
                holder.itemCV.setCardBackgroundColor(Color.parseColor("#FFFD978F"))
                // The type icon skips both Glide's disk cache and memory cache.
                Glide.with(activity)
                    .load(R.drawable.ic_alert)
                    .transform(CenterCrop(), CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.drawable.ic_no_image_black)
                    .into(holder.newsTypeIV)
            } else if(model.newsTypeId == NEWS_TYPE_WARNING) {
                holder.itemCV.setCardBackgroundColor(Color.parseColor("#FFF4E1A2"))
                Glide.with(activity)
                    .load(R.drawable.ic_warning)
                    .transform(CenterCrop(), CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.drawable.ic_no_image_black)
                    .into(holder.newsTypeIV)

            }else {
                // Every branch sets a background colour, so a recycled card never keeps the
                // previous item's colour.
                holder.itemCV.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                Glide.with(activity)
                    .load(R.drawable.ic_information)
                    .transform(CenterCrop(), CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.drawable.ic_no_image_black)
                    .into(holder.newsTypeIV)
            }

            holder.nameTV.text = model.name
            holder.descriptionTV.text = model.description

            // A new formatter is made on each bind, and the month name follows the device's
            // default locale.
            var dateFmt = SimpleDateFormat("d MMM yyyy")
            // The formatted date follows a fixed text prefix.
            holder.createDateTV.text = "ข่าวสารเมื่อ "+dateFmt.format(model.creDt?.toDate()?.time)

            // Both null and "" hide the image. Visibility is set in both branches, so recycled
            // rows do not inherit the previous state.
            if(model.imageUrl.isNullOrEmpty()){
                holder.imageIV.visibility = View.GONE
                holder.layoutImageRL.visibility = View.GONE
            }else{
                holder.imageIV.visibility = View.VISIBLE
                holder.layoutImageRL.visibility = View.VISIBLE

                Glide.with(activity)
                    .load(model.imageUrl)
                    .transform(CenterCrop(), RoundedCorners(20))
                    .error(R.drawable.ic_no_image_black)
                    .into(holder.imageIV)
            }

            holder.itemCV.setOnClickListener {

                val intent = Intent(this@FeedsNews.application, ViewNews::class.java)
                // The item's keyRef is passed as "newsId" for ViewNews to look it up.
                intent.putExtra("newsId", model.keyRef)

                startActivity(intent)
            }
        }

        override fun getItemCount(): Int {
            return modelNewsList.size
        }

        /**
         * Each view is looked up once, when the holder is created, and reused on every later bind.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var descriptionTV: TextView = itemView.findViewById(R.id.descriptionTV)
            var createDateTV: TextView = itemView.findViewById(R.id.createDateTV)
            var layoutImageRL:RelativeLayout = itemView.findViewById(R.id.layoutImageRL)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
            var newsTypeIV: ImageView = itemView.findViewById(R.id.newsTypeIV)
            var profileNameTV: TextView = itemView.findViewById(R.id.profileNameTV)
            var userIV: ImageView = itemView.findViewById(R.id.userIV)
        }
    }
}
