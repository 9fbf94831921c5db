/*
 * Holds the fifth period's single option list, a satisfaction rating, which starts empty.
 */
package durian.intechvalue.com.ModelFB.Master;

import java.util.ArrayList;

public class Period5 {

    public ArrayList<MasterImage> satisfactionRating = new ArrayList<>();
}
