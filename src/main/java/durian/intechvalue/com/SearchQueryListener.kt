/*
 * Runs a plot search when the query is submitted. It keeps the plots whose land number or profile
 * code exactly equals the query, stores them in modelPlantSearchList and sums their approved area.
 * It then fills the results panel and sets up the zoom button. The adapter and the zoom button
 * both read that shared list later, through SearchAreaItemClickListener and
 * SearchZoomClickListener.
 */
package durian.intechvalue.com

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.adap.SearchAreaAdapter

class SearchQueryListener(val activity: MainActivity) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {

        // An empty query only shows an alert and leaves the previous results in place.
        if (query.isEmpty()) {
            activity.alertBase("กรุณาป้อนรหัสแปลงหรือรหัสชาวไร่ ก่อนการกดค้นหา")

        } else {

            // Matching uses plain equality, so a partial code such as a prefix finds nothing.
            activity.modelPlantSearchList = when {

                query.isEmpty() -> activity.modelPlantList

                else -> ArrayList(activity.modelPlantList.filter { data -> data?.landNo == query || data?.bnm_profile?.code == query })

            }


            var areaIncome = 0.0

            for (data in activity.modelPlantSearchList) {

                // Every matched entry must be non-null here. For example, areas 2.5 and 3.25 add
                // up to a label reading "5.75".
                areaIncome += data!!.areaApprove

            }


            // With no matches the button turns gray and says nothing was found, but it still gets
            // the zoom listener below.
            if (activity.modelPlantSearchList.size > 0) {
                (activity.findViewById<View>(R.id.zoomBtn) as Button).text = "ซูมแปลงทั้งหมด [" + activity.modelPlantSearchList.size + "] รวม " + String.format("%.2f", areaIncome) + " ไร่"
                (activity.findViewById<View>(R.id.zoomBtn) as Button).setBackgroundResource(R.drawable.custom_btn)
            } else {
                (activity.findViewById<View>(R.id.zoomBtn) as Button).text = "ไม่พบแปลงที่ค้นหา"
                (activity.findViewById<View>(R.id.zoomBtn) as Button).setBackgroundResource(R.drawable.custom_btn_gray)
            }


            (activity.findViewById<View>(R.id.SearchPlantLL) as LinearLayout).visibility = View.VISIBLE


            val adapter = SearchAreaAdapter(activity.applicationContext, activity, activity.modelPlantSearchList, SearchAreaItemClickListener(this))
            (activity.findViewById<View>(R.id.dataSearchRCV) as RecyclerView).adapter = adapter
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            (activity.findViewById<View>(R.id.dataSearchRCV) as RecyclerView).layoutManager = layoutManager


            (activity.findViewById<View>(R.id.zoomBtn) as Button).setOnClickListener(SearchZoomClickListener(this))

        }
        // Returning true marks the submit as handled.
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {

        // Typing only returns true and starts no search; the list is filtered on submit.
        return true
    }
}
