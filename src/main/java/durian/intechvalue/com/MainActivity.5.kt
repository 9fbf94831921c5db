package durian.intechvalue.com

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Build
import android.telephony.TelephonyManager
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.SphericalUtil
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.barcode.BarcodeCaptureActivity
import java.util.Calendar

class MainActivity : BaseActivity(), OnMapReadyCallback {

    var mMap: GoogleMap? = null

    //สนามทั้งหมด
    var modelPlantList: ArrayList<Areas?> = ArrayList<Areas?>()

    //สนามที่อยู่ใกล้จุดกลางหน้าจอ
    var modelPlantShowList: ArrayList<Areas?> = ArrayList<Areas?>()

    //สนามที่ active = true เท่านั้น
    var modelPlantIsActiveList: ArrayList<Areas?> = ArrayList<Areas?>()

    var modelPlantOnClick: Areas? = null
    var PlantList: ArrayList<LatLng> = ArrayList<LatLng>()
    var PlantPolygonList: java.util.ArrayList<Polygon> = java.util.ArrayList<Polygon>()



    var PlantSearchList : java.util.ArrayList<LatLng> = java.util.ArrayList<LatLng>()
    var polygonSearchList: java.util.ArrayList<Polygon> = java.util.ArrayList<Polygon>()
    var PlantClickFocus : Polygon? = null

    var modelMarkerList: ArrayList<ModelMarker> = ArrayList<ModelMarker>()

    var isFirsLoadPlant = false
    var isFirsZoom = false

    var latLngCenter: LatLng? = null
    var zoom: Double = 0.0
    var LatLngBefore: LatLng? = null


    var locationManager: LocationManager? = null


