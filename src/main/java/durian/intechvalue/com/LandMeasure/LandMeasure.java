/*
 * Lets the user outline a plot on a Google map and shows its area. Points are placed at a location
 * marker that follows either the map centre (Touch mode) or GPS fixes (GPS mode). Each point is
 * kept in mLatLngList, and setRefresh redraws the points as numbered draggable markers plus a
 * polygon. Calculate then splits the spherical area into whole units of 1600 m², quarters of that
 * unit and hundredths of a quarter. The point list is also written to the "Setting" preferences,
 * so a new session can offer to restore it. Saving needs three or more points: a new outline goes
 * to InputLandMeasure, an edited one updates its Firestore document in inst1/tx/areas, and the
 * user's other stored areas from that collection are drawn once both the query and the map are
 * ready.
 */
package durian.intechvalue.com.LandMeasure;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.fonfon.kgeohash.GeoHash;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.maps.android.SphericalUtil;

import durian.intechvalue.com.BaseActivity;
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog;
import durian.intechvalue.com.ModelFB.Areas;
import durian.intechvalue.com.ModelOther.ModelLatLng;
import durian.intechvalue.com.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LandMeasure extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    MapView mMapView;
    LocationManager locationManager;

    /**
     * Marker taps and GPS following zoom to ZoomLevel + 1, which is 16.
     */
    float ZoomLevel = 15;

    /**
     * AreaCurrent holds the last computed area in square metres as text; the three NoDecimal
     * strings hold the formatted whole units, quarter units and hundredths that Calculate shows.
     */
    String AreaCurrent = "", AreaRaiNoDecimal, AreaWorkNoDecimal, AreaWahNoDecimal;
    /**
     * Areas already stored by this user, filled by getMyArea and drawn by drawPolygon.
     */
    ArrayList<Areas> modelPlantList = new ArrayList<>();
    /**
     * The outline being measured, in order. Each entry keeps its current position, the position
     * where it was first placed, and the radius in metres within which it may be dragged.
     */
    ArrayList<ModelLatLng> mLatLngList = new ArrayList<>();
    /**
     * Scratch list holding the two ends of the guide line; DragPolyline clears it after each draw.
     */
    ArrayList<LatLng> latLngArrayListAnima = new ArrayList<>();
    /**
     * Parallel to mLatLngList: setRefresh builds marker i from point i, and the drag listeners
     * rely on that index match.
     */
    ArrayList<Marker> MarkerList = new ArrayList<>();

    FloatingActionButton TypeMapFAB, AddMarkerFAB, TypeMarkFAB, myLocationFAB, SaveFAB;
    RelativeLayout ClearRL, UndoRL, FocusRL;
    TextView AreaTV, AreaRaiTV, AreaWorkTV, AreaWahTV, AccuracyTV;
    /**
     * Person icon at LatLngGPS, removed and re-added on each move.
     */
    Marker MarkerOnChangeLocation;
    Polyline LineDistance;
    /**
     * LatLngGPS is where the next point is added: the camera target in Touch mode or the latest
     * fix in GPS mode. LatLngGPSOrignal is the latest fix in either mode and is used by the
     * my-location button.
     */
    LatLng LatLngGPS,LatLngGPSOrignal;
    Polygon PolygonMark;
    /**
     * status is "new" or "edit" and comes from the launching intent; TypeMark switches between
     * "Touch" and "GPS".
     */
    String status = "new", keyRefEdit = "", TypeMark = "Touch";
    /**
     * Scratch list reused by drawPolygon for each stored area's points.
     */
    ArrayList<LatLng> PlantList = new ArrayList<>();
    ArrayList<Polygon> PlantPolygonList = new ArrayList<>();
    /**
     * Accuracy circle, shown only while a marker is being dragged.
     */
    Circle circle;
    /**
     * In metres; set only from fixes received while in GPS mode.
     */
    double Accuracy = 100;

    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Space-separated serialisations of the three per-point values, kept index-aligned by
     * setRemember.
     */
    String CurrentLatLngSPF = "", HistoryLatLngSPF = "", AccuracySPF = "";

    ModelAccessLog modelAccessLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_measure);
        // Keeps the display on while the user walks the boundary.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sp = getSharedPreferences("Setting", MODE_PRIVATE);
        database();

        setWidget();
        setEvent();

        getMyArea();

        initMap(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The MapView needs its lifecycle calls; onResume, onPause, onDestroy and onLowMemory forward
     * them below.
     */
    private void initMap(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    /**
     * Called from onMapReady because setRefresh and ZoomFix draw on mMap. The intent must carry a
     * "status" extra; "edit" also needs "keyRef" and a serialised point list under "model".
     */
    private void initStatus() {

        Intent intent = getIntent();
        status = intent.getStringExtra("status");
        if (status.equals("edit")) {
            setTitle("แก้ไขการวัดพื้นที่");
            keyRefEdit = intent.getStringExtra("keyRef");
            mLatLngList = (ArrayList<ModelLatLng>) intent.getSerializableExtra("model");
            Log.i("fjkdjfkjdkfdfdf",keyRefEdit);
            for (ModelLatLng mLatLng : mLatLngList){
                Log.i("fjkdjfkjdkfdfdf", mLatLng + "");
            }

            setRefresh();
            // Overwrites any stored outline with the one being edited.
            setRemember();
            ZoomFix(mLatLngList);
        } else {
            // Only new sessions may restore the previous outline from preferences.
            getRemember();
        }

    }

    /**
     * Opens the local database through the base activity and reads the access-log model, which
     * carries the user name that getMyArea uses.
     */
    private void database() {

        databaseOpen();
        modelAccessLog = functionAccessLog.getdataModel();

    }

    private void setWidget() {

        mMapView = findViewById(R.id.mMapView);
        TypeMapFAB = findViewById(R.id.TypeMapFAB);
        TypeMarkFAB = findViewById(R.id.TypeMarkFAB);
        AddMarkerFAB = findViewById(R.id.AddMarkerFAB);
        myLocationFAB = findViewById(R.id.myLocationFAB);
        SaveFAB = findViewById(R.id.SaveFAB);
        ClearRL = findViewById(R.id.ClearRL);
        UndoRL = findViewById(R.id.UndoRL);
        FocusRL = findViewById(R.id.FocusRL);
        AreaTV = findViewById(R.id.AreaTV);
        AreaRaiTV = findViewById(R.id.AreaRaiTV);
        AreaWorkTV = findViewById(R.id.AreaWorkTV);
        AreaWahTV = findViewById(R.id.AreaWahTV);
        AccuracyTV = findViewById(R.id.AccuracyTV);

    }

    /**
     * Wires each control. The handlers share mLatLngList and redraw through setRefresh.
     */
    private void setEvent() {

        AddMarkerFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ModelLatLng modelLatLng = new ModelLatLng();
                modelLatLng.setCurrentLatLng(LatLngGPS);
                modelLatLng.setHistoryLatLng(LatLngGPS);
                // Accuracy is the last GPS fix's accuracy (100 until one arrives), so each point may
                // later be dragged that many metres.
                modelLatLng.setAccuracy(Accuracy);
                // Adding a point and the edit path of initStatus are the only callers of
                // setRemember, so undo, drag and clear changes reach preferences only at the next
                // add.
                mLatLngList.add(modelLatLng);

                setRefresh();
                setRemember();

            }
        });

        TypeMapFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
            }
        });

        TypeMarkFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to GPS shows a progress dialog that closes on the next location fix.
                if (TypeMark.equals("Touch")) {

                    showProgressDialog();
                    TypeMark = "GPS";
                    TypeMarkFAB.setImageResource(R.drawable.ic_directions_walk_black);
                    alertBase("โหมดเดินวัด");


                } else {
                    TypeMark = "Touch";
                    TypeMarkFAB.setImageResource(R.drawable.ic_touch_app_black);
                    alertBase("โหมดวัดแบบ สัมผัสหน้าจอ");
                }
            }
        });

        myLocationFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the latest real fix even in Touch mode, where LatLngGPS is the map centre.
                if (LatLngGPSOrignal != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLngGPSOrignal, 15));
                } else {
                    alertBase("ไม่พบตำแหน่ง");
                }
            }
        });

        ClearRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearAll();
            }
        });

        UndoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Undo on an empty list does nothing; otherwise the guide line is redrawn to the
                // new last point.
                if (mLatLngList.size() > 0) {
                    mLatLngList.remove(mLatLngList.size() - 1);
                    setRefresh();
                    DragPolyline();
                }

            }
        });

        FocusRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZoomFix(mLatLngList);
            }
        });

        SaveFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A polygon needs at least three points.
                if (mLatLngList.size() > 2) {

                    if (status.equals("new")) {

                        // The list travels as a Serializable extra to InputLandMeasure, and this
                        // screen closes.
                        Intent intent = new Intent(getApplicationContext(), InputLandMeasure.class);
                        intent.putExtra("Model", mLatLngList);
                        startActivity(intent);
                        finish();

                    } else if (status.equals("edit")) {

                        write();

                    }

                } else {

                    alertBase("กรุณาเพิ่มพิกัดอย่างน้อย 3 จุด");

                }
            }
        });

    }

    /**
     * Reached only in edit mode. update changes just these five fields of document keyRefEdit; the
     * Firestore update call fails if that document does not exist.
     */
    private void write() {

        showProgressDialog();

        FirebaseFirestore fs = FirebaseFirestore.getInstance();
        DocumentReference df = fs.collection("inst1/tx/areas").document(keyRefEdit);

        ArrayList<GeoPoint> latLngs = new ArrayList<>();
        ArrayList<LatLng> latLngs1 = new ArrayList<>();
        for (ModelLatLng marker : mLatLngList) {
            LatLng Pos = marker.getCurrentLatLng();
            latLngs.add(new GeoPoint(Pos.latitude, Pos.longitude));
            latLngs1.add(Pos);
        }

        // The centre and the geohash come from the same centroid, so the stored centre and its
        // hash agree.
        LatLng centroid = getPolygonCenterPoint(latLngs1);
        GeoPoint locationCentroid = new GeoPoint(centroid.latitude, centroid.longitude);
        String Ghash = new GeoHash(centroid.latitude, centroid.longitude).toString();

        //บาคำนวนพื้นที่
        double area = SphericalUtil.computeArea(latLngs1);
        // Stored in units of 1600 m², the same unit Calculate shows first; for example 8000 m²
        // gives 5.0.
        double area1 = area / 1600.0;

        Map<String, Object> plantLatlng = new HashMap<>();
        plantLatlng.put("coordinates", latLngs);
        plantLatlng.put("coordinatesCenter", locationCentroid);
        plantLatlng.put("geohash", Ghash);
        // areaPre and areaApprove both receive the new value.
        plantLatlng.put("areaPre", area1);
        plantLatlng.put("areaApprove", area1);

        // On failure the progress dialog is closed and the error is shown; the activity is not
        // finished.
        df.update(plantLatlng).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                hideProgressDialog();

                Toast.makeText(LandMeasure.this, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show();

                finish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                hideProgressDialog();
                alertBase(e.toString());
            }
        });


    }

    /**
     * Loads every area whose creBy equals the current user name. There is no failure listener, so
     * on an error nothing is drawn.
     */
    private void getMyArea() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        CollectionReference cr = db.collection("/inst1/tx/areas");
        cr.whereEqualTo("creBy", modelAccessLog.getUserName())
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        //ReaderFB
                        for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                            Areas model = documentSnapshot.toObject(Areas.class);
                            // keyRef is set to the document id after mapping.
                            model.keyRef = documentSnapshot.getId();
                            modelPlantList.add(model);
                        }

                        // Redraws the whole list, so areas loaded before the map was ready also
                        // appear when onMapReady calls drawPolygon.
                        drawPolygon();
                    }
                });
    }

    /**
     * Removes the stored-area polygons drawn earlier before redrawing, so repeated calls do not
     * stack duplicates.
     */
    private void drawPolygon() {

        // Before the map is ready nothing is drawn; onMapReady draws the loaded areas.
        if (mMap == null) {
            return;
        }

        for (int i = 0; i < PlantPolygonList.size(); i++) {
            PlantPolygonList.get(i).remove();
        }
        PlantPolygonList.clear();

        for (int x = 0; x < modelPlantList.size(); x++) {
            // Cleared for each area so each polygon gets only its own points.
            PlantList.clear();
            for (GeoPoint coordinates : modelPlantList.get(x).coordinates) {
                PlantList.add(new LatLng(coordinates.getLatitude(), coordinates.getLongitude()));
            }
            PlantPolygonList.add(mMap.addPolygon(new PolygonOptions()
                    .addAll(PlantList)
                    .strokeColor(Color.parseColor("#FFFFFF"))
                    .fillColor(Color.argb(Alpha, 255, 84, 70))
                    .strokeWidth(StrokeWidthNomal)
                    .clickable(true)));
        }

    }

    /**
     * Rebuilds the three strings from scratch, with a space before each entry. Two points give for
     * example " 13.5,100.2 13.6,100.3" for positions and " 5.0 8.0" for accuracies. commit writes
     * synchronously.
     */
    private void setRemember() {

        CurrentLatLngSPF = "";
        HistoryLatLngSPF = "";
        AccuracySPF = "";
        for (int i = 0; i < mLatLngList.size(); i++) {
            CurrentLatLngSPF = CurrentLatLngSPF + " " + mLatLngList.get(i).getCurrentLatLng().latitude + "," + mLatLngList.get(i).getCurrentLatLng().longitude;
            HistoryLatLngSPF = HistoryLatLngSPF + " " + mLatLngList.get(i).getHistoryLatLng().latitude + "," + mLatLngList.get(i).getHistoryLatLng().longitude;
            AccuracySPF = AccuracySPF + " " + mLatLngList.get(i).getAccuracy();
        }

        editor = sp.edit();
        editor.putString("CurrentLatLng", CurrentLatLngSPF);
        editor.putString("HistoryLatLng", HistoryLatLngSPF);
        editor.putString("Accuracy", AccuracySPF);
        editor.commit();

    }

    /**
     * The restore dialog appears whenever the CurrentLatLng key exists, even if it holds no
     * points. Declining leaves mLatLngList empty and keeps the stored strings.
     */
    private void getRemember() {

        CurrentLatLngSPF = sp.getString("CurrentLatLng", null);
        HistoryLatLngSPF = sp.getString("HistoryLatLng", null);
        AccuracySPF = sp.getString("Accuracy", null);

        if (CurrentLatLngSPF != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("แจ้งเตือน");
            builder.setMessage("คุณมีข้อมูลการวัดพื้นที่ก่อนหน้านี้อยู่ คุณต้องการหรือไม่");
            builder.setPositiveButton("ต้องการ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // The leading space makes the first element empty, and the isEmpty check
                        // skips it. The three arrays share indices because setRemember wrote them
                        // in one loop.
                        String[] ModelCurrentLatLng = CurrentLatLngSPF.split(" ");
                        String[] ModelHistoryLatLng = HistoryLatLngSPF.split(" ");
                        String[] ModelAccuracy = AccuracySPF.split(" ");
                        for (int x = 0; x < ModelCurrentLatLng.length; x++) {
                            if (!ModelCurrentLatLng[x].isEmpty()) {
                                ModelLatLng modelLatLng = new ModelLatLng();
                                String[] SplitCurrentLatLng = ModelCurrentLatLng[x].split(",");
                                String[] SplitHistoryLatLng = ModelHistoryLatLng[x].split(",");
                                modelLatLng.setCurrentLatLng(new LatLng(Double.parseDouble(SplitCurrentLatLng[0]), Double.parseDouble(SplitCurrentLatLng[1])));
                                modelLatLng.setHistoryLatLng(new LatLng(Double.parseDouble(SplitHistoryLatLng[0]), Double.parseDouble(SplitHistoryLatLng[1])));
                                modelLatLng.setAccuracy(Double.parseDouble(ModelAccuracy[x]));
                                mLatLngList.add(modelLatLng);

                            }
                        }
                        setRefresh();
                        ZoomFix(mLatLngList);
                    } catch (Exception e) {
                        alertBase(e.toString());
                    }
                }
            });
            builder.setNegativeButton("ไม่ต้องการ", null);
            builder.show();
        }
    }


    /**
     * Redraws from mLatLngList: it removes every point marker and the outline, adds one draggable
     * marker per point numbered from 1, adds the outline polygon and recalculates. mMap must
     * already be set.
     */
    private void setRefresh() {

        for (int i = 0; i < MarkerList.size(); i++) {
            MarkerList.get(i).remove();
        }
        MarkerList.clear();
        try {
            // PolygonMark is null before the first outline, so the removal is wrapped in a catch.
            PolygonMark.remove();
        } catch (Exception ignored) {

        }
        for (int i = 0; i < mLatLngList.size(); i++) {
            // zIndex i keeps later markers above earlier ones.
            MarkerList.add(mMap.addMarker(new MarkerOptions()
                    .position(mLatLngList.get(i).getCurrentLatLng())
                    .draggable(true)
                    .flat(false)
                    .draggable(true)
                    .zIndex(i)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(createStoreMarker(i + 1)))
            ));
        }

        if (mLatLngList.size() > 0) {
            ArrayList<LatLng> LatLngTMP = new ArrayList<>();
            for (int i = 0; i < mLatLngList.size(); i++) {
                LatLngTMP.add(mLatLngList.get(i).getCurrentLatLng());
            }

            // zIndex 10 keeps the outline above the stored-area polygons, which use the default
            // zIndex of 0.
            PolygonMark = mMap.addPolygon(new PolygonOptions()
                    .addAll(LatLngTMP)
                    .strokeColor(Color.RED)
                    .strokeWidth(3)
                    .fillColor(Color.argb(100, 115, 191, 245))
                    .zIndex(10));

        }

        Calculate();

    }

    /**
     * Example: 5000 m² gives area1 3.125, so AreaTV shows 3.13, the whole part is 3, the remainder
     * 0.125 × 4 = 0.5 gives 0 quarter units, and 0.5 × 100 shows as 50.00.
     */
    private void Calculate() {
        // computeArea returns square metres on a spherical Earth model.
        double area = SphericalUtil.computeArea(PolygonMark.getPoints());
        AreaCurrent = String.valueOf(area);

        double area1 = area / 1600.0;

        // The cast truncates; the area is never negative, so this is the floor.
        int area2 = (int) area1;
        AreaRaiNoDecimal = NumberFormat.getNumberInstance(Locale.US).format(area2);
        double pointTwoDigit = (double) area2;
        // The fractional unit times 4 gives quarter units.
        double remain = (area1 - pointTwoDigit) * 4;

        int area3 = (int) remain;
        AreaWorkNoDecimal = NumberFormat.getNumberInstance(Locale.US).format(area3);
        double pointTwoDigit2 = (double) area3;
        // The fractional quarter times 100 gives hundredths of a quarter, shown with two decimals.
        double remain2 = (remain - pointTwoDigit2) * 100;

        AreaWahNoDecimal = String.format("%,.2f", remain2);


        AreaTV.setText(String.format("%,.2f", area1) + " ไร่");
        AreaRaiTV.setText(AreaRaiNoDecimal);
        AreaWorkTV.setText(AreaWorkNoDecimal);
        AreaWahTV.setText(AreaWahNoDecimal);
    }

    /**
     * Renders the circle layout with the given number into a bitmap. The view is measured
     * unconstrained, laid out at that size, and drawn onto an ARGB_8888 bitmap of the same size.
     */
    private Bitmap createStoreMarker(int Number) {
        View markerLayout = getLayoutInflater().inflate(R.layout.store_marker_circle_layout, null);

        ImageView markerImage = markerLayout.findViewById(R.id.marker_image);
        TextView NumberTV = markerLayout.findViewById(R.id.NumberTV);
        NumberTV.setText("" + Number);
        markerImage.setBackgroundResource(R.drawable.bg_circle_accent);
        markerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markerLayout.layout(0, 0, markerLayout.getMeasuredWidth(), markerLayout.getMeasuredHeight());

        final Bitmap bitmap = Bitmap.createBitmap(markerLayout.getMeasuredWidth(),
                markerLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markerLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Fits the camera to the points with 200 px padding. With no points builder.build throws, and
     * newLatLngBounds throws if the map has not been laid out yet; both errors are ignored and the
     * camera stays where it is.
     */
    private void ZoomFix(ArrayList<ModelLatLng> modelPoint) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ModelLatLng marker : modelPoint) {
            builder.include(marker.getCurrentLatLng());
        }

        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Starts at a fixed point at zoom 5 until initStatus, a fix or the user moves the camera.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(12.778729, 101.710070), 5));
        mMap.addMarker(new MarkerOptions()
                .position(LatLngCompany)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_factory)));

        initStatus();
        drawPolygon();

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), ZoomLevel + 1));
                // Returning true consumes the tap, so the map's default marker behaviour does not
                // run.
                return true;
            }
        });

        // In Touch mode the location marker starts at the initial camera centre, before any camera
        // move.
        if (TypeMark.equals("Touch")) {
            LatLngGPS = mMap.getCameraPosition().target;
            MarkerOnChangeLocation();
            DragPolyline();
        }

        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // In Touch mode the location marker and guide line follow the map centre while the
                // user pans.
                if (TypeMark.equals("Touch")) {
                    LatLngGPS = mMap.getCameraPosition().target;
                    MarkerOnChangeLocation();
                    DragPolyline();
                }
            }
        });

        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

                // The dragged marker is matched by id. Its index selects the point whose first
                // position and accuracy define the allowed circle.
                for (int i = 0; i < MarkerList.size(); i++) {

                    if (MarkerList.get(i).getId().equals(marker.getId())) {
                        circle = mMap.addCircle(new CircleOptions()
                                .center(mLatLngList.get(i).getHistoryLatLng())
                                .radius(mLatLngList.get(i).getAccuracy())
                                .strokeColor(Color.argb(150, 255, 255, 255))
                                .strokeWidth(1)
                                .fillColor(Color.argb(20, 255, 255, 255)));
                    }

                }

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                for (int i = 0; i < MarkerList.size(); i++) {

                    if (MarkerList.get(i).getId().equals(marker.getId())) {
                        // Measured from where the point was first placed, not from its last
                        // position, so repeated drags cannot move it beyond the radius. With
                        // accuracy 8 m, a drop 10 m away is rejected and a toast is shown.
                        double Distance = SphericalUtil.computeDistanceBetween(mLatLngList.get(i).getHistoryLatLng(), marker.getPosition());
                        if (Distance <= mLatLngList.get(i).getAccuracy()) {
                            ModelLatLng modelLatLng = new ModelLatLng();
                            modelLatLng.setCurrentLatLng(marker.getPosition());
                            modelLatLng.setHistoryLatLng(mLatLngList.get(i).getHistoryLatLng());
                            modelLatLng.setAccuracy(mLatLngList.get(i).getAccuracy());
                            // A new entry replaces the old one and keeps the original position and
                            // accuracy.
                            mLatLngList.set(i, modelLatLng);
                        } else {
                            Toast.makeText(getApplicationContext(), "ไม่สามารถเคลื่อนย้ายได้ ลากยาวเกิน " + String.format("%,.0f", mLatLngList.get(i).getAccuracy()) + " เมตร", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                if (circle != null) {
                    circle.remove();
                }

                // Redrawing also snaps a rejected marker back to its stored position and
                // recalculates the area.
                setRefresh();
                DragPolyline();
            }
        });

    }

    /**
     * Draws the guide line from the last point to LatLngGPS, removing the old line first. With an
     * empty list, get(-1) throws before anything is added, so no line is drawn.
     */
    private void DragPolyline() {

        try {
            LineDistance.remove();
        } catch (Exception ingore) {

        }

        try {
            latLngArrayListAnima.add(mLatLngList.get(mLatLngList.size() - 1).getCurrentLatLng());
            latLngArrayListAnima.add(LatLngGPS);
            LineDistance = mMap.addPolyline(new PolylineOptions()
                    .addAll(latLngArrayListAnima)
                    .color(getResources().getColor(R.color.colorAccent))
                    .width(10));
            latLngArrayListAnima.clear();
        } catch (Exception ignored) {

        }


    }

    /**
     * Re-adds the person marker at LatLngGPS; the first call has nothing to remove.
     */
    private void MarkerOnChangeLocation() {
        try {
            MarkerOnChangeLocation.remove();
        } catch (Exception e) {

        }
        MarkerOnChangeLocation = mMap.addMarker(new MarkerOptions()
                .position(LatLngGPS)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_person_location)));
    }

    /**
     * Empties the outline and removes its markers and polygon. AreaTV, the guide line and the
     * stored preferences are left unchanged.
     */
    private void ClearAll() {
        mLatLngList.clear();
        AreaRaiTV.setText("-");
        AreaWorkTV.setText("-");
        AreaWahTV.setText("-");
        MarkerOnChangeLocation();
        for (int i = 0; i < MarkerList.size(); i++) {
            MarkerList.get(i).remove();
        }
        MarkerList.clear();
        try {
            PolygonMark.remove();
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so only the up button acts.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate closes the screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Without either location permission no updates are requested; Touch mode still works
        // because it uses the camera centre.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            super.onResume();
            return;
        }
        // Asks the GPS provider for every fix, with no minimum time or distance.
        locationManager.requestLocationUpdates("gps", 0, 0, listener);
        super.onResume();

        turnLocationTrackingOn(this, locationManager);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationManager is assigned in onResume before the permission check, so it is set here
        // once the activity has resumed.
        locationManager.removeUpdates(listener);
        locationManager = null;
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            // Any fix closes the progress dialog opened when GPS mode was chosen.
            hideProgressDialog();

            // Kept in both modes for the my-location button.
            LatLngGPSOrignal = new LatLng(location.getLatitude(),location.getLongitude());

            if (TypeMark.equals("GPS")) {
                LatLngGPS = new LatLng(location.getLatitude(),location.getLongitude());
                MarkerOnChangeLocation();
                DragPolyline();
                // The next point added takes this accuracy as its drag radius.
                Accuracy = location.getAccuracy();
                AccuracyTV.setText(String.format("%,.0f",Accuracy) + " เมตร");

                // The camera follows the walker at zoom 16.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LatLngGPS.latitude, LatLngGPS.longitude), ZoomLevel + 1));
            }
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {}
    };

}
