/*
 * Zooms the map to one plot picked from the search results list, hiding the list first.
 */
package durian.intechvalue.com

import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.maps.model.LatLng
import durian.intechvalue.com.adap.SearchAreaAdapter

class SearchAreaItemClickListener(private val queryListener: SearchQueryListener): SearchAreaAdapter.ItemClickListener {

    override fun onMyClick(value: Int) {

        (queryListener.activity.findViewById<View>(R.id.SearchPlantLL) as LinearLayout).visibility = View.GONE
        val bounds = ArrayList<LatLng>()
        // value is the adapter position, so it indexes the same modelPlantSearchList the adapter
        // was built from.
        val data = queryListener.activity.modelPlantSearchList[value]

        // A plot without coordinates still reaches zoomFixSearch, but with an empty list of
        // points.
        if (data?.coordinates != null) {

            for (points in data.coordinates!!) {

                bounds.add(LatLng(points.latitude, points.longitude))
            }

        }

        queryListener.activity.zoomFixSearch(bounds)





    }

}
