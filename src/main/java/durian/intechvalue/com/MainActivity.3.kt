package durian.intechvalue.com

import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.LocationListener
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.cardview.widget.CardView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.maps.android.clustering.ClusterManager
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.Master.ProductionYear
import durian.intechvalue.com.Module.ClusterRenderer
import durian.intechvalue.com.Module.MarkerItem
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.IOException
import java.util.Locale

class MainActivity : BaseActivity(), OnMapReadyCallback {

    internal var mMap: GoogleMap? = null

    private var isFirsLoadPlant: Boolean = false
    private var getWeatherForecasts: GetWeatherForecasts? = null
    private var userProfile: AddProfile.ModelUserProfile? = null
    private var latLngCenter: LatLng? = null

    private var getRein: GetRain? = null
    var clusterManager: ClusterManager<MarkerItem>? = null
    var latLngGPS: LatLng? = null
    private var LatLngBefore: LatLng? = null
    private var MarkerOnChangeLocation: Marker? = null
    var productionYearId: String = ""
    private var mProductionYearList: ArrayList<ProductionYear> = ArrayList()


    private var modelAccessLog: ModelAccessLog? = null
    var mBottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null



    private fun setCaneYear() {
        val listID = ArrayList<String>()
        val listYearName = ArrayList<String>()
        for (m in mProductionYearList) {
            listID.add(m.code.toString() + "")
            listYearName.add(m.desc)
        }
        var selectCaneYear = 0
        for (i in mProductionYearList.indices) {
            // The code is compared as text because productionYearId is held as a String; if no
            // code matches, the first year (index 0) stays selected.
            if (mProductionYearList[i].code.toString() + "" == productionYearId) {
                selectCaneYear = i
            }
        }
        val caneYearSP = findViewById<Spinner>(R.id.caneYearSP)
        caneYearSP.adapter = durian.intechvalue.com.adap.SpinnerAdapter(this@MainActivity, R.layout.custom_spinner, listYearName)
        caneYearSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                productionYearId = listID[position]
                productionYearName = listYearName[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        // setSelection runs after the listener is attached, so productionYearId and
        // productionYearName are set from the chosen entry even on first load.
        caneYearSP.setSelection(selectCaneYear)
    }

    private fun getMyArea() {
        findViewById<View>(R.id.LoadPlantPB).visibility = View.VISIBLE
        isFirsLoadPlant = false
        val db = FirebaseFirestore.getInstance()
        val collectionReference: Query
        // Only a user allowed to view all data reads every area; every other permission level gets
        // the same query, limited to areas whose creBy equals the logged-in user name.
        if (userProfile!!.permission.canViewAllData) {
            collectionReference = db.collection("/inst1/tx/areas")

        } else if (userProfile!!.permission.canViewGroupData) {
            collectionReference = db.collection("/inst1/tx/areas").whereEqualTo("creBy", modelAccessLog!!.userName)

        } else if (userProfile!!.permission.canViewOwnerData) {
            collectionReference = db.collection("/inst1/tx/areas").whereEqualTo("creBy", modelAccessLog!!.userName)

        } else {
            collectionReference = db.collection("/inst1/tx/areas").whereEqualTo("creBy",modelAccessLog!!.userName)

        }
        // The lists are cleared inside the success callback, not before the query, so the map
        // keeps showing the previous areas until new data arrives; on failure they stay unchanged.
        collectionReference.get().addOnSuccessListener { queryDocumentSnapshots ->
            modelPlantIsActiveList.clear()

            modelMarkerList.clear()
            modelPlantList.clear()
            findViewById<View>(R.id.LoadPlantPB).visibility = View.GONE
            for (snapshot in queryDocumentSnapshots.documents) {
                // Each document becomes an Areas object whose keyRef is the Firestore document id,
                // so later writes can target the same document.
                val ref = snapshot.toObject(Areas::class.java)!!
                ref.keyRef = snapshot.id
                modelPlantIsActiveList.add(ref)
                modelPlantList.add(ref)

                val m = ArrayList<ModelMarker>()
            }
            selectPlant()
        }
    }

    private fun syncProfile(areas: Areas, snapshot: DocumentSnapshot) {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/users/userProfile").document(areas.bnm)
        docRef.get().addOnSuccessListener(SyncProfileListener(snapshot))
    }

    /**
     * The camera target is read after setLocationZoom has moved it, so latLngCenter holds the new
     * centre; pending weather and rain tasks are cancelled before refreshCamera starts fresh ones
     * for that position.
     */
    private fun selectPlant() {
        showMarker(false)
        setLocationZoom()
        LatLngBefore = mMap!!.cameraPosition.target
        latLngCenter = LatLngBefore
        cancelTask()
        refreshCamera(mMap!!.cameraPosition)
    }



    private fun setColorButton(v: CardView, btn: ImageView, vapLen: String?, selected: Boolean) {
        // A null value shows red only when selected; "0" always shows yellow; "1" always shows
        // green; any other value leaves the background unchanged.
        if (vapLen == null) {
            if (selected) btn.setBackgroundResource(R.drawable.ic_description_red)
        } else if (vapLen == "0") {
            if (selected)
                btn.setBackgroundResource(R.drawable.ic_description_yellow)
            else
                btn.setBackgroundResource(R.drawable.ic_description_yellow)
        } else if (vapLen == "1") {
            btn.setBackgroundResource(R.drawable.ic_description_green)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
        // The opening view is a fixed point at zoom 5, kept until areas load and setLocationZoom
        // moves the camera.
        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(13.269180763131097, 101.36955544352531), 5F))
        mMap!!.addMarker(MarkerOptions().position(LatLngCompany).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_factory)))
        clusterManager = ClusterManager(this, mMap)
        val clusterRenderer = ClusterRenderer(this, mMap, clusterManager)
        clusterRenderer.setAnimation(true)

        // Tapping a marker zooms one level in on it
        mMap!!.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                // Returning true consumes the click, so the default info window and centring do
                // not run on top of this zoom.
                mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(marker.position.latitude, marker.position.longitude), zoomLevel + 1))
                return true
            }
        })

        // Every time the camera stops moving, the visible content is refreshed for the new
        // position.
        mMap!!.setOnCameraIdleListener {
            refreshCamera(mMap!!.cameraPosition)
        }
        mMap!!.setOnPolygonClickListener(object : GoogleMap.OnPolygonClickListener {
            override fun onPolygonClick(polygon: Polygon) {
                // Only one white highlight outline exists at a time: the old one is removed before
                // the new copy is drawn above the other polygons, not clickable so it cannot catch
                // taps itself.
                if (plantClickFocus != null) plantClickFocus!!.remove()
                plantClickFocus = mMap!!.addPolygon(PolygonOptions()
                        .addAll(polygon.points)
                        .strokeColor(Color.parseColor("#FFFFFF"))
                        .fillColor(Color.argb(0, 0, 0, 0))
                        .strokeWidth(getStrokeWidthSearch())
                        .zIndex(100F)
                        .clickable(false))
                setPlantClick(polygon)
                // modelPlantShowList and plantPolygonList must stay index-aligned; a polygon
                // missing from plantPolygonList gives index -1 and the lookup throws.
                modelPlantOnClick = modelPlantShowList[plantPolygonList.indexOf(polygon)]
                if (modelPlantOnClick != null) {
                    showDetailPlant(polygon)
                }
            }
        })


        mMap!!.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(lng: LatLng) {
                // States 3, 4 and 5 are BottomSheetBehavior's expanded, collapsed and hidden: a
                // map tap steps the sheet down one level per tap.
                if (mBottomSheetBehavior!!.state == 3) {
                    mBottomSheetBehavior!!.state = 4
                } else if (mBottomSheetBehavior!!.state == 4) {
                    mBottomSheetBehavior!!.state = 5
                }
                if (plantClickFocus != null) plantClickFocus!!.remove()
            }
        })
    }


    private fun cancelTask() {
        if (getWeatherForecasts != null) getWeatherForecasts!!.cancel(true)
        if (getRein != null) getRein!!.cancel(true)
    }

    private fun zoomFix(latLngArrayListZoom: ArrayList<LatLng>) {
        val builder = LatLngBounds.Builder()
        for (po in latLngArrayListZoom) {
            builder.include(po)
        }
        // LatLngBounds.Builder.build throws on an empty list, and newLatLngBounds with a padding
        // can throw before the map is laid out; both cases leave the camera where it is.
        try {
            val bounds = builder.build()
            val padding = 200
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
        } catch (ignored: Exception) {
        }
    }

    internal fun zoomFixSearch(latLngArrayListZoom: ArrayList<LatLng>) {
        val builder = LatLngBounds.Builder()
        for (po in latLngArrayListZoom) {
            builder.include(po)
        }
        try {
            val bounds = builder.build()
            val padding = 200
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
        } catch (ignored: Exception) {
        }
    }


    fun getAddress(lat: Double, lng: Double): String {
        val geocoder = Geocoder(this, Locale.getDefault())
        val addresses: List<Address>?
        try {
            // Only the first match is used; a null or empty result, or an IOException from the
            // geocoder service, gives an empty string.
            addresses = geocoder.getFromLocation(lat, lng, 1)
            if (addresses == null || addresses.isEmpty()) {
                return ""
            }
            val obj = addresses[0]
            var add = obj.getAddressLine(0)
            add += " " + obj.countryName
            add += " " + obj.countryCode
            add += " " + obj.adminArea
            add += " " + obj.postalCode
            add += " " + obj.subAdminArea
            add += " " + obj.locality
            add += " " + obj.subThoroughfare
            // Missing fields are concatenated as the text "null", so every "null" is stripped
            // afterwards; real words containing "null" are stripped too, and the extra spaces
            // remain.
            add = add.replace("null", "")
            return add
        } catch (e: IOException) {

            e.printStackTrace()
            return ""
        }

    }

    fun getListener(): LocationListener {
        return listener
    }

    fun setListener(listener: LocationListener) {
        this.listener = listener
    }


    private fun markerOnChangeLocation() {
        // remove is tried even when no marker exists yet; the failure from the null marker is
        // ignored so the first call still goes on to add one.
        try {
            MarkerOnChangeLocation!!.remove()
        } catch (ignored: Exception) {

        }

        MarkerOnChangeLocation = mMap!!.addMarker(MarkerOptions().position(latLngGPS!!).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_person_location)))
    }

    internal inner class SyncProfileListener(var snapshot: DocumentSnapshot) : OnSuccessListener<DocumentSnapshot> {
        override fun onSuccess(documentSnapshot: DocumentSnapshot) {
            // A missing profile document leaves the stored profile and access log untouched;
            // otherwise the document id is kept as the key and the icon path is copied into the
            // access log before both are saved locally.
            if (documentSnapshot.exists()) {
                userProfile = documentSnapshot.toObject(AddProfile.ModelUserProfile::class.java)
                userProfile!!.key = documentSnapshot.id
                modelAccessLog!!.iconPath = userProfile!!.iconPath
                LocalData.setUserProfile(userProfile!!)
                LocalData.setModelAccessLog(modelAccessLog!!)
            }

        }

    }

}
