package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod2CollectFood : BaseActivity() {
    private var startDt : Timestamp? = null
    private var endDt :Timestamp? = null
    lateinit var imageIV: ImageView
    inner class MowAdapter
        (private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<MowAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL : RelativeLayout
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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(view)
        }

        @SuppressLint("SetTextI18n", "SimpleDateFormat")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val thePostTitle: MowTemplate = modelMowList[position]

            // The day and month come from sdf; the year is formatted separately so it can be
            // shifted to the Buddhist era.
            val sdf = SimpleDateFormat("d MMM")
            val sdfY = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDt = sdf.format(thePostTitle.startDt?.toDate()) + " " + (Integer.parseInt(sdfY.format(thePostTitle.startDt?.toDate())) + 543)
            // A null endDt gives a null Date, so formatting it throws instead of showing an empty
            // date. Example: a Timestamp in 2024 renders as "d MMM 2567".
            val endDt = sdf.format(thePostTitle.endDt?.toDate()) + " " + (Integer.parseInt(sdfY.format(thePostTitle.endDt?.toDate())) + 543)

            // The title counts from 1, so position 0 reads as round 1; numbering follows list
            // order, and after a deletion the later rows renumber.
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${(position+1)}"

            // Both null and empty suggestions show "-" so the field is never blank.
            if(thePostTitle.suggestion.isNullOrEmpty()){
                holder.suggestionTV.text = "-"
            } else {
                holder.suggestionTV.text = thePostTitle.suggestion
            }

            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt

            // An image object takes precedence over imageUrl; when neither is set the view is
            // hidden with GONE, so a row recycled from one with a picture never keeps the old
            // image visible.
            if (thePostTitle.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(thePostTitle.image)
                    .into(holder.imageIV)
            } else if (!thePostTitle.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(thePostTitle.imageUrl)
                    .into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            // The listener captures the bind-time position; after a removal the rows are redrawn
            // by showUITripMowList, so a stale index is only avoided if that call rebinds every
            // row.
            holder.removeRL.setOnClickListener(MowRemoveClickListener(position))
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }

        private inner class MowRemoveClickListener(private val pos: Int) : View.OnClickListener {
            override fun onClick(view: View) {
                transformTripMowListToJson()
                AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle("รายการ ตัดหญ้า")
                    .setMessage("ลบ ตัดหญ้า ครั้งที่ ${(pos + 1)}")
                    .setNegativeButton("ตกลง") { _: DialogInterface?, _: Int ->
                        modelMowList.removeAt(pos)
                        showUITripMowList()
                        Toast.makeText(mContext, "ลบสำเร็จ", Toast.LENGTH_SHORT).show()
                    }
                    .setNeutralButton("ยกเลิก", null)
                    .setIcon(R.drawable.ic_baseline_warning_24)
                    .show()
            }
        }
    }
}
