/*
 * Template row with a long StartDate, DrugFormula and LeafStyle strings, and Image held as a long.
 */
package durian.intechvalue.com.ModelFB;

public class mTemplateCollectFood {
    public long StartDate;
    public String DrugFormula;
    public long Image;
    public String LeafStyle;
}
