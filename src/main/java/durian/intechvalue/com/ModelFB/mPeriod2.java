/*
 * Second period report: sent date, germination, round and foliar fertilizer, watering, field
 * notes, a suggestion, two Evaluation figures and audit fields.
 */
package durian.intechvalue.com.ModelFB;

public class mPeriod2 {
    public long SentDate;

    public String GerminationPercent;

    /**
     * Compared with mPeriod1 this model drops the seed, planting, dolomite and natural fertilizer
     * fields and adds RepairingCane, Insect and Disease.
     */
    public String RepairingCane;
    public String AmountFertilizerRound;
    public String FertilizerRound;

    public String FertilizerRoundDate;
    public String AmountFoliarFertilizer;
    public String FoliarFertilizer;
    public String AmountWatering;
    public String Watering;
    public String Weed;
    public String InjectableContraceptive;
    public String Insect;
    public String Disease;
    public String Suggestion;

    public String EvaluationTonPerRai;
    public String EvaluationTotalTon;

    public long creDt;
    public String creBy;
    public long updDt;
    public String updBy;

}
