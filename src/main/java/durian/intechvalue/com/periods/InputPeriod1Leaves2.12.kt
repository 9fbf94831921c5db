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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod1Leaves2 : BaseActivity() {
    var period1: Period1? = null

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var imageIV: ImageView

    /**
     * Lists the inject-tree-wash entries held in modelInjectTreeWashList. Each row shows dates,
     * water volume, suggestion and image, plus five nested drug lists, and has a remove button.
     */
    inner class InjectTreeWashAdapter(private val mContext: Context, private val activity: Activity) : RecyclerView.Adapter<InjectTreeWashAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_inject_tree_wash, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Built per bind with the default locale, so month names follow the device language.
            val sdfDay = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")
            val m = modelInjectTreeWashList[position]
            // years are shown in the Buddhist era (+543)
            val intentStartDate = Integer.toString(Integer.parseInt(sdfYearShow.format(m.startDt?.toDate())) + 543)
            val startDate = sdfDay.format(m.startDt?.toDate()) + " " + intentStartDate
            val intentEndDate = Integer.toString(Integer.parseInt(sdfYearShow.format(m.endDt?.toDate())) + 543)
            val endDate = sdfDay.format(m.endDt?.toDate()) + " " + intentEndDate

            // The number follows the list position, so entries renumber after any removal.
            holder.nameTV.text = "ฉีดยาล้างต้น " + "ครั้งที่ " + (position+1)
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = m.waterVolume.toString() + " ลิตร"
            // A null or empty suggestion shows "-" instead of a blank field.
            if (m.suggestion == null || m.suggestion!!.isEmpty()) {
                holder.suggestionTV.text = "-"
            } else {
                holder.suggestionTV.text = m.suggestion
            }
            // A locally picked image wins over a stored imageUrl. With neither present, the image
            // is GONE so no empty space stays.
            if (m.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            } else if (m.imageUrl == null || m.imageUrl!!.isEmpty()) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.imageUrl).into(holder.imageIV)
            }

            //set hormone recyclerView
            setAdapHormone(holder.hormoneRCV, position)
            //set insecticide recyclerView
            setAdapInsecticide(holder.insecticideRCV, position)
            //set herbicide recyclerView
            setAdapHerbicide(holder.herbicideRCV, position)
            //set disease recyclerView
            setAdapDisease(holder.diseaseRCV, position)
            //set other recyclerView
            setAdapOther(holder.otherRCV, position)

            holder.removeRL.setOnClickListener{
                // The bound position is captured here; removing works because
                // notifyDataSetChanged() rebinds every row, so each listener gets its row's
                // current index again.
                modelInjectTreeWashList.removeAt(position)
                notifyDataSetChanged()
                // Runs after the list shrinks so visibility reflects the new size, including when
                // the last entry is removed.
                setVisibility()
            }
        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val conText: Context = activity
            // period1 must be loaded before any row binds, or this throws. The master list for
            // this category is passed together with the row's own selection.
            view.adapter = DrugFormulaAdapter(conText, activity, false, period1!!.hormoneInjectTreeWash,
                    modelInjectTreeWashList[position].hormone)
            // Span 1, vertical: the nested grid lays out as a plain single-column list.
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val conText: Context = activity
            view.adapter = DrugFormulaAdapter(conText, activity, false, period1!!.insecticideInjectTreeWash,
                    modelInjectTreeWashList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val conText: Context = activity
            view.adapter = DrugFormulaAdapter(conText, activity, false, period1!!.herbicideInjectTreeWash,
                    modelInjectTreeWashList[position].herbicide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val conText: Context = activity
            view.adapter = DrugFormulaAdapter(conText, activity, false, period1!!.diseaseInjectTreeWash,
                    modelInjectTreeWashList[position].disease)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            val conText: Context = activity
            // The "other" category takes no master list from period1, only the row's own entries.
            view.adapter = DrugFormulaOtherAdapter(conText, activity, false,
                    modelInjectTreeWashList[position].other)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelInjectTreeWashList.size
        }

        /**
         * Views are looked up once per holder and reused on every rebind. This is why each branch
         * above sets visibility explicitly instead of relying on the layout default.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var herbicideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(app.intechvalue.durian.com.R.id.nameTV)
                hormoneRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.insecticideRCV)
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV)
                diseaseRCV = itemView.findViewById(app.intechvalue.durian.com.R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(app.intechvalue.durian.com.R.id.imageIV)
            }
        }
    }

}
