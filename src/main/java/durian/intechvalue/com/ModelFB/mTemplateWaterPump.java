/*
 * Pump template with the same six String fields as WaterPumpFormat, so values can be copied across
 * field by field.
 */
package durian.intechvalue.com.ModelFB;

public class mTemplateWaterPump {
    public String pumpTypeId;
    public String pumpTypeName;
    public String HP;
    public String pumpSizeInch;
    public String waterPipeInputInch;
    public String waterPipeOutputInch;
}
