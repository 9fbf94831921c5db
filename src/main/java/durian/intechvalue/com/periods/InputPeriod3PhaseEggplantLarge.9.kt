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

class InputPeriod3PhaseEggplantLarge : BaseActivity() {
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    inner class MowAdapter(private val mContext: Context, activity: Activity) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        private val activity: Activity = activity

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutID = R.layout.custom_listview_template_mow
            val v = LayoutInflater.from(parent.context).inflate(layoutID, parent, false)
            return ViewHolder(v)
        }

        /**
         * Two new SimpleDateFormat objects are made on every bind. With no Locale given, "MMM"
         * follows the device default locale, so the month name changes with the phone's language.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val myFormat = SimpleDateFormat("d MMM")
            val myYear = SimpleDateFormat("yyyy")
            val mModel = modelMowList[position]
            // Years are shown in the Thai Buddhist Era (Gregorian year + 543)
            val startDate = myFormat.format(mModel.startDt?.toDate()) + " " + (myYear.format(
                mModel.startDt?.toDate()
            ).toInt() + 543).toString()
            // This is the same Buddhist Era conversion as the start date. For example, an end date
            // in 2023 shows as 2566. A null endDt passes null into format, which throws rather
            // than printing a blank.
            val endDate = myFormat.format(mModel.endDt?.toDate()) + " " + (myYear.format(
                mModel.endDt?.toDate()
            ).toInt() + 543).toString()
            // The number shown is the 1-based row position, not a stored value, so rows renumber
            // after a removal.
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${position + 1}"
            holder.suggestionTV.text =
                if (mModel.suggestion.isNullOrEmpty()) "-" else mModel.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            // A local image set on the model takes priority over imageUrl. The view is hidden only
            // when both are missing. It must be set to VISIBLE again here because recycled holders
            // may still be GONE from a previous row.
            if (mModel.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(mModel.image).into(holder.imageIV)
            } else {
                if (!mModel.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(mModel.imageUrl).into(holder.imageIV)
                } else {
                    holder.imageIV.visibility = View.GONE
                }
            }

            // The captured position is the index from this bind. notifyDataSetChanged rebinds
            // every row, so later rows pick up their shifted indexes. setVisibility runs after the
            // change so the outer screen sees the new list size.
            holder.removeRL.setOnClickListener {
                modelMowList.removeAt(position)
                notifyDataSetChanged()
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }
    }
}
