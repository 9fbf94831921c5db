/*
 * Name, surname and code stored with an spv code in Areas, the same fields as bnm_profile.
 */
package durian.intechvalue.com.ModelFB;

public class spv_profile {
    public String name;
    public String surname;
    public String code;
}
