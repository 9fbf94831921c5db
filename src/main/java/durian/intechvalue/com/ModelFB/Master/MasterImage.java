/*
 * An option entry with a code, description, image and active flag.
 */
package durian.intechvalue.com.ModelFB.Master;

public class MasterImage {

    public String code;
    public String desc;
    /**
     * Begins as an empty string, while code and desc start null.
     */
    public String image = "";
    public boolean active;
}
