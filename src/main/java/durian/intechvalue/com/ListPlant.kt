/*
 * Lists the planting areas fetched from Firestore as cards, each with a small map showing the
 * area's boundary, and returns the chosen area to the calling activity. onCreate loads the access
 * log first, then runs the query, whose result fills modelPlantList. setAdap builds a fresh
 * adapter from that list, either whole or filtered by the search box. The search, close and query
 * callbacks all refresh the count label from the same list or adapter. Picking a card sets the
 * result with the area's details and finishes the activity.
 */
package durian.intechvalue.com

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolygonOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Areas

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_list_plant.*

class ListPlant : BaseActivity() {

    // Filled by database(). The non-view-all query branches read its userName, so it must be set
    // before getMyArea runs.
    var modelAccessLog: ModelAccessLog? = null
    // Holds every area from the last query. Search filters read from it and never change it, so
    // closing the search can show the full list again.
    var modelPlantList = arrayListOf<Areas?>()
    var one = true

    // database() must run before setEvent(), because the Firestore query reads modelAccessLog.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_plant)
        database()
        setWidget()
        setEvent()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun database() {
        databaseOpen()
        modelAccessLog = functionAccessLog.getdataModel()
    }

    private fun setEvent() {
        getMyArea()
    }

    // Picks a query by permission, then fetches the areas once with get(). The list is not updated
    // live.
    private fun getMyArea() {
        val viewPermission = configPermission
        val firestore = FirebaseFirestore.getInstance()
        // Without the view-all permission only the user's own areas are listed
        val query: Query = if (viewPermission.canViewAllData) {
            firestore.collection("/inst1/tx/areas")
        } else if (viewPermission.canViewGroupData) {
            firestore.collection("/inst1/tx/areas").whereEqualTo("creBy", modelAccessLog!!.userName)
        } else if (viewPermission.canViewOwnerData) {
            firestore.collection("/inst1/tx/areas").whereEqualTo("creBy", modelAccessLog!!.userName)
        } else {
            firestore.collection("/inst1/tx/areas").whereEqualTo("creBy", modelAccessLog!!.userName)
        }
        // On success the list is cleared and rebuilt, so repeated calls do not pile up duplicates.
        // No failure listener is set, so on error the list and count stay as they were.
        query.get().addOnSuccessListener { documents ->
            modelPlantList.clear()
            for (document in documents.documents) {
                // The `!!` throws if a document cannot be mapped to Areas. keyRef is not a stored
                // field, so it is filled from the document id to identify the area later.
                val data = document.toObject(Areas::class.java)!!
                data.keyRef = document.id
                modelPlantList.add(data)
            }
            setAdap("")
            // "%,.0f" prints the count with group separators and no decimals; for example, 1234
            // items shows as "1,234".
            CountTV.text = "${"%,.0f".format(modelPlantList.size.toDouble())} \u0e23\u0e32\u0e22\u0e01\u0e32\u0e23"
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.list_plant, menu)
        val myActionMenuItem = menu.findItem(R.id.action_search)

        // The search only runs on submit. Typing alone does nothing, because onQueryTextChange
        // just returns true.
        val searchView = myActionMenuItem.actionView as SearchView
        searchView.queryHint = "\u0e1b\u0e49\u0e2d\u0e19\u0e23\u0e2b\u0e31\u0e2a\u0e41\u0e1b\u0e25\u0e07\u0e2b\u0e23\u0e37\u0e2d\u0e23\u0e2b\u0e31\u0e2a\u0e0a\u0e32\u0e27\u0e44\u0e23\u0e48"
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // An empty submit shows an alert instead of filtering. The current list stays on
                // screen.
                if (query.isEmpty()) alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e1b\u0e49\u0e2d\u0e19\u0e23\u0e2b\u0e31\u0e2a\u0e41\u0e1b\u0e25\u0e07\u0e2b\u0e23\u0e37\u0e2d\u0e23\u0e2b\u0e31\u0e2a\u0e0a\u0e32\u0e27\u0e44\u0e23\u0e48 \u0e01\u0e48\u0e2d\u0e19\u0e01\u0e32\u0e23\u0e01\u0e14\u0e04\u0e49\u0e19\u0e2b\u0e32")
                else {
                    setAdap(query)
                    // After a search, the count comes from the new adapter's item count, so it
                    // shows the number of matches rather than the total.
                    CountTV.text = "${"%,.0f".format((dataRCV.adapter?.itemCount ?: 0).toDouble())} \u0e23\u0e32\u0e22\u0e01\u0e32\u0e23"
                }
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }
        })

        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                setAdap("")
                CountTV.text = "${"%,.0f".format(modelPlantList.size.toDouble())} \u0e23\u0e32\u0e22\u0e01\u0e32\u0e23"
                // Returning false lets SearchView carry out its own close handling after the list
                // and count are reset.
                return false
            }
        })

        return true
    }

    // Builds a new adapter each time and sets a new layout manager. An empty query shows every
    // area. Otherwise only exact matches on landNo or on bnm_profile.code are kept; for example,
    // "A12" matches "A12" but not "A123".
    private fun setAdap(query: String) {
        var source: ArrayList<Areas?>? = null
        if (query.isEmpty()) source = modelPlantList
        else {
            source = modelPlantList.filter { it?.landNo == query || it?.bnm_profile?.code == query } as ArrayList<Areas?>
        }

        val adapter = DataAdapter(applicationContext, this, source)
        dataRCV.adapter = adapter
        dataRCV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    inner class DataAdapter(private val mContext: Context, private val activity: Activity, private val mList: ArrayList<Areas?>) :
        RecyclerView.Adapter<DataAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_plant, parent, false)
            return ViewHolder(view)
        }

        /**
         * The `!!` assumes no null entries in the list.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var m = mList[position]!!
            holder.landNoTV.text = m.landNo.toString()
            holder.gardenerNameTV.text = "${m.bnm_profile?.name} ${m.bnm_profile?.surname}"
            holder.areaTV.text = "${m.areaPre.toString()}"
            holder.durianTypeNumberTV.text = "${m.durianTypeFormat.size} \u0e2a\u0e32\u0e22\u0e1e\u0e31\u0e19\u0e18\u0e38\u0e4c"
            // Sums treesNumber across every generation of every durian type. For example, two
            // types with generations of 10 and 5 trees, and 3 trees, give 18.
            var treeNumber = 0
            m.durianTypeFormat.forEach { durianTypeId ->
                durianTypeId.generationFormat.forEach { generationId ->
                    treeNumber += generationId.treesNumber
                }
            }
            holder.numberTreesTV.text = "${treeNumber} \u0e15\u0e49\u0e19"

            // Sends back keyRef, landNo, area and a type count with result code FIND_PLANT, then
            // closes this screen.
            holder.itemCV.setOnClickListener {
                val replyIntent = Intent()
                replyIntent.putExtra("keyRef", m.keyRef)
                replyIntent.putExtra("landNo", m.landNo)
                replyIntent.putExtra("area", m.areaPre)
                replyIntent.putExtra("durianTypeNumber", m.durianTypeId.size)
                setResult(FIND_PLANT, replyIntent)
                finish()
            }

            // The tag records which position this holder now shows. onMapReady may fire after
            // binding, or after the holder is reused, and reads the tag to draw the right area. If
            // the map is already ready, the area is drawn at once.
            holder.mapView.tag = position
            if (holder.mMap != null) drawPolygon(holder.mMap, m)
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        /**
         * Each holder owns one MapView. Its map arrives asynchronously through onMapReady and is
         * kept in mMap for later binds.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OnMapReadyCallback {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var mapView: MapView = itemView.findViewById(R.id.mapView)
            var landNoTV: TextView = itemView.findViewById(R.id.landNoTV)
            var gardenerNameTV: TextView = itemView.findViewById(R.id.gardenerNameTV)
            var areaTV: TextView = itemView.findViewById(R.id.areaTV)
            var durianTypeNumberTV: TextView = itemView.findViewById(R.id.durianTypeNumberTV)
            var numberTreesTV: TextView = itemView.findViewById(R.id.numberTreesTV)

            //Google Map
            var mMap: GoogleMap? = null

            /**
             * The MapView's lifecycle is started by hand here with onCreate(null) and onResume(),
             * since it is not forwarded from the activity. getMapAsync then delivers the map to
             * onMapReady.
             */
            init {
                mapView.onCreate(null)
                mapView.onResume()
                mapView.getMapAsync(this)
                mapView.isClickable = false

            }

            override fun onMapReady(googleMap: GoogleMap) {

                mMap = googleMap
                mMap!!.uiSettings.isMapToolbarEnabled = false
                mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID

                if (mMap != null) {
                    // Reads the position set in onBindViewHolder. This assumes the holder was
                    // bound before the map became ready.
                    val item = mList[mapView.tag as Int]!!
                    drawPolygon(mMap, item)
                }
            }
        }

        /**
         * clear() removes the polygon left from a previously bound item when the holder is reused.
         * The bounds builder needs at least one coordinate, since LatLngBounds.Builder.build
         * throws when nothing was included.
         */
        private fun drawPolygon(mMap: GoogleMap?, areas: Areas) {
            mMap!!.clear()

            var loopLatLng = arrayListOf<LatLng>()
            for (loopList in areas.coordinates) {
                val latitude = loopList.latitude
                val longitude = loopList.longitude
                val latLng = LatLng(latitude, longitude)
                loopLatLng.add(latLng)
            }
            // White outline and a green fill whose transparency comes from Alpha.
            mMap.addPolygon(
                PolygonOptions()
                    .addAll(loopLatLng)
                    .strokeColor(Color.parseColor("#FFFFFF"))
                    .fillColor(Color.argb(Alpha, 25, 233, 78))
                    .strokeWidth(StrokeWidthNomal.toFloat())
                    .clickable(true)
            )
            var builder = LatLngBounds.Builder()
            for (latlng in loopLatLng) {
                builder.include(latlng)
            }
            // Moves the camera without animation so the whole polygon fits, with 400 pixels of
            // padding.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 400))
        }
    }

    private fun setWidget() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate simply closes the screen, with no result set.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
