/*
 * Flat display row for one durian planting: an image string, type name, tree count, planting
 * Timestamp and generation.
 */
package durian.intechvalue.com.ModelFB;

import com.google.firebase.Timestamp;

public class ViewTemplateDurianType {
    public String image;
    public String durianTypeName;
    /**
     * The tree count is text here but an int in GenerationFormat, so copying between them needs a
     * conversion.
     */
    public String treesNumber;
    public Timestamp plantDate;
    public String generation;
}
