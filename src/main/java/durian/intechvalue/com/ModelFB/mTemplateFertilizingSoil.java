/*
 * A fertilizing-soil entry: id and name with start and end Timestamps; nothing here checks that
 * the end follows the start.
 */
package durian.intechvalue.com.ModelFB;

import com.google.firebase.Timestamp;

public class mTemplateFertilizingSoil {
    public String fertilizingSoilId;
    public String fertilizingSoilName;
    public Timestamp startDate;
    public Timestamp endDate;
}
