package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod1Leaves1 : BaseActivity() {

    internal var startDt : Timestamp?=null
    internal var endDt : Timestamp?=null
    lateinit var imageIV: ImageView
    /**
     * Binds entries of modelMowList into cards that can be removed one at a time.
     */
    inner class MowAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        @NonNull
        override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(@NonNull holder: ViewHolder, i: Int) {

            // Formatters are created on every bind and use the device's default locale.
            val stdf = SimpleDateFormat("d MMM")
            val stdf2 = SimpleDateFormat("yyyy")
            val data = modelMowList[i]

            // Year is shown in the Buddhist era (Gregorian + 543)
            val sTime = "${stdf.format(data.startDt?.toDate())} ${stdf2.format(data.startDt?.toDate()).toInt() + 543}"
            val eTime = "${stdf.format(data.endDt?.toDate())} ${stdf2.format(data.endDt?.toDate()).toInt() + 543}"

            // Row numbers count from one, so the first entry reads as number 1.
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${i+1}"
            // Null or empty suggestions are shown as "-" so the field is never blank.
            holder.suggestionTV.text = if(data.suggestion.isNullOrEmpty()) "-" else data.suggestion
            holder.startDateTV.text = sTime
            holder.endDateTV.text = eTime
            // A locally held image takes priority over the stored URL; the row shows no image only
            // when both are absent.
            if(data.image!=null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(data.image).into(holder.imageIV)
            }else{
                if(!data.imageUrl.isNullOrEmpty()){
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(data.imageUrl).into(holder.imageIV)
                }else{
                    holder.imageIV.visibility = View.GONE
                }
            }
            holder.removeRL.setOnClickListener {
                // The captured position i can be stale after earlier removals, since
                // notifyDataSetChanged rebinds every row and only then refreshes each listener's
                // index; removing by a stale index would delete the wrong entry or throw.
                modelMowList.removeAt(i)
                notifyDataSetChanged()
                // Called after the list shrinks so views that depend on whether any entries remain
                // can update, for example when the last one is removed.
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
