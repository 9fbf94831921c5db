/*
 * A home entry with a suggestion, bnm code and profile, creator and centre point; creDt here is a
 * long, not a Timestamp as in Areas.
 */
package durian.intechvalue.com.ModelFB;

public class mFarmerHome {
    public String Suggestion;
    public String bnm;
    public long creDt;
    public String creBy;
    public bnm_profile bnm_profile;
    public coordinates coordinatesCenter;

}
