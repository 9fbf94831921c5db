/*
 * Leaf-pulling template row matching mTemplateMaintainLeaves field for field: long StartDate and
 * Image, plus DrugFormula and LeafStyle strings.
 */
package durian.intechvalue.com.ModelFB;

public class mTemplatePullYoungLeaves {
    public long StartDate;
    public String DrugFormula;
    public String LeafStyle;
    public long Image;
}
