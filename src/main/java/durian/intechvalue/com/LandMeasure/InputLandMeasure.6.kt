package durian.intechvalue.com.LandMeasure

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.adap.ImageAdapter

class InputLandMeasure : BaseActivity() {

    lateinit var distancePlantWidthEdt : EditText
    private var distancePlantWidth:Double = 0.0
    lateinit var distancePlantLengthEdt : EditText
    private var distancePlantLength:Double = 0.0

    private var rateTreePerRai:Double = 0.0

    lateinit var imageRCV : RecyclerView

    lateinit var rateTreePerRaiTV : TextView


    var mImageList = ArrayList<ImageTemplate>()

    private fun setAdapImage(){
        val adapter = ImageAdapter(this, this, mImageList, object : ImageAdapter.ItemClickRemoveListener {
            override fun onItemClickRemove(position: Int) {
                // The position comes from the adapter's callback, and the whole grid is redrawn
                // because later items shift down by one.
                mImageList.removeAt(position)
                imageRCV.adapter?.notifyDataSetChanged()
            }
        })
        imageRCV.adapter = adapter
        // Two columns, scrolling vertically.
        imageRCV.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
    }

    fun getDistancePlantWidth(): Double {
        return distancePlantWidth
    }

    fun setDistancePlantWidth(distancePlantWidth: Double) {
        this.distancePlantWidth = distancePlantWidth
    }

    fun getDistancePlantLength(): Double {
        return distancePlantLength
    }

    fun setDistancePlantLength(distancePlantLength: Double) {
        this.distancePlantLength = distancePlantLength
    }


    fun getRateTreePerRai(): Double {
        return rateTreePerRai
    }

    fun setRateTreePerRai(rateTreePerRai: Double) {
        this.rateTreePerRai = rateTreePerRai
    }


    // Trees per rai: one rai is 1600 square metres, divided by the area taken by one tree.
    private fun setInputWidthXLength() {
        rateTreePerRaiTV.text = "-"

        distancePlantWidthEdt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Text that does not parse, such as an empty field or a lone ".", throws and
                    // leaves the previous width in place, so the rate may still reflect the last
                    // valid number.
                    distancePlantWidth = s.toString().toDouble()
                } catch (e: java.lang.Exception){

                }

                // Both sides must be positive before dividing, so a zero or negative entry shows
                // "-" instead of an infinite or negative rate.
                if (distancePlantWidth>0 && distancePlantLength>0){
                    // For example, 4 m by 8 m gives 1600 / 32 = 50 trees per rai.
                    setRateTreePerRai(1600.0/(distancePlantWidth * distancePlantLength))
                    // The value is rounded to a whole number with grouping separators, so 0.5 m by
                    // 0.5 m shows "6,400".
                    rateTreePerRaiTV.text = String.format("%,.0f",getRateTreePerRai())
                } else {
                    rateTreePerRaiTV.text = "-"
                }
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        // This mirrors the width watcher, so a change in either field recomputes the rate from
        // both stored values.
        distancePlantLengthEdt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    setDistancePlantLength(s.toString().toDouble())
                } catch (e: java.lang.Exception){

                }

                if (distancePlantWidth>0 && distancePlantLength>0){
                    setRateTreePerRai(1600.0/(distancePlantWidth * distancePlantLength))
                    rateTreePerRaiTV.text = String.format("%,.0f",getRateTreePerRai())
                } else {
                    rateTreePerRaiTV.text = "-"
                }
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }
}
