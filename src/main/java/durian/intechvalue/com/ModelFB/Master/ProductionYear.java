/*
 * A year option whose code and status are ints that default to zero.
 */
package durian.intechvalue.com.ModelFB.Master;

public class ProductionYear {

    public int code;
    public int status;
    public String desc;
}
