/*
 * Holds site-level reference lists. Each list holds MasterImage entries that carry a code,
 * description, image and active flag. Every list starts empty rather than null, so a new instance
 * can be read before anything fills it.
 */
package durian.intechvalue.com.ModelFB.Master;

import java.util.ArrayList;

public class BasicData {

    /**
     * Fields are public and mutable. Code holding this object can replace a list outright or
     * change its contents, and every other holder of the same object sees the change.
     */
    public ArrayList<MasterImage> OM = new ArrayList<>();
    public ArrayList<MasterImage> damageAreaHistory = new ArrayList<>();
    public ArrayList<MasterImage> disease = new ArrayList<>();
    public ArrayList<MasterImage> durianType = new ArrayList<>();
    public ArrayList<MasterImage> insect = new ArrayList<>();
    public ArrayList<MasterImage> worm = new ArrayList<>();
    public ArrayList<MasterImage> pestOther= new ArrayList<>();

    public ArrayList<MasterImage> irrigationSystem = new ArrayList<>();
    public ArrayList<MasterImage> materialDestructionMethods= new ArrayList<>();
    public ArrayList<MasterImage> nearbyPlants= new ArrayList<>();
    public ArrayList<MasterImage> pumpType= new ArrayList<>();
    public ArrayList<MasterImage> selfLand= new ArrayList<>();
    public ArrayList<MasterImage> slopeLevel= new ArrayList<>();
    public ArrayList<MasterImage> soilType= new ArrayList<>();
    public ArrayList<MasterImage> sprinklerHeadsNumber= new ArrayList<>();
    public ArrayList<MasterImage> theEaseOfTransportation= new ArrayList<>();
    public ArrayList<MasterImage> waterSource= new ArrayList<>();
}
