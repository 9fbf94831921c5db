package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

class InputPeriod5SumDurianVolume : BaseActivity() {
    /**
     * Every field has a default, so a row can be built empty: id and name null, and weight, volume
     * and price all 0.0.
     */
    data class SumTotalDurianTypeTemplate(
        var durianTypeId:String? = null,
        var durianTypeName:String? = null,
        var durianAverageWeightKg:Double = 0.0,
        var durianVolumeKg:Double = 0.0,
        var durianPricePerKg:Double = 0.0
    )

    /**
     * Starts with an empty grade list and zero totals.
     */
    data class SumTotalDurianTypeSubGradeTemplate(
        var sumDurianTypeGradeVolumeTemplate:ArrayList<SumTotalDurianGradeTemplate> = arrayListOf(),
        var totalDurianTon:Double = 0.0,
        var totalPricePerKg:Double = 0.0
    )

    /**
     * Ids and names are kept in separate lists, and nothing here keeps their order or size
     * matched.
     */
    private var durianTypeId:ArrayList<String> = arrayListOf()
    private var durianTypeName:ArrayList<String> = arrayListOf()
}
