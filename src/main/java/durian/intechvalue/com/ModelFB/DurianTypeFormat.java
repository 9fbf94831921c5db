/*
 * One durian type in an area: its id and name, a total tree count, and per-generation planting
 * rows.
 */
package durian.intechvalue.com.ModelFB;

import java.util.ArrayList;

public class DurianTypeFormat {
    public String durianTypeId;
    public String durianTypeName;
    public int treesNumberTotal;
    public ArrayList<GenerationFormat> generationFormat;
}
