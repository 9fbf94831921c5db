/*
 * Lets a user create or edit a news item in Firestore: a header with a type, name, description and
 * cover image, plus an ordered list of text and image content blocks. onCreate reads the "status"
 * extra. "new" starts an empty ModelNewsTemplate, and any other value loads the "news" document
 * named by the "newsId" extra along with its "content" subcollection. The state field selects one
 * of two steps: step 0 edits the header, and step 1 edits the blocks held in modelContentList,
 * shown through ContentAdapter with drag reordering. Saving uploads the cover bytes first if
 * DataImage holds any, or else writes the header directly; after the header write, content image
 * uploads start and the blocks are written as numbered documents under "content".
 */
package durian.intechvalue.com.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.BottomSheetMenu

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import java.util.Collections

class InputNewsFeeds : BaseActivity() {

    /**
     * Request code for picking an image that becomes a new content block, kept apart from
     * RC_UPLOAD_FILE, which picks the cover image; onActivityResult branches on the two.
     */
    val RC_UPLOAD_FILE_CONTENT = 105

    /**
     * Set from the required "status" extra (the !! throws if it is missing); "new" means create,
     * and every other value means edit the item named by newsId.
     */
    var status : String = ""
    /**
     * Firestore document id of the item being edited; it stays empty when creating, because
     * initValue only reads it in edit mode.
     */
    var newsId :String = ""
    /**
     * Header being edited. In edit mode it stays null until getNews succeeds. Its newsTypeId is
     * updated live by the chip listener in setNewsType.
     */
    var mNews: ModelNewsTemplate? = null
    /**
     * Content blocks in display order. On save, each block's position in this list, not its stored
     * index field, becomes the index and document id written by setValueContent.
     */
    var modelContentList: ArrayList<ModelContentTemplate> = arrayListOf()
    /**
     * Kept so the previous drag helper can be detached from the RecyclerView before
     * setContentAdapter attaches a new one.
     */
    var helper: ItemTouchHelper? = null
    /**
     * Step of the two-step form: 0 shows the header fields, and any other value shows the content
     * editor; the next and back buttons move it up and down by one.
     */
    var state = 0
    /**
     * Filled by loadUserProfile; its username becomes creBy or updBy on save, so a save made
     * before the query returns, or when no profile matches, stores a null author.
     */
    var userProfile: AddProfile.ModelUserProfile? = null
    /**
     * Session record obtained in database(); loadUserProfile dereferences its userName with !!, so
     * database() must run first.
     */
    var modelAccessLog: ModelAccessLog? = null
    /**
     * Toggled by the menu button; when true every content row shows its per-row menu with the
     * delete and move handles.
     */
    var isShowMenu = false
    var imageFile: File? = null

