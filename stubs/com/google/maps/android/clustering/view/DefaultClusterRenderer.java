// Stand-in for com.google.maps.android.clustering.view.DefaultClusterRenderer (android-maps-utils
// needs play-services-maps, which is not served): one marker per item, never a cluster marker.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Markers appear at once: nothing is drawn, so there is nothing to animate. */
    public void setAnimation(boolean animate) {
    }

    /** Subclasses adjust the options (icon, visibility) before an item's marker is added. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Called by ClusterManager.cluster(): removes the markers shown before and adds one per item. */
    public void onClustersChanged(Collection<T> items) {
        // Takes the items themselves, not the set of clusters the library passes, and adds every
        // marker at once, whereas the library's renderer works out marker changes in the
        // background.
        for (Marker marker : markers) marker.remove();
        markers.clear();
        for (T item : items) {
            MarkerOptions options = new MarkerOptions().position(item.getPosition())
                    .title(item.getTitle()).snippet(item.getSnippet());
            onBeforeClusterItemRendered(item, options);
            markers.add(map.addMarker(options));
        }
    }
}
