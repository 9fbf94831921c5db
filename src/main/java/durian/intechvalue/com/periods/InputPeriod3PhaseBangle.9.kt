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

class InputPeriod3PhaseBangle : BaseActivity() {
    lateinit var imageIV: ImageView
    private var endDt: Timestamp? = null
    private var startDt: Timestamp? = null

    /**
     * Lists the mowing periods held in modelMowList; each row shows a Buddhist Era date range, a
     * suggestion and an optional photo, and can be removed.
     */
    inner class MowAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<MowAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A new formatter per bind keeps the non-thread-safe SimpleDateFormat local.
            @SuppressLint("SimpleDateFormat")
            val asd = SimpleDateFormat("d MMM")
            @SuppressLint("SimpleDateFormat")
            val asdd = SimpleDateFormat("yyyy")
            val bean = modelMowList[position]
            // Years are shown in the Thai Buddhist Era (Gregorian + 543)
            var sdat = asd.format(bean.startDt?.toDate()) + " " + (Integer.parseInt(asdd.format(bean.startDt?.toDate())) + 543)
            var edat = asd.format(bean.endDt?.toDate()) + " " + (Integer.parseInt(asdd.format(bean.endDt?.toDate())) + 543)
            // Numbering is 1-based and follows list position, so labels shift after a removal.
            holder.nameTV.text = "ตัดหญ้า" + " ครั้งที่ " + (position + 1)
            // An empty or null suggestion is shown as "-" so the row never looks blank.
            holder.suggestionTV.text = if((bean.suggestion ?: "").isEmpty()) "-" else bean.suggestion ?: ""
            holder.startDateTV.text = sdat
            holder.endDateTV.text = edat

            if (bean.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(bean.image).into(holder.imageIV)
            } else {
                // A freshly picked image takes precedence over a stored URL; with neither, the
                // photo view is hidden rather than left showing a recycled holder's image.
                if ((bean.imageUrl ?: "").isEmpty())
                    holder.imageIV.visibility = View.GONE
                else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(bean.imageUrl ?: "").into(holder.imageIV)
                }
            }
            holder.removeRL.setOnClickListener {
                // Uses the position captured at bind time; the full refresh that follows rebinds
                // every row so later clicks see current positions.
                modelMowList.removeAt(position)
                notifyDataSetChanged()
                // Called after the list changes so the screen can react to the new item count,
                // such as an empty list.
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var suggestionTV: TextView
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
