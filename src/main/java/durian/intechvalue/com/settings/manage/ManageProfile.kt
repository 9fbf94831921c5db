/*
 * Shows a list of user profiles read once from the Firestore collection "inst1/users/userProfile",
 * sorted by username, and lets the user filter it and open an edit screen for any row. onCreate
 * sets up the layout, hides the search bar and wires the click handlers, then starts the query. On
 * success, each document becomes a model tagged with its document id and is appended to
 * userProfiles. setAdapter then copies the matching entries from that list into a new
 * ProfileAdapter. Tapping a row's edit area opens ManageProfileSetting with that row's document
 * id.
 */
package durian.intechvalue.com.settings.manage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.firestore.FirebaseFirestore

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

import kotlinx.android.synthetic.main.activity_manage_profile.*

class ManageProfile : BaseActivity() {

    // Unfiltered source list that only getProfile appends to; setAdapter reads it on every search.
    private val userProfiles = arrayListOf<AddProfile.ModelUserProfile>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_profile)
        database()
        setWidget()
        setEvent()
        // The query runs after the handlers are wired, so a search submitted before it returns
        // filters an empty list.
        getProfile()
    }

    private fun getProfile() {
        FirebaseFirestore.getInstance().collection("inst1/users/userProfile")
                .orderBy("username").get()
                .addOnSuccessListener {
                    for (document in it.documents) {
                        val item = document.toObject(AddProfile.ModelUserProfile::class.java)
                        // The document id is kept on the model so the edit button can pass it on;
                        // the !! throws if toObject returns null.
                        item!!.keyRef = document.id
                        userProfiles.add(item)
                    }
                    // An empty search string shows every loaded profile, because any string
                    // contains "".
                    setAdapter("")
                }
    }

    private fun database() {
        databaseOpen()
    }

    private fun setWidget() {
        // The search bar stays hidden until searchRL is tapped.
        viewSearchCV.visibility = View.GONE
    }

    private fun setEvent() {
        backRL.setOnClickListener {
            finish()
        }

        addProfileFAB.setOnClickListener {
            startActivity(Intent(applicationContext, AddProfile::class.java))
        }

        searchCloseRL.setOnClickListener {
            viewSearchCV.visibility = View.GONE
            // Clearing the text and filtering with "" restores the full list.
            searchEdt.setText(null)
            setAdapter("")
        }

        searchRL.setOnClickListener {
            viewSearchCV.visibility = View.VISIBLE
        }

        // Only the keyboard's search action filters; returning false for other actions leaves them
        // to the system.
        searchEdt.setOnEditorActionListener { v, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    setAdapter(v?.text.toString())
                    true
                }
                else -> false
            }
        }
    }


    private fun setAdapter(searchText: String) {
        val userProfile = arrayListOf<AddProfile.ModelUserProfile>()
        userProfiles.forEach {
            // A case-sensitive substring match on username or name, so "an" matches "Dan" but not
            // "AN"; the !! throws if name is null.
            if (it.username.contains(searchText) || it.name!!.contains(searchText))
                userProfile.add(it)
        }

        // A new adapter is built on every filter rather than updating the existing one.
        profileRCV.adapter = ProfileAdapter(this, this, userProfile)
        // A span count of 1 gives a single vertical column.
        profileRCV.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
    }

    inner class ProfileAdapter(private val mContext: Context, private val activity: Activity,
                               private val moFilter: List<AddProfile.ModelUserProfile>) : RecyclerView.Adapter<ProfileAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_profile, parent, false)
            return ViewHolder(view)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = moFilter[position]
            // If name or surname is null, the string template shows the text "null".
            holder.nameTV.text = "${item.name} ${item.surname}"
            holder.userNameTV.text = item.username
            holder.roleTV.text = item.roleName

            // The image is center-cropped and then cut to a circle; if loading fails, the
            // placeholder drawable is shown instead.
            Glide.with(activity).load(item.profileImage).transform(CenterCrop(), CircleCrop())
                    .error(R.drawable.ic_person_outline_white_dark)
                    .into(holder.imageIV)

            holder.editRL.setOnClickListener {
                val intent = Intent(applicationContext, ManageProfileSetting::class.java)
                // The next screen receives the document id under "keyRef" to find the profile to
                // edit.
                intent.putExtra("keyRef", item.keyRef)
                startActivity(intent)
            }
        }

        override fun getItemCount(): Int {
            return moFilter.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var userNameTV: TextView = itemView.findViewById(R.id.userNameTV)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var roleTV: TextView = itemView.findViewById(R.id.roleTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
            var editRL: RelativeLayout = itemView.findViewById(R.id.editRL)
        }
    }
}
