// Stand-in for com.google.maps.android.clustering.ClusterItem (android-maps-utils needs
// play-services-maps, which is not served).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
