/*
 * Runs the main map screen. On creation it reads the local access log, then loads from Firestore
 * the signed-in user's profile, the master data and the production years. Once the profile
 * arrives, it loads the plots the user may see and draws them on a Google map. When zoomed out
 * they appear as clustered centre markers; when zoomed in they appear as clickable polygons near
 * the camera centre. Camera-idle events flow through refreshCamera into the ShowPlantFormRAM task,
 * whose main-thread callback rebuilds modelPlantShowList and PlantPolygonList in matching order so
 * a tapped polygon can be mapped back to its Areas record. A polygon tap, a QR scan or a plot
 * picked on another screen sets modelPlantOnClick and fills the bottom sheet, while two more
 * AsyncTasks fetch rain-radar timestamps for a tile overlay and hourly and daily forecasts for a
 * chart dialog. The drawer, the badges and the permission-based menus all depend on userProfile,
 * which stays null until the profile query succeeds.
 */
package durian.intechvalue.com

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.DashPathEffect
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.github.clans.fab.FloatingActionMenu
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.ClusterManager
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.LandMeasure.LandMeasure
import durian.intechvalue.com.LandMeasure.ViewLandMeasure
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.ProductionYear
import durian.intechvalue.com.ModelFB.ViewTemplateDurianType
import durian.intechvalue.com.ModelGson.WeatherForecasts.WeatherForecasts
import durian.intechvalue.com.Module.ClusterRenderer
import durian.intechvalue.com.Module.MarkerItem
import durian.intechvalue.com.adap.Period3Adapter
import durian.intechvalue.com.adap.ViewTemplateDurianTypeAdapter
import durian.intechvalue.com.adap.WeatherForecastsDailyAdapter
import durian.intechvalue.com.dashboard.Report
import durian.intechvalue.com.news.FeedsNews
import durian.intechvalue.com.news.InputNewsFeeds.ModelNews
import durian.intechvalue.com.periods.InputPeriod3Main
import durian.intechvalue.com.settings.Profile
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.settings.manage.ManageProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.HandleEventLog.Listener
import durian.intechvalue.com.util.HandleEventLog.ModelEventLog
import durian.intechvalue.com.util.HandleNotifyLog
import durian.intechvalue.com.util.HandleNotifyLog.ModelNotifyLog
import durian.intechvalue.com.util.barcode.BarcodeCaptureActivity
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements OnMapReadyCallback so the MapView can hand its map to onMapReady. Most fields below
 * are state shared between Firestore success callbacks, map listeners and the main-thread
 * callbacks of the AsyncTasks, all of which run on the main thread.
 */
