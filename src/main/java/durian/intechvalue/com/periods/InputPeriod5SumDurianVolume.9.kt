package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.LandMeasure.InputLandMeasure

class InputPeriod5SumDurianVolume : BaseActivity() {
    /**
     * Kept alongside durianTypeName; entries at the same index describe one type.
     */
    private var durianTypeId = ArrayList<String>()
    private var durianTypeName = ArrayList<String>()

    /**
     * Every field is nullable, so a cutter record can be saved partly filled.
     */
    data class DurianCutterTemplate(
        var name: String? = null,
        var phoneNumber: String? = null,
        var warehouseName: String? = null,
        var satisfactionRatingId: String? = null,
        var satisfactionRatingName: String? = null,
        var suggestion: String? = null,
        var image: ArrayList<InputLandMeasure.ImageTemplate>? = null
    )

    /**
     * One row per durian type, holding tonnage and price per kg for grades A, B and C; totals
     * default to 0.0 and nothing shown fills them from the graded values.
     */
    data class CuttingDurianTypeVolumeTemplate(
        var durianTypeId: String? = null,
        var durianTypeName: String? = null,
        var durianVolumeTonA: Double = 0.0,
        var durianPricePerKgA: Double = 0.0,
        var durianVolumeTonB: Double = 0.0,
        var durianPricePerKgB: Double = 0.0,
        var durianVolumeTonC: Double = 0.0,
        var durianPricePerKgC: Double = 0.0,
        var totalDurianTon: Double = 0.0,
        var totalPricePerKg: Double = 0.0
    )
}
