package durian.intechvalue.com

import android.app.Dialog
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.clans.fab.FloatingActionMenu
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.maps.android.clustering.ClusterManager
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.ProductionYear
import durian.intechvalue.com.ModelGson.WeatherForecasts.WeatherForecasts
import durian.intechvalue.com.Module.MarkerItem
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleNotifyLog

@Suppress("IMPLICIT_CAST_TO_ANY", "IMPLICIT_CAST_TO_ANY")
class MainActivity : BaseActivity(), OnMapReadyCallback {

    var mMap: GoogleMap? = null
    private var latLngGPS: LatLng? = null
    var mBottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var getWeatherForecasts: GetWeatherForecasts? = null
    private var getRein: GetRain? = null

    private lateinit var clusterManager: ClusterManager<MarkerItem>
    /**
     * Count of days, starting at zero until set.
     */
    var days: Long = 0
    var locationManager: LocationManager? = null
    /**
     * Whether the plant areas have been loaded and drawn at least once.
     */
    private var isFirsLoadPlant: Boolean = false
    /**
     * Whether the first automatic camera zoom has been done.
     */
    private var isFirsZoom: Boolean = false
    var modelPlantList = arrayListOf<Areas>()
    var modelPlantShowList = arrayListOf<Areas>()
    var modelPlantIsActiveList = arrayListOf<Areas>()
    var modelPlantSearchList = arrayListOf<Areas>()
    var PlantList: ArrayList<LatLng> = arrayListOf()
    private var PlantSearchList: ArrayList<LatLng> = arrayListOf()
    var PlantClick: Polygon? = null
    var PlantClickFocus: Polygon? = null
    var PlantPolygonList = ArrayList<Polygon>()
    private var polygonSearchList = ArrayList<com.google.android.gms.maps.model.Polygon>()
    var MarkerOnChangeLocation: Marker? = null
    var MarkerHomeList = ArrayList<Marker>()
    var LatLngBefore: LatLng? = null
    var latLngCenter: LatLng? = null
    private var modelMarkerList = ArrayList<ModelMarker>()
    /**
     * Current camera zoom level; 0.0 until the map reports one.
     */
    var zoom: Double = 0.0
    var modelPlantOnClick: Areas? = null
    private var modelNotifyLog: HandleNotifyLog.ModelNotifyLog? = null
    private var dialog: Dialog? = null

    // view
    private var TestTV: TextView? = null
    private var PlaceTV: TextView? = null
    private var TestCV: CardView? = null
    private var WeatherForecastsLC: LineChart? = null
    private var TempMinTV: TextView? = null
    private var TempMaxTV: TextView? = null
    private var SelectTimeSB: SeekBar? = null
    private var SelectTimeTV: TextView? = null
    private var ImageWeatherToDayIV: ImageView? = null
    private var CondTV: TextView? = null
    private var TempTV: TextView? = null
    private var RainTV: TextView? = null
    private var RHTV: TextView? = null
    private var WS10mTV: TextView? = null
    private var RainCB: CheckBox? = null
    private var TempCB: CheckBox? = null
    private var RHCB: CheckBox? = null
    private var WS10mCB: CheckBox? = null
    private var ListWeatherForecastsRCV: RecyclerView? = null
    private var LayoutWeatherForecastsLL: LinearLayout? = null
    private var CloseFAB: FloatingActionButton? = null
    private var TimeWeatherForecastsTV: TextView? = null

    inner class ModelMarker {
        var flood: String? = null
        var latLngMarkList: LatLng? = null
    }

    /**
     * Each GPS fix updates the stored position first, then moves the location marker, which reads
     * that position.
     */
    private var listener: LocationListener = object : LocationListener {
        override fun onLocationChanged(loc: Location) {
            setLatLngGPS(LatLng(loc.latitude, loc.longitude))
            markerOnChangeLocation()
        }

        override fun onProviderDisabled(provider: String) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }
    }
    var userProfile: AddProfile.ModelUserProfile? = null
    private lateinit var tileOverlay: TileOverlay
    private var weatherForecastsDailyList: List<WeatherForecasts>? = null
    private var weatherForecastsHourlyList: List<WeatherForecasts>? = null
    var modelAccessLog: ModelAccessLog? = null
    var basicData: BasicData? = null

    var isViewRain = false

    /**
     * Empty until the current production year loads; its code is stored here as a string.
     */
    var productionYearId: String = ""
    var productionYearName: String = ""
    var mProductionYearList = arrayListOf<ProductionYear>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        database()
        // Views are looked up before events are attached and before async loads can write into
        // them.
        setWidget()
        setEvent()
        initMap(savedInstanceState)
        getUserProfile_2()
        getMasterFirebase()
        getProductYear()

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        val toggle2 = object : ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Navigation items are wired each time the drawer opens, so handlers are set again
                // on every open.
                setEventNavigation()
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
            }
        }

        // setDrawerListener replaces any listener already added, including the first toggle
        // registered above, so only toggle2 receives drawer events.
        drawer.setDrawerListener(toggle2)
        toggle2.syncState()
    }


    private fun initMap(savedInstanceState: Bundle?) {
        // The MapView lifecycle must start with onCreate before getMapAsync; onMapReady on this
        // activity is called back once the map is ready.
        findViewById<MapView>(R.id.mMapView)!!.onCreate(savedInstanceState)
        findViewById<MapView>(R.id.mMapView)!!.getMapAsync(this)
    }

    private fun getUserProfile_2() {
        val query = FirebaseFirestore.getInstance()
                .collection("inst1/users/userProfile")
                .whereEqualTo("username", modelAccessLog!!.userName)
                .limit(1)
        // Because of limit(1) the loop runs at most once; the last (only) document wins and its id
        // is kept as keyRef.
        query.get().addOnSuccessListener { documents ->
            for (document in documents.documents) {
                userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                userProfile?.keyRef = document.id
            }
            // Assumes the query matched a profile; with no matching username userProfile is still
            // null and this throws.
            if (userProfile!!.permission.canDataCreate) {
                findViewById<FloatingActionMenu>(R.id.menuFAB).visibility = View.VISIBLE
            }
            // Notify log, permissions and areas are loaded only after the profile is known, since
            // each needs the profile or its key.
            getNotifyLog(userProfile?.keyRef!!)

            setPermission(userProfile!!)
            // getMyArea() runs last, after permissions are applied to the UI.
            getMyArea()
        }
    }

    private fun getMasterFirebase() {
        showProgressDialog()
        val path = FirebaseFirestore.getInstance()
                .collection("inst1/master/tx").document("basicData")
        path.get().addOnSuccessListener { snapshot ->
            hideProgressDialog()
            basicData = snapshot.toObject(BasicData::class.java)
        }
    }

    private fun getProductYear() {
        val document = FirebaseFirestore.getInstance()
                .collection("inst1/master/productionYear")
                .orderBy("code", Query.Direction.DESCENDING)
                .limit(3)
        document.get().addOnSuccessListener { snapshot ->
            for (item in snapshot.documents) {
                // Each document must map to a ProductionYear; a document that maps to null aborts
                // the whole load here.
                mProductionYearList.add(item.toObject(ProductionYear::class.java)!!)
            }
            // Throws if none or more than one of the (at most three) loaded years has status 1, so
            // exactly one current production year is required.
            mProductionYearList.single { it.status == 1 }.apply {
                productionYearId = this.code.toString()
                productionYearName = this.desc
            }
            setCaneYear()
        }
    }


}
