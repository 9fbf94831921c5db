/*
 * Third period report with the same shape as mPeriod2 minus RepairingCane and
 * InjectableContraceptive. It keeps germination, round and foliar fertilizer, watering, weed,
 * insect, disease, suggestion, the Evaluation figures and audit fields.
 */
package durian.intechvalue.com.ModelFB;

public class mPeriod3 {
    public long SentDate;

    public String GerminationPercent;

    public String AmountFertilizerRound;

    public String FertilizerRoundDate;
    public String FertilizerRound;
    public String AmountFoliarFertilizer;
    public String FoliarFertilizer;
    public String AmountWatering;
    public String Watering;
    public String Weed;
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
