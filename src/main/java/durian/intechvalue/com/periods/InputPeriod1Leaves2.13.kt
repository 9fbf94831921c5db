package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod1Leaves2 : BaseActivity() {

    lateinit var imageIV: ImageView
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    inner class MowAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        @SuppressLint("SimpleDateFormat", "SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Month names follow the device's default locale, and each bind builds its own
            // formatters.
            val bf1 = SimpleDateFormat("d MMM")
            val ytf = SimpleDateFormat("yyyy")

            val item = modelMowList[position]

            // Years are shown in the Buddhist era (Gregorian + 543)
            val startDt = bf1.format(item.startDt?.toDate()) + " " + (ytf.format(item.startDt?.toDate())
                .toInt() + 543)
            // The year gets the same +543 shift as the start date, so a Gregorian 2000 shows as
            // 2543.
            val endDt = bf1.format(item.endDt?.toDate()) + " " + (ytf.format(item.endDt?.toDate())
                .toInt() + 543)
            // The label is numbered from one (position 0 shows 1), so the rows renumber when the
            // list is refreshed after a removal.
            holder.nameTV.text = "\u0e15\u0e31\u0e14\u0e2b\u0e0d\u0e49\u0e32 \u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"
            // A null or empty suggestion shows "-" so the field is never blank.
            holder.suggestionTV.text =
                if (item.suggestion.isNullOrEmpty()) "-" else item.suggestion
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt

            // An in-memory image takes priority over the URL. The URL is used only when no image
            // object is set.
            if (item.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            } else if (!item.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
            } else {
                // This is hidden explicitly because a recycled holder may still be visible from an
                // earlier row.
                holder.imageIV.visibility = View.GONE
            }
            holder.removeRL.setOnClickListener {
                // The whole list is refreshed rather than one item removed, so every row rebinds
                // and its click handler captures its new position.
                modelMowList.removeAt(position)
                notifyDataSetChanged()
                // This runs after each removal so views that depend on the list size match the new
                // count.
                setVisibility()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.custom_listview_template_mow,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }
    }

}
