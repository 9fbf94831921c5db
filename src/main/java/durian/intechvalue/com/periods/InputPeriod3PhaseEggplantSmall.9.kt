package durian.intechvalue.com.periods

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

// The inner adapter and its view holder list the mow template rows and bind
// their dates, suggestion and image.
class InputPeriod3PhaseEggplantSmall : BaseActivity() {
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    lateinit var  imageIV: ImageView

    inner class MowAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The day and month come from one pattern and the year from another, so the year can
            // be shifted by 543 before it is joined on.
            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormatY = SimpleDateFormat("yyyy")
            val mow = modelMowList[position]
            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDate =
                simpleDateFormat.format(mow.startDt?.toDate()) + " " + (simpleDateFormatY.format(
                    mow.startDt?.toDate()
                )
                    .toInt() + 543)
            // Built the same way as the start date, e.g. 5 Mar of Gregorian 2024 shows as "5 Mar
            // 2567".
            val endDate =
                simpleDateFormat.format(mow.endDt?.toDate()) + " " + (simpleDateFormatY.format(
                    mow.endDt?.toDate()
                )
                    .toInt() + 543)
            // Rows are numbered from 1, so position 0 shows as the first mowing.
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${position + 1}"
            // An empty or null suggestion shows "-" instead of a blank field.
            holder.suggestionTV.text =
                if (mow.suggestion.isNullOrEmpty()) "-" else mow.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            // A set image takes priority over imageUrl; with neither, the view is hidden so a
            // recycled holder does not keep the previous row's picture.
            if (mow.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(mow.image)
                    .into(holder.imageIV)
            } else {
                if (mow.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext)
                        .load(mow.imageUrl)
                        .into(holder.imageIV)
                }
            }
            // The click handler captures the bind-time position, so it removes whichever row held
            // that index when the holder was last bound; notifyDataSetChanged rebinds every row so
            // the captured indices match the shortened list again.
            holder.removeRL.setOnClickListener {
                modelMowList.removeAt(position)
                notifyDataSetChanged()
                // Runs after the removal so the surrounding visibility reflects the new list size,
                // including when the last row was removed.
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var  itemCV: CardView
            var removeRL: RelativeLayout
            var  nameTV: TextView
            var  startDateTV: TextView
            var  endDateTV: TextView
            var  suggestionTV: TextView

            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }
        }
    }
}
