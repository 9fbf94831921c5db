/*
 * Acts as the launch gate of the app. On API 23 and above it asks through Dexter for storage,
 * camera and fine-location permissions and closes if any is refused; on older APIs it goes
 * straight on. It then opens the local database, starts a one-second timer and requests a version
 * document from Firestore, and whichever finishes first decides what happens next. A successful
 * Firestore read cancels the timer and either shows an update prompt or moves on, while the timer
 * calls Next() on its own if the read never succeeds.
 */
package durian.intechvalue.com;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import durian.intechvalue.com.ModelFB.mAppVersion;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CheckPermission extends BaseActivity {


    /**
     * Shared between TimerCount() and the Firestore callback so that either one can cancel it;
     * count is only read and written inside runOnUiThread.
     */
    Timer timer;
    int count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_permission);
        CheckPermission();

    }

    private void CheckPermission() {
        if(Build.VERSION.SDK_INT >= 23) {
            Dexter.initialize(this);
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // One refused permission out of the four is enough to close the activity
                    // without navigating anywhere.
                    if (report.areAllPermissionsGranted()) {
                        TimerCount();
                    }else {
                        finish();
                    }
                }
                // Continues the request without showing any explanation, so the system permission
                // dialog is shown again.
                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            },  WRITE_EXTERNAL_STORAGE ,READ_EXTERNAL_STORAGE, CAMERA ,ACCESS_FINE_LOCATION);
        }else{
            TimerCount();
        }
    }

    private void TimerCount() {
        try {
            databaseOpen();
        }catch (Exception ex){
            alertBase("Database :"+ex.toString());
        }
        try {
            // Falls back to Next() after a few seconds unless the version check cancels the timer first
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The delay is 0, so the first tick runs at once with count 0; count
                            // reaches 3 on the fourth tick, about 3000 ms after the start.
                            if (count == 3) {
                                Next();
                                timer.cancel();
                            }
                            count++;
                        }
                    });
                }
            }, 0, 1000);
        } catch (Exception e) {
            alertBase("Timer :"+e.toString());
        }


        try {
            getAppVersion();
        }catch (Exception ex){
            alertBase("getAppVersion :"+ex.toString());
        }
    }

    private void Next() {
        // Both the timer tick and the version callback can reach this method, and the flag lets
        // only the first call start an activity.
        if (!isIntent) {
            if (functionAccessLog.IsLogin()) {
                isIntent = true;
                Intent intt = new Intent(getApplication(), MainActivity.class);
                startActivity(intt);
                finish();
            } else {
                isIntent = true;
                startActivity(new Intent(getApplicationContext(), Login.class));
                finish();
            }
        }
    }
    boolean isIntent = false;

    /**
     * Only a success listener is attached, so on a failed read the timer is left running and makes
     * the call to Next().
     */
    private void getAppVersion() {
        FirebaseFirestore.getInstance().collection("appConfig").document("appVersion").get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        try {
                            // Cancelled before parsing, so a missing document or missing fields
                            // end in the catch block's Next() instead of a second call from the
                            // timer.
                            timer.cancel();
                            mAppVersion mAppVersion = documentSnapshot.toObject(mAppVersion.class);
                            showUpdateDialog(mAppVersion.versionName,mAppVersion.desc);
                        }catch (Exception ex){
                            Next();
                        }
                    }
                });
    }

    private void showUpdateDialog(String versionName, String desc) {
        // Puts each dash-led item on its own line; for example "-a-b" becomes "\n-a\n-b".
        desc = desc.replace("-","\n-");
        // An exact string comparison, so any difference from the installed versionName shows the
        // prompt, not only a newer one.
        if (!versionName.equals(getCurrentVersion())){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("แจ้งเตือน");
            alert.setMessage("เนื่องจากระบบ Farm Luck"+getCurrentVersion()+" มีเวอร์ชั่นที่ใหม่กว่า " +
                    "เพื่อการทำงานที่ดียิ่งขึ้น " +
                    "คุณต้องการอัพเดทระบบเป็น Farm Luck "+versionName+" หรือไม่" +"\n\n\n==สิ่งที่เพิ่มเข้ามา==\n"+desc+"");
            // Opens the store listing through a market URI; this activity stays open behind it.
            alert.setPositiveButton("อัพเดท", (dialog, whichButton) -> {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=app.intechvalue.durian.com"));
                startActivity(intent);
                dialog.dismiss();

            });
            alert.setNegativeButton("ยกเลิก", (dialog, whichButton) -> {
                finish();
            });
            // The user has to choose a button; the back key cannot dismiss the prompt.
            alert.setCancelable(false);
            alert.show();
        }else {
            Next();
        }
    }
    /**
     * Reads versionName from the PackageManager entry of this app's own package.
     */
    private String getCurrentVersion(){
        PackageManager pm = getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(getPackageName(),0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String currentVersion = pInfo.versionName;

        return currentVersion;
    }
}
