/*
 * Template row with the same four fields as mTemplateCollectFood: long StartDate and Image, plus
 * DrugFormula and LeafStyle strings.
 */
package durian.intechvalue.com.ModelFB;

public class mTemplateMaintainLeaves {
    public long StartDate;
    public String DrugFormula;
    public String LeafStyle;
    public long Image;
}
