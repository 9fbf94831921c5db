/*
 * An app version record: a creation Timestamp, a version name string and description text.
 */
package durian.intechvalue.com.ModelFB;

import com.google.firebase.Timestamp;

public class mAppVersion {
    public Timestamp creDt;
    public String versionName;
    public String desc;
}
