/*
 * A flood record with start, end and audit times as longs, a flood flag, and flooded and balance
 * percentages kept as text.
 */
package durian.intechvalue.com.ModelFB;

public class mFlood {
    public long StartDate;
    public long EndDate;

    public String CaneFloodPercent;
    public boolean isFlood;
    public String CaneBalancePercent;

    public long creDt;
    public String creBy;
    public long updDt;
    public String updBy;

}
