/*
 * Supplies shared helpers for the app's fragments: server path selection, a reusable loading
 * dialog, input and GPS checks, alerts, plant age, marker bitmaps, polygon hit tests and edge
 * distances, weather icons and reverse geocoding. getMaster and getTitleTest read the same isTest
 * flag from the private Setting preferences, so that one flag changes both the path from
 * getUrlMaster and the test label. pointInPolygon passes each polygon edge to rayCrossesSegment,
 * and checkDistance passes each edge to distanceFromPolyline and keeps the smallest result. Many
 * helpers call getActivity, so they need the fragment to be attached.
 */
package durian.intechvalue.com;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BaseFragment extends Fragment {

    /**
     * Request codes for activity results; the four final ones hold distinct values 101 to 104, so
     * results keyed by them cannot be confused with each other.
     */
    public int REQUEST_CAMERA=0;

    public final int RC_UPLOAD_CAMERA   = 101;
    public final int RC_UPLOAD_FILE     = 102;
    public final int FIND_PLANT         = 103;
    public final int FIND_FarmerHome    = 104;

    /**
     * Static, so one byte array is shared by every instance of this class and its subclasses and
     * outlives any single fragment.
     */
    public static byte[] DataImage;

    float length=1200;
    public float ZoomLevel=15.0f;//ระยะซูม
    public float StrokeWidthNomal=2;//เส้นขอบ polygon
    public float StrokeWidthSearch=10;//เส้นขอบ polygon ตอนค้นหา
    public int Alpha=140;//ความโปร่งใส polygon
    public int RoleDistance=50;
    public int AccuracyBase=10;

    /**
     * Created lazily by showProgressDialog and then reused, so repeated show calls never stack
     * several dialogs.
     */
    private ProgressDialog mProgressDialog;
    public String Url="https://farm-data.example/";
    public LatLng LatLngCompany=new LatLng(12.778729,101.710070);

    SharedPreferences sp;
    /**
     * Joins Url, getMaster() and a slash; with isTest unset the segment is inst1, so the result
     * ends in "inst1/".
     */
    public String getUrlMaster(){
        return Url+getMaster()+"/";
    }

    public String getMaster(){
        // Reads the preferences on every call, so a changed flag takes effect at once; isTest
        // defaults to false when never written, which selects the non-test segment.
        sp=getActivity().getSharedPreferences("Setting",  Context.MODE_PRIVATE);
        if(sp.getBoolean("isTest",false))
        return "layout_regulations_gap";//เทส
        else
        return "inst1";//จริง
    }

    FunctionAccessLog functionAccessLog;
    /**
     * Must run before functionAccessLog is used, because the field stays null until this creates
     * the log with the host activity and opens it.
     */
    public void DatabaseOpen(){
        functionAccessLog = new FunctionAccessLog(getActivity());
        functionAccessLog.open();
    }

    public String getTitleTest(){
        // Uses the same isTest flag as getMaster; outside test mode it returns an empty string,
        // which adds nothing when joined to a title.
        sp=getActivity().getSharedPreferences("Setting",  Context.MODE_PRIVATE);
        if(sp.getBoolean("isTest",false))
            return "\u0e42\u0e2b\u0e21\u0e14\u0e17\u0e14\u0e2a\u0e2d\u0e1a";//เทส
        else
            return "";//จริง
    }

    public void showProgressDialog() {

        // The dialog is built once, indeterminate and not cancelable, so the user cannot dismiss
        // it; only hideProgressDialog or onStop removes it.
        if (mProgressDialog == null) {

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();

    }


    public void hideProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, so calls may
        // outnumber show calls.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    //ตัวเลขทศนิยม
    public void ValidateDecimalNumber(final EditText Edt, final String InputType) {
        // Attaches a watcher that checks each edit of Edt as a decimal and then applies the range
        // for InputType: pH must lie in 0..14, WastedSpacePercent at most 99, GerminationPercent
        // at most 100; any other InputType gets only the number check.
        Edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            // check the input
            @Override
            public void onTextChanged(CharSequence s, final int start,
                                      final int before, final int count) {

                // Empty text passes. Text that Double.parseDouble rejects clears the field and
                // sets s to empty, so the range checks below skip it. Clearing the field fires
                // this watcher again with empty text, which passes every check.
                try {
                    if (!s.toString().isEmpty())
                        Double.parseDouble(s.toString());
                }catch (Exception e){
                    Edt.setText("");
                    s = "";
                }
                if(InputType.equals("pH")){//pH ไม่ควรเกิน 14
                    // Both bounds are inclusive, e.g. "14" stays, while "14.5" or "-1" shows an
                    // alert and clears the field.
                    if(!s.toString().isEmpty()&&(Double.parseDouble(s.toString())>14||Double.parseDouble(s.toString())<0)){
                        Alert("\u0e01\u0e23\u0e2d\u0e01\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07 pH \u0e2b\u0e49\u0e32\u0e21\u0e40\u0e01\u0e34\u0e19 14");
                        Edt.setText("");
                    }
                }
                else if(InputType.equals("WastedSpacePercent")){//ความสูญเสียในภาพรวม
                    // 99 itself is accepted; "99.5" shows an alert and clears the field.
                    if(!s.toString().isEmpty()&&Double.parseDouble(s.toString())>99){
                        Alert("\u0e01\u0e23\u0e2d\u0e01\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e2b\u0e49\u0e32\u0e21\u0e40\u0e01\u0e34\u0e19 99%");
                        Edt.setText("");
                    }
                }else if(InputType.equals("GerminationPercent")){//อัตราการเกิด
                    // 100 is the largest accepted value, e.g. "100" stays and "100.1" shows an
                    // alert and clears the field.
                    if(!s.toString().isEmpty()&&Double.parseDouble(s.toString())>100){
                        Alert("\u0e01\u0e23\u0e2d\u0e01\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e2b\u0e49\u0e32\u0e21\u0e40\u0e01\u0e34\u0e19 100%");
                        Edt.setText("");
                    }
                }

            }
            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }

    public void turnLocationTrackingOn(final Context context) {
        // LOCATION_PROVIDERS_ALLOWED is a comma-separated list of providers; the dialog appears
        // only when "gps" is not in it.
        String provider = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (!provider.contains("gps")) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the user must pick a button: the positive one opens the system
        // location settings, the negative one finishes the host activity.
        builder.setCancelable(false);
        builder.setTitle("\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19");
        builder.setMessage("\u0e04\u0e38\u0e13\u0e08\u0e33\u0e40\u0e1b\u0e47\u0e19\u0e15\u0e49\u0e2d\u0e07\u0e40\u0e1b\u0e34\u0e14\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19 GPS \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e41\u0e21\u0e48\u0e19\u0e22\u0e33");
        builder.setPositiveButton("\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        builder.setNegativeButton("\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
    }
});
        builder.show();
        }
    }



    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the loading dialog whenever the fragment stops, so it is not left showing
        // after the fragment leaves the screen.
        hideProgressDialog();
    }

    public void Alert(String Msg){
        // The positive button has an empty listener, so clicking it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19");
        builder.setMessage(Msg);
        builder.setPositiveButton("\u0e15\u0e01\u0e25\u0e07",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }
    /**
     * InputDate is an epoch time in milliseconds, given as text; the result is whole days elapsed,
     * truncated, e.g. 3.5 days ago gives 302,400,000 / 86,400,000 = 3. Null or empty input returns
     * 0, a future time is clamped to 0, and non-numeric text makes Long.parseLong throw
     * NumberFormatException.
     */
    public long getAgePlant(String InputDate) {
        long value=0;
        if (InputDate!=null&&!InputDate.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            value = cal.getTimeInMillis() - Long.parseLong(InputDate);
            value = value / (24 * 60 * 60 * 1000);
        }
        if(value<0)value=0;

        return value;
    }


    /**
     * Turns the store_marker_home layout into an ARGB_8888 bitmap without attaching the view to
     * any window.
     */
    public Bitmap createStoreMarkerPlace()

    {

        View marker =  getActivity().getLayoutInflater().inflate(R.layout.store_marker_home, null);
        // UNSPECIFIED specs let the view take its natural size; measure and layout must both run
        // before draw, or the measured width and height stay zero.
        marker.measure(View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());

        Bitmap bmp = Bitmap.createBitmap(marker.getMeasuredWidth(), marker
                .getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);

        marker.draw(canvas);

        return bmp;

    }

    //เช็ค mark ที่วางอยู่ใน polygon
    public boolean pointInPolygon(LatLng tap, Polygon poly) {
        // Ray casting: counts how many polygon edges a ray from tap crosses; an odd count means
        // tap is inside.
        Log.i("Intop",tap +","+poly);
        List<LatLng> vertices = poly.getPoints();
        final int n =  vertices.size() - 1;
        // The point list is taken to end with a copy of the first vertex; dropping it leaves n
        // distinct vertices, and (i+1)%n wraps the last edge back to vertex 0. E.g. a square read
        // as 5 points gives n = 4 and edges 0-1, 1-2, 2-3, 3-0.
        vertices.remove(n);// remove last duplicate vertex!!!
        int intersectCount = 0;
        for (int i=0; i<vertices.size(); ++i) {
            LatLng p1 = vertices.get(i);
            LatLng p2 = vertices.get((i+1)%n);
            if (rayCrossesSegment(tap, p1, p2))
                ++intersectCount;
        }

        boolean oddNodes = intersectCount%2==1; // odd = inside, even = outside;
        return oddNodes;
    }
    /**
     * Decides whether a ray from point toward increasing longitude crosses segment a-b, with
     * longitude as x and latitude as y.
     */
    public boolean rayCrossesSegment(LatLng point, LatLng a, LatLng b) {
        double px = point.longitude, py=point.latitude;
        double ax = a.longitude, ay=a.latitude;
        double bx = b.longitude, by=b.latitude;
        // Swaps the endpoints so that a is the lower one by latitude; the band and slope tests
        // below rely on ay <= by.
        if(ay>by){
            ax = b.longitude; ay=b.latitude;
            bx = a.longitude; by=a.latitude;
        }
        // alter longitude to cater for 180 degree crossings
        if(px<0 || ax<0 || bx<0){px += 360; ax += 360; bx+= 360;};
        // if the point has the same latitude as a or b, increase slightly py
        if(py==ay || py==by) py+=0.00000001;

        // if the point is above, below or to the right of the segment, // it returns false
        if((py>by || py<ay) || (px>Math.max(ax, bx))){
            // Outside the edge's latitude band, or east of both endpoints, the eastward ray cannot
            // reach the edge.
            return false;
        }
        // if the point is not above, below or to the right and is to the left,
        // return true
        else if(px<Math.min(ax, bx)){
            // Inside the band and west of both endpoints, the eastward ray must cross the edge.
            return true;
        }
        // if the two above conditions are not true, then we might have
        // left/right situation, which required the use of latlong to create the line.
        else{
            // Between the endpoints' longitudes, red is the slope of the edge and blue the slope
            // from a to the point; blue >= red puts the point west of the edge. E.g. a = (0,0), b
            // = (2,2): point (0.5,1) gives blue 2 >= red 1, so true; point (1.5,1) gives blue
            // 0.67, so false. A vertical edge, or a point directly above a, gets infinity.
            double red = (ax!=bx) ? ((by-ay)/(bx-ax)) : Double.POSITIVE_INFINITY;
            double blue = (ax!=px) ? ((py-ay)/(px-ax)) : Double.POSITIVE_INFINITY;
            return (blue>=red);
        }
    }

    //คำนวณระยะใกล้สุด  กลางแปลง ไป polygon
    public double checkDistance(Polygon mark, LatLng latlng){
        // Measures from latlng to each edge between consecutive points, size-1 edges in all, then
        // sorts the results ascending and returns the first, which is the smallest. With a closed
        // point list, the last pair covers the closing edge.
        List<Double> ItemDis =new ArrayList<>();

        for (int i = 0; i< mark.getPoints().size()-1; i++) {
            double distance=distanceFromPolyline(latlng.latitude,latlng.longitude,
                    mark.getPoints().get(i).latitude,
                    mark.getPoints().get(i).longitude,
                    mark.getPoints().get(i+1).latitude,
                    mark.getPoints().get(i+1).longitude);
            ItemDis.add(distance);
        }


        Collections.sort(ItemDis);//น้อย-มาก

        return  ItemDis.get(0);
    }

    /**
     * Projects (x, y) onto segment (x1,y1)-(x2,y2) in plain degree space; param is the fraction
     * along the segment, and values below 0 or above 1 snap to an endpoint. E.g. point (0,0) and
     * segment (1,-1)-(1,1) give dot 2, len_sq 4, param 0.5, nearest point (1,0) and a distance of
     * 1 degree before scaling.
     */
    private double distanceFromPolyline(double x, double y, double x1, double y1, double x2, double y2) {

        double A = x - x1;
        double B = y - y1;
        double C = x2 - x1;
        double D = y2 - y1;

        double dot = A * C + B * D;
        double len_sq = C * C + D * D;
        double param = -1;
        // A zero-length segment leaves param at -1, so the nearest point falls back to (x1, y1).
        if (len_sq != 0) //in case of 0 length line
            param = dot / len_sq;

        double xx, yy;

        if (param < 0) {
            xx = x1;
            yy = y1;
        }
        else if (param > 1) {
            xx = x2;
            yy = y2;
        }
        else {
            xx = x1 + param * C;
            yy = y1 + param * D;
        }

        double dx = x - xx;
        double dy = y - yy;
        return Math.sqrt(dx * dx + dy * dy)*110684.1893;//แปลงเป็น เมตร

    }
    //กำหนดรูปตามสภาพอากาศ
    public String GetCondNameAndSetImage(int i,int Hour,ImageView img, Activity mainContext) {
        // Weather codes are 1-based: code c maps to entry c-1 for both the name and the icon. For
        // codes 1 and 2, hours 6 to 17 choose the day icon and other hours the night icon, e.g.
        // Hour 18 already uses the night one. Codes 9, 10 and 11 share the cold icon.
        i=i-1;
        ArrayList<String> CondName = new ArrayList<String>();
        CondName.add("\u0e17\u0e49\u0e2d\u0e07\u0e1f\u0e49\u0e32\u0e41\u0e08\u0e48\u0e21\u0e43\u0e2a (Clear)");
        CondName.add("\u0e21\u0e35\u0e40\u0e21\u0e06\u0e1a\u0e32\u0e07\u0e2a\u0e48\u0e27\u0e19 (Partly cloudy)");
        CondName.add("\u0e40\u0e21\u0e06\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e48\u0e27\u0e19\u0e21\u0e32\u0e01 (Cloudy)");
        CondName.add("\u0e21\u0e35\u0e40\u0e21\u0e06\u0e21\u0e32\u0e01 (Overcast)");
        CondName.add("\u0e1d\u0e19\u0e15\u0e01\u0e40\u0e25\u0e47\u0e01\u0e19\u0e49\u0e2d\u0e22 (Light rain)");
        CondName.add("\u0e1d\u0e19\u0e1b\u0e32\u0e19\u0e01\u0e25\u0e32\u0e07 (Moderate rain)");
        CondName.add("\u0e1d\u0e19\u0e15\u0e01\u0e2b\u0e19\u0e31\u0e01 (Heavy rain)");
        CondName.add("\u0e1d\u0e19\u0e1f\u0e49\u0e32\u0e04\u0e30\u0e19\u0e2d\u0e07 (Thunderstorm)");
        CondName.add("\u0e2d\u0e32\u0e01\u0e32\u0e28\u0e2b\u0e19\u0e32\u0e27\u0e08\u0e31\u0e14 (Very cold)");
        CondName.add("\u0e2d\u0e32\u0e01\u0e32\u0e28\u0e2b\u0e19\u0e32\u0e27 (Cold)");
        CondName.add("\u0e2d\u0e32\u0e01\u0e32\u0e28\u0e40\u0e22\u0e47\u0e19 (Cool)");
        CondName.add("\u0e2d\u0e32\u0e01\u0e32\u0e28\u0e23\u0e49\u0e2d\u0e19\u0e08\u0e31\u0e14 (Very hot)");

        String Cond="";
        int imageCond = R.drawable.ic_condition_cold;

        if(i==0){
            if(Hour<18&&Hour>=6)
            imageCond = R.drawable.ic_condition_clear;
            else
                imageCond = R.drawable.ic_condition_clear_n;
        }else if(i==1){
            if(Hour<18&&Hour>=6)
            imageCond = R.drawable.ic_condition_partly_cloudy;
            else
                imageCond = R.drawable.ic_condition_partly_cloudy_n;

        }else if(i==2){
            imageCond = R.drawable.ic_condition_cloudy;
        }else if(i==3){
            imageCond = R.drawable.ic_condition_overcast;
        }else if(i==4){
            imageCond = R.drawable.ic_condition_light_rain;
        }else if(i==5){
            imageCond = R.drawable.ic_condition_moderate_rain;
        }else if(i==6){
            imageCond = R.drawable.ic_condition_heavy_rain;
        }else if(i==7){
            imageCond = R.drawable.ic_condition_thunderstorm;
        }else if(i==8){
            imageCond = R.drawable.ic_condition_cold;
        }else if(i==9){
            imageCond = R.drawable.ic_condition_cold;
        }else if(i==10){
            imageCond = R.drawable.ic_condition_cold;
        }else if(i==11){
            imageCond = R.drawable.ic_condition_very_hot;
        }else{
            imageCond = 0;
        }

        // The icon is given only as the placeholder of an empty-string load, centre-cropped into
        // img; Glide.with(mainContext) ties the request to that activity's lifecycle.
        Glide.with(mainContext)
                .load("")
                .placeholder(imageCond)
                .centerCrop()
                .into(img);


        Cond=CondName.get(i);
        return Cond;
    }

    //แปลงพิกัดเป็นที่อยู่
    public String GetGeocoder(LatLng SendLocation) {
        // Reverse-geocodes with the device locale and keeps only the first match, joining
        // sub-locality, locality, admin area and postal code in that order, each but the last
        // followed by a space. Without a network it returns an empty string and never calls the
        // geocoder.
        String value = "";
        Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
        String Country = "";
        String State = "";
        String City = "";
        String PostalCode = "";
        if (isNetworkAvailable()) {
            try {
                // Any exception, e.g. from a null address field, is caught silently; fields filled
                // before it are still joined into the result.
                List<Address> addresses = gcd.getFromLocation(SendLocation.latitude,SendLocation.longitude, 1);
                if (addresses.size() > 0) {
                    Country = String.format((addresses.get(0).getAdminArea().toString().isEmpty() ? "" : addresses.get(0).getAdminArea().toString() + " "));
                    State = String.format((addresses.get(0).getLocality().toString().isEmpty() ? "" : addresses.get(0).getLocality().toString() + " "));
                    City = String.format((addresses.get(0).getSubLocality().toString().isEmpty() ? "" : addresses.get(0).getSubLocality().toString()+ " "));
                    PostalCode = String.format((addresses.get(0).getPostalCode().toString().isEmpty() ? "" : addresses.get(0).getPostalCode().toString()));
                }
            } catch (Exception e) {
            }
            value = City + State + Country + PostalCode;
        }
        return value;
    }
    //เช็คว่าเชื่อมต่ออินเทอร์เน็ตอยู่ไหม
    public boolean isNetworkAvailable() {
        // True only when there is an active network and it reports itself connected; no active
        // network gives false.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity(). getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }



    public void NetWorkError(){

        // Built like Alert but with a fixed message; the button's empty listener means clicking it
        // only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19");
        builder.setMessage("\u0e42\u0e2b\u0e25\u0e14\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e25\u0e49\u0e21\u0e40\u0e2b\u0e25\u0e27 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e2a\u0e31\u0e0d\u0e0d\u0e32\u0e13\u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15");
        builder.setPositiveButton("\u0e15\u0e01\u0e25\u0e07",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }
}
