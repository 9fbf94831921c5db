/*
 * Gives every screen a common base: it opens the local access log, reads flags from the "Setting"
 * preferences, shows progress and alert dialogs, checks numeric input, network and GPS, and
 * prepares pictures for upload. Map and weather helpers are forwarded to the BaseFragment instance
 * held in shared, so both bases answer the same way. Pictures come from createTempFile (a camera
 * target) or a picked Uri and go through reSize, where sampleSize caps the longer side.
 * getByteArrayFromImageView turns a shown picture into JPEG bytes. functionAccessLog stays null
 * until databaseOpen runs, so any code using getFunctionAccessLog needs that call first.
 */
package durian.intechvalue.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.firebase.storage.FirebaseStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog;
import durian.intechvalue.com.settings.manage.AddProfile;

/** Base of every screen: the signed-in user's access log, dialogs, picture helpers and map constants. */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request codes for results returning to the screen; each value differs, so a result handler
     * can tell the three sources apart.
     */
    public static final int RC_UPLOAD_CAMERA = 101;
    public static final int RC_UPLOAD_FILE = 102;
    public static final int FIND_PLANT = 103;

    public static final String NEWS_TYPE_ALERT = "alert";
    public static final String NEWS_TYPE_WARNING = "warning";
    public static final String NEWS_TYPE_INFORMATION = "information";

    /**
     * Upper bound in pixels for the longer side of a decoded picture; sampleSize doubles its
     * divisor until that side is at or below this value.
     */
    private static final int IMAGE_MAX_SIZE = 1024;

    public byte[] DataImage;

    protected float length = 1200;
    public float StrokeWidthNomal = 2;
    public int Alpha = 140;
    public LatLng LatLngCompany = new LatLng(12.778729, 101.710070);

    /**
     * Null until databaseOpen runs; getFunctionAccessLog returns it as it stands.
     */
    public FunctionAccessLog functionAccessLog;

    /**
     * Created on the first showProgressDialog call and reused afterwards, so repeated calls show
     * the same dialog instead of stacking new ones.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set only through setStorage; getFirebaseStorageMaster ignores it and returns the default
     * instance on every call.
     */
    private FirebaseStorage storage;
    // The fragment base holds the map and weather logic both bases share.
    private final BaseFragment shared = new BaseFragment();

    /**
     * Every call builds a new helper and opens a writable database, replacing any earlier helper
     * held in functionAccessLog.
     */
    public void databaseOpen() {
        functionAccessLog = new FunctionAccessLog(this);
        functionAccessLog.open();
    }

    public FunctionAccessLog getFunctionAccessLog() {
        return functionAccessLog;
    }

    public int getRC_UPLOAD_FILE() {
        return RC_UPLOAD_FILE;
    }

    /**
     * Both values are read from the shared fragment base, so the activity and fragment bases
     * report the same numbers.
     */
    public float getZoomLevel() {
        return shared.ZoomLevel;
    }

    public float getStrokeWidthSearch() {
        return shared.StrokeWidthSearch;
    }

    public FirebaseStorage getFirebaseStorageMaster() {
        return FirebaseStorage.getInstance();
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    public void setStorage(FirebaseStorage storage) {
        this.storage = storage;
    }

    /** The signed-in user's rights as the map home loaded them; none before that. */
    public AddProfile.ModelPermission getConfigPermission() {
        // Before a profile is stored this returns a new default ModelPermission instead of null.
        AddProfile.ModelUserProfile profile = LocalData.getUserProfile();
        return profile != null ? profile.getPermission() : new AddProfile.ModelPermission();
    }

    /** The weather service's bearer token: a setting, empty unless set. */
    public String getTOKEN_API() {
        // Reads the same "Setting" file as getTitleTest; an unset key gives the empty string.
        return getSharedPreferences("Setting", MODE_PRIVATE).getString("tokenApi", "");
    }

    protected int layout() {
        return 0;
    }

    /**
     * Defaults to the runtime class's simple name, so each subclass gets its own name without
     * overriding this.
     */
    protected String pageName() {
        return getClass().getSimpleName();
    }

    public String getToolbarTitle() {
        return "";
    }

    public String getTitleTest() {
        SharedPreferences sp = getSharedPreferences("Setting", MODE_PRIVATE);
        // The fixed label is returned only when isTest is true in the "Setting" preferences;
        // otherwise the result is the empty string.
        if (sp.getBoolean("isTest", false))
            return "\u0e42\u0e2b\u0e21\u0e14\u0e17\u0e14\u0e2a\u0e2d\u0e1a";
        else
            return "";
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
            // Not cancelable, so the dialog stays up until hideProgressDialog or onStop dismisses
            // it.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Checking isShowing means a call made when nothing was shown, or after dismissal, does
        // nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps a showing dialog from outliving the visible window it belongs
        // to.
        hideProgressDialog();
    }

    public void alertBase(String msg) {
        // Built with the activity as context, so this must run on the UI thread while the activity
        // is alive; the positive button has no listener and only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19");
        builder.setMessage(msg);
        builder.setPositiveButton("\u0e15\u0e01\u0e25\u0e07", null);
        builder.show();
    }

    public void alertNetWorkError() {
        alertBase("\u0e42\u0e2b\u0e25\u0e14\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e25\u0e49\u0e21\u0e40\u0e2b\u0e25\u0e27 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e2a\u0e31\u0e0d\u0e0d\u0e32\u0e13\u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15");
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all; otherwise the result depends on
        // isConnected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Adds a watcher that clears text which is not a number and, for the three named input types,
     * alerts and clears values outside their range. Text such as a lone "-" or "." fails parsing
     * and is cleared without an alert. Any other InputType gets only the parse check.
     */
    public void ValidateDecimalNumber(final EditText Edt, final String InputType) {
        Edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (!s.toString().isEmpty())
                        Double.parseDouble(s.toString());
                } catch (Exception e) {
                    // setText calls this watcher again with empty text, which every check lets
                    // through, so clearing does not loop.
                    Edt.setText("");
                    s = "";
                }
                if (InputType.equals("pH")) {
                    // pH must lie in 0 to 14 inclusive: 14 stays, while 14.5 or -1 triggers the
                    // alert and clears the field.
                    if (!s.toString().isEmpty() && (Double.parseDouble(s.toString()) > 14 || Double.parseDouble(s.toString()) < 0)) {
                        alertBase("\u0e01\u0e23\u0e2d\u0e01\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07 pH \u0e2b\u0e49\u0e32\u0e21\u0e40\u0e01\u0e34\u0e19 14");
                        Edt.setText("");
                    }
                } else if (InputType.equals("WastedSpacePercent")) {
                    // Only an upper bound applies here: 99 stays, 99.5 is cleared, and negative
                    // values are not checked.
                    if (!s.toString().isEmpty() && Double.parseDouble(s.toString()) > 99) {
                        alertBase("\u0e01\u0e23\u0e2d\u0e01\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e2b\u0e49\u0e32\u0e21\u0e40\u0e01\u0e34\u0e19 99%");
                        Edt.setText("");
                    }
                } else if (InputType.equals("GerminationPercent")) {
                    // 100 is accepted; 100.1 triggers the alert and is cleared.
                    if (!s.toString().isEmpty() && Double.parseDouble(s.toString()) > 100) {
                        alertBase("\u0e01\u0e23\u0e2d\u0e01\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e2b\u0e49\u0e32\u0e21\u0e40\u0e01\u0e34\u0e19 100%");
                        Edt.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void turnLocationTrackingOn(final Context context, LocationManager locationManager) {
        // The dialog appears only when the GPS provider is off; with GPS on this method does
        // nothing.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Tapping outside cannot close the dialog, so the user has to choose settings or
            // cancel.
            builder.setCancelable(false);
            builder.setTitle("\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19");
            builder.setMessage("\u0e04\u0e38\u0e13\u0e08\u0e33\u0e40\u0e1b\u0e47\u0e19\u0e15\u0e49\u0e2d\u0e07\u0e40\u0e1b\u0e34\u0e14\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19 GPS \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e41\u0e21\u0e48\u0e19\u0e22\u0e33");
            builder.setPositiveButton("\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            builder.setNegativeButton("\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel finishes this activity, not the context that was passed in.
                    finish();
                }
            });
            builder.show();
        }
    }

    public boolean pointInPolygon(LatLng tap, Polygon poly) {
        // Both the polygon test and the distance check delegate to the shared fragment base.
        return shared.pointInPolygon(tap, poly);
    }

    public double checkDistance(Polygon mark, LatLng latlng) {
        return shared.checkDistance(mark, latlng);
    }

    public String GetCondNameAndSetImage(int i, int Hour, ImageView img, Activity mainContext) {
        return shared.GetCondNameAndSetImage(i, Hour, img, mainContext);
    }

    /** The centre of the points' bounds. */
    public LatLng getPolygonCenterPoint(List<LatLng> points) {
        // This gives the centre of the bounding box, not the polygon's centroid: points (0,0),
        // (0,2), (2,0) give (1,1). Builder.build throws when no point was included, so the list
        // must not be empty.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points)
            builder.include(point);
        return builder.build().getCenter();
    }

    /**
     * Returns the empty string when offline, when the lookup finds nothing or when it throws,
     * since every exception is swallowed. Geocoder.getFromLocation does network I/O, so this
     * blocks the thread that calls it.
     */
    public String getGeocoder(LatLng location) {
        String value = "";
        if (isNetworkAvailable()) {
            try {
                List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    // Sub-locality, locality and admin area each add a trailing space when
                    // present, and a missing postal code adds nothing; locality "A", admin area
                    // "B" and code "1" give "A B 1".
                    value = part(address.getSubLocality()) + part(address.getLocality()) + part(address.getAdminArea()) + (address.getPostalCode() == null ? "" : address.getPostalCode());
                }
            } catch (Exception e) {
            }
        }
        return value;
    }

    private String part(String s) {
        // Null and empty both map to the empty string, so missing parts add no stray spaces.
        return s == null || s.isEmpty() ? "" : s + " ";
    }

    /** A new file for the camera to write into; the previous one is removed. */
    public File createTempFile(File old) {
        // Deleting the old file first keeps only one pending camera file; the result of delete is
        // ignored.
        if (old != null && old.exists())
            old.delete();
        // The app-specific pictures folder on external storage is null when that storage is
        // unavailable, so the internal files directory is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null)
            dir = getFilesDir();
        try {
            return File.createTempFile("IMG_", ".jpg", dir);
        } catch (IOException e) {
            // Wraps the checked IOException so callers get an unchecked failure.
            throw new IllegalStateException(e);
        }
    }

    /** The picture in the file, scaled down to at most IMAGE_MAX_SIZE pixels a side. */
    public Bitmap reSize(File file) {
        if (file == null)
            return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels; the
        // second decode uses the computed sample size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds);
        // Returns null when the file cannot be decoded as a picture.
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** The picked picture, scaled down and written as a JPEG file. */
    public File reSize(Uri uri) {
        try {
            byte[] bytes;
            // The whole stream is read into memory because it is decoded twice, once for bounds
            // and once for pixels, and a content stream cannot be rewound.
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                bytes = getBytes(in);
            } finally {
                in.close();
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // Each call writes a new uniquely named file in the cache directory; earlier files are
            // not removed here.
            File file = File.createTempFile("IMG_", ".jpg", getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                // If decoding failed, the original bytes are written unchanged, so the returned
                // file still holds the picked content.
                if (bitmap != null)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                else
                    out.write(bytes);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private int sampleSize(BitmapFactory.Options bounds) {
        int sample = 1;
        // Uses integer division while doubling from 1. For 4000x3000, 4000/1 and 4000/2 both
        // exceed 1024, but 4000/4 = 1000 does not, so the result is 4. Powers of two match how
        // BitmapFactory applies inSampleSize.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > IMAGE_MAX_SIZE)
            sample *= 2;
        return sample;
    }

    /**
     * Copies until end of stream in 8 KB chunks and never closes the stream; reSize(Uri) closes it
     * in its own finally block.
     */
    public byte[] getBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The picture shown in the view as JPEG bytes, or null when it shows none. */
    public byte[] getByteArrayFromImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Only a BitmapDrawable holding a bitmap can be compressed; any other drawable, or an
        // empty view, gives null.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