    /**
     * The order of calls matters: status must be read before setWidget branches on it, and
     * database() must set modelAccessLog before loadUserProfile dereferences it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_news)
        status = intent.getStringExtra("status")!!
        database()
        setWidget()
        setEvent()
        loadUserProfile()
    }

    /**
     * Finds the profile document whose username matches the logged-in user; limit(1) means the
     * loop assigns at most once. Only a success listener is registered, so on failure or no match
     * userProfile stays null.
     */
    private fun loadUserProfile() {
        val db = FirebaseFirestore.getInstance()
        val collectionReference = db.collection("inst1/users/userProfile")
        collectionReference
            .whereEqualTo("username",modelAccessLog!!.userName)
            .limit(1)
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot>{
                override fun onSuccess(snapshot: QuerySnapshot?) {
                    for(document in snapshot!!.documents){
                        userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    }
                }
            })
    }

    /**
     * Opens the local database and reads the current access-log model, which loadUserProfile
     * needs.
     */
    private fun database() {
        databaseOpen()
        modelAccessLog = functionAccessLog.getdataModel()
    }

    private fun setWidget() {
        initValue()
        setViewState()
    }

    /**
     * In create mode, DataImage is cleared so that saving skips the cover upload until an image is
     * picked, and the type chips are built at once. In edit mode, header and content load in two
     * independent asynchronous reads, and the chips are built only when the header arrives.
     */
    private fun initValue() {
        if(status == "new"){
            findViewById<TextView>(R.id.titleTV).text = "สร้างข่าวสาร"
            DataImage = null
            mNews = ModelNewsTemplate()
            setNewsType()

        }else{
            findViewById<TextView>(R.id.titleTV).text = "แก้ไขข่าวสาร"
            newsId = intent.getStringExtra("newsId")!!
            getNews()
            getNewsContent()
        }
    }

    /**
     * Builds one checkable chip per news type in a single-selection ChipGroup, tagging each chip
     * with its type id. It then checks the chip whose tag equals mNews.newsTypeId, or the first
     * chip when none matches. For example, a new item with a null type gets the alert chip
     * checked. Checking a chip fires the group listener, which writes that tag back into mNews.
     */
    private fun setNewsType() {
        val typeList = arrayListOf<String>(
            NEWS_TYPE_ALERT,
            NEWS_TYPE_WARNING,
            NEWS_TYPE_INFORMATION
        )

        val typeNameList = arrayListOf<String>(
            "การแจ้งเตือน",
            "คำเตือน",
            "ข้อมูลข่าวสาร"
        )

        // Defaults to 0, so the first type is preselected unless a later chip matches the current
        // type.
        var indexType = 0

        // Clears existing chips so a second call, from getNews in edit mode, does not add
        // duplicates.
        findViewById<ChipGroup>(R.id.newsTypeCG).removeAllViews()
        for (i in typeList.indices) {
            var newChip = Chip(this)
            // add a chip states drawable
            newChip.setChipBackgroundColorResource(R.color.selector_choice_state_normal)
            val chipTextColor = ContextCompat.getColorStateList(this, R.color.selector_text_state_normal)
            newChip.setText(typeNameList[i])
            var drawable = 0

            // Unknown type ids fall to the information icon through the else branch.
            drawable = when (typeList[i]) {
                NEWS_TYPE_ALERT -> {
                    R.drawable.ic_alert
                }
                NEWS_TYPE_WARNING -> {
                    R.drawable.ic_warning
                }
                else -> {
                    R.drawable.ic_information
                }
            }

            (Glide.with(this).asBitmap() as RequestBuilder<Bitmap>)
                .apply(RequestOptions.centerCropTransform())
                .load(drawable)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                    // Runs asynchronously once Glide has decoded the icon, which may be after the
                    // chip is already in the group; the bitmap is wrapped in a non-circular
                    // RoundedBitmapDrawable and set as the chip icon.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val rounded: RoundedBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(this@InputNewsFeeds.resources, resource)
                        rounded.apply {
                            rounded.setCircular(false)
                        }
                        newChip.apply {
                            this.setChipIcon(rounded)
                        }
                    }
                })

            newChip.setTextColor(chipTextColor)
            newChip.isCheckedIconVisible = false
            newChip.isCloseIconVisible = false
            // make chip clickable and checkable
            newChip.apply {
                isClickable = true
                isCheckable = true
                isChecked = false
                tag = typeList[i]
            }

            // These two calls repeat on every loop pass; the listener is replaced each time, so
            // only one listener is ever active.
            findViewById<ChipGroup>(R.id.newsTypeCG).isSingleSelection = true
            findViewById<ChipGroup>(R.id.newsTypeCG).setOnCheckedChangeListener { group, i ->
                val chip = group.findViewById<Chip>(i)
                // When no chip is checked, the lookup finds no view and the type becomes an empty
                // string rather than null.
                mNews?.newsTypeId = if (chip != null) chip.tag as String else ""
            }

            // The chip is added before the comparison below, so indexType matches the child
            // position in the group.
            findViewById<ChipGroup>(R.id.newsTypeCG).addView(newChip)
            if (mNews?.newsTypeId == typeList[i]) {
                indexType = i
            }

        }
        // Assumes the group has at least indexType + 1 children, which holds because typeList
        // always yields three chips.
        val chip = findViewById<ChipGroup>(R.id.newsTypeCG).getChildAt(indexType)
        (chip as Chip).isChecked = true
    }

    private fun setEvent() {
        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Back from the header step closes the screen without saving; from the content
                // step it returns to the header step, and entered data is kept.
                if(state == 0){
                    finish()
                }else{
                    state = state - 1
                    setViewState()
                }
            }
        })

        findViewById<RelativeLayout>(R.id.menuRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The adapter is rebuilt so every row rebinds and reads the new isShowMenu value.
                isShowMenu = !isShowMenu
                setContentAdapter()
            }
        })

        // Picks the cover image; the result arrives in onActivityResult under RC_UPLOAD_FILE.
        findViewById<RelativeLayout>(R.id.imageGalleryRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val galleryIntent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                startActivityForResult(
                    galleryIntent,
                    RC_UPLOAD_FILE
                )
            }
        })

        findViewById<LinearLayout>(R.id.addContentLL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addFromMenu()
            }
        })

        findViewById<LinearLayout>(R.id.nextLL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Advances only when validateForm passes, which at step 0 requires a name.
                if(validateForm()){
                    state = state + 1
                    setViewState()
                }
            }
        })

        findViewById<LinearLayout>(R.id.addNewsLL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Saving happens from the content step, where validateForm always returns true
                // because only step 0 is checked.
                if(validateForm()){
                    uploadFileImage()
                }
            }
        })
    }

    /**
     * Offers three block types, mapped by menu position. Position 0 adds body text (15, normal),
     * position 1 adds a heading (20, bold), and position 2 opens the gallery. New text blocks take
     * the current list size as their index; for example, with two blocks present the new one gets
     * index 2.
     */
    private fun addFromMenu() {
        val menu = ArrayList<BottomSheetMenu.ModelMenuBottomSheet>()
        menu.add(BottomSheetMenu.ModelMenuBottomSheet("ข้อความ", "", R.drawable.ic_edit_black))
        menu.add(BottomSheetMenu.ModelMenuBottomSheet("หัวข้อ", "", R.drawable.ic_edit_black))
        menu.add(BottomSheetMenu.ModelMenuBottomSheet("รูปภาพ", "", R.drawable.ic_image_black))
        BottomSheetMenu(this@InputNewsFeeds,
            menu,
            object: BottomSheetMenu.SelectListener{
                override fun onMyClick(mMenu: BottomSheetMenu.ModelMenuBottomSheet, position: Int) {
                    when(position){
                        0 -> {
                            val modelContent = ModelContentTemplate(
                                index = modelContentList.size,
                                contentType = "text",
                                text = "",
                                textSize = 15.0,
                                textStyle = "normal",
                                textColor = "#000000",
                                textUrl = "",
                                imageUrl = "",
                                imagePath = ""
                            )
                            modelContentList.add(modelContent)
                            setContentAdapter()
                        }

                        1 ->{
                            val modelContent = ModelContentTemplate(
                                index = modelContentList.size,
                                contentType = "text",
                                text = "",
                                textSize = 20.0,
                                textStyle = "bold",
                                textColor = "#000000",
                                textUrl = "",
                                imageUrl = "",
                                imagePath = ""
                            )
                            modelContentList.add(modelContent)
                            setContentAdapter()
                        }

                        // No block is added here; the image block is appended only when the picker
                        // result reaches onActivityResult.
                        2 -> {
                            val galleryIntent = Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            )
                            startActivityForResult(
                                galleryIntent,
                                RC_UPLOAD_FILE_CONTENT
                            )
                        }
                    }
                }

            }
        )
    }

    /**
     * Toggles the widgets for the two steps: step 0 shows the next button and the description
     * card, and every nonzero state shows the save button, the content card and the menu button.
     */
    private fun setViewState() {
        if(state == 0){
            findViewById<LinearLayout>(R.id.addNewsLL).visibility = View.GONE
            findViewById<LinearLayout>(R.id.nextLL).visibility = View.VISIBLE
            findViewById<CardView>(R.id.stateDescriptionCV).visibility = View.VISIBLE
            findViewById<CardView>(R.id.contentCV).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.menuRL).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.addNewsLL).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.nextLL).visibility = View.GONE
            findViewById<CardView>(R.id.stateDescriptionCV).visibility = View.GONE
            findViewById<CardView>(R.id.contentCV).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.menuRL).visibility = View.VISIBLE
        }
    }

    /**
     * Both branches act only when the result carries an intent. The picked URI is passed to
     * reSize, the returned file is wrapped in a file URI, and its bytes are read with getBytes.
     */
    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The cover bytes go into DataImage, which uploadFileImage later checks to decide
            // whether to upload a cover before writing the header.
            RC_UPLOAD_FILE -> if (data != null) {
                var uri: Uri? = null
                uri = data!!.data
                uri = Uri.fromFile(reSize(uri))
                var inputStream: InputStream? = null
                try {
                    inputStream = contentResolver.openInputStream(uri)
                    DataImage = getBytes(inputStream!!)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // Glide accepts the byte array directly, so the preview shows the picked image
                // before any upload.
                setImage(DataImage!!)
            }

            // Appends an image block at the end of the list, holding the raw bytes in image with
            // an empty imageUrl; the adapter shows bytes in preference to a URL, so the new block
            // is previewed at once.
            RC_UPLOAD_FILE_CONTENT -> if (data != null) {
                var uri: Uri? = null
                uri = data!!.data
                uri = Uri.fromFile(reSize(uri))
                var inputStream: InputStream? = null
                try {
                    inputStream = contentResolver.openInputStream(uri)
                    val byteArray = getBytes(inputStream!!)
                    val modelContent = ModelContentTemplate(
                        index = modelContentList.size,
                        contentType = "image",
                        text = "",
                        textSize = 15.0,
                        textStyle = "normal",
                        textColor = "#000000",
                        textUrl = "",
                        imageUrl = "",
                        imagePath = "",
                        image = byteArray
                    )

                    modelContentList.add(modelContent)
                    setContentAdapter()

                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Reads the header document by newsId and copies it into a ModelNewsTemplate, leaving image
     * null. It then rebuilds the chips so the stored type is checked, previews the stored imageUrl
     * and fills the name and description fields. Failures go to NewsLoadFailureListener.
     */
    private fun getNews() {
        val db = FirebaseFirestore.getInstance()
        val newsCollectionReference = db.collection("news")
        val newsDocumentReference = newsCollectionReference.document(newsId)
        newsDocumentReference.get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot>{
                override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
                    val model = documentSnapshot!!.toObject(ModelNews::class.java)
                    mNews = ModelNewsTemplate(
                        creBy = model?.creBy,
                        creDt = model?.creDt,
                        updBy = model?.updBy,
                        updDt = model?.updDt,
                        keyRef = model?.keyRef,
                        newsTypeId = model?.newsTypeId,
                        name = model?.name,
                        description = model?.description,
                        imageUrl = model?.imageUrl,
                        imagePath = model?.imagePath
                    )
                    setNewsType()
                    setImage(mNews?.imageUrl)
                    findViewById<EditText>(R.id.nameEdt).setText(mNews?.name)
                    findViewById<EditText>(R.id.descriptionEdt).setText(mNews?.description)
                }
            })
            .addOnFailureListener(NewsLoadFailureListener)
    }


    /**
     * Reads the content subcollection ordered by index and appends each document as a template
     * without bytes, so existing image blocks display from their imageUrl. On a one-time get every
     * document appears as an added change, so documentChanges visits all of them in query order.
     */
    private fun getNewsContent() {
        val db = FirebaseFirestore.getInstance()
        val newsCollectionReference = db.collection("news")
        val newsDocumentReference = newsCollectionReference.document(newsId)
        val contentCollectionReference = newsDocumentReference.collection("content")
        contentCollectionReference.orderBy("index").get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot>{
                override fun onSuccess(querySnapshot: QuerySnapshot?) {
                    for(dc in querySnapshot!!.documentChanges){
                        val model = dc.document.toObject(ModelContent::class.java)
                        var modelTemplate = ModelContentTemplate(
                            index = model.index,
                            contentType = model.contentType,
                            text = model.text,
                            textSize = model.textSize,
                            textStyle = model.textStyle,
                            textColor = model.textColor,
                            textUrl = model.textUrl,
                            imageUrl = model.imageUrl,
                            imagePath = model.imagePath
                        )
                        // Appends to the existing list rather than replacing it.
                        modelContentList.add(modelTemplate)
                    }
                    setContentAdapter()
                    }
            })
            .addOnFailureListener(NewsContentLoadFailureListener)


    }

    /**
     * Takes Any so the same path previews either a stored URL string or picked bytes; a null
     * argument leaves the current image. The image is center-cropped, then given 20-pixel rounded
     * corners.
     */
    private fun setImage(imageUrl: Any?) {
        if(imageUrl != null){
            Glide.with(this)
                .load(imageUrl)
                .transform(CenterCrop(), RoundedCorners(20))
                .into(findViewById<ImageView>(R.id.imageIV))

        }
    }

    /**
     * Only step 0 is checked: an empty name sets an error on the field, focuses it and blocks the
     * step. A name of only spaces passes, since isEmpty does not trim.
     */
    private fun validateForm(): Boolean {
        if(state == 0){
            if(findViewById<EditText>(R.id.nameEdt).text.toString().isEmpty()){
                findViewById<EditText>(R.id.nameEdt).error = "กรุณากรอก"
                findViewById<EditText>(R.id.nameEdt).requestFocus()
                return false
            }
        }

        return true
    }

    /**
     * These three fields are shared by both upload methods, and each call overwrites them, so they
     * always refer to the most recently started upload.
     */
    private var mUploadTask: UploadTask? = null
    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null

    private fun uploadFileImage() {
        showProgressDialog()
        val db = FirebaseFirestore.getInstance()
        val newsCollectionReference = db.collection("news")
        var keyRef = ""
        if(status == "new"){
            val newsDocumentReference = newsCollectionReference.document()
            keyRef = newsDocumentReference.id
        }else{
            keyRef = mNews!!.keyRef!!
        }

        if(DataImage != null){
            uploadFromFile(DataImage,"image",keyRef)

        }
        else{

            if(status == "new"){
                addValue(keyRef)
            }else{
               updateValue(keyRef)
            }
        }
    }


    /**
     * Stores the cover at news/<keyRef>/image/<fileName> in Firebase Storage. Failure or pause
     * hides the progress dialog, and success passes the storage path and keyRef to
     * UploadSuccessListener.
     */
    private fun uploadFromFile(byteArray: ByteArray?, fileName: String, keyRef: String) {

        val storage = FirebaseStorage.getInstance()
        storageRef = storage.reference
        folderRef = storageRef!!.child("news").child(keyRef).child("image")
        val imageRef = folderRef!!.child(fileName)

        imageRef.delete()
        // Callers pass DataImage only after checking it is non-null.
        mUploadTask = imageRef.putBytes(byteArray!!)
        showProgressDialog()
        val data = imageRef.path

        mUploadTask!!
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: java.lang.Exception) {
                    hideProgressDialog()
                }
            })
            .addOnSuccessListener(UploadSuccessListener(this,data,keyRef))
            .addOnProgressListener(UploadProgressListener)
            .addOnPausedListener(object : OnPausedListener<UploadTask.TaskSnapshot> {
                override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {
                    hideProgressDialog()
                }
            })


    }

    /**
     * Uploads one content block's picked bytes to news/<keyRef>/content/image/<fileName>; blocks
     * without bytes are skipped entirely. The callers name the file after the block's list
     * position, so the block at position 2 becomes "image2". Success passes the path and position
     * to UploadContentSuccessListener.
     */
    private fun uploadFromFileContent(index : Int, byteArray: ByteArray?, fileName: String, keyRef: String) {

        if(byteArray != null){
            // Counts every content upload started; callers compare it with imageSent to tell
            // whether uploads are outstanding.
            imageSize = imageSize + 1
            val storage = FirebaseStorage.getInstance()
            storageRef = storage.reference
            folderRef = storageRef!!.child("news").child(keyRef).child("content").child("image")
            val imageRef = folderRef!!.child(fileName)

            imageRef.delete()
            mUploadTask = imageRef.putBytes(byteArray!!)
            showProgressDialog()
            val data = imageRef.path

            mUploadTask!!
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: java.lang.Exception) {
                        hideProgressDialog()
                    }
                })
                .addOnSuccessListener(UploadContentSuccessListener(this,data,index,keyRef))
                .addOnProgressListener(UploadContentProgressListener)
                .addOnPausedListener(object : OnPausedListener<UploadTask.TaskSnapshot> {
                    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {
                        hideProgressDialog()
                    }
                })
        }

    }

    /**
     * Builds a new header from the form and writes it to news/<keyRef>. creDt and updDt get the
     * same instant, and creBy comes from the loaded profile. Once the write succeeds, it starts an
     * upload for each block that has bytes. If the two counters are equal afterwards, the blocks
     * are written immediately. For example, with three blocks where only the one at position 1 has
     * bytes, one upload named "image1" starts, and imageSize becomes one greater than before.
     */
    internal fun addValue(keyRef : String) {

        val db = FirebaseFirestore.getInstance()
        val collectionReferenceRelative = db.collection("news")
        val documentReferenceRelative = collectionReferenceRelative.document(keyRef)
        val c = Calendar.getInstance()
        val model = ModelNews()
        model.keyRef = keyRef
        model.creDt = Timestamp(c.time)
        model.updDt = Timestamp(c.time)
        model.creBy = userProfile?.username
        model.newsTypeId = mNews?.newsTypeId
        model.name = findViewById<EditText>(R.id.nameEdt).text.toString()
        model.description = findViewById<EditText>(R.id.descriptionEdt).text.toString()
        // The cover URL and path come from mNews, not from the form.
        model.imageUrl = mNews?.imageUrl
        model.imagePath =  mNews?.imagePath


        documentReferenceRelative.set(model)
            .addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(result: Void?) {
                    // The counter equals the block's list position and becomes its upload file
                    // name.
                    var i = 0
                    for(c in modelContentList){
                        uploadFromFileContent(i,c.image,"image" + (i).toString(),keyRef)
                        i++
                    }

                    if(imageSize == imageSent){
                        setValueContent(keyRef)
                    }
                }
            })

    }

    /**
     * First removes stale content documents whose index is at or beyond the new list size; for
     * example, shrinking from 5 blocks to 3 deletes indices 3 and 4. That query and its deletes
     * are not awaited. Then each block is written as the document whose id is its position,
     * overwriting any existing document with that id. The screen closes once every write has
     * succeeded.
     */
    internal fun setValueContent(keyRef : String){
        // With an empty list the bound is -1, so every content document with index 0 or more is
        // deleted.
        FirebaseFirestore.getInstance().collection("news").document(keyRef).collection("content")
            .whereGreaterThan("index", modelContentList.size - 1)
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot>{
                override fun onSuccess(snapshot: QuerySnapshot?) {
                    for(document in snapshot!!.documents){
                        document.reference.delete()
                    }
                }
            })
        if(modelContentList.isEmpty()){
            // no content documents to write, so no write callback would close the screen
            hideProgressDialog()
            Toast.makeText(applicationContext,"บันทึกสำเร็จ",Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Incremented in write callbacks; the screen finishes only when the count reaches the list
        // size, so it finishes exactly once.
        var successCnt = 0

        val db = FirebaseFirestore.getInstance()
        val collectionReferenceRelative = db.collection("news")
        val documentReferenceRelative = collectionReferenceRelative.document(keyRef)
        var i = 0
        for(content in modelContentList){

            // Indices are renumbered from 0 in current list order, so drag reordering and
            // deletions produce a gap-free sequence. Picked bytes are not stored in Firestore;
            // only imageUrl and imagePath are.
            val modelContent = ModelContent(
                index = i,
                contentType = content.contentType,
                text = content.text,
                textSize = content.textSize,
                textStyle = content.textStyle,
                textColor = content.textColor,
                textUrl = content.textUrl,
                imageUrl = content.imageUrl,
                imagePath = content.imagePath
            )

            documentReferenceRelative
                .collection("content")
                .document(i.toString())
                .set(modelContent)
                .addOnSuccessListener(object : OnSuccessListener<Void?> {
                    override fun onSuccess(result: Void?) {
                        successCnt++
                        if(successCnt == modelContentList.size){
                            hideProgressDialog()
                            Toast.makeText(applicationContext,"บันทึกสำเร็จ",Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                })
            i++
        }
    }

    /**
     * Edits mNews in place and writes the whole object with set, replacing the stored header.
     * newsTypeId is already current through the chip listener. After the write succeeds, it
     * follows the same content-upload and counter check as addValue. The !! on mNews throws if the
     * header never loaded.
     */
    internal fun updateValue(keyRef : String) {

        val db = FirebaseFirestore.getInstance()
        val collectionReference = db.collection("news")
        val documentReference = collectionReference.document(keyRef)
        val c = Calendar.getInstance()
        mNews?.keyRef = keyRef
        // Saving an edit keeps creDt and creBy, and records the current time and user as the updater.
        mNews?.creDt = mNews?.creDt ?: Timestamp(c.time)
        mNews?.updDt = Timestamp(c.time)
        mNews?.updBy = userProfile?.username
        mNews?.name = findViewById<EditText>(R.id.nameEdt).text.toString()
        mNews?.description = findViewById<EditText>(R.id.descriptionEdt).text.toString()
        mNews?.imageUrl = mNews?.imageUrl
        mNews?.imagePath =  mNews?.imagePath

        documentReference.set(mNews!!)
            .addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(result: Void?) {
                    var i = 0
                    for(c in modelContentList){
                        uploadFromFileContent(i,c.image,"image" + (i).toString(),keyRef)
                        i++
                    }

                    if(imageSize == imageSent){
                        setValueContent(keyRef)
                    }
                }
            })

    }

    /**
     * Counter of content uploads started (imageSize) and the value it is compared with
     * (imageSent); addValue and updateValue write the content documents only when the two are
     * equal.
     */
    internal var imageSize = 0
    internal var imageSent = 0

    /**
     * Recreates the adapter and layout manager on each call, so every row rebinds from
     * modelContentList and isShowMenu. The old drag helper is detached first, so only one helper
     * handles gestures. Dragging is allowed up and down, and the swipe directions are 0, so no
     * swipe gestures are enabled.
     */
    private fun setContentAdapter(){
        findViewById<RecyclerView>(R.id.contentRCV).adapter = ContentAdapter(this,this)
        val layoutManager : LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.contentRCV).layoutManager = layoutManager

        if(helper != null) { helper!!.attachToRecyclerView(null) }
        helper = ItemTouchHelper(object :ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN or ItemTouchHelper.UP,0){
            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder):
                    Boolean {
                val sourcePosition = source.adapterPosition
                val targetPosition = target.adapterPosition

                // The model list and the view are swapped together so the saved order matches the
                // order on screen. A drag across several rows arrives as a series of adjacent
                // swaps.
                Collections.swap(modelContentList, sourcePosition, targetPosition)
                findViewById<RecyclerView>(R.id.contentRCV).adapter?.notifyItemMoved(sourcePosition, targetPosition)
                return true
            }
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                findViewById<RecyclerView>(R.id.contentRCV).adapter?.notifyItemChanged(viewHolder.adapterPosition)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
            }

        })

        helper!!.attachToRecyclerView(findViewById<RecyclerView>(R.id.contentRCV))
    }

    /**
     * Inner class that reads the activity's modelContentList and isShowMenu directly. Each row
     * shows either a text editor or an image preview, depending on the block's contentType.
     */
    inner class ContentAdapter(private val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<ContentAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View)
            : RecyclerView.ViewHolder(itemView) {
            var itemLL : LinearLayout = itemView.findViewById(R.id.itemLL)
            var textEdt : EditText = itemView.findViewById(R.id.textEdt)
            var imageIV : ImageView = itemView.findViewById(R.id.imageIV)
            var layoutTextRL : RelativeLayout = itemView.findViewById(R.id.layoutTextRL)
            var layoutImageLL : LinearLayout = itemView.findViewById(R.id.layoutImageLL)
            var menuContentLL : LinearLayout = itemView.findViewById(R.id.menuContentLL)
            var deleteRL : RelativeLayout = itemView.findViewById(R.id.deleteRL)
            var moveRL : RelativeLayout = itemView.findViewById(R.id.moveRL)

            /**
             * The watcher is attached once, when the holder is created, rather than on every bind,
             * so a recycled holder carries a single watcher.
             */
            init {
                textEdt.addTextChangedListener(ContentTextWatcher(this))
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_content_draft, parent, false)
            return ViewHolder(v)
        }

        /**
         * Text blocks with a "normal" style get the body hint and regular typeface, and "bold"
         * blocks get the heading hint and bold typeface. Any other style keeps what a recycled
         * view had before. Image blocks show in-memory bytes first, then the stored imageUrl, and
         * hide the image when neither exists. The row listeners are reassigned on every bind with
         * the current block.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Refreshed on every bind, so a recycled holder's tag always names the position it
            // currently shows.
            holder.textEdt.setTag(position)
            val ref = modelContentList[position]

            if(ref.contentType == "text"){
                holder.layoutTextRL.visibility = View.VISIBLE
                holder.layoutImageLL.visibility = View.GONE
                holder.textEdt.setText(ref.text)

                if(ref.textStyle == "normal"){
                    holder.textEdt.hint = "เขียนเนื้อหา"
                    holder.textEdt.typeface = Typeface.DEFAULT
                }else if(ref.textStyle == "bold"){
                    holder.textEdt.hint = "เขียนหัวข้อ"
                    holder.textEdt.typeface = Typeface.DEFAULT_BOLD
                }
                // The float overload treats the value as sp; for example, a heading's 20.0 becomes
                // 20sp.
                holder.textEdt.textSize = ref.textSize.toFloat()

            }else if(ref.contentType == "image"){
                holder.layoutTextRL.visibility = View.GONE
                holder.layoutImageLL.visibility = View.VISIBLE

               if(ref.image !=null){
                   holder.imageIV.visibility = View.VISIBLE
                   Glide.with(mContext)
                       .load(ref.image)
                       .transform(
                           FitCenter(),
                           RoundedCorners(20))
                       .into(holder.imageIV)
                }
                else{
                   if(ref.imageUrl.isNullOrEmpty()){
                       holder.imageIV.visibility = View.GONE
                   }else{
                       holder.imageIV.visibility = View.VISIBLE
                       Glide.with(mContext)
                           .load(ref.imageUrl)
                           .transform(
                               FitCenter(),
                               RoundedCorners(20))
                           .into(holder.imageIV)
                   }
                }
            }

            // Visibility follows isShowMenu only at bind time, which is why the menu button
            // rebuilds the adapter.
            if(isShowMenu){
                holder.menuContentLL.visibility = View.VISIBLE
            }else{
                holder.menuContentLL.visibility = View.GONE
            }

            // The delete listener receives the block object itself, not its position.
            holder.deleteRL.setOnClickListener(DeleteContentListener(this,ref))
            holder.moveRL.setOnTouchListener(MoveContentTouchListener(this,holder))

        }

        override fun getItemCount(): Int {
            return modelContentList.size
        }
    }

    /**
     * In-memory header mirroring ModelNews, plus an image field for bytes; updateValue writes this
     * object directly to Firestore.
     */
    data class ModelNewsTemplate(
        var creBy: String? = null,

        var creDt: Timestamp? = null,

        var updBy: String? = null,

        var updDt: Timestamp? = null,

        var keyRef: String? = null,

        var newsTypeId: String? = null,

        var name: String? = null,

        var description: String? = null,

        var imageUrl: String? = null,

        var imagePath: String? = null,
        var image: ByteArray? = null

    )

    /**
     * In-memory content block. index starts as the list position at creation, and image holds
     * picked bytes that are never written to Firestore. The defaults match a body-text block.
     */
    data class ModelContentTemplate(
        var index: Int,
        var contentType: String? = null,
        var text: String? = null,
        var textSize: Double = 15.0,
        var textStyle: String = "normal",
        var textColor: String = "#000000",
        var textUrl: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

   /**
    * Header document in the "news" collection. Every property has a default, so the class gets the
    * no-argument constructor that toObject needs.
    */
   data class ModelNews(
        @get:PropertyName("creBy")
        @set:PropertyName("creBy")
        var creBy: String? = null,

        @get:PropertyName("creDt")
        @set:PropertyName("creDt")
        var creDt: Timestamp? = null,

        @get:PropertyName("updBy")
        @set:PropertyName("updBy")
        var updBy: String? = null,

        @get:PropertyName("updDt")
        @set:PropertyName("updDt")
        var updDt: Timestamp? = null,

        @get:PropertyName("keyRef")
        @set:PropertyName("keyRef")
        var keyRef: String? = null,

        @get:PropertyName("newsTypeId")
        @set:PropertyName("newsTypeId")
        var newsTypeId: String? = null,

        @get:PropertyName("name")
        @set:PropertyName("name")
        var name: String? = null,

        @get:PropertyName("description")
        @set:PropertyName("description")
        var description: String? = null,

        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null

    )

    /**
     * Content document stored at news/<keyRef>/content/<position>; it has the same fields as
     * ModelContentTemplate, minus the image bytes.
     */
    data class ModelContent(
        @get:PropertyName("index")
        @set:PropertyName("index")
        var index: Int = 0,

        @get:PropertyName("contentType")
        @set:PropertyName("contentType")
        var contentType: String? = null,

        @get:PropertyName("text")
        @set:PropertyName("text")
        var text: String? = null,

        @get:PropertyName("textSize")
        @set:PropertyName("textSize")
        var textSize: Double = 15.0,

        @get:PropertyName("textStyle")
        @set:PropertyName("textStyle")
        var textStyle: String = "normal",

        @get:PropertyName("textColor")
        @set:PropertyName("textColor")
        var textColor: String = "#000000",

        @get:PropertyName("textUrl")
        @set:PropertyName("textUrl")
        var textUrl: String? = null,

        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null

    )


}
