/*
 * First of four period report models: sent date, seed and planting details, dated dolomite,
 * natural and round fertilizer entries each with an amount, foliar fertilizer, watering, field
 * notes, a suggestion, two Evaluation figures and audit fields.
 */
package durian.intechvalue.com.ModelFB;

public class mPeriod1 {
    public long SentDate;
    public String SeedCode;
    public String GerminationPercent;


    public String Groove;
    /**
     * PlantDate and the fertilizer dates are Strings, while SentDate and the audit times are
     * longs, so the two kinds of date need different handling.
     */
    public String PlantDate;

    public String DolomiteDate;
    public String AmountDolomite;
    public String Dolomite;

    public String NaturalFertilizerDate;
    public String AmountNaturalFertilizer;
    public String NaturalFertilizer;

    public String FertilizerRoundDate;
    public String AmountFertilizerRound;
    public String FertilizerRound;


    public String FoliarFertilizer;
    public String AmountFoliarFertilizer;

    public String PreservationLeaf;
    public String AmountWatering;
    public String Watering;


    public String Weed;
    public String SoilMoisture;
    public String InjectableContraceptive;
    public String Suggestion;

    public String EvaluationTonPerRai;
    public String EvaluationTotalTon;

    public long creDt;
    public String creBy;
    public long updDt;
    public String updBy;

}
