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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import java.text.SimpleDateFormat

class InputPeriod2CollectFood : BaseActivity() {

    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    var period2: Period2? = null
    lateinit var imageIV: ImageView


    // ------------------------------------------------------
// injection weed start
// ------------------------------------------------------

    @SuppressLint("SimpleDateFormat")
    inner class InjectionWeedAdapter(private val mContext: Context, private val activity: Activity): RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            var itemCV: CardView
            var removeRL: RelativeLayout

            var nameTV: TextView

            var startDateTV: TextView
            var endDateTV: TextView

            var waterVolumeTV: TextView
            var suggestionTV: TextView

            //Recycle View
            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var herbicideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView

            //Image
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(R.id.nameTV)
                //recycleView
                hormoneRCV = itemView.findViewById(R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(R.id.insecticideRCV)
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV)
                diseaseRCV = itemView.findViewById(R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)

                //textView
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)

                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InjectionWeedAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }

        /**
         * Formatters are built on every bind because SimpleDateFormat is not thread-safe and is
         * cheap enough here; both use the device default locale and time zone.
         */
        override fun onBindViewHolder(holder: InjectionWeedAdapter.ViewHolder, position: Int) {

            val customDateFormat = SimpleDateFormat("d MMM")
            val customDateYearFormat = SimpleDateFormat("yyyy")

            val injectionWeed = modelInjectionWeedList[position]

            // years are shown in the Buddhist era (Gregorian year + 543)
            val startDateS = "${customDateFormat.format(injectionWeed.startDt?.toDate())} " +
                    "${customDateYearFormat.format(injectionWeed.startDt?.toDate()).toInt() + 543}"

            val endDateS = "${customDateFormat.format(injectionWeed.endDt?.toDate())} " +
                    "${customDateYearFormat.format(injectionWeed.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.setText("ฉีดยากำจัดวัชพืช ครั้งที่ ${position+1}")

            holder.startDateTV.setText(startDateS)
            holder.endDateTV.setText(endDateS)
            val waterVolumeS = "${injectionWeed.waterVolume} ลิตร"
            holder.waterVolumeTV.setText(waterVolumeS)

            // Null or empty suggestions show "-" so the field never appears blank.
            holder.suggestionTV.setText(if (injectionWeed.suggestion.isNullOrEmpty()) "-" else injectionWeed.suggestion)

            // An image object takes priority over a stored URL; with neither, the view is hidden
            // so a recycled holder does not show the previous row's picture.
            if (injectionWeed.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(injectionWeed.image).into(holder.imageIV)

            } else if (!injectionWeed.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(injectionWeed.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            //setAdapRecyclerView
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            // The captured position is the one from this bind; after removeAt,
            // notifyDataSetChanged rebinds every row so each listener captures a current index.
            holder.removeRL.setOnClickListener {
                // Removing shifts later items down by one, so "ครั้งที่ N" numbering is recomputed
                // from position on the rebind, e.g. deleting the 2nd of 3 makes the old 3rd show
                // as 2.
                modelInjectionWeedList.removeAt(position)
                notifyDataSetChanged()
                // Runs after the list shrinks so the screen can react when the last item is
                // removed and the list becomes empty.
                setVisibility()
            }
        }
        private fun setAdapHormone(RCV: RecyclerView, position: Int) {
            // period2 must be loaded before any row binds; the !! throws if it is still null.
            RCV.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.hormoneInjectionWeed, modelInjectionWeedList[position].hormone)
            // A one-column vertical grid behaves as a plain vertical list; a new adapter and
            // manager are set on every bind, so recycled holders never keep another row's items.
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(RCV: RecyclerView, position: Int) {
            RCV.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.insecticideInjectionWeed, modelInjectionWeedList[position].insecticide)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapHerbicide(RCV: RecyclerView, position: Int) {
            RCV.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.herbicideInjectionWeed, modelInjectionWeedList[position].herbicide)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapDisease(RCV: RecyclerView, position: Int) {
            RCV.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.diseaseInjectionWeed, modelInjectionWeedList[position].disease)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapOther(RCV: RecyclerView, position: Int) {
            // This list uses a different adapter with no period2 source list, so it does not
            // depend on period2 being loaded.
            RCV.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionWeedList[position].other)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
    }

// ------------------------------------------------------
// injection weed end
// ------------------------------------------------------
}
