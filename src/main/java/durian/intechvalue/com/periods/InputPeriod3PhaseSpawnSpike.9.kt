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

class InputPeriod3PhaseSpawnSpike : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    inner class MowAdapter(private val mContext: Context, private val activity: Activity) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Both formatters use the device's default locale and time zone.
            val dtFormat = SimpleDateFormat("d MMM")
            val dtYear = SimpleDateFormat("yyyy")

            val template = modelMowList[position]

            // Years are shown in the Buddhist Era (Gregorian year + 543)
            val strThainYear1 =
                dtFormat.format(template.startDt?.toDate()) + " " + (Integer.parseInt(
                    dtYear.format(
                        template.startDt?.toDate()
                    )
                ) + 543)
            // Same Buddhist Era conversion as the start date, e.g. 2024 becomes "d MMM 2567".
            val strThainYear2 =
                dtFormat.format(template.endDt?.toDate()) + " " + (Integer.parseInt(
                    dtYear.format(
                        template.endDt?.toDate()
                    )
                ) + 543)
            // The displayed round number is the 1-based list position, so rows renumber after any
            // removal.
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ".plus(position+1)

            // Null and empty suggestions both show "-".
            holder.suggestionTV.text = if (template.suggestion.isNullOrEmpty()) "-" else template.suggestion

            holder.startDateTV.text = strThainYear1
            holder.endDateTV.text = strThainYear2
            // A loaded image takes priority over imageUrl; with neither, the view is GONE so a
            // recycled row keeps no old picture.
            if (template.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(template.image)
                    .into(holder.imageIV)
            } else if (!template.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(template.imageUrl)
                    .into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                // position is the value captured when this row was bound; it is not refreshed
                // until the list rebinds, so removeAt relies on notifyDataSetChanged rebinding
                // every row right after.
                modelMowList.removeAt(position)
                // This rebinds every row so each remove listener and "ครั้งที่" number takes its
                // new position; an item-level notify would leave later rows with stale indices.
                notifyDataSetChanged()
                // Runs after the removal so the check sees the shortened list, including the
                // now-empty case.
                setVisibility()
            }

        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }


    }
}
