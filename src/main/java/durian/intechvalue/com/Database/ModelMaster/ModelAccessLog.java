/*
 * Plain holder for the four access_log columns: FunctionAccessLog fills it from the first row and
 * reads it back when writing. The image array is stored and returned as the same reference, not
 * copied.
 */
package durian.intechvalue.com.Database.ModelMaster;

/** The signed-in user, as the local access log keeps it. */
public class ModelAccessLog {
    private String userName;
    private String password;
    private String iconPath;
    private byte[] image;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public byte[] getImage() { return image; }
    public void setImage(byte[] image) { this.image = image; }
}
