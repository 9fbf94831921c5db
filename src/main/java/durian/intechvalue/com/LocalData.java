/*
 * Keeps the profile and access log in static fields, so every screen in the process sees the same
 * objects, and they are gone when the process ends. Both stay null until set, and access to them
 * is not synchronized.
 */
package durian.intechvalue.com;

import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog;
import durian.intechvalue.com.settings.manage.AddProfile;

/** In-memory copy of the signed-in user's profile and access log, kept by the map home for the other screens. */
public class LocalData {
    private static AddProfile.ModelUserProfile userProfile;
    private static ModelAccessLog modelAccessLog;

    public static AddProfile.ModelUserProfile getUserProfile() { return userProfile; }
    public static void setUserProfile(AddProfile.ModelUserProfile profile) { userProfile = profile; }
    public static ModelAccessLog getModelAccessLog() { return modelAccessLog; }
    public static void setModelAccessLog(ModelAccessLog accessLog) { modelAccessLog = accessLog; }
}
