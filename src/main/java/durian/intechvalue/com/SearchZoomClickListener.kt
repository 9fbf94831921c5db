/*
 * Zooms the map to every plot from the last search. It hides the results panel and draws each
 * match as an outlined polygon with an invisible fill. It gathers all their points so that a
 * single zoom covers them.
 */
package durian.intechvalue.com

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions

class SearchZoomClickListener(private val queryListener: SearchQueryListener) : View.OnClickListener  {


    override fun onClick(v: View?) {
        (queryListener.activity.findViewById<View>(R.id.SearchPlantLL) as LinearLayout).visibility = View.GONE

        val bounds = ArrayList<LatLng>()

        // One polygon is added for each matched plot, even one with no coordinates, and each
        // polygon is appended to the activity's polygonSearchList.
        for (data in queryListener.activity.modelPlantSearchList) {

            val coordinates = ArrayList<LatLng>()

            if (data?.coordinates != null) {

                for (points in data.coordinates!!) {

                    coordinates.add(LatLng(points.latitude, points.longitude))
                    bounds.add(LatLng(points.latitude, points.longitude))
                }

            }

            // mMap must be ready, or this line throws. Alpha zero makes the fill invisible, and
            // zIndex 100 draws the outline above polygons with a lower z-index.
            queryListener.activity.polygonSearchList.add(queryListener.activity.mMap!!.addPolygon(PolygonOptions()
                    .addAll(coordinates)
                    .strokeColor(queryListener.activity.resources.getColor(R.color.colorAccent))
                    .fillColor(Color.argb(0, 247, 255, 0))
                    .strokeWidth(queryListener.activity.strokeWidthSearch)
                    .zIndex(100F)
                    .clickable(false)))

        }

        // bounds holds the points of every match, so one zoom frames all of them at once.
        queryListener.activity.zoomFixSearch(bounds)





    }

}
