package durian.intechvalue.com

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.material.bottomsheet.BottomSheetBehavior
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.ViewTemplateDurianType
import durian.intechvalue.com.ModelGson.WeatherForecasts.WeatherForecasts
import durian.intechvalue.com.adap.Period3Adapter
import durian.intechvalue.com.adap.ViewTemplateDurianTypeAdapter
import durian.intechvalue.com.adap.WeatherForecastsDailyAdapter
import durian.intechvalue.com.periods.InputPeriod3Main

class MainActivity : BaseActivity(), OnMapReadyCallback {
    var RainCB: CheckBox? = null
    var TempCB: CheckBox? = null
    var RHCB: CheckBox? = null
    var WS10mCB: CheckBox? = null
    private var latLngGPS: LatLng? = null
    private var basicData: BasicData? = null
    private var weatherForecastsDailyList: List<WeatherForecasts>? = null
    private var ListWeatherForecastsRCV: RecyclerView? = null
    private var mBottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var dialog: Dialog? = null
    var modelPlantOnClick: Areas? = null

    @SuppressLint("SetTextI18n")
    private fun showDetailPlant(polygonClick: Polygon) {
        val anim = AnimationUtils.loadAnimation(this, R.anim.slide_up_normal)
        findViewById<View>(app.intechvalue.durian.com.R.id.detailBSh).startAnimation(anim)
        // The sheet is collapsed and scrolled to the top on every polygon tap, so a new plot never
        // opens at the scroll position of the previous one.
        mBottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
        findViewById<NestedScrollView>(R.id.detailBSh).fullScroll(View.FOCUS_UP)
        findViewById<NestedScrollView>(R.id.detailBSh).scrollTo(0, 0)

        // Without a GPS fix neither distance nor containment is computed, and a fixed message
        // replaces the distance.
        if (latLngGPS != null) {
            val distance = checkDistance(polygonClick, latLngGPS!!)
            val inPolygon = pointInPolygon(latLngGPS!!, polygonClick)
            // Being inside the polygon takes precedence over the distance, so a user standing in
            // the plot never sees a distance text.
            if (inPolygon) {
                findViewById<TextView>(R.id.DistanceTV).text = "คุณยืนอยู่ในแปลงแล้ว"
            } else {
                // From 1000 upward the distance is shown in kilometres with no decimals, so 1500 m
                // shows as 2 and 1499 m as 1; below 1000 it is shown in whole metres with grouping
                // separators.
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
        // modelPlantOnClick must be set before this method runs; every field read below assumes it
        // is non-null.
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
        // Joins soil type names with commas and no spaces, for example "A,B,C"; an empty list
        // leaves the text empty.
        var soilTypeNameList = ""
        for (data in modelPlantOnClick!!.detailArea.soilTypeName) {
            soilTypeNameList = if (soilTypeNameList.length == 0) {
                data
            } else {
                "$soilTypeNameList,$data"
            }
        }
        findViewById<TextView>(R.id.soilTypeTV).text = soilTypeNameList
        // Runs after the header fields are filled, so both calls see the same modelPlantOnClick.
        getInfoPlant()
        setTemplateDurianAdap()
    }

    @SuppressLint("SetTextI18n")
    private fun setTemplateDurianAdap() {
        var templateDurianTypeAdapter: ViewTemplateDurianTypeAdapter?
        var recyclerView = findViewById<RecyclerView>(app.intechvalue.durian.com.R.id.durianTypeFormatRCV)
        // Counts durian types, not generations; a type with two generations adds one here but two
        // cards to the list below.
        val durianTypeFormatTempList = modelPlantOnClick!!.durianTypeFormat.size
        val viewTemplateDurianTypeList =
            ArrayList<ViewTemplateDurianType>()
        var numberTree = 0
        // Builds one card per generation of each type, and sums trees across all of them. For
        // example, generations of 10 and 5 trees give a total of 15.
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
                override fun onMyClick(idx: Int) {
                    val inputPeriod3MainIntent =
                        Intent(applicationContext, InputPeriod3Main::class.java)
                    // All extras are read at click time, so they reflect the plot selected when
                    // the row is tapped.
                    inputPeriod3MainIntent.putExtra("keyRef", modelPlantOnClick!!.keyRef)
                    inputPeriod3MainIntent.putExtra("productionYearId", productionYearId)
                    inputPeriod3MainIntent.putExtra("productionYearName", productionYearName)
                    inputPeriod3MainIntent.putExtra("landNo", modelPlantOnClick!!.landNo)
                    inputPeriod3MainIntent.putExtra("area", modelPlantOnClick!!.areaPre)
                    // idx indexes the parallel durianTypeId and durianTypeName lists, which must
                    // line up with durianTypeFormat as passed to the adapter.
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
     * Returns the image of the first basic data type whose code matches, or an empty string when
     * none matches. basicData must be loaded first.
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
     * weatherForecastsDailyList is handed over as it is at call time. ListWeatherForecastsRCV must
     * already be bound.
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
    private fun setCheck(chk: CheckBox) {
        // The dialog's boxes are compared by reference to find which option was tapped. The
        // matching field is then checked, so the four fields must refer to those same dialog
        // views.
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
}
