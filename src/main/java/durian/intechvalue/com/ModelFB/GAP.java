/*
 * GAP certification state: a flag, the certificate code, and issue and expiry Timestamps.
 */
package durian.intechvalue.com.ModelFB;

import com.google.firebase.Timestamp;

public class GAP {
    public boolean isGAP;
    public String GAPCodeNumber;
    public Timestamp GAPIssueDate;
    public Timestamp GAPExpirationDate;
}
