package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

class InputPeriod5SumDurianVolume : BaseActivity() {

    /**
     * Kept index-aligned with durianTypeName, so an id and its name share the same position in
     * each list.
     */
    private var durianTypeId = ArrayList<String>()
    private var durianTypeName = ArrayList<String>()

    /**
     * Per-type volume and price rows, plus overall totals; all numbers start at 0.0 until filled.
     */
    data class SumDurianGradeVolumeTemplate(
        var sumDurianTypeGradeVolumeTemplate: ArrayList<SumDurianTypeGradeVolumeTemplate> = arrayListOf(),
        var totalDurianTon: Double = 0.0,
        var totalPricePerKg: Double = 0.0)

    data class SumDurianTypeGradeVolumeTemplate(
        var durianTypeId: String? = null,
        var durianTypeName: String? = null,
        var durianVolumeTon: Double = 0.0,
        var durianPricePerKg: Double = 0.0,
        var durianVolumePercent: Double = 0.0,
        var durianPricePerKgPercent: Double = 0.0
    )

    /**
     * The list field reuses the name sumDurianTypeGradeVolumeTemplate but holds
     * SumTotalDurianTypeTemplate rows.
     */
    data class SumTotalDurianTemplate(
        var sumDurianTypeGradeVolumeTemplate: ArrayList<SumTotalDurianTypeTemplate> = arrayListOf(),
        var totalDurianAverageWeightKg: Double = 0.0,
        var totalDurianKg: Double = 0.0,
        var totalPricePerKg: Double = 0.0)

}
