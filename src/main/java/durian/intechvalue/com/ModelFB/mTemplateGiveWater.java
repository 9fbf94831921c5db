/*
 * A watering period with start and end Timestamps and a time value kept as free text.
 */
package durian.intechvalue.com.ModelFB;

import com.google.firebase.Timestamp;

public class mTemplateGiveWater {
    public Timestamp startDate;
    public Timestamp endDate;
    public String time;
}
