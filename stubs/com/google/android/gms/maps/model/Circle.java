// Stand-in for com.google.android.gms.maps.model.Circle (play-services-maps is not served).
package com.google.android.gms.maps.model;

import java.util.List;

/** A circle the stand-in GoogleMap keeps in its list until remove() or clear(). */
public final class Circle {
    /**
     * No setters, unlike the library's Circle.
     */
    private final CircleOptions options;
    private final List<Circle> owner;

    public Circle(CircleOptions options, List<Circle> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public void remove() {
        owner.remove(this);
    }
}
