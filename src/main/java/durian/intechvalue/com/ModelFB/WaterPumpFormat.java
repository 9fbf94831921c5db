/*
 * One water pump entry: type id and name plus HP, pump size and input and output pipe sizes, all
 * kept as Strings.
 */
package durian.intechvalue.com.ModelFB;

public class WaterPumpFormat {
    public String pumpTypeId;
    public String pumpTypeName;
    public String HP;
    public String pumpSizeInch;
    public String waterPipeInputInch;
    public String waterPipeOutputInch;
}