@Suppress("IMPLICIT_CAST_TO_ANY", "IMPLICIT_CAST_TO_ANY")
class MainActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs. Nearly every map call in this class dereferences it with !!, so
     * those paths need the map to be ready first.
     */
    var mMap: GoogleMap? = null
    /**
     * Holds the last fix delivered to listener and stays null until the first update. The
     * my-location button, the directions link and the distance text each catch or check that case
     * and show a message instead.
     */
    private var latLngGPS: LatLng? = null
    /**
     * Created in setWidget, so setEvent and every later caller depend on setWidget having run
     * first.
     */
    var mBottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Task handles are kept so a running fetch can be cancelled: cancelTask stops the weather and
     * rain tasks, and refreshCamera cancels the previous ShowPlantFormRAM before it starts a new
     * one.
     */
    private var getWeatherForecasts: GetWeatherForecasts? = null
    private var getRain: GetRain? = null
    private var showPlantFormRAM: ShowPlantFormRAM? = null

    /**
     * Created in onMapReady. While the camera is zoomed out it holds one MarkerItem per entry of
     * modelMarkerList, and showMarker(false) empties it.
     */
    var clusterManager: ClusterManager<MarkerItem>? = null
    var days: Long = 0
    /**
     * Fetched again on every onResume and released in onDestroy, which also unregisters listener.
     */
    var locationManager: LocationManager? = null
    /**
     * getMyArea resets this to false. The first zoomed-in camera refresh after that sets it and
     * re-runs refreshCamera.
     */
    private var isFirsLoadPlant: Boolean = false
    /**
     * Becomes true after setLocationZoom first fits the camera to all plots, so later reloads from
     * onResume keep the user's current view.
     */
    private var isFirsZoom: Boolean = false
    //สนามทั้งหมด
    var modelPlantList = arrayListOf<Areas>()

    //สนามที่อยู่ใกล้จุดกลางหน้าจอ
    var modelPlantShowList = arrayListOf<Areas>()

    //สนามที่ active = true เท่านั้น
    var modelPlantIsActiveList = arrayListOf<Areas>()
    var modelPlantSearchList = arrayListOf<Areas>()
    var PlantList: ArrayList<LatLng> = arrayListOf()
    private var PlantSearchList: ArrayList<LatLng> = arrayListOf()
    /**
     * The selected plot's polygon. It is either a drawn plot polygon or, after a QR scan, the
     * focus outline itself. Its first vertex is the destination for directions and the location
     * for the weather forecast.
     */
    var PlantClick: Polygon? = null
    /**
     * A white, non-clickable outline drawn over the selected plot. The old one is removed before a
     * new one is added, so at most one exists at a time.
     */
    var PlantClickFocus: Polygon? = null
    /**
     * Polygons currently on the map, added in the same order as modelPlantShowList. The polygon
     * click listener relies on this order to turn indexOf(polygon) into the matching Areas record.
     */
    var PlantPolygonList = ArrayList<Polygon>()
    var polygonSearchList: java.util.ArrayList<Polygon> = java.util.ArrayList<Polygon>()
    /**
     * The person marker at the latest GPS fix. It is replaced on every location update.
     */
    var MarkerOnChangeLocation: Marker? = null
    var MarkerHomeList = ArrayList<Marker>()
    var LatLngBefore: LatLng? = null
    /**
     * Camera target saved by the last refreshCamera. getPlantShowOnScreen measures each plot's
     * distance from this point.
     */
    var latLngCenter: LatLng? = null
    /**
     * One entry per active plot, holding that plot's polygon centre. setLocationZoom rebuilds it,
     * and showMarker(true) turns it into cluster items.
     */
    private var modelMarkerList = ArrayList<ModelMarker>()
    var zoom: Double = 0.0
    /**
     * The plot whose details the bottom sheet shows. It is set by a polygon tap or a QR match, and
     * read by the detail views, the area-detail screen and the period 3 launch.
     */
    var modelPlantOnClick: Areas? = null
    /**
     * getNotifyLog replaces this with a fresh instance before fetching. updateNotifyLogNews and
     * updateNotifyLogEventLog dereference it with !!.
     */
    private var modelNotifyLog: HandleNotifyLog.ModelNotifyLog? = null
    /**
     * The open weather dialog. setCheck compares check boxes against views found inside it.
     */
    private var dialog: Dialog? = null

    // view
    private var TestTV: TextView? = null
    /**
     * These forecast views are bound from the dialog in showDialogWeatherForecast and rebound each
     * time a new dialog is built, so they are null until the first dialog opens.
     */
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

    /**
     * Pairs a plot's polygon centre with an optional flood value. setLocationZoom fills only the
     * centre.
     */
    inner class ModelMarker {
        var flood: String? = null
        var latLngMarkList: LatLng? = null
    }

    /**
     * On each GPS update, stores the fix and moves the person marker. onResume registers it with
     * the GPS provider and onDestroy removes it.
     */
    private var listener: LocationListener = object : LocationListener {
        override fun onLocationChanged(loc: Location) {
            latLngGPS = LatLng(loc.latitude, loc.longitude)
            markerOnChangeLocation()
        }

        override fun onProviderDisabled(provider: String) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }
    }
    /**
     * Null until loadUserProfile's query succeeds. The drawer, the menu visibility, getMyArea and
     * the notify-log updates all dereference it.
     */
    var userProfile: AddProfile.ModelUserProfile? = null
    /**
     * Null until the first successful rain fetch adds the overlay. After that the rain button only
     * clears its tile cache and does not fetch again.
     */
    var tileOverlay: TileOverlay? = null
    /**
     * Both lists are filled by GetWeatherForecasts. The chart, the seek bar and setView read only
     * element 0 of the hourly list.
     */
    private var weatherForecastsDailyList: List<WeatherForecasts>? = null
    private var weatherForecastsHourlyList: List<WeatherForecasts>? = null
    var modelAccessLog: ModelAccessLog? = null
    var basicData: BasicData? = null

    /**
     * Flipped by the rain button and read by the tile provider on every tile request. While it is
     * false the provider returns no tile URL, so the overlay shows nothing.
     */
    var isViewRain = false

    /**
     * Holds the selected year's code as a string and stays empty until getProductYear finishes.
     * The year spinner updates it, and it is passed to the period 3 screen.
     */
    var productionYearId: String = ""
    var productionYearName: String = ""
    /**
     * Holds up to three production years, newest code first.
     */
    var mProductionYearList = arrayListOf<ProductionYear>()

    // Request code of the plot QR scan (BarcodeCaptureActivity), answered in onActivityResult.
    private val FIND_QR_CODE = 105

    /**
     * The call order matters. database() must set modelAccessLog before loadUserProfile queries by
     * its user name. setWidget must create mBottomSheetBehavior before setEvent attaches callbacks
     * to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        database()
        setWidget()
        setEvent()
        initMap(savedInstanceState)
        loadUserProfile()
        getMasterFirebase()
        getProductYear()

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        // Each time the drawer opens, this toggle refreshes the profile header, the
        // permission-based cards and their click handlers through setEventNavigation.
        val toggle2 = object : ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                setEventNavigation()
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
            }
        }

        drawer.setDrawerListener(toggle2)
        toggle2.syncState()
    }


    /**
     * The MapView needs onCreate forwarded before getMapAsync. The map arrives later in
     * onMapReady, while onResume, onPause, onDestroy and onLowMemory forward the rest of the
     * lifecycle.
     */
    private fun initMap(savedInstanceState: Bundle?) {
        findViewById<MapView>(R.id.mMapView)!!.onCreate(savedInstanceState)
        findViewById<MapView>(R.id.mMapView)!!.getMapAsync(this)
    }

    /**
     * Looks up at most one profile whose username matches the stored access log, remembers its
     * document id in keyRef, and then starts the notify-log fetch and the plot load. The callbacks
     * dereference userProfile with !!, so a matching profile document must exist.
     */
    private fun loadUserProfile() {
        val query = FirebaseFirestore.getInstance()
                .collection("inst1/users/userProfile")
                .whereEqualTo("username", modelAccessLog!!.userName)
                .limit(1)
        query.get().addOnSuccessListener { documents ->
            for (document in documents.documents) {
                userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                userProfile?.keyRef = document.id
            }
            // The add menu appears only for users allowed to create data. setWidget hides it
            // first.
            if (userProfile!!.permission.canDataCreate) {
                findViewById<FloatingActionMenu>(R.id.menuFAB).visibility = View.VISIBLE
            }
            getNotifyLog(userProfile?.keyRef!!)

            LocalData.setUserProfile(userProfile!!)
            getMyArea()
        }
    }

    /**
     * Loads the basic master document. getImageUrlDurianType reads its durianType list, so plot
     * details need this to have completed.
     */
    private fun getMasterFirebase() {
        showProgressDialog()
        val path = FirebaseFirestore.getInstance()
                .collection("inst1/master/tx").document("basicData")
        path.get().addOnSuccessListener { snapshot ->
            hideProgressDialog()
            basicData = snapshot.toObject(BasicData::class.java)
        }
    }

    /**
     * Fetches the three newest production years by code, selects the single one with status 1, and
     * then fills the year spinner.
     */
    private fun getProductYear() {
        val document = FirebaseFirestore.getInstance()
                .collection("inst1/master/productionYear")
                .orderBy("code", Query.Direction.DESCENDING)
                .limit(3)
        document.get().addOnSuccessListener { snapshot ->
            for (item in snapshot.documents) {
                mProductionYearList.add(item.toObject(ProductionYear::class.java)!!)
            }
            // single requires exactly one of the fetched years to have status 1. With none or with
            // two it throws inside the listener, and neither the year fields nor the spinner get
            // set.
            mProductionYearList.single { it.status == 1 }.apply {
                productionYearId = this.code.toString()
                productionYearName = this.desc
            }
            setCaneYear()
        }
    }


    fun getModelNotifyLog(): ModelNotifyLog? {
        return modelNotifyLog
    }

    fun setModelNotifyLog(modelNotifyLog: ModelNotifyLog?) {
        this.modelNotifyLog = modelNotifyLog
    }

    /**
     * Starts the notify-log fetch for the profile document id. A fresh ModelNotifyLog is in place
     * before the listener is handed over.
     */
    private fun getNotifyLog(keyRefProfile: String) {
        val listener = NotifyLogListener(this)
        modelNotifyLog = ModelNotifyLog()
        HandleNotifyLog.getNotifyLog(keyRefProfile, listener)
    }

    /**
     * Requests 11 news documents so a count above ten can be detected without reading more. For
     * example, 11 results show "10+", 4 show "4", and none hides the badge.
     */
    fun getNewsNoDate() {
        val db = FirebaseFirestore.getInstance()
        val mCollection = db.collection("news")
        mCollection.limit(11).get()
            .addOnSuccessListener { snapshots ->
                if (snapshots!!.isEmpty) {
                    findViewById<RelativeLayout>(R.id.notifyCountNewsRL).visibility =
                        View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.notifyCountNewsRL).visibility =
                        View.VISIBLE
                    val temp = ArrayList<ModelNews>()
                    for (snapshot in snapshots!!)
                        temp.add(snapshot.toObject(ModelNews::class.java))
                    findViewById<TextView>(R.id.notifyCountNewsTV).text =
                        if (temp.size > 10) "10+" else temp.size.toString()

                }
            }
    }
    /**
     * Asks HandleEventLog for up to 11 entries and applies the same badge rule as the news count:
     * more than ten shows "10+", and no result hides the badge.
     */
    fun getEventLogNoDate(){
       HandleEventLog.getEventLog(11,object : Listener{
           override fun getValue(mList: ArrayList<ModelEventLog>) {
               findViewById<RelativeLayout>(R.id.notifyCountEventLogRL).visibility =
                   View.VISIBLE
               findViewById<TextView>(R.id.notifyCountEventLogTV).text =
                   if (mList.size > 10) "10+" else mList.size.toString()
           }

           override fun noFindValue() {
               findViewById<RelativeLayout>(R.id.notifyCountEventLogRL).visibility =
                   View.GONE
           }

       })
    }


    /**
     * Opens the local database and reads the stored access log. loadUserProfile and getMyArea take
     * the user name from it.
     */
    private fun database() {
        databaseOpen()
        modelAccessLog = functionAccessLog.getdataModel()
    }

    /**
     * The sheet starts hidden and hideable, and the add menu starts hidden until loadUserProfile
     * confirms create permission.
     */
    private fun setWidget() {
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.detailBSh))
        mBottomSheetBehavior!!.isHideable = true
        mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<FloatingActionMenu>(R.id.menuFAB).visibility = View.GONE

    }

    private fun setEvent() {

        mBottomSheetBehavior!!.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // the menu is shown only while the sheet is hidden
                if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN) {
                    findViewById<FloatingActionMenu>(R.id.menuFAB)!!.visibility = View.VISIBLE
                } else {
                    findViewById<FloatingActionMenu>(R.id.menuFAB)!!.visibility = View.GONE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        findViewById<RelativeLayout>(R.id.menuPlantRL).setOnClickListener (LandMeasureMenuClickListener(this))

        // Each tap flips isViewRain, the button colours and the legend card. The first tap fetches
        // radar timestamps, because no overlay exists yet. Later taps clear the tile cache so the
        // provider is asked again and returns tiles or nothing depending on isViewRain.
        findViewById<FloatingActionButton>(R.id.ViewRainFAB).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isViewRain){
                    isViewRain = false
                        findViewById<FloatingActionButton>(R.id.ViewRainFAB).backgroundTintList= ColorStateList.valueOf(ContextCompat.getColor(application, R.color.colorWhite))
                        findViewById<FloatingActionButton>(R.id.ViewRainFAB).setImageResource(R.drawable.ic_rain_fall_black)
                    findViewById<CardView>(R.id.RainViewLayoutCV).visibility = View.GONE
                }
                else{
                    isViewRain = true
                    findViewById<FloatingActionButton>(R.id.ViewRainFAB).backgroundTintList= ColorStateList.valueOf(ContextCompat.getColor(application, R.color.colorAccent))
                    findViewById<FloatingActionButton>(R.id.ViewRainFAB).setImageResource(R.drawable.ic_rain_fall)
                    findViewById<CardView>(R.id.RainViewLayoutCV).visibility = View.VISIBLE
                }
                if (tileOverlay==null){
                    // Cancels any forecast fetch too, since cancelTask stops both tasks.
                    cancelTask()
                    getRain = GetRain()
                    getRain!!.execute()
                }
                else tileOverlay!!.clearTileCache()
            }
        })


        findViewById<FloatingActionButton>(R.id.TypeMapFAB).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
               // Toggles between hybrid, which onMapReady sets at start, and normal.
               if (mMap!!.mapType == GoogleMap.MAP_TYPE_HYBRID){
                   mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
               }
                else{
                   mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
               }

            }
        })
        findViewById<FloatingActionButton>(R.id.MyLocationFAB).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    // With no GPS fix yet, latLngGPS!! throws. The catch turns that into a short
                    // "location not found" toast.
                    mMap!!.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                latLngGPS!!.latitude,
                                latLngGPS!!.longitude
                            ), zoomLevel + 1
                        )
                    )
                } catch (e: java.lang.Exception) {
                    Toast.makeText(
                        applicationContext,
                        "ไม่พบพิกัดของคุณ",
                        Toast.LENGTH_SHORT
                    ).show()
                }


            }
        })








        // Opens LandMeasure in "new" mode for drawing a plot.
        findViewById<com.github.clans.fab.FloatingActionButton>(R.id.addLandMeasureFAB).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(applicationContext, LandMeasure::class.java)
                intent.putExtra("status","new")
                startActivity(intent)
            }
        })

        findViewById<com.github.clans.fab.FloatingActionButton>(R.id.addFarmerLocationFAB).setOnClickListener(EmptyClickListener)



        findViewById<LinearLayout>(R.id.DetailLL).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping the sheet header collapses an expanded sheet and expands it from any
                // other state.
                if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED)
                    mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                else
                    mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })

        findViewById<LinearLayout>(R.id.WeatherForecastLL).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The forecast dialog opens only when a network is available. Its task also needs
                // a selected plot, because it reads PlantClick's first vertex.
                if (isNetworkAvailable())
                    showDialogWeatherForecast()
                else
                    alertNetWorkError()
            }
        })

        findViewById<LinearLayout>(R.id.SearchDirectionLL).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    // Routes from the current GPS fix to the selected plot's first vertex. A
                    // missing fix or a missing polygon throws before startActivity, and the catch
                    // shows a long toast asking the user to check GPS.
                    val targetLoc =
                        LatLng(
                            PlantClick!!.points[0].latitude,
                            PlantClick!!.points[0].longitude
                        )
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "http://maps.google.com/maps?saddr=" +
                                    latLngGPS!!.latitude + "," + latLngGPS!!.longitude +
                                    "&daddr=" + targetLoc.latitude + "," + targetLoc.longitude
                        )
                    )
                    // Pins the intent to the Google Maps app activity. If that app is absent,
                    // startActivity throws and the same toast is shown.
                    intent.setClassName(
                        "com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity"
                    )
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    Toast.makeText(
                        this@MainActivity,
                        "ไม่พบตำแหน่งที่อยู่ปัจจุบันของคุณ กรุณาตรวจสอบ GPS",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
        findViewById<CardView>(R.id.ImagePlantCV).setOnClickListener(NoOpClickListener)

        findViewById<LinearLayout>(R.id.baseAreaDetailLL).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(applicationContext, ViewLandMeasure::class.java)
                // Opens the detail screen for the selected plot by its Firestore document id.
                // modelPlantOnClick must be set.
                intent.putExtra("keyRef",modelPlantOnClick!!.keyRef)
                startActivity(intent)
            }
        })

        findViewById<CardView>(R.id.chance1CV).setOnClickListener(ProductionYearClickListener(this))

        findViewById<CardView>(R.id.chance2CV).setOnClickListener(Period2ProductionYearClickListener(this))
        findViewById<CardView>(R.id.chance3CV).setOnClickListener(Period3ProductionYearClickListener(this))
        findViewById<CardView>(R.id.chance4CV).setOnClickListener(Period4ProductionYearClickListener(this))
        findViewById<CardView>(R.id.chance5CV).setOnClickListener(Period5ProductionYearClickListener(this))


    }

    /**
     * Fills the year spinner with the years' descriptions and keeps their codes in a parallel
     * list, so a position maps to both. The preselected position is the year whose code equals
     * productionYearId, or 0 if none matches.
     */
    private fun setCaneYear() {
        val listID = ArrayList<String>()
        val listYearName = ArrayList<String>()
        for (m in mProductionYearList) {
            listID.add(m.code.toString() + "")
            listYearName.add(m.desc)
        }
        var selectCaneYear = 0
        for (i in mProductionYearList.indices) {
            // Both sides are compared as strings. A code 2563 becomes "2563", which matches a
            // productionYearId of "2563".
            if (mProductionYearList[i].code.toString() + "" == productionYearId) {
                selectCaneYear = i
            }
        }
        val caneYearSP = findViewById<Spinner>(R.id.caneYearSP)
        caneYearSP.adapter = durian.intechvalue.com.adap.SpinnerAdapter(this@MainActivity, R.layout.custom_spinner, listYearName)
        // Picking a year updates only the two year fields. The plots on the map are not reloaded.
        caneYearSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                productionYearId = listID[position]
                productionYearName = listYearName[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        // Setting the selection fires onItemSelected, which writes back the same id and name that
        // getProductYear already chose.
        caneYearSP.setSelection(selectCaneYear)
    }

    /**
     * Reloads the plots the user may see and then redraws them through selectPlant. The spinner
     * shows until the query returns. Every plot from the query goes into both modelPlantList and
     * modelPlantIsActiveList with its document id as keyRef.
     */
    private fun getMyArea() {
        findViewById<View>(R.id.LoadPlantPB).visibility = View.VISIBLE
        isFirsLoadPlant = false
        val db = FirebaseFirestore.getInstance()
        val collectionReference: Query
        // Users with view-all permission read every area. All other branches filter on creBy equal
        // to the logged-in user name.
        if (userProfile!!.permission.canViewAllData) {
            collectionReference = db.collection("/inst1/tx/areas")

        } else if (userProfile!!.permission.canViewGroupData) {
            collectionReference = db.collection("/inst1/tx/areas").whereEqualTo("creBy", modelAccessLog!!.userName)

        } else if (userProfile!!.permission.canViewOwnerData) {
            collectionReference = db.collection("/inst1/tx/areas").whereEqualTo("creBy", modelAccessLog!!.userName)

        } else {
            collectionReference = db.collection("/inst1/tx/areas").whereEqualTo("creBy",modelAccessLog!!.userName)

        }
        collectionReference.get().addOnSuccessListener { queryDocumentSnapshots ->
            modelPlantIsActiveList.clear()

            modelMarkerList.clear()
            modelPlantList.clear()
            findViewById<View>(R.id.LoadPlantPB).visibility = View.GONE
            for (snapshot in queryDocumentSnapshots.documents) {
                val ref = snapshot.toObject(Areas::class.java)!!
                ref.keyRef = snapshot.id
                modelPlantIsActiveList.add(ref)
                modelPlantList.add(ref)

                val m = ArrayList<ModelMarker>()
            }
            // selectPlant dereferences mMap, so the map must be ready by the time the areas
            // arrive.
            selectPlant()
        }
    }

    /**
     * Looks up the profile document keyed by the area's bnm value. If it exists,
     * SyncProfileListener makes it the current profile.
     */
    private fun syncProfile(areas: Areas, snapshot: DocumentSnapshot) {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/users/userProfile").document(areas.bnm)
        docRef.get().addOnSuccessListener(SyncProfileListener(snapshot))
    }

    /**
     * Rebuilds the plot centres, clears cluster items, fits the camera on the first load, and
     * records the camera target. It then cancels the fetch tasks and redraws for the current
     * camera.
     */
    private fun selectPlant() {
        showMarker(false)
        setLocationZoom()
        LatLngBefore = mMap!!.cameraPosition.target
        latLngCenter = LatLngBefore
        cancelTask()
        refreshCamera(mMap!!.cameraPosition)
    }



    /**
     * Picks the status icon from vapLen. With null it sets red only when selected, "0" gives
     * yellow either way, and "1" gives green. Any other value leaves the background unchanged.
     */
    private fun setColorButton(v: CardView, btn: ImageView, vapLen: String?, selected: Boolean) {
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

    /**
     * Sets up the map once it is ready: a hybrid view at zoom 5 on a fixed point, a factory marker
     * at LatLngCompany, the cluster manager, and the marker, camera-idle, polygon and map click
     * listeners.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(13.269180763131097, 101.36955544352531), 5F))
        mMap!!.addMarker(MarkerOptions().position(LatLngCompany).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_factory)))
        // The ClusterRenderer is built against this manager with animation turned on.
        clusterManager = ClusterManager(this, mMap)
        val clusterRenderer = ClusterRenderer(this, mMap, clusterManager)
        clusterRenderer.setAnimation(true)

        // Tapping a marker zooms one level in on it
        mMap!!.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(marker.position.latitude, marker.position.longitude), zoomLevel + 1))
                // Returning true consumes the tap, so the map does not also run its default marker
                // behaviour of showing an info window and centring.
                return true
            }
        })

        // Every time the camera stops moving, the plots are redrawn for the new centre and zoom.
        mMap!!.setOnCameraIdleListener {
            refreshCamera(mMap!!.cameraPosition)
        }
        mMap!!.setOnPolygonClickListener(object : GoogleMap.OnPolygonClickListener {
            override fun onPolygonClick(polygon: Polygon) {
                if (PlantClickFocus != null) PlantClickFocus!!.remove()
                // The outline copies the tapped polygon's points with a transparent fill and
                // zIndex 100 so it draws above the plots. It is not clickable, so later taps still
                // reach the plot polygon underneath.
                PlantClickFocus = mMap!!.addPolygon(PolygonOptions()
                        .addAll(polygon.points)
                        .strokeColor(Color.parseColor("#FFFFFF"))
                        .fillColor(Color.argb(0, 0, 0, 0))
                        .strokeWidth(getStrokeWidthSearch())
                        .zIndex(100F)
                        .clickable(false))
                PlantClick = polygon
                // modelPlantShowList and PlantPolygonList must stay index-aligned; a polygon
                // missing from plantPolygonList gives index -1 and the lookup throws.
                modelPlantOnClick = modelPlantShowList[PlantPolygonList.indexOf(polygon)]
                if (modelPlantOnClick != null) {
                    showDetailPlant(polygon)
                }
            }
        })


        mMap!!.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(lng: LatLng) {
                // Values 3, 4 and 5 are BottomSheetBehavior's EXPANDED, COLLAPSED and HIDDEN, so
                // each map tap steps the sheet down one level. Every tap also removes the
                // selection outline.
                if (mBottomSheetBehavior!!.state == 3) {
                    mBottomSheetBehavior!!.state = 4
                } else if (mBottomSheetBehavior!!.state == 4) {
                    mBottomSheetBehavior!!.state = 5
                }
                if (PlantClickFocus != null) PlantClickFocus!!.remove()
            }
        })
    }


    /**
     * The two tasks share this cancel, so opening the forecast dialog stops a pending rain fetch,
     * and the reverse is also true.
     */
    private fun cancelTask() {
        if (getWeatherForecasts != null) getWeatherForecasts!!.cancel(true)
        if (getRain != null) getRain!!.cancel(true)
    }

    /**
     * Fits the camera to every given point with 200 px padding. build() throws when no point was
     * included, and newLatLngBounds can throw before the map is laid out; both are swallowed, so
     * the camera simply stays put.
     */
    private fun zoomFix(latLngArrayListZoom: ArrayList<LatLng>) {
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

    /**
     * Behaves exactly like zoomFix. getMyAreaByKeyRef uses it to frame a plot picked on another
     * screen.
     */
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


    /**
     * Returns the first geocoder match as one line: the address line followed by country, country
     * code, province, postcode, district, locality and house number, separated by spaces. It
     * returns an empty string when there is no match or the lookup fails with an IOException.
     */
    fun getAddress(lat: Double, lng: Double): String {
        val geocoder = Geocoder(this, Locale.getDefault())
        val addresses: List<Address>?
        try {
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
            // Fields the geocoder leaves null are concatenated as the text "null". This replace
            // removes that text and leaves their separating spaces behind.
            add = add.replace("null", "")
            return add
        } catch (e: IOException) {

            e.printStackTrace()
            return ""
        }

    }

    /**
     * Accessors for the location listener. onResume registers the listener held in this field at
     * that moment, and onDestroy unregisters whichever one the field holds then.
     */
    fun getListener(): LocationListener {
        return listener
    }

    fun setListener(listener: LocationListener) {
        this.listener = listener
    }


    /**
     * Replaces the person marker with one at latLngGPS. On the first update there is no marker
     * yet, so remove() throws on null and the catch skips it.
     */
    private fun markerOnChangeLocation() {
        try {
            MarkerOnChangeLocation!!.remove()
        } catch (ignored: Exception) {

        }

        MarkerOnChangeLocation = mMap!!.addMarker(MarkerOptions().position(latLngGPS!!).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_person_location)))
    }

    /**
     * When the fetched profile document exists, it becomes userProfile with its id as keyRef. Its
     * image path is copied into the access log, and both objects are saved to LocalData. A missing
     * document changes nothing.
     */
    internal inner class SyncProfileListener(var snapshot: DocumentSnapshot) : OnSuccessListener<DocumentSnapshot> {
        override fun onSuccess(documentSnapshot: DocumentSnapshot) {
            if (documentSnapshot.exists()) {
                userProfile = documentSnapshot.toObject(AddProfile.ModelUserProfile::class.java)
                userProfile!!.keyRef = documentSnapshot.id
                modelAccessLog!!.iconPath = userProfile!!.profileImage
                LocalData.setUserProfile(userProfile!!)
                LocalData.setModelAccessLog(modelAccessLog!!)
            }

        }

    }

    /**
     * Runs every time the drawer opens. It refreshes the header, shows or hides cards by
     * permission, and rebinds all click handlers, each of which routes through
     * onNavigationItemSelected.
     */
    private fun setEventNavigation() {

        setProfile()

        // check permission
        if(userProfile!!.permission.canManageMaster){
            // The master-data and report cards share the canManageMaster flag and are shown or
            // hidden together.
            val cardView = findViewById<CardView>(R.id.manageMasterCV)
            cardView.visibility = View.VISIBLE
            val report = findViewById<CardView>(R.id.reportCV)
            report.visibility = View.VISIBLE
        }else{
            val cardView = findViewById<CardView>(R.id.manageMasterCV)
            cardView.visibility = View.GONE
            val report = findViewById<CardView>(R.id.reportCV)
            report.visibility = View.GONE

        }

        // The profile-management card depends on a separate permission, canManageRole.
        if(userProfile!!.permission.canManageRole){
            val cardView = findViewById<CardView>(R.id.manageProfileCV)
            cardView.visibility = View.VISIBLE
        }else{
            val cardView = findViewById<CardView>(R.id.manageProfileCV)
            cardView.visibility = View.GONE
        }


        // on click listiner

        val profileRL = findViewById<RelativeLayout>(R.id.layoutProfileRL)
        // Opening the profile screen also finishes this activity, so the map screen is not left on
        // the back stack.
        profileRL.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(getApplicationContext(), Profile::class.java)
                startActivity(intent)
                finish()
            }
        })

        val newsCV = findViewById<CardView>(R.id.newsCV)
        // Each card passes itself to onNavigationItemSelected, which tells the cards apart by
        // comparing view identity.
        newsCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.newsCV)!!)
            }
        })

        val calendarCV      = findViewById<CardView>(R.id.calendarCV)
        calendarCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.calendarCV)!!)
            }
        })

        val listDataCV      = findViewById<CardView>(R.id.listDataCV)
        listDataCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.listDataCV)!!)
            }
        })

        val manageProfileCV = findViewById<CardView>(R.id.manageProfileCV)
        manageProfileCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.manageProfileCV)!!)
            }
        })

        val manageMasterCV = findViewById<CardView>(R.id.manageMasterCV)
        manageMasterCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.manageMasterCV)!!)
            }
        })

        val report = findViewById<CardView>(R.id.reportCV)
        report.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.reportCV)!!)
            }
        })

        val settingCV = findViewById<CardView>(R.id.settingCV)
        settingCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.settingCV)!!)
            }
        })

        val aboutCV = findViewById<CardView>(R.id.aboutCV)
        aboutCV.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<CardView>(R.id.aboutCV)!!)
            }
        })

        val logoutMB = findViewById<MaterialButton>(R.id.logoutMB)
        logoutMB.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onNavigationItemSelected(findViewById<MaterialButton>(R.id.logoutMB)!!)
            }
        })

    }

    // notifi navigation
    private fun onNavigationItemSelected(item: View) {

        // Compares the clicked view against each drawer view in turn. Only the first match acts,
        // and the about card does nothing.
        if(item == findViewById<CardView>(R.id.newsCV)){

            val intent = Intent(getApplicationContext(), FeedsNews::class.java)
            startActivity(intent)

            // Opening the news feed hides its badge and records the view through the notify log.
            updateNotifyLogNews()

        }
        else if(item == findViewById<CardView>(R.id.calendarCV)){

            val intent = Intent(getApplicationContext(), CalendarEvent::class.java)
            // The calendar and the plot list both return a keyRef under FIND_PLANT.
            // onActivityResult then frames that plot on the map.
            startActivityForResult(intent, FIND_PLANT)

            updateNotifyLogEventLog()
        }
        else if(item == findViewById<CardView>(R.id.listDataCV)){

            val intent = Intent(getApplication(), ListPlant::class.java)
            startActivityForResult(intent, FIND_PLANT)

        } else if (item == findViewById<CardView>(R.id.manageProfileCV)) {
            startActivity(Intent(getApplication(), ManageProfile::class.java))
        } else if (item == findViewById<CardView>(R.id.manageMasterCV)) {
            startActivity(Intent(getApplication(), MasterMenu::class.java))
        } else if (item == findViewById<CardView>(R.id.reportCV)) {
            startActivity(Intent(getApplication(), Report::class.java))
        }
        else if (item == findViewById<CardView>(R.id.aboutCV)) {
        }
        else if (item == findViewById<MaterialButton>(R.id.logoutMB)) {

            // Logout asks for confirmation first. Confirming clears the stored access log, opens
            // Login and finishes this screen, and cancelling does nothing.
            val builder = AlertDialog.Builder(this)
            builder.setTitle("แจ้งเตือน")
            builder.setMessage("คุณต้องการออกจากระบบ?")
            builder.setPositiveButton("ออกจากระบบ"){dialog,which ->

                // clear function access log
                functionAccessLog.clear()

                val intent = Intent(getApplicationContext(), Login::class.java)
                startActivity(intent)
                finish()

            }
            builder.setNegativeButton("ยกเลิก", null)
            builder.show()
        }

        // The drawer closes after any item, including the logout dialog, which stays on screen
        // above the map.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
    }

    /**
     * Hides the news badge and records that news was viewed for the current profile. Both keyRef
     * and modelNotifyLog must already be loaded.
     */
    private fun updateNotifyLogNews(){

        val notifyNewsRL = findViewById<RelativeLayout>(R.id.notifyCountNewsRL)
        notifyNewsRL.visibility = View.GONE


        HandleNotifyLog.updateViewNews(userProfile?.keyRef!!, modelNotifyLog!!)

    }
    /**
     * Does the same for the event-log badge: hides it and records the view for the current
     * profile.
     */
    private fun updateNotifyLogEventLog(){

        val notifyEventLogRL = findViewById<RelativeLayout>(R.id.notifyCountEventLogRL)
        notifyEventLogRL.visibility = View.GONE

        HandleNotifyLog.updateViewEventLog(userProfile?.keyRef!!, modelNotifyLog!!)

    }

    /**
     * Fills the drawer header from the access log's user name and the profile's name and image.
     * Glide falls back to a placeholder icon when the image fails to load.
     */
    private fun setProfile(){

        findViewById<TextView>(R.id.userNameTV)!!.text = modelAccessLog!!.userName
        findViewById<TextView>(R.id.nameTV)!!.text = userProfile!!.name + " " + userProfile!!.surname

        Glide.with(this)
            .load(userProfile!!.profileImage)
            .transform(CenterCrop(), RoundedCorners(20))
            .error(R.drawable.ic_person_outline_white_dark)
            .into(findViewById<ImageView>(R.id.userImageIV))

    }

    /**
     * Back closes the drawer first. Otherwise it steps the sheet from expanded to collapsed and
     * from collapsed to hidden, and only then leaves the screen.
     */
    override fun onBackPressed() {

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)

        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START)
        }else{

            if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            else if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
            }
            else{
                super.onBackPressed()
            }
        }

    }

    /**
     * Binds the test badge and the search view when the menu is created. The badge card is shown
     * only when getTitleTest returns a non-empty title.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)

        TestTV = findViewById<TextView>(R.id.TestTV)
        TestCV = findViewById<CardView>(R.id.TestCV)

        // action search
        val searchItem = menu.findItem(R.id.action_search)
        // The cast requires the search item to carry a SearchView action view.
        val searchView = searchItem?.actionView as SearchView
        searchView.queryHint = "ป้อนรหัสแปลงหรือรหัสชาวไร่"

        //set Text Title Test on action tool bar
        TestTV!!.text = getTitleTest()
        if(getTitleTest().length == 0){
            TestCV!!.visibility = View.GONE
        }else{
            TestCV!!.visibility = View.VISIBLE
        }

        searchView.setOnQueryTextListener(SearchQueryListener(this))

        // Closing search hides the results panel and removes the search polygons. Returning false
        // lets SearchView go on with its default close behaviour.
        searchView.setOnCloseListener(object: SearchView.OnCloseListener {

            override fun onClose(): Boolean {

                val SearchPlantLL = findViewById<LinearLayout>(R.id.SearchPlantLL)
                SearchPlantLL.visibility = View.GONE
                for (i in polygonSearchList){
                    i.remove()
                }
                return false
            }
        })

        return true
    }

    /**
     * Handles results from two launches: a plot picked under FIND_PLANT, and a scanned code under
     * FIND_QR_CODE. Results that carry no data intent are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (intent != null) {
            if (requestCode == FIND_PLANT) {
                val keyRef = intent.getStringExtra("keyRef")
                getMyAreaByKeyRef(keyRef!!)
            } else if (requestCode == FIND_QR_CODE) {
                val barcode = intent.getStringExtra("Barcode")

                // singleOrNull yields null for no match and also for more than one plot with the
                // same landNo. Both cases fall through to the "no data found" alert.
                modelPlantOnClick = modelPlantList.singleOrNull { area -> area!!.landNo == barcode }

                if (modelPlantOnClick != null) {
                    val latLngList = java.util.ArrayList<LatLng>()
                    modelPlantOnClick?.coordinates?.forEach { point ->
                        latLngList.add(LatLng(point.latitude, point.longitude))
                    }

                    PlantClickFocus?.remove()
                    // A scanned plot gets a filled focus polygon. It is not one of
                    // PlantPolygonList, so it is shown even while the plot is off screen or the
                    // camera is zoomed out.
                    PlantClickFocus = mMap!!.addPolygon(PolygonOptions()
                            .addAll(latLngList)
                            .strokeColor(Color.parseColor("#FFFFFF"))
                            .fillColor(Color.argb(Alpha, 237, 184, 9))
                            .strokeWidth(strokeWidthSearch)
                            .clickable(false))

                    if (mMap != null)
                        mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(getPolygonCenterPoint(latLngList), 20f))

                    // The focus polygon becomes the selection, so directions and the weather
                    // forecast use its first vertex.
                    PlantClick = PlantClickFocus
                    showDetailPlant(PlantClickFocus!!)
                } else {
                    alertBase("ไม่พบข้อมูล")
                }
            }
        }
    }

    /**
     * Frames the plot with the given document id. single throws if no loaded plot, or more than
     * one, has that keyRef, so the id must come from modelPlantList's data.
     */
    private fun getMyAreaByKeyRef(keyRef: String) {
        val areas = modelPlantList.single { area -> area!!.keyRef == keyRef }

        val listPoint = java.util.ArrayList<LatLng>()
        for (point in areas!!.coordinates) {
            listPoint.add(LatLng(point.latitude, point.longitude))
        }

        zoomFixSearch(listPoint)
    }

    /**
     * The scan action opens the barcode screen in plot mode with autofocus and auto-capture on and
     * flash off. The result returns under FIND_QR_CODE.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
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







    /**
     * Shows the issue-report dialog. An empty description sets an error on the field and keeps the
     * dialog open. Otherwise the dialog closes and the reporter's name, phone, carrier, OS
     * release, device maker, model and current time are read into locals.
     */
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

                    val lastAccess = Build.VERSION.RELEASE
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

    /**
     * Forwards onResume to the MapView, then reads location only when fine or coarse permission is
     * granted. Without permission it returns early and skips the plot reload too.
     */
    override fun onResume() {
        findViewById<MapView>(R.id.mMapView)!!.onResume()
        locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            super.onResume()
            return
        }

        // Requests GPS updates with no minimum interval, delivered only after a move of at least 5
        // metres.
        locationManager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 5f, listener)
        super.onResume()


        turnLocationTrackingOn(this, locationManager!!)


        if (modelPlantOnClick != null)
            getInfoPlant()

        // The first resume comes before the profile has loaded, so only later resumes reload the
        // plots from Firestore.
        if (userProfile != null) {
            getMyArea()
        }

    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mMapView)!!.onPause()
    }

    /**
     * onResume must have run, since locationManager is dereferenced with !! here.
     */
    override fun onDestroy() {
        super.onDestroy()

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


    /**
     * Builds one centre marker per active plot from its polygon vertices and gathers every vertex
     * of every plot. Only the first call fits the camera to all those vertices.
     */
    private fun setLocationZoom() {
        var lstLatLng = ArrayList<LatLng>()

        modelMarkerList.clear()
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

        // On later reloads, isFirsZoom stays true, so the camera is left where the user put it.
        if (!isFirsZoom) {
            isFirsZoom = true
            zoomFix(lstLatLng)
        }

    }

    /**
     * Records the camera centre and zoom, then starts a fresh ShowPlantFormRAM, cancelling the
     * previous one. The first time the camera is beyond zoomLevel after a reload, it sets
     * isFirsLoadPlant and calls itself once; that inner call takes the else branch and starts the
     * task, and then the centre is saved as LatLngBefore.
     */
    private fun refreshCamera(cameraPosition: CameraPosition) {
        latLngCenter = cameraPosition.target
        zoom = cameraPosition.zoom.toDouble()

        if (zoom > zoomLevel) {
            if (!isFirsLoadPlant) {
                isFirsLoadPlant = true
                refreshCamera(mMap!!.cameraPosition)
                LatLngBefore = latLngCenter
            } else {
                showPlantFormRAM?.cancel(true)
                showPlantFormRAM = ShowPlantFormRAM()
                showPlantFormRAM!!.execute()
            }
        } else {
            showPlantFormRAM?.cancel(true)
            showPlantFormRAM = ShowPlantFormRAM()
            showPlantFormRAM!!.execute()
        }
    }


    /**
     * A task with an empty background step. Its real work happens in onPostExecute, on the main
     * thread, after any earlier run has been cancelled.
     */
    inner class ShowPlantFormRAM : AsyncTask<String, Void, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Runs off the main thread and does no work. Filtering modelPlantShowList using
         * latLngCenter and all GoogleMap calls wait for onPostExecute, because the lists and the
         * map may only be touched on the main thread.
         */
        override fun doInBackground(vararg params: String): String {
            return ""
        }


        /**
         * Removes the drawn polygons and recomputes which plots lie near the camera centre. Beyond
         * zoomLevel it hides the clusters and draws those plots; otherwise it shows the clusters.
         * Any failure is shown in an alert.
         */
        override fun onPostExecute(jsonTxt: String) {
            clearPlant()
            getPlantShowOnScreen()

            try {
                if (zoom > zoomLevel) {
                    showMarker(false)
                    getShowPlantOnScreen()
                } else {
                    showMarker(true)
                }
            } catch (e: Exception) {
                alertBase(e.toString())
            }

        }

    }

    /**
     * Removes every plot polygon from the map and empties the list. The selection outline and the
     * search polygons are not touched.
     */
    private fun clearPlant() {
        for (i in PlantPolygonList.indices) {
            PlantPolygonList[i].remove()
        }

        PlantPolygonList.clear()
    }

    /**
     * Keeps each plot whose first vertex lies less than length metres from latLngCenter, since
     * SphericalUtil returns metres. Every plot therefore needs at least one coordinate.
     */
    private fun getPlantShowOnScreen() {
        modelPlantShowList.clear()
        for (area in modelPlantList) {
            val latStartContains = area!!.coordinates[0].latitude
            val lngStartContains = area.coordinates[0].longitude
            val plantStartLatLng = LatLng(latStartContains, lngStartContains)
            val distance = SphericalUtil.computeDistanceBetween(latLngCenter, plantStartLatLng)
            if (distance < length) {
                modelPlantShowList.add(area)
            }

        }
    }

    /**
     * Draws one clickable polygon for each nearby plot, in list order, so PlantPolygonList[i]
     * always matches modelPlantShowList[i].
     */
    private fun getShowPlantOnScreen() {

        for (i in modelPlantShowList.indices) {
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

            // The tag stores the plot's landNo on the polygon.
            polygon.tag = modelPlantShowList[i]?.landNo
            PlantPolygonList.add(polygon)
        }
    }

    /**
     * True fills the clusters from modelMarkerList only when they are empty, so repeated
     * zoomed-out camera idles do not add duplicates. False clears them. Both paths call cluster()
     * so the map reflects the change.
     */
    private fun showMarker(isViewRain: Boolean) {
        if (isViewRain) {
            if (clusterManager!!.getAlgorithm().getItems().isEmpty()) {
                clusterManager!!.clearItems()
                for (i in modelMarkerList.indices) {
                    // Hue 0 gives the default red marker.
                    val icon = BitmapDescriptorFactory.defaultMarker(0f)
                    val markerOptions = MarkerOptions()
                        .position(LatLng(modelMarkerList[i].latLngMarkList!!.latitude, modelMarkerList[i].latLngMarkList!!.longitude))
                        .icon(icon)
                    val markerItem =
                        MarkerItem(markerOptions)

                    clusterManager!!.addItem(markerItem)
                }
            }
            clusterManager!!.cluster()
        } else {
            clusterManager!!.clearItems()
            clusterManager!!.cluster()
        }
    }

    /**
     * Turns a colour string into a default marker with that colour's hue. For example "#00FF00"
     * has hue 120 and gives a green marker. parseColor throws on null or malformed text.
     */
    fun getMarkerIcon(color: String?): BitmapDescriptor {
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.parseColor(color), hsv)
        return BitmapDescriptorFactory.defaultMarker(hsv[0])
    }

    /**
     * Adds a half-transparent overlay of 512-pixel radar tiles for the last timestamp in timeList.
     * The URL is built from the tile's zoom, x and y.
     */
    private fun viewRain(timeList: ArrayList<String>) {
        val tileProvider: TileProvider = object : UrlTileProvider(512, 512) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                val s = String.format(
                    Locale.US,
                    "https://tilecache.rainviewer.com/v2/radar/${timeList[timeList.size - 1]}/512/%d/%d/%d/1/1_1.png",
                    zoom,
                    x,
                    y
                )

                // The provider is asked for tiles after every cache clear. Returning null while
                // rain view is off leaves those tiles blank instead of removing the overlay.
                if (!isViewRain) {
                    return null
                }
                return try {
                    URL(s)
                } catch (e: MalformedURLException) {
                    throw AssertionError(e)
                }
            }
        }
        tileOverlay = mMap!!.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
        tileOverlay!!.transparency = 0.5f

    }

    /**
     * Builds a full-width dialog with a transparent background and binds its views into the
     * activity fields. It wires the four exclusive series check boxes and then starts the forecast
     * fetch.
     */
    private fun showDialogWeatherForecast() {
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.dialog_weather_forecast)
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        LayoutWeatherForecastsLL = dialog!!.findViewById(R.id.LayoutWeatherForecastsLL)
        CloseFAB = dialog!!.findViewById(R.id.CloseFAB)
        TempMaxTV = dialog!!.findViewById(R.id.TempMaxTV)
        TempMinTV = dialog!!.findViewById(R.id.TempMinTV)
        TimeWeatherForecastsTV = dialog!!.findViewById(R.id.TimeWeatherForecastsTV)
        CondTV = dialog!!.findViewById(R.id.CondTV)
        SelectTimeTV = dialog!!.findViewById(R.id.SelectTimeTV)
        TempTV = dialog!!.findViewById(R.id.TempTV)
        RHTV = dialog!!.findViewById(R.id.RHTV)
        RainTV = dialog!!.findViewById(R.id.RainTV)
        WS10mTV = dialog!!.findViewById(R.id.WS10mTV)
        PlaceTV = dialog!!.findViewById(R.id.PlaceTV)
        TempCB = dialog!!.findViewById(R.id.TempCB)
        RainCB = dialog!!.findViewById(R.id.RainCB)
        RHCB = dialog!!.findViewById(R.id.RHCB)
        WS10mCB = dialog!!.findViewById(R.id.WS10mCB)
        ImageWeatherToDayIV = dialog!!.findViewById(R.id.ImageWeatherToDayIV)
        SelectTimeSB = dialog!!.findViewById(R.id.SelectTimeSB)
        WeatherForecastsLC = dialog!!.findViewById(R.id.WeatherForecastsLC)
        ListWeatherForecastsRCV = dialog!!.findViewById(R.id.ListWeatherForecastsRCV)

        TempCB!!.setOnClickListener { setCheck(TempCB);setLineChart() }
        RainCB!!.setOnClickListener { setCheck(RainCB);setLineChart() }
        RHCB!!.setOnClickListener { setCheck(RHCB);setLineChart() }
        WS10mCB!!.setOnClickListener { setCheck(WS10mCB);setLineChart() }
        CloseFAB!!.setOnClickListener { dialog!!.dismiss() }

        dialog!!.setCancelable(true)
        dialog!!.show()
        // Cancelling here also stops any rain fetch still running.
        cancelTask()
        getWeatherForecasts = GetWeatherForecasts()
        getWeatherForecasts!!.execute()
    }

    /**
     * Slides the sheet up collapsed and scrolled to the top, then fills it for modelPlantOnClick.
     * That field must be set before the call, because this method reads it without a null check.
     */
    @SuppressLint("SetTextI18n")
    private fun showDetailPlant(polygonClick: Polygon) {
        val anim = AnimationUtils.loadAnimation(this, R.anim.slide_up_normal)
        findViewById<View>(R.id.detailBSh).startAnimation(anim)
        mBottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
        findViewById<NestedScrollView>(R.id.detailBSh).fullScroll(View.FOCUS_UP)
        findViewById<NestedScrollView>(R.id.detailBSh).scrollTo(0, 0)

        if (latLngGPS != null) {
            val distance = checkDistance(polygonClick, latLngGPS!!)
            val inPolygon = pointInPolygon(latLngGPS!!, polygonClick)
            // Standing inside the plot replaces the distance with a message.
            if (inPolygon) {
                findViewById<TextView>(R.id.DistanceTV).text = "คุณยืนอยู่ในแปลงแล้ว"
            } else {
                // Distances from 1000 m up are shown in whole kilometres, so 2,600 m shows as "3".
                // Shorter ones show in metres, such as "850".
                if (distance >= 1000) {
                    findViewById<TextView>(R.id.DistanceTV).text =
                        "ห่างออกไป " + String.format("%,.0f", distance / 1000.0) + " กิโลเมตร"
                } else {
                    findViewById<TextView>(R.id.DistanceTV).text =
                        "ห่างออกไป " + String.format("%,.0f", distance) + " เมตร"
                }
            }
        } else {
            findViewById<TextView>(R.id.DistanceTV).text = "ไม่พบพิกัดของคุณ"
        }
        findViewById<TextView>(R.id.keyRefTV).text = "(" + modelPlantOnClick!!.keyRef + ")"
        findViewById<TextView>(R.id.PlantCodeTV).text = "" + modelPlantOnClick!!.landNo
        findViewById<TextView>(R.id.gardenerNameTV)
            .setText(
                modelPlantOnClick?.bnm_profile?.name + " " +
                        modelPlantOnClick?.bnm_profile?.surname
            )
        findViewById<TextView>(R.id.areaTV).text =
            String.format("%,.2f", modelPlantOnClick!!.areaPre)
        findViewById<TextView>(R.id.pHSoilTV).text = "pH " + modelPlantOnClick!!.detailArea.pHSoil
        var soilTypeNameList = ""
        // Joins the soil type names with commas. For example ["clay","loam"] becomes "clay,loam".
        for (data in modelPlantOnClick!!.detailArea.soilTypeName) {
            soilTypeNameList = if (soilTypeNameList.length == 0) {
                data
            } else {
                "$soilTypeNameList,$data"
            }
        }
        findViewById<TextView>(R.id.soilTypeTV).text = soilTypeNameList
        getInfoPlant()
        setTemplateDurianAdap()
    }

    /**
     * Turns each durian type's generations into one row per generation and totals their trees. For
     * example, a type with generations of 10 and 5 trees plus a type with 8 trees gives 3 rows,
     * "2" types and 23 trees.
     */
    @SuppressLint("SetTextI18n")
    private fun setTemplateDurianAdap() {
        var templateDurianTypeAdapter: ViewTemplateDurianTypeAdapter?
        var recyclerView = findViewById<RecyclerView>(R.id.durianTypeFormatRCV)
        val durianTypeFormatTempList = modelPlantOnClick!!.durianTypeFormat.size
        val viewTemplateDurianTypeList =
            ArrayList<ViewTemplateDurianType>()
        var numberTree = 0
        for (itemDurianTypeFormat in modelPlantOnClick!!.durianTypeFormat) {
            for (itemGeneration in itemDurianTypeFormat.generationFormat) {
                numberTree += itemGeneration.treesNumber
                val viewTemplateDurianType = ViewTemplateDurianType()
                viewTemplateDurianType.durianTypeName = itemDurianTypeFormat.durianTypeName
                viewTemplateDurianType.image =
                    getImageUrlDurianType(itemDurianTypeFormat.durianTypeId)
                viewTemplateDurianType.generation = itemGeneration.generation
                viewTemplateDurianType.treesNumber = "" + itemGeneration.treesNumber
                viewTemplateDurianType.plantDate = itemGeneration.plantDate
                viewTemplateDurianTypeList.add(viewTemplateDurianType)
            }
        }
        findViewById<TextView>(R.id.durianTypeNumberTV).text =
            "$durianTypeFormatTempList สายพันธุ์"
        findViewById<TextView>(R.id.numberTreesTV).text = "$numberTree ต้น"
        // Create adapter passing in the durian type list
        templateDurianTypeAdapter =
            ViewTemplateDurianTypeAdapter(this, this, viewTemplateDurianTypeList)
        // Attach the adapter to the recyclerview to populate items
        recyclerView.adapter = templateDurianTypeAdapter
        // Set layout manager to position the items
        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        var period3Adapter: Period3Adapter?
        recyclerView = findViewById<RecyclerView>(R.id.period3RCV)
        // Create adapter passing in the durian type formats
        period3Adapter = Period3Adapter(
            this,
            this,
            modelPlantOnClick!!.durianTypeFormat,
            object : Period3Adapter.ItemClickListener {
                // idx is the tapped row's position in durianTypeFormat. It indexes durianTypeId
                // and durianTypeName directly, so those lists must follow the same order.
                override fun onMyClick(idx: Int) {
                    val inputPeriod3MainIntent =
                        Intent(applicationContext, InputPeriod3Main::class.java)
                    inputPeriod3MainIntent.putExtra("keyRef", modelPlantOnClick!!.keyRef)
                    inputPeriod3MainIntent.putExtra("productionYearId", productionYearId)
                    inputPeriod3MainIntent.putExtra("productionYearName", productionYearName)
                    inputPeriod3MainIntent.putExtra("landNo", modelPlantOnClick!!.landNo)
                    inputPeriod3MainIntent.putExtra("area", modelPlantOnClick!!.areaPre)
                    inputPeriod3MainIntent.putExtra(
                        "durianTypeId",
                        modelPlantOnClick!!.durianTypeId[idx]
                    )
                    inputPeriod3MainIntent.putExtra(
                        "durianTypeName",
                        modelPlantOnClick!!.durianTypeName[idx]
                    )
                    startActivity(inputPeriod3MainIntent)
                }
            })
        // Attach the adapter to the recyclerview to populate items
        recyclerView.adapter = period3Adapter
        // Set layout manager to position the items
        recyclerView.layoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
    }

    /**
     * Returns the image of the first master durian type whose code matches, or an empty string
     * when none does.
     */
    private fun getImageUrlDurianType(durianTypeId: String): String {
        var durianTypeImage = ""
        for (subModelPlantOnClick in basicData!!.durianType) {
            if (durianTypeId == subModelPlantOnClick.code) {
                durianTypeImage = subModelPlantOnClick.image
                break
            }
        }
        return durianTypeImage
    }

    /**
     * Shows the daily forecasts in a horizontal list.
     */
    private fun setWeatherAdap() {
        val weatherForecastsDailyAdapter =
            WeatherForecastsDailyAdapter(applicationContext, this, weatherForecastsDailyList)
        ListWeatherForecastsRCV!!.adapter = weatherForecastsDailyAdapter
        val layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        ListWeatherForecastsRCV!!.layoutManager = layoutManager
    }

    // Checks only the weather option that matches the given box
    private fun setCheck(chk: CheckBox?) {
        // A box is matched by view identity against the current dialog's views. A box from an
        // older dialog matches none of them and leaves all four boxes unchanged.
        if (chk == dialog!!.findViewById<View>(R.id.TempCB)) {
            TempCB!!.isChecked = true
            RainCB!!.isChecked = false
            RHCB!!.isChecked = false
            WS10mCB!!.isChecked = false
        } else if (chk == dialog!!.findViewById<View>(R.id.RainCB)) {
            TempCB!!.isChecked = false
            RainCB!!.isChecked = true
            RHCB!!.isChecked = false
            WS10mCB!!.isChecked = false
        } else if (chk == dialog!!.findViewById<View>(R.id.RHCB)) {
            TempCB!!.isChecked = false
            RainCB!!.isChecked = false
            RHCB!!.isChecked = true
            WS10mCB!!.isChecked = false
        } else if (chk == dialog!!.findViewById<View>(R.id.WS10mCB)) {
            TempCB!!.isChecked = false
            RainCB!!.isChecked = false
            RHCB!!.isChecked = false
            WS10mCB!!.isChecked = true
        }
    }

    /**
     * Plots one entry per hourly forecast of the first forecast element, using its index as x. The
     * checked box chooses the series, and the times formatted as HH:mm become the x labels.
     */
    private fun setLineChart() {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        val sdfTime = SimpleDateFormat("HH:mm")

        var listEntry: ArrayList<Entry> = ArrayList()
        var listLabel: ArrayList<String> = ArrayList()

        var weatherForecastList: List<WeatherForecasts> = weatherForecastsHourlyList!!
        for (i in weatherForecastList[0].forecasts.indices) {
            if (TempCB!!.isChecked) {
                listEntry.add(Entry(i.toFloat(), weatherForecastList[0].forecasts[i].data.tc.toDouble().toFloat()))
            } else if (RainCB!!.isChecked) {
                listEntry.add(Entry(i.toFloat(), weatherForecastList[0].forecasts[i].data.rain.toDouble().toFloat()))
            } else if (RHCB!!.isChecked) {
                listEntry.add(Entry(i.toFloat(), weatherForecastList[0].forecasts[i].data.rh.toDouble().toFloat()))
            } else if (WS10mCB!!.isChecked) {
                listEntry.add(Entry(i.toFloat(), weatherForecastList[0].forecasts[i].data.ws10m.toDouble().toFloat()))
            }

            // A time that fails to parse adds no label and is otherwise skipped.
            try {
                val time = sdf.parse(weatherForecastList[0].forecasts[i].time)
                listLabel.add("" + sdfTime.format(time) + "น.")
            } catch (e: Exception) {
            }
        }

        var lineDataSet1 = LineDataSet(listEntry, null)
        lineDataSet1.lineWidth = 2F
        lineDataSet1.circleRadius = 4F
        lineDataSet1.valueTextColor = Color.parseColor("#ffffff")
        lineDataSet1.valueTextSize = 10F
        lineDataSet1.setCircleColor(Color.parseColor("#ffffff"))
        lineDataSet1.setCircleColorHole(Color.parseColor("#ffffff"))
        lineDataSet1.color = Color.parseColor("#ffffff")
        lineDataSet1.setDrawCircleHole(true)
        lineDataSet1.setDrawValues(true)
        // Labels follow the checked series. Temperature is rounded to whole °C, rain keeps two
        // decimals, humidity is a whole percent, and wind is converted from m/s by ×3.6, so 3.5
        // becomes "13".
        lineDataSet1.valueFormatter = (IValueFormatter { value, _, _, _ ->
            var label = ""
            var unit = ""
            if (TempCB!!.isChecked) {
                label = String.format("%,.0f", ("" + value.toString()).toDouble())
                unit = "°C"
            } else if (RainCB!!.isChecked) {
                label = String.format("%,.2f", ("" + value.toString()).toDouble())
                unit = ""
            } else if (RHCB!!.isChecked) {
                label = String.format("%,.0f", ("" + value.toString()).toDouble())
                unit = "%"
            } else if (WS10mCB!!.isChecked) {
                label = String.format("%,.0f", ("" + value.toString()).toDouble() * 3.6)
                unit = ""
            }
            (label + unit)
        })
        lineDataSet1.setDrawHorizontalHighlightIndicator(false)
        lineDataSet1.setDrawHighlightIndicators(false)
        lineDataSet1.isHighlightEnabled = true
        lineDataSet1.setDrawFilled(true)
        lineDataSet1.formLineWidth = 1f
        lineDataSet1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        lineDataSet1.highLightColor = Color.RED
        val lineData = LineData(lineDataSet1)


        val desc = Description()
        desc.text = ""
        val legend = WeatherForecastsLC!!.legend
        legend.isEnabled = false
        WeatherForecastsLC!!.data = lineData
        WeatherForecastsLC!!.description = desc
        WeatherForecastsLC!!.setTouchEnabled(true)
        WeatherForecastsLC!!.isDragEnabled = true
        WeatherForecastsLC!!.setScaleEnabled(false)
        WeatherForecastsLC!!.setDrawGridBackground(false)
        WeatherForecastsLC!!.animateXY(2000, 2000)
        WeatherForecastsLC!!.setDrawMarkers(true)
        WeatherForecastsLC!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {

                // Selecting a point scrolls the chart to centre it over 500 ms.
                WeatherForecastsLC!!.centerViewToAnimated(e.x, e.y, (WeatherForecastsLC!!.data as LineData).getDataSetByIndex(h.dataSetIndex).axisDependency, 500)
            }

            override fun onNothingSelected() {
            }
        })


        val xAxis = WeatherForecastsLC!!.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.colorWhite)
        xAxis.enableGridDashedLine(16f, 12f, 0f)
        xAxis.setDrawLabels(true)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor = resources.getColor(R.color.colorWhite)
        xAxis.valueFormatter = IndexAxisValueFormatter(listLabel)


        val axisRight = WeatherForecastsLC!!.axisRight
        axisRight.setStartAtZero(true)
        axisRight.setDrawLabels(false)
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawGridLines(false)
        axisRight.spaceTop = 25f
        axisRight.spaceBottom = 25f
        axisRight.textColor = resources.getColor(R.color.colorWhite)

        val axisLeft = WeatherForecastsLC!!.axisLeft
        axisLeft.setStartAtZero(true)
        axisLeft.setDrawLabels(false)
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(false)
        axisLeft.spaceTop = 25f
        axisLeft.spaceBottom = 25f
        axisLeft.textColor = resources.getColor(R.color.colorWhite)

        // Shows 12 x units at a time; dragging scrolls through the rest.
        WeatherForecastsLC!!.setVisibleXRange(0f, 12f)
        WeatherForecastsLC!!.invalidate()
    }

    /**
     * Fetches the radar timestamp list from RAIN_URL off the main thread. It then adds the overlay
     * using the last timestamp.
     */
    inner class GetRain : AsyncTask<String, Double, String>() {
        var url: String? = null
        var client = OkHttpClient()
        var isSuccess: Boolean = true
        var TimeList: ArrayList<String> = ArrayList()
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String?): String? {

            try {
                url = BuildConfig.RAIN_URL



                var request = Request.Builder().url(url!!).get().build()
                var response = client.newCall(request).execute()
                val body = response?.body()!!
                val myResponse = body.string().toString()


                // The response must be a JSON array. Each element is stored as its string form.
                var actor = JSONArray(myResponse)
                for (i in 0..(actor.length() - 1)) {
                    TimeList.add("" + actor.get(i).toString())
                }
            } catch (e: Exception) {
                // On any failure no overlay is added and tileOverlay stays null, so the next tap
                // on the rain button fetches again.
                isSuccess = false
            }


            return null
        }

        override fun onCancelled() {
            super.onCancelled()
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (isSuccess) {
                viewRain(TimeList)
            }

        }
    }

    private fun getInfoPlant() {

    }

    // Loads the hourly and daily forecasts for the selected plot and shows them.
    inner class GetWeatherForecasts : AsyncTask<String, Double, String>() {

        /**
         * The first vertex of the selected plot, captured on the main thread before the requests
         * run.
         */
        private var latLng: LatLng? = null

        private val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

        private val sdfDate = SimpleDateFormat("EEE d MMM yyyy HH:mm น.")

        private val sdfTime = SimpleDateFormat("HH:mm น.")
        private val sdfHour = SimpleDateFormat("HH")
        private var hour: String? = null

        private var url: String? = null

        private var client = OkHttpClient()
        private var date: String? = null
        private var isSuccess: Boolean = true

        /**
         * Shows the loading layout and records today's date, the current hour without a leading
         * zero, and the selected plot's first vertex. PlantClick must be set, or this step throws.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            LayoutWeatherForecastsLL!!.visibility = View.VISIBLE
            val f = SimpleDateFormat("yyyy-MM-dd")
            val h = SimpleDateFormat("HH")
            date = f.format(Date())
            // For example "09" becomes "9", matching the form getCurrentHour builds from each
            // forecast time.
            hour = "" + h.format(Date()).toInt().toString()
            latLng = PlantClick!!.points[0]
        }

        override fun doInBackground(vararg p0: String?): String? {
            try {

                // Asks for 48 hours of forecasts, starting at hour 0 of today, with temperature,
                // humidity, condition, rain and wind. The request carries a bearer token from
                // getTOKEN_API.
                url =
                    "${BuildConfig.WEATHER_FORECASTS_URL}hourly/at?lat=${latLng!!.latitude}&lon=${latLng!!.longitude}&fields=tc,rh,cond,rain,ws10m&date=${date}&hour=${0}&duration=48"

                Log.i("fjdkjfk", url!!)
                var request: Request = Request.Builder()
                    .url(url!!)
                    .addHeader("accept", "application/json")
                    .addHeader("authorization", "Bearer ${getTOKEN_API()}")
                    .get()
                    .build()

                val response = client.newCall(request).execute()
                val temp = response.body()!!.string()
                val myresponse = temp.toString()

                val jsonO = JSONObject(myresponse)
                try {
                    var gs = Gson()
                    // The forecasts sit under the "WeatherForecasts" key as a JSON array.
                    weatherForecastsHourlyList = Arrays.asList(*gs.fromJson(jsonO.getString("WeatherForecasts"), Array<WeatherForecasts>::class.java));
                } catch (e: Exception) {
                    isSuccess = false
                }


                // Also asks for 20 days of daily maximum and minimum temperature, humidity,
                // condition, rain and wind for the same point.
                url =
                    "${BuildConfig.WEATHER_FORECASTS_URL}daily/at?lat=${latLng!!.latitude}&lon=${latLng!!.longitude}&fields=tc_max,tc_min,rh,cond,rain,ws10m&date=${date}&duration=20"
                var request3: Request = Request.Builder()
                    .url(url!!)
                    .addHeader("accept", "application/json")
                    .addHeader("authorization", "Bearer ${getTOKEN_API()}")
                    .get()
                    .build()

                val response3 = client.newCall(request3).execute()
                val temp3 = response3.body()!!.string()
                val myresponse3 = temp3.toString()

                val jsonO3 = JSONObject(myresponse3)
                try {
                    var gs = Gson()
                    weatherForecastsDailyList = Arrays.asList(
                        *gs.fromJson(
                            jsonO3.getString("WeatherForecasts"),
                            Array<WeatherForecasts>::class.java
                        )
                    );
                } catch (e: Exception) {
                    isSuccess = false
                }


            } catch (e: Exception) {
                // Any failure leaves isSuccess false. onPostExecute then does nothing, and the
                // loading layout stays visible.
                isSuccess = false
            }
            return null
        }

        override fun onCancelled() {
            super.onCancelled()
        }

        /**
         * On success, sizes the seek bar to the hourly list and moves it to the current hour. It
         * then fills today's maximum and minimum, hides the loading layout, and draws the
         * temperature chart and the daily list.
         */
        override fun onPostExecute(string: String?) {
            super.onPostExecute(string)
            if (isSuccess) {
                // The range is 0 to size − 1, so every seek bar position is a valid index into the
                // hourly forecasts.
                SelectTimeSB!!.max = weatherForecastsHourlyList!![0].forecasts.size - 1
                SelectTimeSB!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        setView(progress)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    }
                })
                // Setting the same progress again does not fire onProgressChanged. When the
                // current hour maps to index 0 nothing would fill the views, so setView(0) is
                // called explicitly below.
                SelectTimeSB!!.progress = 0
                SelectTimeSB!!.progress =
                    getCurrentHour()

                if (getCurrentHour() == 0) {
                    setView(0)
                }
                TempMaxTV!!.text =
                    "${
                        String.format(
                            "%,.0f",
                            weatherForecastsDailyList!![0].forecasts[0].data.tc_max.toDouble()
                        )
                    }°C"
                TempMinTV!!.text =
                    "${
                        String.format(
                            "%,.0f",
                            weatherForecastsDailyList!![0].forecasts[0].data.tc_min.toDouble()
                        )
                    }°C"
                LayoutWeatherForecastsLL!!.visibility = View.GONE
                setCheck(TempCB)

                setLineChart()
                setWeatherAdap()
            }
        }

        /**
         * Fills the detail views for hourly entry i. If the time or condition step fails, the time
         * and condition texts are left alone and the rest still fill in. Wind is shown in km/h, so
         * 5 m/s becomes 18.
         */
        fun setView(i: Int) {
            try {
                SelectTimeTV!!.text =
                    sdfTime.format(sdf.parse(weatherForecastsHourlyList!![0].forecasts[i].time))

                TimeWeatherForecastsTV!!.text =
                    sdfDate.format(sdf.parse(weatherForecastsHourlyList!![0].forecasts[i].time))

                CondTV!!.text = "${
                    GetCondNameAndSetImage(
                        weatherForecastsHourlyList!![0].forecasts[i].data.cond.toInt(),
                        sdfHour.format(sdf.parse(weatherForecastsHourlyList!![0].forecasts[i].time)).toInt(),
                        ImageWeatherToDayIV,
                        this@MainActivity
                    )
                }"
            } catch (e: Exception) {
            }


            TempTV!!.text = String.format(
                "%,.0f",
                weatherForecastsHourlyList!![0].forecasts[i].data.tc.toDouble()
            )

            RHTV!!.text = "${weatherForecastsHourlyList!![0].forecasts[i].data.rh}%"
            RainTV!!.text =
                "${weatherForecastsHourlyList!![0].forecasts[i].data.rain} มม."
            WS10mTV!!.text = "${
                String.format(
                    "%,.0f",
                    weatherForecastsHourlyList!![0].forecasts[i].data.ws10m.toDouble() * 3.6
                )
            }กม./ชั่วโมง"
            // The place name is looked up for the plot's first vertex each time the seek bar
            // moves.
            PlaceTV!!.text =
                getGeocoder(latLng!!)
        }

        /**
         * Returns the first hourly index whose hour equals hour, or 0 when none does. With entries
         * hourly from 00:00, a time of 14:30 gives index 14.
         */
        private fun getCurrentHour(): Int {
            var i = 0
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            val sdfHour = SimpleDateFormat("HH")
            for (i2:Int in 0 until weatherForecastsHourlyList!![0].forecasts.size) {
                try {
                    if (sdfHour.format(sdf.parse(weatherForecastsHourlyList!![0].forecasts[i2].time)).toInt()
                            .toString() == hour
                    ) {
                        i = i2
                        break
                    }

                } catch (e: java.text.ParseException) {
                    e.printStackTrace()
                }
            }
            return i
        }

    }
}
