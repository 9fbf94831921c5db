package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

/**
 * Screen for the fifth input period. It keeps durian type ids and names as two parallel lists.
 */
class InputPeriod5SumDurianVolume : BaseActivity() {

    /**
     * Holds type ids; each index should match the same index in durianTypeName.
     */
    private var durianTypeId: java.util.ArrayList<String> = java.util.ArrayList()
    private var durianTypeName: java.util.ArrayList<String> = java.util.ArrayList()

    // Nested data holders that summarise durian volume and price by type and by grade.
    data class SumDurianGradeSumVolumeTemplate(
        var sumDurianTypeGradeSumVolumeTemplate: java.util.ArrayList<SumDurianTypeGradeSumVolumeTemplate> =  java.util.ArrayList(),
        var totalDurianTon: Double = 0.0,
        var totalPricePerKg: Double = 0.0,
    )

    /**
     * One row per durian type. The percent fields start at zero until they are set.
     */
    data class SumDurianTypeGradeSumVolumeTemplate(
        var durianTypeId: String? = null,
        var durianTypeName: String? = null,
        var durianVolumeTon: Double = 0.0,
        var durianPricePerKg: Double = 0.0,
        var durianVolumePercent: Double = 0.0,
        var durianPricePerKgPercent: Double = 0.0,
    )

}
