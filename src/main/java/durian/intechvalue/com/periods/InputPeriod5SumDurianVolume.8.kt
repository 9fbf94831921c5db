package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName

import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod5SumDurianVolume : BaseActivity(){
    /**
     * Each field carries the name on both getter and setter, so Firebase reads and writes exactly
     * these keys instead of names derived from the Kotlin accessors. Every parameter has a
     * default, which gives the no-argument constructor Firebase needs to deserialize a record.
     * Missing keys keep 0.0 or null.
     */
    data class CuttingDurianTypeVolume (
        @get:PropertyName("durianTypeId") @set:PropertyName("durianTypeId")
        var durianTypeId: String? = null,
        @get:PropertyName("durianTypeName") @set:PropertyName("durianTypeName")
        var durianTypeName: String? = null,
        @get:PropertyName("durianVolumeTonA") @set:PropertyName("durianVolumeTonA")
        var durianVolumeTonA: Double = 0.0,
        @get:PropertyName("durianPricePerKgA") @set:PropertyName("durianPricePerKgA")
        var durianPricePerKgA: Double = 0.0,
        @get:PropertyName("durianVolumeTonB") @set:PropertyName("durianVolumeTonB")
        var durianVolumeTonB: Double = 0.0,
        @get:PropertyName("durianPricePerKgB") @set:PropertyName("durianPricePerKgB")
        var durianPricePerKgB: Double = 0.0,
        @get:PropertyName("durianVolumeTonC") @set:PropertyName("durianVolumeTonC")
        var durianVolumeTonC: Double = 0.0,
        @get:PropertyName("durianPricePerKgC") @set:PropertyName("durianPricePerKgC")
        var durianPricePerKgC: Double = 0.0,
        @get:PropertyName("totalDurianTon") @set:PropertyName("totalDurianTon")
        var totalDurianTon: Double = 0.0,
        @get:PropertyName("totalPricePerKg") @set:PropertyName("totalPricePerKg")
        var totalPricePerKg: Double = 0.0,
    )

    /**
     * Without PropertyName annotations, the stored keys follow the bean accessor names. The
     * defaults again allow no-argument construction, with empty lists rather than null.
     */
    data class CuttingDurianTemplate (
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var suggestion: String? = null,
        var durianCutter: ArrayList<DurianCutterTemplate> = arrayListOf(),
        var cuttingDurianTypeVolume: ArrayList<CuttingDurianTypeVolumeTemplate> = arrayListOf(),
        var totalDurianTon: Double = 0.0,
        var totalPricePerKg: Double = 0.0,
    )

    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null



    private var durianTypeId = arrayListOf<String>()
    private var durianTypeName = arrayListOf<String>()

}
