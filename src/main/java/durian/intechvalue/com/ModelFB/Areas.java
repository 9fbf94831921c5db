/*
 * Holds one land area as public fields: bnm and spv codes with embedded profiles, a boundary
 * polygon and its centre as Firestore GeoPoints, pump and durian-type lists, nested detail and GAP
 * records, approval figures and audit stamps.
 */
package durian.intechvalue.com.ModelFB;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.GeoPoint;

import java.util.ArrayList;

public class Areas {
    public String geohash;
    public String keyRef;

    public String bnm;
    public bnm_profile bnm_profile;
    public String spv;
    public spv_profile spv_profile;
    public String landNo;
    public ArrayList<GeoPoint> coordinates;
    public GeoPoint coordinatesCenter;
    /**
     * Each id list and its name list are separate fields, so nothing in this class keeps their
     * lengths or order in step.
     */
    public ArrayList<String> pumpTypeId;
    public ArrayList<String> pumpTypeName;
    public ArrayList<String> durianTypeId;
    public ArrayList<String> durianTypeName;
    public ArrayList<DurianTypeFormat> durianTypeFormat;
    public ArrayList<WaterPumpFormat> waterPumpFormat;
    public DetailArea detailArea;
    public GAP GAP;

    public long approveSts;
    public double areaApprove;
    public double areaPre;

    /** Two-digit year the area was first saved in, e.g. "24". */
    public String cy;

    public String creBy;
    public Timestamp creDt;
    public String updBy;
    public Timestamp updDt;

}