    var userProfile: AddProfile.ModelUserProfile? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (intent != null) {
            // FIND_PLANT results carry a "keyRef" extra, which selects the area to zoom to.
            if (requestCode == FIND_PLANT) {
                val keyRef = intent.getStringExtra("keyRef")
                getMyAreaByKeyRef(keyRef!!)
            } else if (requestCode == FIND_QR_CODE) {
                val barcode = intent.getStringExtra("Barcode")

                // singleOrNull gives null both when no area has this landNo and when several share
                // it. Both cases end in the not-found alert.
                modelPlantOnClick = modelPlantList.singleOrNull { area -> area!!.landNo == barcode }

                if (modelPlantOnClick != null) {
                    val latLngList = java.util.ArrayList<LatLng>()
                    modelPlantOnClick?.coordinates?.forEach { point ->
                        latLngList.add(LatLng(point.latitude, point.longitude))
                    }

                    // The previous highlight is removed, so at most one focus polygon is on the
                    // map.
                    PlantClickFocus?.remove()
                    PlantClickFocus = mMap!!.addPolygon(PolygonOptions()
                            .addAll(latLngList)
                            .strokeColor(Color.parseColor("#FFFFFF"))
                            .fillColor(Color.argb(Alpha, 237, 184, 9))
                            .strokeWidth(strokeWidthSearch)
                            .clickable(true))

                    if (mMap != null)
                        mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(getPolygonCenterPoint(latLngList), 20f))

                    showDetailPlant(PlantClickFocus!!)
                } else {
                    alertBase("ไม่พบข้อมูล")
                }
            }
        }
    }

    private fun getMyAreaByKeyRef(keyRef: String) {
        // single throws if no area, or more than one area, has this keyRef.
        val areas = modelPlantList.single { area -> area!!.keyRef == keyRef }

        val listPoint = java.util.ArrayList<LatLng>()
        for (point in areas!!.coordinates) {
            listPoint.add(LatLng(point.latitude, point.longitude))
        }

        zoomFixSearch(listPoint)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The scan result comes back in onActivityResult under FIND_QR_CODE, in the "Barcode"
        // extra. The menu event is still passed on to super.
        if (item.itemId == R.id.action_scan) {
            val intent = Intent(this, BarcodeCaptureActivity::class.java)
            intent.putExtra("ScanType", "scanPlant")
            intent.putExtra("AutoFocus", true)
            intent.putExtra("UseFlash", false)
            intent.putExtra("AutoCapture", true)
            startActivityForResult(intent, FIND_QR_CODE)
        }

        return super.onOptionsItemSelected(item)
    }







    private fun InformIssue() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_inform_issue)
        val window = dialog.window
        window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val descriptionEdt = dialog.findViewById<EditText>(R.id.IssueEdt)

        val informIssueBtn = dialog.findViewById<Button>(R.id.SentBtn)
        informIssueBtn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // An empty description keeps the dialog open, shows an error on the field and
                // moves focus to it.
                if (descriptionEdt!!.text.toString().length == 0) {
                    descriptionEdt!!.error = "กรุณากรอกข้อมูลให้ครบ"
                    descriptionEdt!!.requestFocus()
                } else {
                    dialog.dismiss()


                    val name = userProfile!!.name
                    val surname = userProfile!!.surname

                    val manager = this@MainActivity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    val carrierName = manager.networkOperatorName
                    val phoneNumber = userProfile!!.phoneNumber

                    val lastAccess = androidVersion
                    val manufacturer = Build.MANUFACTURER
                    val model = Build.MODEL

                    val calendar = Calendar.getInstance()
                    val tsLong = calendar.timeInMillis


                }
            }
        })

        dialog.setCancelable(true)
        dialog.show()
    }

    override fun onResume() {
        // MapView needs each lifecycle event forwarded to it; onPause, onDestroy and onLowMemory
        // below do the same.
        findViewById<MapView>(R.id.mMapView)!!.onResume()
        locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Without fine or coarse location permission, no updates are requested. super.onResume
        // must still run, because Android requires it.
        if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            super.onResume()
            return
        }

        // GPS fixes are delivered with no minimum time, but only after moving at least 5 metres.
        locationManager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 5f, listener)
        super.onResume()


        turnLocationTrackingOn(this, locationManager!!)


        if (modelPlantOnClick != null)
            getInfoPlant()

        if (userProfile != null) {
            getMyArea()
        }

    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mMapView)!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the updates registered in onResume so the listener does not outlive the activity.
        locationManager!!.removeUpdates(listener)
        locationManager = null

        findViewById<MapView>(R.id.mMapView)!!.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(R.id.mMapView)!!.onLowMemory()
    }


    override fun onStop() {
        super.onStop()
    }


    private fun setLocationZoom() {
        var lstLatLng = ArrayList<LatLng>()

        modelMarkerList.clear()
        // One marker per active area, placed at the centre of its polygon. The list is rebuilt
        // from scratch each time.
        var cnt = modelPlantIsActiveList.size
        for (i in 0 until cnt) {
            val plantSearchList = ArrayList<LatLng>()

            val area = modelPlantIsActiveList[i]
            for (pt in area!!.coordinates) {
                plantSearchList.add(LatLng(pt.latitude, pt.longitude))
                lstLatLng.add(LatLng(pt.latitude, pt.longitude))
            }

            val model = ModelMarker()
            model.latLngMarkList = getPolygonCenterPoint(plantSearchList)

            modelMarkerList.add(model)
        }

        // The camera is fitted to all active areas only the first time; later calls leave the
        // user's view alone.
        if (!isFirsZoom) {
            isFirsZoom = true
            zoomFix(lstLatLng)
        }

    }

    private fun refreshCamera(cameraPosition: CameraPosition) {
        latLngCenter = cameraPosition.target
        zoom = cameraPosition.zoom.toDouble()

        // Above zoomLevel, the first call only sets isFirsLoadPlant and calls itself again with
        // the map's current camera. That second call starts the task, so nothing is drawn twice.
        // LatLngBefore is set after that nested call returns.
        if (zoom > zoomLevel) {
            if (!isFirsLoadPlant) {
                isFirsLoadPlant = true
                refreshCamera(mMap!!.cameraPosition)
                LatLngBefore = latLngCenter
            } else {
                // Any earlier filtering task is cancelled before a new one starts, so a late
                // result cannot overwrite the list for a newer camera position.
                cancelTask()
                ShowPlantFormRAM().execute()
            }
        } else {
            cancelTask()
            ShowPlantFormRAM().execute()
        }
    }


    inner class ModelMarker {

        var latLngMarkList: LatLng? = null
        var flood: String? = null
    }

    inner class ShowPlantFormRAM : AsyncTask<String, Void, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Runs off the main thread and only filters modelPlantShowList using latLngCenter. All
         * GoogleMap calls wait for onPostExecute, because the map may only be touched on the main
         * thread.
         */
        override fun doInBackground(vararg params: String): String {
            getPlantShowOnScreen()
            return ""
        }


        override fun onPostExecute(jsonTxt: String) {
            // Old polygons are removed first; otherwise each camera move would stack another copy
            // of every nearby area on the map.
            clearPlant()

            try {
                // Above zoomLevel, the area outlines are drawn and the markers hidden. At or below
                // it, only the markers are shown.
                if (zoom > zoomLevel) {
                    showMarker(false)
                    getShowPlantOnScreen()
                } else {
                    showMarker(true)
                }
            } catch (e: Exception) {
                // Any failure while drawing is shown to the user as an alert instead of ending the
                // activity.
                alertBase(e.toString())
            }

        }

    }

    private fun clearPlant() {
        for (i in PlantPolygonList.indices) {
            PlantPolygonList[i].remove()
        }

        PlantPolygonList.clear()
    }

    private fun getPlantShowOnScreen() {
        modelPlantShowList.clear()
        for (area in modelPlantList) {
            // Only an area's first vertex is tested. The area is kept when that vertex lies closer
            // than length metres to the screen centre, measured along the earth's surface.
            val latStartContains = area!!.coordinates[0].latitude
            val lngStartContains = area.coordinates[0].longitude
            val plantStartLatLng = LatLng(latStartContains, lngStartContains)
            val distance = SphericalUtil.computeDistanceBetween(latLngCenter, plantStartLatLng)
            if (distance < length) {
                modelPlantShowList.add(area)
            }

        }
    }

    private fun getShowPlantOnScreen() {

        for (i in modelPlantShowList.indices) {
            // PlantList is shared and cleared for each area, so each polygon gets only its own
            // points.
            PlantList.clear()

            val plant = modelPlantShowList[i]
            for (pt in plant!!.coordinates) {
                PlantList.add(LatLng(pt.latitude, pt.longitude))
            }

            val polygon = mMap!!.addPolygon(PolygonOptions()
                    .addAll(PlantList)
                    .strokeColor(Color.parseColor("#FFFFFF"))
                    .fillColor(Color.argb(Alpha, 237, 184, 9))
                    .strokeWidth(StrokeWidthNomal)
                    .clickable(true))

            // The land number is stored as the tag, so a tapped polygon can be traced back to its
            // area.
            polygon.tag = modelPlantShowList[i]?.landNo
            PlantPolygonList.add(polygon)
        }
    }

}
