/*
 * Holds answers to a numbered checklist, one String field per question, named by section and item.
 * There are 37 fields in eight sections: sections 1, 2 and 7 have one item each, 3 and 4 have
 * three, 5 has four, 6 has eighteen and 8 has six.
 */
package durian.intechvalue.com.ModelFB;

public class Regulations {
    /**
     * Answers are free Strings, so no allowed set of values is enforced; a new question needs a
     * new field following the same naming pattern.
     */
    public String regulationsQ1_1;
    public String regulationsQ2_1;
    public String regulationsQ3_1;
    public String regulationsQ3_2;
    public String regulationsQ3_3;
    public String regulationsQ4_1;
    public String regulationsQ4_2;
    public String regulationsQ4_3;
    public String regulationsQ5_1;
    public String regulationsQ5_2;
    public String regulationsQ5_3;
    public String regulationsQ5_4;
    /**
     * Section 6 runs from _1 to _18 with no gaps.
     */
    public String regulationsQ6_1;
    public String regulationsQ6_2;
    public String regulationsQ6_3;
    public String regulationsQ6_4;
    public String regulationsQ6_5;
    public String regulationsQ6_6;
    public String regulationsQ6_7;
    public String regulationsQ6_8;
    public String regulationsQ6_9;
    public String regulationsQ6_10;
    public String regulationsQ6_11;
    public String regulationsQ6_12;
    public String regulationsQ6_13;
    public String regulationsQ6_14;
    public String regulationsQ6_15;
    public String regulationsQ6_16;
    public String regulationsQ6_17;
    public String regulationsQ6_18;
    public String regulationsQ7_1;
    public String regulationsQ8_1;
    public String regulationsQ8_2;
    public String regulationsQ8_3;
    public String regulationsQ8_4;
    public String regulationsQ8_5;
    public String regulationsQ8_6;
}
