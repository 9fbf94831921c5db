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
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.R

class InputPeriod3Main : BaseActivity() {
    lateinit var imageIV: ImageView

    /**
     * Lists formula templates and lets draft entries be removed; the list is edited in place, so
     * the caller's ArrayList changes too.
     */
    inner class FertilizerFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean, val masterImage: ArrayList<MasterImage>, var fertilizerFormula: ArrayList<FertilizerFormulaTemplate>) :
        RecyclerView.Adapter<FertilizerFormulaAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FertilizerFormulaAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: FertilizerFormulaAdapter.ViewHolder, position: Int) {
            val item = fertilizerFormula[position]
            holder.fertilizerFormulaTV.text = item.fertilizerFormulaName
            holder.ratePerTreeTV.text = item.ratePerTree.toString()
            // The unit label is fixed text for every row, whatever the formula.
            holder.fertilizerUnitTV.text = "กิโลกรัม"
            // The image is shown only when exactly one master image matches the formula id
            val image = masterImage.singleOrNull() { it.code == item.fertilizerFormulaId }

            // A null image is still passed to Glide so the recycled view is cleared instead of
            // keeping the previous row's picture.
            Glide.with(activity)
                .load(image?.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            // Both branches are set because recycled holders keep the visibility of the last row
            // they showed.
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            // The listener captures the item, not the position, so it still removes the right
            // entry after earlier rows were deleted; remove drops only the first equal element.
            holder.removeRL.setOnClickListener {
                fertilizerFormula.remove(item)
                // A full refresh re-binds every row after a removal, so no position shifts need
                // tracking.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var itemCV: CardView
            lateinit var removeRL: RelativeLayout
            lateinit var fertilizerFormulaTV: TextView
            lateinit var ratePerTreeTV: TextView
            lateinit var fertilizerUnitTV: TextView
            lateinit var imageIV: ImageView

            init {
                // Every view is required by the layout; a missing id fails here with a
                // NullPointerException at holder creation rather than later during binding.
                this.itemCV = (itemView.findViewById(R.id.itemCV) as CardView?)!!
                this.removeRL = (itemView.findViewById(R.id.removeRL) as RelativeLayout?)!!
                this.fertilizerFormulaTV = (itemView.findViewById(R.id.fertilizerFormulaTV) as TextView?)!!
                this.ratePerTreeTV = (itemView.findViewById(R.id.ratePerTreeTV) as TextView?)!!
                this.fertilizerUnitTV = (itemView.findViewById(R.id.fertilizerUnitTV) as TextView?)!!
                this.imageIV = (itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView?)!!
            }
        }
    }

    /**
     * Same layout and removal rules as FertilizerFormulaAdapter, but each item carries its own
     * image instead of a lookup in masterImage.
     */
    inner class FertilizerFormulaOtherAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean, var fertilizerFormula: ArrayList<FertilizerFormulaOtherTemplate>) :
        RecyclerView.Adapter<FertilizerFormulaOtherAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FertilizerFormulaOtherAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: FertilizerFormulaOtherAdapter.ViewHolder, position: Int) {
            val item = fertilizerFormula[position]
            holder.fertilizerFormulaTV.text = item.fertilizerFormulaName
            holder.ratePerTreeTV.text = item.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            Glide.with(activity)
                .load(item.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                fertilizerFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var itemCV: CardView
            lateinit var removeRL: RelativeLayout
            lateinit var fertilizerFormulaTV: TextView
            lateinit var ratePerTreeTV: TextView
            lateinit var fertilizerUnitTV: TextView
            lateinit var imageIV: ImageView

            init {
                this.itemCV = (itemView.findViewById(R.id.itemCV) as CardView?)!!
                this.removeRL = (itemView.findViewById(R.id.removeRL) as RelativeLayout?)!!
                this.fertilizerFormulaTV = (itemView.findViewById(R.id.fertilizerFormulaTV) as TextView?)!!
                this.ratePerTreeTV = (itemView.findViewById(R.id.ratePerTreeTV) as TextView?)!!
                this.fertilizerUnitTV = (itemView.findViewById(R.id.fertilizerUnitTV) as TextView?)!!
                this.imageIV = (itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV) as ImageView?)!!
            }
        }
    }

}
