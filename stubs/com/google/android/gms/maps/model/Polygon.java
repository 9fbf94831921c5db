// Stand-in for com.google.android.gms.maps.model.Polygon (play-services-maps is not served).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A polygon the stand-in GoogleMap keeps in its list until remove() or clear(). */
public final class Polygon {
    /**
     * No setters for points or style, unlike the library's Polygon; only the tag changes.
     */
    private final PolygonOptions options;
    private final List<Polygon> owner;
    private Object tag;

    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.options = options;
        this.owner = owner;
    }

    /** A fresh copy of the outline as a closed ring: the first point is repeated at the end. */
    public List<LatLng> getPoints() {
        List<LatLng> ring = new ArrayList<>(options.getPoints());
        if (!ring.isEmpty() && !ring.get(0).equals(ring.get(ring.size() - 1))) ring.add(ring.get(0));
        return ring;
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public float getStrokeWidth() {
        return options.getStrokeWidth();
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public boolean isClickable() {
        return options.isClickable();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.remove(this);
    }
}
