// Stand-in for com.google.maps.android.clustering.algo.Algorithm (android-maps-utils needs
// play-services-maps, which is not served): holds the items; the stand-in does no grouping.
package com.google.maps.android.clustering.algo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A class here, unlike the library's Algorithm interface.
 */
public class Algorithm<T> {
    private final List<T> items = new ArrayList<>();

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public Collection<T> getItems() {
        return new ArrayList<>(items);
    }
}
