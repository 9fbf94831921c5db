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

// Activity holding two RecyclerView adapters for the fertilizer formula lists and their row
// view holders. The adapters bind each template to a row, load the matching image and wire up
// the remove button.
class InputPeriod1Main : BaseActivity() {
    lateinit var imageIV: ImageView

    // =============================================================================================
    // ปุยสูตร
    // =============================================================================================
    inner class FertilizerFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean, val masterImage:ArrayList<MasterImage>,var fertilizerFormula: ArrayList<FertilizerFormulaTemplate>) : RecyclerView.Adapter<FertilizerFormulaAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val contextView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(contextView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val fertilizerFormula = fertilizerFormula[position]

            holder.fertilizerFormulaTV.text = fertilizerFormula.fertilizerFormulaName
            holder.ratePerTreeTV.text = fertilizerFormula.ratePerTree.toString()
            // The unit text is fixed for every row; ratePerTree is shown with its plain toString,
            // so a value like 1.5 prints as "1.5" with no unit conversion.
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // Only an image whose code matches exactly one entry is used
            var image = masterImage.singleOrNull {( it.code == fertilizerFormula.fertilizerFormulaId)}

            // When no single image matches, image is null and Glide is given a null model, so a
            // recycled row does not keep the previous row's picture. Crops run in order: fill the
            // view, then cut to a circle.
            Glide.with(activity).load(image?.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            //region hide ลบ
            if(isDraft) {
                // Visibility is set in both branches because holders are recycled; leaving either
                // out would let a row inherit the previous row's state.
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            //endregion

            // region ---> ลบ
            holder.removeRL.setOnClickListener {
                // The lambda captures the bound item, so removal is by equality on that object
                // rather than by the position it was bound at; with duplicate equal items, remove
                // deletes the first match, which may not be the row tapped.
                this@FertilizerFormulaAdapter.fertilizerFormula.remove(fertilizerFormula)
                // A full refresh is used after removal so every row rebinds with its new position
                // and listener; nothing else is told the list changed, so the list owner sees the
                // shorter list only through the shared reference.
                notifyDataSetChanged()
            }
            // endregion
        }

        override fun getItemCount(): Int { return fertilizerFormula.size }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            lateinit var itemCV: CardView
            lateinit var removeRL: RelativeLayout

            lateinit var fertilizerFormulaTV: TextView
            lateinit var ratePerTreeTV: TextView
            lateinit var fertilizerUnitTV: TextView

            lateinit var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                fertilizerFormulaTV = itemView.findViewById(R.id.fertilizerFormulaTV)
                ratePerTreeTV = itemView.findViewById(R.id.ratePerTreeTV)
                fertilizerUnitTV = itemView.findViewById(R.id.fertilizerUnitTV)
                // This id is taken from the app.intechvalue.durian.com R class, not from the R
                // imported above, so both packages must define imageIV for the layout used here.
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)

            }
        }
    }

    // =============================================================================================
    // ปุยสูตร อื่น ๆ
    // =============================================================================================
    inner class FertilizerFormulaOtherAdapter(private val mContext: Context,
                                              private val activity: Activity,
                                              val isDraft: Boolean,
                                              var fertilizerFormula: ArrayList<FertilizerFormulaOtherTemplate>) : RecyclerView.Adapter<FertilizerFormulaOtherAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
            // Both adapters inflate the same row layout, so ids used by either holder must exist
            // in it.
            val contextView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(contextView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val fertilizerFormula = fertilizerFormula[position]

            holder.fertilizerFormulaTV.text = fertilizerFormula.fertilizerFormulaName
            holder.ratePerTreeTV.text = fertilizerFormula.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // The other-formula rows carry their own image reference instead of a lookup in the
            // master image list, and the same null handling and crop order apply.
            Glide.with(activity).load(fertilizerFormula.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            //region hide ลบ
            if(isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            //endregion

            //region ---> ลบ
            holder.removeRL.setOnClickListener {
                // Same removal rule as the main list: equality on the bound item, first match
                // removed.
                this@FertilizerFormulaOtherAdapter.fertilizerFormula.remove(fertilizerFormula)
                notifyDataSetChanged()
            }
            //endregion
        }

        override fun getItemCount(): Int { return fertilizerFormula.size }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            lateinit var itemCV: CardView
            lateinit var removeRL: RelativeLayout

            lateinit var fertilizerFormulaTV: TextView
            lateinit var ratePerTreeTV: TextView
            lateinit var fertilizerUnitTV: TextView

            lateinit var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                fertilizerFormulaTV = itemView.findViewById(R.id.fertilizerFormulaTV)
                ratePerTreeTV = itemView.findViewById(R.id.ratePerTreeTV)
                fertilizerUnitTV = itemView.findViewById(R.id.fertilizerUnitTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }

        }

    }

}
