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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

/**
 * Holds the selected Period1 and the start and end timestamps for this input screen. Nested lists
 * read their leaflet options from period1.
 */
class InputPeriod1Leaves1 : BaseActivity()
{
    var period1: Period1? = null
    lateinit var imageIV: ImageView
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    // Lists the pull-young-leaves entries, each with its nested drug-formula lists and leaf styles
    @SuppressLint("SimpleDateFormat")
    inner class PullYoungLeavesAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<PullYoungLeavesAdapter.ViewHolder>() 
    {
        inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
        {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            var hormoneRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var leafStyleCG: ChipGroup = itemView.findViewById(R.id.leafStyleCG)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PullYoungLeavesAdapter.ViewHolder 
        {
            // attachToRoot must be false here because RecyclerView attaches the item view itself.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_pull_young_leaves, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: PullYoungLeavesAdapter.ViewHolder, position: Int) 
        {
            val item = modelPullYoungLeavesList[position]
            val sdfd = SimpleDateFormat("d MMM")
            val sdfy = SimpleDateFormat("yyyy")
            // years are shown in the Buddhist Era (Gregorian year + 543)
            val startDt = sdfd.format(item.startDt?.toDate()) + " " + (sdfy.format(item.startDt?.toDate()).toInt()+543)
            // Both dates use "d MMM" plus the Buddhist Era year, e.g. 5 March 2023 is shown as "5
            // Mar 2566".
            val endDt = sdfd.format(item.endDt?.toDate()) + " " + (sdfy.format(item.endDt?.toDate()).toInt()+543)
            // The entry number comes from the list position, so reordering or removing entries
            // renumbers every row below.
            holder.nameTV.text = "ฉีดยาดึงใบอ่อนครั้งที่ ${position+1}"
            holder.removeRL.setOnClickListener {
                // notifyDataSetChanged rebinds every row, so each row's "ครั้งที่ n" label and its
                // captured position follow the shortened list.
                modelPullYoungLeavesList.removeAt(position)
                notifyDataSetChanged()
            }
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            holder.waterVolumeTV.text = "${item.waterVolume} ลิตร"
            // A null or empty suggestion is shown as "-" rather than a blank field.
            holder.suggestionTV.text = if(item.suggestion.isNullOrEmpty()) "-" else item.suggestion

            // A local image takes precedence over the stored URL. A row with neither is hidden, so
            // a recycled holder doesn't keep showing the previous row's picture.
            if(item.image!=null)
            {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            }
            else if(!item.imageUrl.isNullOrEmpty())
            {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
            }
            else
            {
                holder.imageIV.visibility = View.GONE
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            //set leafStyle
            setLeafStyle(holder.leafStyleCG, position)
        }

        //hormone
        private fun setAdapHormone(view: RecyclerView, position: Int)
        {
            // period1 must be set before any row binds. The leaflet list comes from period1, while
            // the chosen formulas come from this entry.
            val adapListview = DrugFormulaAdapter(activity, activity,false, period1!!.hormoneLeaflet, modelPullYoungLeavesList[position].hormone)
            view.adapter = adapListview
            // Span count 1 with vertical orientation lays the formulas out as a single-column
            // list.
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        //insecticide
        private fun setAdapInsecticide(view: RecyclerView, position: Int)
        {
            val adapListview = DrugFormulaAdapter(activity, activity, false,period1!!.insecticideLeaflet, modelPullYoungLeavesList[position].insecticide)
            view.adapter = adapListview
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        //herbicide
        private fun setAdapHerbicide(view: RecyclerView, position: Int)
        {
            val adapListview = DrugFormulaAdapter(activity, activity, false,period1!!.herbicideLeaflet, modelPullYoungLeavesList[position].herbicide)
            view.adapter = adapListview
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        //disease
        private fun setAdapDisease(view: RecyclerView, position: Int)
        {
            val adapListview = DrugFormulaAdapter(activity, activity, false,period1!!.diseaseLeaflet, modelPullYoungLeavesList[position].disease)
            view.adapter = adapListview
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        //other
        private fun setAdapOther(view: RecyclerView, position: Int)
        {
            // Unlike the other four formula lists, "other" has no leaflet from period1, so only
            // the entry's own list is passed.
            val adapListview = DrugFormulaOtherAdapter(activity, activity, false, modelPullYoungLeavesList[position].other)
            view.adapter = adapListview
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        //leafStyle
        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int)
        {
            // Holders are recycled, so old chips are cleared first. Without this, each rebind
            // would add chips on top of the previous row's.
            leafStyleCG.removeAllViews()
            // leafStyleName must be non-null for every entry. An empty list just leaves the group
            // blank.
            for (i in modelPullYoungLeavesList[position].leafStyleName!!)
            {
                val newChip = Chip(activity)
                newChip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colorStateList = ContextCompat.getColorStateList(activity, R.color.selector_text_state)
                newChip.text = i
                newChip.setTextColor(colorStateList)
                newChip.isCheckedIconVisible = false
                newChip.isCloseIconVisible = false
                newChip.isClickable = false
                // Chips are checked and not clickable, so the selector colours show each style as
                // selected while staying read-only.
                newChip.isChecked = true
                leafStyleCG.addView(newChip)
            }
        }


        override fun getItemCount(): Int 
        {
            return modelPullYoungLeavesList.size
        }
    }
}
