/*
 * Fourth and smallest period report: sent date, GroupCutting, weed, insect and disease notes, a
 * suggestion, the two Evaluation figures and audit fields.
 */
package durian.intechvalue.com.ModelFB;

public class mPeriod4 {
    public long SentDate;

    public String GroupCutting;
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
