/*
 * One generation row for mTemplateDurian: tree count kept as text, plus a planting Timestamp.
 */
package durian.intechvalue.com.ModelFB;

import com.google.firebase.Timestamp;

public class mTemplateDurianSub {
    public String generation;
    public String numberTrees;
    public Timestamp plantDate;
}
