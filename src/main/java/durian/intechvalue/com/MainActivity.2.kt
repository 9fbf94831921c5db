package durian.intechvalue.com

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.intechvalue.durian.com.R.ViewIds
import com.github.clans.fab.FloatingActionMenu
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.LandMeasure.LandMeasure
import durian.intechvalue.com.LandMeasure.ViewLandMeasure
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.news.InputNewsFeeds.ModelNews
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.HandleEventLog.Listener
import durian.intechvalue.com.util.HandleEventLog.ModelEventLog
import durian.intechvalue.com.util.HandleNotifyLog
import durian.intechvalue.com.util.HandleNotifyLog.ModelNotifyLog

class MainActivity : BaseActivity(), OnMapReadyCallback {

    private var mBottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var modelAccessLog: ModelAccessLog? = null
    private var modelNotifyLog: ModelNotifyLog? = null

    var mMap: GoogleMap? = null

    private var tileOverlay: TileOverlay? = null
    private var isViewRain: Boolean = false
    private var getRein: GetRain? = null
    private var latLngGPS: LatLng? = null

    var isFirsLoadPlant: Boolean = false

    private var modelPlantOnClick: Areas? = null

    fun getModelNotifyLog(): ModelNotifyLog? {
        return modelNotifyLog
    }

    fun setModelNotifyLog(modelNotifyLog: ModelNotifyLog?) {
        this.modelNotifyLog = modelNotifyLog
    }

    private fun getNotifyLog(keyRefProfile: String) {
        val listener = NotifyLogListener(this)
        // A fresh model is assigned before the request so that the listener fills an empty log
        // rather than one left over from an earlier profile.
        modelNotifyLog = ModelNotifyLog()
        HandleNotifyLog.getNotifyLog(keyRefProfile, listener)
    }

    fun getNewsNoDate() {
        val db = FirebaseFirestore.getInstance()
        val mCollection = db.collection("news")
        // Fetches at most 11 documents so that more than 10 can be told apart from exactly 10
        // without reading the whole collection; any count above 10 is shown as "10+".
        mCollection.limit(11).get()
            .addOnSuccessListener { snapshots ->
                if (snapshots!!.isEmpty) {
                    // An empty result hides the news badge instead of displaying "0".
                    findViewById<RelativeLayout>(R.ViewIds.notifyCountNewsRL).visibility =
                        View.GONE
                } else {
                    findViewById<RelativeLayout>(R.ViewIds.notifyCountNewsRL).visibility =
                        View.VISIBLE
                    val temp = ArrayList<ModelNews>()
                    for (snapshot in snapshots!!)
                        temp.add(snapshot.toObject(ModelNews::class.java))
                    findViewById<TextView>(R.ViewIds.notifyCountNewsTV).text =
                        if (temp.size > 10) "10+" else temp.size.toString()

                }
            }
    }
    fun getEventLogNoDate(){
       // Asks for 11 entries for the same reason as the news badge, so the label can read "10+"
       // once the list holds more than 10.
       HandleEventLog.getEventLog(11,object : Listener{
           override fun getValue(mList: ArrayList<ModelEventLog>) {
               findViewById<RelativeLayout>(R.ViewIds.notifyCountEventLogRL).visibility =
                   View.VISIBLE
               findViewById<TextView>(R.ViewIds.notifyCountEventLogTV).text =
                   if (mList.size > 10) "10+" else mList.size.toString()
           }

           // With nothing found, the event badge is hidden rather than showing zero.
           override fun noFindValue() {
               findViewById<RelativeLayout>(R.ViewIds.notifyCountEventLogRL).visibility =
                   View.GONE
           }

       })
    }


    private fun database() {
        databaseOpen()
        // Must run after databaseOpen, because the access log is read from the opened database.
        modelAccessLog = functionAccessLog.getdataModel()
    }

