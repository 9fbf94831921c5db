/*
 * Handles a pick from the land-measure bottom sheet by starting an activity for the plot held in
 * MainActivity.modelPlantOnClick. Index 0 opens ViewLandMeasure with only the plot's keyRef. Index
 * 1 turns the plot's coordinates into ModelLatLng points and opens LandMeasure in edit mode. Any
 * other index does nothing.
 */
package durian.intechvalue.com

import android.content.Intent

import com.google.android.gms.maps.model.LatLng

import durian.intechvalue.com.LandMeasure.LandMeasure
import durian.intechvalue.com.LandMeasure.ViewLandMeasure
import durian.intechvalue.com.ModelOther.ModelLatLng
import durian.intechvalue.com.util.BottomSheetMenu

import java.io.Serializable
import java.util.ArrayList

internal class LandMeasureMenuSelectListener(private val listener: LandMeasureMenuClickListener) :
    BottomSheetMenu.SelectListener {

    override fun onMyClick(mMenu: BottomSheetMenu.ModelMenuBottomSheet, i: Int) {
        // modelPlantOnClick must be set before the menu is used, because each !! throws
        // NullPointerException when it is null.
        when (i) {
            0 -> {
                val intent = Intent(listener.activity.applicationContext, ViewLandMeasure::class.java)
                intent.putExtra("keyRef", listener.activity.modelPlantOnClick!!.keyRef)
                listener.activity.startActivity(intent)
            }
            1 -> {
                val items = ArrayList<ModelLatLng>()
                for (point in listener.activity.modelPlantOnClick!!.coordinates) {
                    val latLng = ModelLatLng()
                    // Current and history positions both start at the stored point, and every
                    // point gets the same fixed accuracy value.
                    latLng.currentLatLng = LatLng(point.latitude, point.longitude)
                    latLng.historyLatLng = LatLng(point.latitude, point.longitude)
                    latLng.accuracy = 100.0
                    items.add(latLng)
                }

                val intent = Intent(listener.activity.applicationContext, LandMeasure::class.java)
                intent.putExtra("status", "edit")
                intent.putExtra("keyRef", listener.activity.modelPlantOnClick!!.keyRef)
                // The cast selects the Serializable overload of putExtra, so the list is sent as a
                // single serialized extra.
                intent.putExtra("model", items as Serializable)
                listener.activity.startActivity(intent)
            }
        }
    }
}
