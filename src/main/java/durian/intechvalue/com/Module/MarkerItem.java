/*
 * Wraps a MarkerOptions so the cluster manager can place it: position, title and snippet are read
 * from the options on every call, and getIcon lets a renderer reuse the same icon. Because the
 * options object is held by reference, later changes to it show through.
 */
package durian.intechvalue.com.Module;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A map marker handed to the cluster manager, keeping the options it was built from.
 */
public class MarkerItem implements ClusterItem {

    private final MarkerOptions markerOptions;

    public MarkerItem(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    @Override
    public LatLng getPosition() {
        return markerOptions.getPosition();
    }

    @Override
    public String getTitle() {
        return markerOptions.getTitle();
    }

    @Override
    public String getSnippet() {
        return markerOptions.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return markerOptions.getIcon();
    }
}