    private fun setWidget() {
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(ViewIds.detailBSh))
        mBottomSheetBehavior!!.isHideable = true
        // The sheet starts hidden and must be hideable, otherwise STATE_HIDDEN would not be
        // allowed; the menu starts gone and is shown only when the sheet later reports the hidden
        // state.
        mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<FloatingActionMenu>(R.ViewIds.menuFAB).visibility = View.GONE

    }

    private fun setEvent() {

        // Requires setWidget to have run first, since mBottomSheetBehavior is dereferenced with !!
        // here and in the handlers below.
        mBottomSheetBehavior!!.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // the menu is shown only while the sheet is hidden
                if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN) {
                    findViewById<FloatingActionMenu>(R.ViewIds.menuFAB)!!.visibility = View.VISIBLE
                } else {
                    findViewById<FloatingActionMenu>(R.ViewIds.menuFAB)!!.visibility = View.GONE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        findViewById<RelativeLayout>(R.ViewIds.menuPlantRL).setOnClickListener (MenuPlantClickListener(this))

        findViewById<FloatingActionButton>(R.ViewIds.ViewRainFAB).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Toggles the rain view: the button colour, icon and rain card all follow the
                // isViewRain flag, which is flipped before the overlay is loaded or refreshed.
                if (isViewRain){
                    isViewRain = false
                        findViewById<FloatingActionButton>(R.ViewIds.ViewRainFAB).backgroundTintList= ColorStateList.valueOf(ContextCompat.getColor(application, R.color.colorWhite))
                        findViewById<FloatingActionButton>(R.ViewIds.ViewRainFAB).setImageResource(R.drawable.ic_rain_fall_black)
                    findViewById<CardView>(R.ViewIds.RainViewLayoutCV).visibility = View.GONE
                }
                else{
                    isViewRain = true
                    findViewById<FloatingActionButton>(R.ViewIds.ViewRainFAB).backgroundTintList= ColorStateList.valueOf(ContextCompat.getColor(application, R.color.colorAccent))
                    findViewById<FloatingActionButton>(R.ViewIds.ViewRainFAB).setImageResource(R.drawable.ic_rain_fall)
                    findViewById<CardView>(R.ViewIds.RainViewLayoutCV).visibility = View.VISIBLE
                }
                // The first tap with no overlay yet cancels any running rain task before starting
                // a new one, so two loads never run at once; later taps only clear the tile cache
                // so the overlay fetches fresh tiles.
                if (tileOverlay==null){
                    cancelTask()
                    getRein = GetRain()
                    getRein!!.execute()
                }
                else tileOverlay!!.clearTileCache()
            }
        })


        findViewById<FloatingActionButton>(R.ViewIds.TypeMapFAB).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
               // Flips only between hybrid and normal; any other map type switches to hybrid.
               if (mMap!!.mapType == GoogleMap.MAP_TYPE_HYBRID){
                   mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
               }
                else{
                   mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
               }

            }
        })
        findViewById<FloatingActionButton>(R.ViewIds.MyLocationFAB).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // A null mMap or a not yet known GPS position throws here, and the catch turns
                // that into a short toast rather than a crash.
                try {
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








        findViewById<com.github.clans.fab.FloatingActionButton>(R.ViewIds.addLandMeasureFAB).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(applicationContext, LandMeasure::class.java)
                // "new" tells LandMeasure to start a fresh measurement.
                intent.putExtra("status","new")
                startActivity(intent)
            }
        })

        findViewById<com.github.clans.fab.FloatingActionButton>(R.ViewIds.addFarmerLocationFAB).setOnClickListener(AddFarmerLocationClickListener)



        findViewById<LinearLayout>(R.ViewIds.DetailLL).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Toggles between expanded and collapsed; a hidden sheet is also expanded by this
                // tap.
                if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED)
                    mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                else
                    mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })

        findViewById<LinearLayout>(R.ViewIds.WeatherForecastLL).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The forecast dialog opens only with a network connection; otherwise an error is
                // shown.
                if (isNetworkAvailable())
                    showDialogWeatherForecast()
                else
                    alertNetWorkError()
            }
        })

        findViewById<LinearLayout>(R.ViewIds.SearchDirectionLL).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Both an empty plant, a plant with no points and a missing GPS fix throw inside
                // this block; every such failure shows the same GPS message.
                try {
                    val targetLoc =
                        LatLng(
                            plantClick!!.points[0].latitude,
                            plantClick!!.points[0].longitude
                        )
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "http://maps.google.com/maps?saddr=" +
                                    latLngGPS!!.latitude + "," + latLngGPS!!.longitude +
                                    "&daddr=" + targetLoc.latitude + "," + targetLoc.longitude
                        )
                    )
                    // Pins the intent to the Google Maps app; if that app is absent startActivity
                    // throws and the catch shows the message instead.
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
        findViewById<CardView>(R.ViewIds.ImagePlantCV).setOnClickListener(ImagePlantClickListener)

        findViewById<LinearLayout>(R.ViewIds.baseAreaDetailLL).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(applicationContext, ViewLandMeasure::class.java)
                // Needs modelPlantOnClick to be set before this view is tapped, or the !! throws.
                intent.putExtra("keyRef",modelPlantOnClick!!.keyRef)
                startActivity(intent)
            }
        })

        findViewById<CardView>(R.ViewIds.chance1CV).setOnClickListener(ChanceClickListener1(this))

        findViewById<CardView>(R.ViewIds.chance2CV).setOnClickListener(ChanceClickListener2(this))
        findViewById<CardView>(R.ViewIds.chance3CV).setOnClickListener(ChanceClickListener3(this))
        findViewById<CardView>(R.ViewIds.chance4CV).setOnClickListener(ChanceClickListener4(this))
        findViewById<CardView>(R.ViewIds.chance5CV).setOnClickListener(ChanceClickListener5(this))


    }

}
