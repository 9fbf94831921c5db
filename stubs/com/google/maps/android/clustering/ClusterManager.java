// Stand-in for com.google.maps.android.clustering.ClusterManager (android-maps-utils needs
// play-services-maps, which is not served): items are never grouped; cluster() shows one marker
// per item through the renderer.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class ClusterManager<T extends ClusterItem> {
    private final Algorithm<T> algorithm = new Algorithm<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public Algorithm<T> getAlgorithm() {
        return algorithm;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        algorithm.addItem(item);
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    /** Redraws the items: the renderer's markers are replaced by one per item. */
    public void cluster() {
        // Markers are redrawn at once on this thread, whereas the library clusters on a background
        // thread and renders afterwards.
        renderer.onClustersChanged(algorithm.getItems());
    }
}
