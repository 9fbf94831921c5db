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
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod3PhaseFlowersBlooming : BaseActivity() {
    inner class FlowersBloomingAdapter(private val mContext: Context,private val activity: Activity) : RecyclerView.Adapter<FlowersBloomingAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var editRL: RelativeLayout = itemView.findViewById(R.id.editRL)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var firstDateTV: TextView = itemView.findViewById(R.id.firstDateTV)
            var lastDateTV: TextView = itemView.findViewById(R.id.lastDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageFirstIV: ImageView = itemView.findViewById(R.id.imageFirstIV)
            var imageLastIV: ImageView = itemView.findViewById(R.id.imageLastIV)
            var leafStyleFirstCG: ChipGroup = itemView.findViewById(R.id.leafStyleFirstCG)
            var flowerStyleFirstCG: ChipGroup = itemView.findViewById(R.id.flowerStyleFirstCG)
            var leafStyleLastCG: ChipGroup = itemView.findViewById(R.id.leafStyleLastCG)
            var flowerStyleLastCG: ChipGroup = itemView.findViewById(R.id.flowerStyleLastCG)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_flowers_blooming, parent, false)
            return ViewHolder(v)
        }
        @SuppressLint("SimpleDateFormat", "NotifyDataSetChanged")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val mData = modelFlowersBloomingList[position]
            // Both formatters use the device's default locale, so month names follow the system
            // language.
            val mSimpleDateFormat = SimpleDateFormat("d MMM")
            val mSimpleDateFormatYear = SimpleDateFormat("yyyy")
            // Years are shown in the Buddhist era (+543)
            val firstDtStr = if (mData.firstDt != null){
                "${mSimpleDateFormat.format(mData.firstDt?.toDate())} ${mSimpleDateFormatYear.format(mData.firstDt?.toDate()).toInt() + 543}"
            }else{
                "-"
            }
            val lastDtStr = if (mData.lastDt != null){
                "${mSimpleDateFormat.format(mData.lastDt?.toDate())} ${mSimpleDateFormatYear.format(mData.lastDt?.toDate()).toInt() + 543}"
            }else{
                "-"
            }

            // Labels are 1-based: position 0 is shown as set 1.
            holder.nameTV.text = "ชุดข้อมูลที่ ${position+1}"
            holder.editRL.setOnClickListener { openDialog(Mode.EDIT, position) }
            holder.removeRL.setOnClickListener {
                // The click handler keeps the position from bind time, so this check stops
                // removeAt from going out of range after the list has shrunk.
                if (!modelFlowersBloomingList.isNullOrEmpty() &&
                    modelFlowersBloomingList.size > position
                ){
                    modelFlowersBloomingList.removeAt(position)
                    // A full refresh rebinds every row, so the rows after the removed one get new
                    // 1-based labels and new listeners with their shifted positions.
                    notifyDataSetChanged()
                    // Runs after every removal, so the screen's visibility state follows the new
                    // list size, including when the list becomes empty.
                    setVisibility()
                }
            }
            holder.firstDateTV.text = firstDtStr
            holder.lastDateTV.text = lastDtStr
            // A null or empty suggestion is shown as "-".
            holder.suggestionTV.text = if (mData.suggestion.isNullOrEmpty()){
                "-"
            }else{
                mData.suggestion
            }

            // A local image takes priority over the URL; hiding the view otherwise keeps a
            // recycled holder from showing the previous row's picture.
            if (mData.imageFirst != null){
                holder.imageFirstIV.visibility = View.VISIBLE
                holder.imageFirstIV.apply {
                    Glide.with(mContext).load(mData.imageFirst)
                        .into(this)
                }
            }else if (!mData.imageFirstUrl.isNullOrEmpty()){
                holder.imageFirstIV.visibility = View.VISIBLE
                holder.imageFirstIV.apply {
                    Glide.with(mContext).load(mData.imageFirstUrl)
                        .into(this)
                }
            }else{
                holder.imageFirstIV.visibility = View.GONE
            }

            // Same rule as the first image: the local image first, then the URL, else hidden.
            if (mData.imageLast != null){
                holder.imageLastIV.visibility = View.VISIBLE
                holder.imageLastIV.apply {
                    Glide.with(mContext).load(mData.imageLast)
                        .into(this)
                }
            }else if (!mData.imageLastUrl.isNullOrEmpty()){
                holder.imageLastIV.visibility = View.VISIBLE
                holder.imageLastIV.apply {
                    Glide.with(mContext).load(mData.imageLastUrl)
                        .into(this)
                }
            }else{
                holder.imageLastIV.visibility = View.GONE
            }


            // The !! throws NullPointerException if any style-name list is null, so the model must
            // always carry a list, even an empty one.
            setViewCG(
                holder.leafStyleFirstCG,
                modelFlowersBloomingList[position].leafStyleFirstName!!
            )
            setViewCG(
                holder.flowerStyleFirstCG,
                modelFlowersBloomingList[position].flowerStyleFirstName!!
            )
            setViewCG(
                holder.leafStyleLastCG,
                modelFlowersBloomingList[position].leafStyleLastName!!
            )
            setViewCG(
                holder.flowerStyleLastCG,
                modelFlowersBloomingList[position].leafStyleLastName!!
            )
        }
        /**
         * Adds one chip per string in list order; an empty list leaves the group empty.
         */
        private fun setViewCG(leafStyleCG: ChipGroup, mList : ArrayList<String>){
            // Holders are recycled, so old chips must be cleared first or they would pile up on
            // top of the previous row's chips.
            leafStyleCG.removeAllViews()
            for (item in mList){
                val mChip = Chip(activity)
                mChip.apply {
                    setChipBackgroundColorResource(R.color.selector_choice_state)
                    val colorState = ContextCompat.getColorStateList(activity, R.color.selector_text_state)
                    text = item
                    setTextColor(colorState)
                    isCheckedIconVisible = false
                    isCloseIconVisible = false
                    isClickable = false
                    // Chips are checked but not clickable, so they show the selected colours of
                    // the selector for display only and the user cannot toggle them.
                    isChecked = true
                    leafStyleCG.addView(mChip)
                }
            }
        }
        /**
         * The count comes from the same list that onBindViewHolder indexes, so positions always
         * map directly to its entries.
         */
        override fun getItemCount(): Int = modelFlowersBloomingList.size
    }
}
