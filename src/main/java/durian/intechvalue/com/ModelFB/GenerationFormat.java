/*
 * One planting generation: an int tree count, a planting Timestamp and a generation label.
 */
package durian.intechvalue.com.ModelFB;

import com.google.firebase.Timestamp;

public class GenerationFormat {
    public int treesNumber;
    public Timestamp plantDate;
    public String generation;
}
