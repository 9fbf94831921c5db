/*
 * A tree maintenance entry naming a medicine formula by id and name, over a start and end
 * Timestamp range.
 */
package durian.intechvalue.com.ModelFB;

import com.google.firebase.Timestamp;

public class mTemplateMaintenanceTrees {
    public String formulaMedicineId;
    public String formulaMedicineName;
    public Timestamp startDate;
    public Timestamp endDate;
}
