/*
 * Name, surname and code stored alongside a bnm code in Areas and mFarmerHome.
 */
package durian.intechvalue.com.ModelFB;

public class bnm_profile {
    public String name;
    public String surname;
    public String code;
}
