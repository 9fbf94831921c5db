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

class InputPeriod2Main : BaseActivity() {
    lateinit var imageIV: ImageView

    /**
     * Shows the chosen fertilizer formulas, taking each row's picture from masterImage by formula
     * id.
     */
    inner class FertilizerFormulaAdapter (
        private val mContext: Context, private val activity: Activity, val isDraft: Boolean, val masterImage: ArrayList<MasterImage>, var fertilizerFormula: ArrayList<FertilizerFormulaTemplate>) : RecyclerView.Adapter<FertilizerFormulaAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var fertilizerFormulaTV: TextView = itemView.findViewById(R.id.fertilizerFormulaTV)
            var ratePerTreeTV: TextView = itemView.findViewById(R.id.ratePerTreeTV)
            var fertilizerUnitTV: TextView = itemView.findViewById(R.id.fertilizerUnitTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = fertilizerFormula[position]

            holder.fertilizerFormulaTV.text = model.fertilizerFormulaName
            // The rate is shown as Kotlin prints it; for example 1.5 gives "1.5" with no rounding
            // or locale formatting.
            holder.ratePerTreeTV.text = model.ratePerTree.toString()
            // The unit label is fixed here and not read from the model.
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // Image of the only master entry matching the formula id; none if zero or several match
            Glide.with(activity)
                .load(masterImage.singleOrNull { it.code == model.fertilizerFormulaId }?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            // Removal is offered only while the period is a draft; both branches set visibility so
            // recycled rows never keep the other state.
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            // A new listener is set on every bind so a recycled row never removes the model it
            // showed before.
            holder.removeRL.setOnClickListener {
                // Removes the first element equal to this model, not necessarily the one at this
                // position, and the list is shared with whoever passed it in, so the caller sees
                // the removal too.
                fertilizerFormula.remove(model)
                // The whole list is rebound because removal shifts every later position; a
                // per-item notify would need the index, which this click handler does not keep.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }
    }

    /**
     * Like FertilizerFormulaAdapter, but each row carries its own image, so no master lookup is
     * needed.
     */
    inner class FertilizerFormulaOtherAdapter (
        private val mContext: Context, private val activity: Activity, val isDraft: Boolean, var fertilizerFormula: ArrayList<FertilizerFormulaOtherTemplate>) : RecyclerView.Adapter<FertilizerFormulaOtherAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var fertilizerFormulaTV: TextView = itemView.findViewById(R.id.fertilizerFormulaTV)
            var ratePerTreeTV: TextView = itemView.findViewById(R.id.ratePerTreeTV)
            var fertilizerUnitTV: TextView = itemView.findViewById(R.id.fertilizerUnitTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = fertilizerFormula[position]

            holder.fertilizerFormulaTV.text = model.fertilizerFormulaName
            holder.ratePerTreeTV.text = model.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            Glide.with(activity)
                .load(model.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            // Glide may load null when no image is set, which leaves the view without an image.
            holder.removeRL.setOnClickListener {
                fertilizerFormula.remove(model)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }
    }
}
