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

class InputPeriod4Main: BaseActivity() {

    lateinit var imageIV: ImageView

    /**
     * Shows fertilizer formulas whose images are looked up in masterImage by formula id. Draft
     * mode allows rows to be removed.
     */
    inner class FertilizerFormulaAdapter(private val mContext: Context, private val activity: Activity,
                                         val isDraft: Boolean,
                                         val masterImage: ArrayList<MasterImage>,
                                         var fertilizerFormula: ArrayList<FertilizerFormulaTemplate>) :
        RecyclerView.Adapter<FertilizerFormulaAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val career = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(career)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var fertilizerFormula = fertilizerFormula[position]
            holder.fertilizerFormulaTV.text = fertilizerFormula.fertilizerFormulaName
            holder.ratePerTreeTV.text = fertilizerFormula.ratePerTree.toString()
            // The unit label is fixed for every formula and does not come from the data.
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // The image is loaded only when exactly one master image matches the formula id
            Glide.with(activity)
                .load(masterImage.singleOrNull { data -> data.code == fertilizerFormula.fertilizerFormulaId }?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            // Both branches are set because holders are recycled; setting only one would leave a
            // stale remove control on reused rows. Removal is offered only in draft mode.
            if (isDraft) { holder.removeRL.visibility = View.VISIBLE } else { holder.removeRL.visibility = View.GONE }

            // The listener is replaced on every bind because recycled holders would otherwise keep
            // the item from an earlier position.
            holder.removeRL.setOnClickListener {
                var data = fertilizerFormula
                // ArrayList.remove drops the first element equal to the bound item, which may sit
                // at a different position than this row if equal items repeat. The list object is
                // the one handed to the constructor, so the caller sees the removal too.
                this@FertilizerFormulaAdapter.fertilizerFormula.remove(data)
                // A full refresh rebinds every row, so each click listener captures the item at
                // its new position after the shift.
                this.notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var fertilizerFormulaTV: TextView = itemView.findViewById(R.id.fertilizerFormulaTV)
            var ratePerTreeTV: TextView = itemView.findViewById(R.id.ratePerTreeTV)
            var fertilizerUnitTV: TextView = itemView.findViewById(R.id.fertilizerUnitTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }

    /**
     * Same row layout as FertilizerFormulaAdapter, but each item carries its own image instead of
     * a master image lookup.
     */
    inner class FertilizerFormulaOtherAdapter(private val mContext: Context, private val activity: Activity,
                                              val isDraft: Boolean,
                                              var fertilizerFormula: ArrayList<FertilizerFormulaOtherTemplate>) :
        RecyclerView.Adapter<FertilizerFormulaOtherAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val career = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(career)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var fertilizerFormula = fertilizerFormula[position]
            holder.fertilizerFormulaTV.text = fertilizerFormula.fertilizerFormulaName
            holder.ratePerTreeTV.text = fertilizerFormula.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // Images are cropped to fill the view and then clipped to a circle, in that order.
            Glide.with(activity)
                .load(fertilizerFormula.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            if (isDraft) { holder.removeRL.visibility = View.VISIBLE } else { holder.removeRL.visibility = View.GONE }

            // Same removal rule as the other adapter: the first equal element is removed from the
            // shared list, then every row is rebound.
            holder.removeRL.setOnClickListener {
                var data = fertilizerFormula
                this@FertilizerFormulaOtherAdapter.fertilizerFormula.remove(data)
                this.notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var fertilizerFormulaTV: TextView = itemView.findViewById(R.id.fertilizerFormulaTV)
            var ratePerTreeTV: TextView = itemView.findViewById(R.id.ratePerTreeTV)
            var fertilizerUnitTV: TextView = itemView.findViewById(R.id.fertilizerUnitTV)
            var imageIV: ImageView = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        }
    }

}
