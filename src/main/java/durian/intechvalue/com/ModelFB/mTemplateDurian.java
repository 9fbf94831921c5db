/*
 * Groups per-generation rows under one durian type name and code.
 */
package durian.intechvalue.com.ModelFB;

import java.util.ArrayList;

public class mTemplateDurian {
    public String durianTypeName;
    public String durianTypeCode;
    /**
     * The list starts empty rather than null, so callers can add rows right away.
     */
    public ArrayList<mTemplateDurianSub> mTemplateDurianSubList = new ArrayList<>();
}
