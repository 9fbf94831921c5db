package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

/**
 * Screen for entering summed durian volumes for period 5; it holds durian type ids and names in
 * two parallel lists.
 */
class InputPeriod5SumDurianVolume : BaseActivity() {

    /**
     * Each index pairs with the same index in durianTypeName, so both lists must be added to,
     * removed from and reordered together.
     */
    private var durianTypeId = ArrayList<String>()
    /**
     * Must stay the same length as durianTypeId; a lookup by an id's index reads the name here.
     */
    private var durianTypeName = ArrayList<String>()

    /**
     * Data holder that carries per-grade volume and price figures for a durian type,
     * with their percentage counterparts.
     */
    data class SumTotalDurianGradeTemplate(var durianTypeId: String? = null,
                                           var durianTypeName: String? = null,

                                           var durianVolumeTonA: Double = 0.0,
                                           var durianPricePerKgA: Double = 0.0,

                                           var durianVolumeTonB: Double = 0.0,
                                           var durianPricePerKgB: Double = 0.0,

                                           var durianVolumeTonC: Double = 0.0,
                                           var durianPricePerKgC: Double = 0.0,

                                           var totalDurianTon: Double = 0.0,
                                           var totalPricePerKg: Double = 0.0,

                                           var durianVolumeTonAPercent: Double = 0.0,
                                           var durianPricePerKgAPercent: Double = 0.0,

                                           var durianVolumeTonBPercent: Double = 0.0,
                                           var durianPricePerKgBPercent: Double = 0.0,

                                           var durianVolumeTonCPercent: Double = 0.0,
                                           var durianPricePerKgCPercent: Double = 0.0,

                                           var totalDurianTonPercent: Double = 0.0,
                                           var totalPricePerKgPercent: Double = 0.0)

}
